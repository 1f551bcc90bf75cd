/*
 * Empty annotation type with no members or retention setting.
 */
package com.welnodor.sdk.lib.net.result;

public @interface ResultCode {
}
