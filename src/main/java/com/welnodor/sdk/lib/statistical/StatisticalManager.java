/*
 * Declares the public API for sending analytics events and revenue (LTV) amounts to registered
 * StatisticsChannel objects, filtered by platform bit flags. Each send comes in up to three forms:
 * an explicit platform mask, the stored default mask, or EVENT_ALL. Each form also has an overload
 * that takes a takeEffectImmediately flag. Channels are registered with addEventAble before
 * sending, and the default mask is built with the chaining add, remove and clear methods.
 */
package com.welnodor.sdk.lib.statistical;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.welnodor.sdk.lib.protocol.impl.ImplUtil;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

import unnamed.EventCallback;
import unnamed.EventRoute;
import unnamed.StatisticsChannel;

@Keep
public abstract class StatisticalManager {

    /**
     * Has every bit except the sign bit set (0x7FFFFFFF), so it contains each TYPE_ flag below and
     * selects every channel that accepts any of them.
     */
    public static final int EVENT_ALL           = Integer.MAX_VALUE;

    /**
     * Flags are powers of two so they can be combined with bitwise OR into one mask, e.g.
     * TYPE_FIREBASE | TYPE_FACEBOOK = 4 | 16 = 20.
     */
    public static final int TYPE_UMENG          = 1;
    public static final int TYPE_FIREBASE       = 1 << 2;
    public static final int TYPE_AMAZON         = 1 << 3;
    public static final int TYPE_FACEBOOK       = 1 << 4;
    public static final int TYPE_AMBER          = 1 << 5;

    public static final String EVENT_LOG_TAG = "lib_statistical_tag";

    public abstract void sendEvent(Context context, int platform, String key);
    public abstract void sendDefaultEvent(Context context, String key);
    public abstract void sendAllEvent(Context context, String key);

    public abstract void sendEvent(Context context, int platform, boolean takeEffectImmediately, String key);
    public abstract void sendDefaultEvent(Context context, boolean takeEffectImmediately, String key);
    public abstract void sendAllEvent(Context context, boolean takeEffectImmediately, String key);

    public abstract void sendEvent(Context context, int platform, String key, String value);
    public abstract void sendDefaultEvent(Context context, String key, String value);
    public abstract void sendAllEvent(Context context, String key, String value);

    public abstract void sendEvent(Context context, int platform, boolean takeEffectImmediately, String key, String value);
    public abstract void sendDefaultEvent(Context context, boolean takeEffectImmediately, String key, String value);
    public abstract void sendAllEvent(Context context, boolean takeEffectImmediately, String key, String value);

    public abstract void sendEvent(Context context, int platform, String key, Map<String, String> values);
    public abstract void sendDefaultEvent(Context context, String key, Map<String, String> values);
    public abstract void sendAllEvent(Context context, String key, Map<String, String> values);

    public abstract void sendEvent(Context context, int platform, boolean takeEffectImmediately, String key, Map<String, String> values);
    public abstract void sendDefaultEvent(Context context, boolean takeEffectImmediately, String key, Map<String, String> values);
    public abstract void sendAllEvent(Context context, boolean takeEffectImmediately, String key, Map<String, String> values);

    public abstract void sendLtvEvent(Context context, int platform, BigDecimal price, Currency currency);
    public abstract void sendAllLtvEvent(Context context, BigDecimal price, Currency currency);

    public abstract void sendLtvEvent(Context context, int platform, boolean takeEffectImmediately, BigDecimal price, Currency currency);
    public abstract void sendAllLtvEvent(Context context, boolean takeEffectImmediately, BigDecimal price, Currency currency);

    /**
     * Takes its platform mask from the route instead of a parameter, and the route makes the
     * per-channel call.
     */
    @Deprecated
    public abstract void sendEventCustom(Context context, @NonNull EventRoute eventRoute, Bundle parameters);

    public abstract boolean addEventAble(StatisticsChannel eventAble);
    public abstract boolean removeEventAble(Context context, StatisticsChannel eventAble);

    public abstract void setLogger(EventCallback eventCallback);
    public abstract EventCallback getLogger();

    /**
     * Edit the mask used by the sendDefaultEvent overloads; each mutator returns the manager so
     * calls can be chained.
     */
    public abstract StatisticalManager addDefaultType(int platform);
    public abstract StatisticalManager removeDefaultType(int platform);
    public abstract int getDefaultType();
    public abstract StatisticalManager clearDefaultType();

    /**
     * Looks up the implementation through ImplUtil, using this abstract class as the key.
     */
    public static StatisticalManager getInstance() {
        return ImplUtil.getInstance(StatisticalManager.class);
    }
}
