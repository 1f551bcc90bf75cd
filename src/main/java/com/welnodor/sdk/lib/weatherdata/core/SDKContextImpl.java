/*
 * Concrete SDKContext. onInitialize sets up LitePal and publishes this object in mInstance. It
 * then builds the default source order, the sync manager, the city storage and the config, unit
 * and city managers. The order, sync manager and storage are static, so they are shared by every
 * instance. init starts an AsyncTask that refreshes the location city and stale city weather,
 * reporting numeric progress codes through the callback. Observers on the main app's config and
 * unit URIs are kept in two lists, so resetMainApp can move them to a newly chosen main app.
 * syncCityWeatherData copies city rows from the main app's provider into this app's.
 */
package com.welnodor.sdk.lib.weatherdata.core;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.welnodor.sdk.lib.weatherdata.core.config.SDKConfigManager;
import com.welnodor.sdk.lib.weatherdata.core.db.CityWeatherMiddleware;
import com.welnodor.sdk.lib.weatherdata.core.module.cityWeather.CityWeatherManager;
import com.welnodor.sdk.lib.weatherdata.core.module.weather.WeatherDataSource;
import com.welnodor.sdk.lib.weatherdata.core.module.weather.WeatherDataUnit;
import com.welnodor.sdk.lib.weatherdata.core.module.weather.WeatherDataUnitManager;
import com.welnodor.sdk.lib.weatherdata.core.module.weather.icon.IWeatherIconAdapter;
import com.welnodor.sdk.lib.weatherdata.geo.GeoLocationManager;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

import unnamed.CityWeatherDao;
import unnamed.CityWeather;
import unnamed.WeatherTextProvider;
import unnamed.WeatherInfo;
import unnamed.SyncManager;
import unnamed.SyncManagerFactory;
import unnamed.ResultCallback;
import unnamed.EntityDao;
import unnamed.LogUtils;
import unnamed.BackgroundExecutor;

@Keep
public class SDKContextImpl extends SDKContext {
    private static final int INIT_STATUS = 0;
    /**
     * Held while resetMainApp re-registers observers. It is public and static, so any code can
     * lock on it.
     */
    public static final Object SYNC_RESET_LOCK = new Object();

    @SuppressLint("StaticFieldLeak")
    public static volatile SDKContext mInstance = null;
    @SuppressLint("StaticFieldLeak")
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    public static final void runOnUiThread(Runnable runnable) {
        if (runnable != null && sHandler != null) {
            // Always posts, so the runnable runs later on the UI thread even when the caller is
            // already on it. A null runnable is ignored.
            sHandler.post(runnable);
        }
    }

    @Override
    public void onInitialize(Context context) {
        // Done first, so it comes before the storage and managers created below.
        LitePal.initialize(context);
        mInstance = this;

        // Default order is sources 0, 1 and 2, in that sequence. sOrder is static, so each
        // onInitialize call replaces an order set earlier through setOrder.
        sOrder = new WeatherDataSource.SourceOrder.Builder().addSource(0)
                .addSource(1)
                .addSource(2)
                .build();
        //  设置默认的同步管理器
        mSyncManage = SyncManagerFactory.create(getContext());
        mCityWeatherStorage = CityWeatherDao.getInstance(getContext());
        LogUtils.traceEnd(context, SDKContext.class, "mSDKConfigManager", "start");
        mSDKConfigManager = SDKConfigManager.getInstance();
        LogUtils.traceEnd(context, SDKContext.class, "mWeatherDataUnitManager", "start");
        mWeatherDataUnitManager = WeatherDataUnitManager.getInstance();
        LogUtils.traceEnd(context, SDKContext.class, "initCityWeatherManager", "start");
        mCityWeatherManager = CityWeatherManager.getInstance();
        // Location setup gets the caller's context, not getContext().
        GeoLocationManager.getInstance().init(context);
    }

    @Override
    public final SDKContext setWeatherDataAdapter(IWeatherIconAdapter adapter) {
        // Stored through a static setter on WeatherInfo rather than on this object.
        WeatherInfo.setIconAdapter(adapter);
        return this;
    }

    @Override
    public final IWeatherIconAdapter getWeatherDataAdapter() {
        return WeatherInfo.getIconAdapter();
    }

    @Override
    public final SDKContext setWeatherUnitDefault(WeatherTextProvider provider) {
        // getContext throws if initialize has not run.
        WeatherDataUnit.setDefaultUnit(getContext(), provider);
        return this;
    }

    @Override
    public final WeatherTextProvider getWeatherUnitDefault() {
        return WeatherDataUnit.getDefaultUnit();
    }

    private static volatile WeatherDataSource.SourceOrder sOrder = null;

    @Override
    public final SDKContext setOrder(WeatherDataSource.SourceOrder order) {
        // A null order is ignored and the previous one kept.
        if (order != null) {
            sOrder = order;
        }
        return this;
    }

    @Override
    public final WeatherDataSource.SourceOrder getOrder() {
        // Hands out sOrder.copy() instead of the shared field. sOrder is null until onInitialize,
        // so calling this earlier throws NullPointerException.
        return sOrder.copy();
    }

    private static volatile SyncManager mSyncManage;

    @Override
    public final SDKContext setSDKSyncManager(SyncManager SdkSyncManager) {
        // A null manager is ignored and the current one kept.
        if (SdkSyncManager != null)
            mSyncManage = SdkSyncManager;
        return this;
    }

    @Override
    public final SyncManager getSDKSyncManager() {
        return mSyncManage;
    }

    private volatile static EntityDao<CityWeather> mCityWeatherStorage;

    @Override
    public final EntityDao<CityWeather> getSDKCityWeatherStorage() {
        return mCityWeatherStorage;
    }

    public SDKConfigManager mSDKConfigManager;

    public CityWeatherManager mCityWeatherManager;

    private WeatherDataUnitManager mWeatherDataUnitManager;

    @Override
    public synchronized final void init(ResultCallback<Object> callback) {
        // Uses the stored context, so this throws before initialize.
        init(getContext(), callback);
    }

    @Deprecated
    public synchronized final void init(@NonNull Context context, ResultCallback<Object> callback) {
        // Each call starts a new InitTask and passes the context as the doInBackground argument.
        // The synchronized modifier only covers starting the task, not its background run.
        // AsyncTask.execute must be called on the main thread.
        new InitTask(context, callback).execute(context);
    }

    private void notifyListener(Context context, ResultCallback<Object> callback, int what, Object extra, Bundle bundle) {
        if (callback != null) {
            callback.onResult(context, what, extra, null);
        }
    }

    @Override
    public synchronized void resetMainApp() {
        if (getContext() == null) {
            return;
        }
        // The whole reset runs on BackgroundExecutor, so this method returns before it finishes.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.logMultiline("sdk_sync", "resetMianApp", "old Mian:" + SDKContentProvider.ProviderConfig.getInstance(getContext()).getMainApp().authority);
                // Recomputes which app is main. The log lines before and after show the old and
                // new authority.
                SDKContentProvider.ProviderConfig.getInstance(getContext()).refresh(getContext());
                LogUtils.logMultiline("sdk_sync", "resetMianApp", "new Mian:" + SDKContentProvider.ProviderConfig.getInstance(getContext()).getMainApp().authority);
                synchronized (SYNC_RESET_LOCK) {
                    try {
                        // Snapshots are needed because unRegisterObs and addWeatherUnitObs modify
                        // the live lists inside the loop. Iterating those lists directly would
                        // throw ConcurrentModificationException.
                        ArrayList<ContentObserver> unitCache = new ArrayList<>(mUnitContentObserver);
                        for (ContentObserver obs : unitCache) {
                            unRegisterObs(getContext(), obs);
                            // Removing and then adding keeps each observer once in its list, now
                            // registered on the new main app's URI.
                            addWeatherUnitObs(getContext(), obs);
                        }
                        ArrayList<ContentObserver> configCache = new ArrayList<>(mConfigContentObserver);
                        for (ContentObserver obs : configCache) {
                            unRegisterObs(getContext(), obs);
                            addSDKConfigObs(getContext(), obs);
                        }
                        if (SDKContextImpl.mInstance != null) {
                            // The city manager is also told the main app changed.
                            SDKContextImpl.mInstance.getCityWeatherManager().resetMianApp(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

    }

    @Override
    public CityWeatherManager getCityWeatherManager() {
        return mCityWeatherManager;
    }

    @Override
    public SDKConfigManager getSDKConfig() {
        return mSDKConfigManager;
    }

    @Override
    public WeatherDataUnitManager getWeatherConfig() {
        return mWeatherDataUnitManager;
    }

    /**
     * Observers on the main app's SDK config URI. They are changed only inside methods
     * synchronized on this instance.
     */
    public final List<ContentObserver> mConfigContentObserver = new ArrayList<>();

    public synchronized void addSDKConfigObs(Context mAppContext, ContentObserver mUnitContentObserver) {
        // The URI belongs to whichever app is main at the moment of registration, which is why
        // resetMainApp has to re-add observers after a change.
        Uri unitConfig = SDKContentProvider.ProviderConfig.getInstance(mAppContext).getMainApp().sdkConfigUri;
        // The list allows duplicates, so adding the same observer twice stores it twice.
        this.mConfigContentObserver.add(mUnitContentObserver);
        // notifyForDescendants is true, so changes to URIs below this one also notify.
        mAppContext.getContentResolver().registerContentObserver(unitConfig, true, mUnitContentObserver);
    }

    public final List<ContentObserver> mUnitContentObserver = new ArrayList<>();

    public synchronized void addWeatherUnitObs(Context mAppContext, ContentObserver mUnitContentObserver) {
        Uri unitConfig = SDKContentProvider.ProviderConfig.getInstance(mAppContext).getMainApp().unitConfigUri;
        this.mUnitContentObserver.add(mUnitContentObserver);
        mAppContext.getContentResolver().registerContentObserver(unitConfig, true, mUnitContentObserver);
    }

    public synchronized void unRegisterObs(Context mAppContext, ContentObserver mUnitContentObserver) {
        // Removes the observer from both lists, because callers need not know which list holds it.
        // Removing an absent observer changes nothing.
        this.mUnitContentObserver.remove(mUnitContentObserver);
        this.mConfigContentObserver.remove(mUnitContentObserver);
        mAppContext.getContentResolver().unregisterContentObserver(mUnitContentObserver);
    }

    @Override
    public void syncCityWeatherData() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.logMultiline("sdk_sync", "SDKContetx:", "syncCityWeatherData");
                // The main app is the source of the data, so it has nothing to copy.
                if (SDKContentProvider.ProviderConfig.getInstance(getContext()).isMainApp(getContext())) {
                    LogUtils.logMultiline("sdk_sync", "SDKContetx:", "is mainApp");
                    return;
                }
                LogUtils.logMultiline("sdk_sync", "SDKContetx:", "not mainApp");
                ContentResolver resolver = getContext().getContentResolver();
                Uri deleteUri = SDKContentProvider.ProviderConfig.getInstance(getContext()).getCurrentApp().deleteUri;
                // Rows in this app with cityid -5 and -4 are deleted before the copy.
                resolver.delete(deleteUri, "cityid = ? ", new String[]{"-5"});
                resolver.delete(deleteUri, "cityid = ? ", new String[]{"-4"});
                Uri queryUri = SDKContentProvider.ProviderConfig.getInstance(getContext()).getMainApp().cityQueryUri;
                // Reads every city from the main app through its provider cursor.
                List<CityWeather> weathers = CityWeatherDao.getInstance(getContext()).readCityWeathers(getContext(), resolver.query(queryUri, null, null, null, null));
                Uri insertUri = SDKContentProvider.ProviderConfig.getInstance(getContext()).getCurrentApp().insertUri;
                for (CityWeather weather : weathers) {
                    ContentValues values = new ContentValues();
                    CityWeatherMiddleware cityWeatherMiddleware = new CityWeatherMiddleware(getContext(), weather);
                    // Only the default city keeps its id. Every other city is inserted with cityid
                    // -1.
                    values.put("cityid", weather.isDefault() ? weather.cityId : -1);
                    values.put("citydata", cityWeatherMiddleware.cityData);
                    values.put("weatherdata", cityWeatherMiddleware.weatherData);
                    values.put("iscurrent", cityWeatherMiddleware.isCurrent);
                    values.put("updateweather", false);
                    values.put("updatecurrent", true);
                    resolver.insert(insertUri, values);
                }
            }
        });
    }

    /**
     * initialize sets this before onInitialize runs, and isOpenAutoUpdate reads it back.
     */
    private boolean mOpenAutoUpdate = false;

    @Override
    public SDKContext startAutoUpdate() {
        mOpenAutoUpdate = true;
        return this;
    }

    @Override
    public SDKContext stopAutoUpdate() {
        mOpenAutoUpdate = false;
        return this;
    }

    @Override
    public boolean isOpenAutoUpdate() {
        return mOpenAutoUpdate;
    }

    @Override
    public void syncWeatherUnitConfig() {
        // Runs the sync through the WeatherDataUnitManager singleton, off the caller's thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                WeatherDataUnitManager.getInstance().sync();
            }
        });
    }

    @Override
    public void syncSDKUnitConfig() {
        // Runs the sync through the SDKConfigManager singleton, off the caller's thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SDKConfigManager.getInstance().sync();
            }
        });
    }

    /**
     * Inner class, so the background run reaches the outer instance's managers.
     */
    class InitTask extends AsyncTask<Context, Integer, SDKContext> {
        private Context mContext;
        private ResultCallback<Object> mCallback;

        public InitTask(Context context, ResultCallback<Object> callback) {
            this.mContext = context;
            this.mCallback = callback;
        }

        public SDKContext initCityWeather(Context... contexts) {
            if (contexts == null || contexts.length == 0 || contexts[0] == null) {
                publishProgress(new Integer[]{769});
            }
            Context context = contexts[0];
            LogUtils.traceEnd(context, InitTask.class, "doInBackground", "start");
            // A null context reports code 769 and ends with a null result.
            if (context == null) {
                publishProgress(new Integer[]{769});
                LogUtils.traceEnd(context, InitTask.class, "doInBackground error", "end");
                return null;
            }
            mContext = context;
            LogUtils.traceEnd(context, InitTask.class, "getAddressSync", "start");
            // The location city is refreshed first, and code 774 reports it.
            mCityWeatherManager.updateLocationCityWeatherSync(false);
            publishProgress(new Integer[]{774});
            LogUtils.traceEnd(context, InitTask.class, "updateCityWeatherSync All", "start");
            List<CityWeather> cityWeathers = mCityWeatherManager.getAllCityWeathersSync();
            for (CityWeather weather : cityWeathers) {
                // A city is refreshed only if it is enabled, has nonzero latitude and longitude,
                // and either has no weather or weather older than the configured threshold in
                // milliseconds. With a threshold of 3,600,000 and a last update 7,200,000 ms ago,
                // 7,200,000 > 3,600,000, so it refreshes. A city at latitude exactly 0 is skipped.
                boolean update = weather.enabled &&
                        (weather.weather == null || System.currentTimeMillis() - weather.weather.lastUpdateTime > (mSDKConfigManager.getAutoUpdateWeatherConfig(context))) &&
                        weather.location.lat != 0 && weather.location.lng != 0;
                if (update) {
                    mCityWeatherManager.updateCityWeather(weather, true);
                    Log.d("UPDATE_WEATHER", "初始化更新天气数据～");
                }
            }
            LogUtils.traceEnd(context, InitTask.class, "updateCityWeatherSync All", "end");
            // Code 775 marks the end of the per-city pass.
            publishProgress(new Integer[]{775});
            return SDKContextImpl.this;
        }

        @Override
        public SDKContext doInBackground(Context... params) {
            return initCityWeather(params);
        }

        public void notifyProgress(Integer... values) {
            // AsyncTask runs this on the main thread, so the callback is invoked there.
            super.onProgressUpdate(values);
            if (mCallback != null) {
                // The first progress value becomes the callback's what argument, with null extra
                // and bundle.
                mCallback.onResult(mContext, values[0], null, null);
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            notifyProgress(values);
        }
    }

}
