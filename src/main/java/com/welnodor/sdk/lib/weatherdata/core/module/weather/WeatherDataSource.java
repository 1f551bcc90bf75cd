/*
 * Public entry point for fetching weather for one CityLocation from a ranked list of data sources.
 * SourceOrder holds source ids (0, 1 and 2, matching the three base URLs in ALL_URL) and a cursor.
 * The implementation advances that cursor one source per step until a source yields parsed data.
 * The static get methods hand the work to BackgroundExecutor and report through a ResultCallback,
 * while getSync runs on the calling thread and returns the WeatherInfo. Overloads without an order
 * use the one from SDKContext.
 */
package com.welnodor.sdk.lib.weatherdata.core.module.weather;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.welnodor.sdk.lib.protocol.impl.ImplUtil;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import unnamed.BackgroundExecutor;
import unnamed.CityLocation;
import unnamed.ResultCallback;
import unnamed.WeatherInfo;

public abstract class WeatherDataSource {

    static final String AMBER_WEATHER_DATA_BASE_URL = "http://data.example/api/v1/weather";
    static final String ACCU_WEATHER_DATA_BASE_URL = "http://htc2.accu-weather.com/widget/htc2/weather-data.asp";
    static final String ACCU_WEATHER_DATA_ANOTHER_BASE_URL = "http://accuwxturbo.accu-weather.com/widget/htc2/weather-data.asp";
    static final String AQI_DATA_URL = "http://aqi.example/query.php";
    /**
     * The position in this list equals the source id constant, so ALL_URL.get(ACCU_WEATHER_DATA)
     * is ACCU_WEATHER_DATA_BASE_URL. Its size bounds the ids that moveToEnd accepts. AQI_DATA_URL
     * is not in it, so it can never act as a weather source.
     */
    static final List<String> ALL_URL = new ArrayList<>();

    static {
        ALL_URL.add(AMBER_WEATHER_DATA_BASE_URL);
        ALL_URL.add(ACCU_WEATHER_DATA_BASE_URL);
        ALL_URL.add(ACCU_WEATHER_DATA_ANOTHER_BASE_URL);
    }

    static final String OPEN_WARNING = "1";

    @IntDef({AMBER_WEATHER_DATA, ACCU_WEATHER_DATA, ACCU_WEATHER_DATA_ANOTHER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WeatherUrl {

    }

    /**
     * Source ids 0, 1 and 2. The chained definitions must stay in step with the add order in the
     * static block above.
     */
    public static final int AMBER_WEATHER_DATA = 0;
    public static final int ACCU_WEATHER_DATA = AMBER_WEATHER_DATA + 1;
    public static final int ACCU_WEATHER_DATA_ANOTHER = ACCU_WEATHER_DATA + 1;


    public static WeatherDataSource getInstance() {
        return ImplUtil.getInstance(WeatherDataSource.class);
    }

    /**
     * A single-use cursor over source ids: each advance moves one step, and once advance returns
     * false the order is spent.
     */
    public static class SourceOrder {
        private List<Integer> sources;
        /**
         * Starts at -1 so that the first advance lands on element 0.
         */
        private int index = -1;

        @Override
        public Object clone() throws CloneNotSupportedException {
            return copy();
        }

        public SourceOrder() {
            sources = new ArrayList<>();
        }

        /**
         * Copies only the id list. index keeps its initial -1, so a copy starts from the first
         * source even when the original is spent.
         */
        private SourceOrder(SourceOrder order) {
            if (order != null) {
                sources = new ArrayList<>(order.sources);
            } else {
                sources = new ArrayList<>();
            }
        }

        /**
         * Ids outside 0..ALL_URL.size()-1 are ignored. The Integer cast makes remove drop the
         * value rather than the position, so each id appears at most once and re-adding an id
         * moves it last. For example, adding 0, 1, 0 gives [1, 0].
         */
        public void moveToEnd(int url) {
            if (0 <= url && url < ALL_URL.size()) {
                sources.remove((Integer) url);
                sources.add((Integer) url);
            }
        }

        /**
         * Increments first, then checks: with two sources the calls return true, true, false.
         */
        public boolean advance() {
            index++;
            return index < sources.size();
        }

        public int currentSource() {
            // Valid only after advance has returned true; before the first advance the index is -1
            // and get throws.
            return sources.get(index);
        }

        public SourceOrder copy() {
            return new SourceOrder(this);
        }

        public static class Builder {
            private SourceOrder order;

            public Builder() {
                order = new SourceOrder();
            }

            /**
             * Passing null throws a NullPointerException when the value is unboxed for moveToEnd.
             */
            public Builder addSource(Integer url) {
                order.moveToEnd(url);
                return this;
            }

            /**
             * Returns the builder's own instance, so further addSource calls still change an order
             * that was already built.
             */
            public SourceOrder build() {
                return order;
            }
        }
    }


    public static final void get(Context context, CityLocation cityLocation,
                                 ResultCallback<WeatherInfo> callback, Bundle extra) {
        get(context, cityLocation, SDKContext.getInstance().getOrder(), callback, extra);
    }

    /**
     * Returns at once; the fetch and every network request run on BackgroundExecutor. The order is
     * advanced in place, so passing one that is already spent leaves no sources to try.
     */
    public static final void get(final Context context, final CityLocation cityLocation,
                                 @NonNull final SourceOrder order,
                                 final ResultCallback<WeatherInfo> callback, final Bundle extra) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                getInstance().getOnThread(context, cityLocation, order, callback, extra);
            }
        });
    }

    public static final WeatherInfo getSync(Context context, CityLocation cityLocation, Bundle extra) {
        return getSync(context, cityLocation, SDKContext.getInstance().getOrder(), extra);
    }

    /**
     * Blocks the calling thread through the weather request, any retries and the air-quality
     * request.
     */
    public static final WeatherInfo getSync(Context context, CityLocation cityLocation,
                                            @NonNull final SourceOrder order, final Bundle extra) {
        return getInstance().getOnThreadSync(context, cityLocation, order, extra);
    }

    @Deprecated
    public static final void getSync(Context context, CityLocation cityLocation,
                                     ResultCallback<WeatherInfo> callback, Bundle extra) {
        getSync(context, cityLocation, SDKContext.getInstance().getOrder(), callback, extra);
    }

    /**
     * Despite the name, the result still arrives through the callback, which the implementation
     * posts to the main looper; only the network work runs on the calling thread.
     */
    @Deprecated
    public static final void getSync(final Context context, final CityLocation cityLocation,
                                     @NonNull final SourceOrder order,
                                     final ResultCallback<WeatherInfo> callback, final Bundle extra) {
        getInstance().getOnThread(context, cityLocation, order, callback, extra);
    }

    public abstract void getOnThread(final Context context, final CityLocation cityLocation,
                                     @NonNull final SourceOrder order,
                                     final ResultCallback<WeatherInfo> callback,
                                     final Bundle extra);

    public abstract WeatherInfo getOnThreadSync(final Context context, final CityLocation cityLocation,
                                                @NonNull final SourceOrder order, final Bundle extra);

}
