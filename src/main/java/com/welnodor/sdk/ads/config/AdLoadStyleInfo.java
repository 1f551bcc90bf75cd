/*
 * Source-only marker annotation that declares no allowed values.
 */
package com.welnodor.sdk.ads.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdLoadStyleInfo {
}
