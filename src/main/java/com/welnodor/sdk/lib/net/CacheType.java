/*
 * Empty annotation type with no members; lacking @Retention, it gets class-file retention.
 */
package com.welnodor.sdk.lib.net;

public @interface CacheType {}
