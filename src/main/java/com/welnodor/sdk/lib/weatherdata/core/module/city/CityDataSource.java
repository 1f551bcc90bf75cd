package com.welnodor.sdk.lib.weatherdata.core.module.city;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.welnodor.sdk.lib.protocol.impl.ImplUtil;

import unnamed.CityLocation;
import unnamed.ListResultCallback;

/**
 * <p>
 * The interface for city search.
 * </p>
 */

@Keep
public abstract class CityDataSource {

    /**
     * Every static entry point below dispatches through the instance ImplUtil returns for this
     * class.
     */
    public static CityDataSource getInstance() {
        return ImplUtil.getInstance(CityDataSource.class);
    }

    /**
     * Query the Geo city data on a new background thread.
     *
     * @param context  The context.
     * @param cityName The city name for query.
     * @param extra    The extra data.
     * @param callback The searching result callback.
     */
    public static void get(final Context context, final String cityName, final Bundle extra,
                           final ListResultCallback<CityLocation> callback) {
        get(context, cityName, extra, callback, false);
    }

    /**
     * Same as {@link #get(Context, String, Bundle, ListResultCallback)}, except this one
     * will block calling thread.
     * <p>
     * Remember to call this in a background thread，or your app may crash 'coz of {@link android.os.NetworkOnMainThreadException}. </p>
     *
     * @param context  The context.
     * @param cityName The city name for query.
     * @param extra    The extra data.
     * @param callback The searching result callback.
     */
    public static void getSync(final Context context, final String cityName, final Bundle extra,
                               final ListResultCallback<CityLocation> callback) {
        get(context, cityName, extra, callback, true);
    }

    /**
     * If {@code sync} == {@code true}, this will block current thread, so remember
     * to call this in a background thread，or your app may crash 'coz of {@link android.os.NetworkOnMainThreadException}.
     *
     * @param context  The context.
     * @param cityName The city name for query.
     * @param extra    The extra data.
     * @param callback The searching result callback.
     * @param sync     If or not query on current thread.
     * @see #getSync(Context, String, Bundle, ListResultCallback)
     */
    private static void get(final Context context, final String cityName, final Bundle extra,
                            final ListResultCallback<CityLocation> callback, final boolean sync) {
        // With sync, the query and the callback both run on the caller's thread. Otherwise each
        // call starts a new, unpooled thread and returns at once.
        if (sync) {
            getInstance().toGet(context, cityName, extra, callback, sync);
        } else {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    getInstance().toGet(context, cityName, extra, callback, sync);
                }
            });

            thread.start();
        }
    }

    /**
     * isSync is passed on so the implementation can either deliver the result in place or post it
     * to the main thread.
     */
    public abstract void toGet(Context context, String cityName, Bundle extra, ListResultCallback<CityLocation> callback, boolean isSync);
}
