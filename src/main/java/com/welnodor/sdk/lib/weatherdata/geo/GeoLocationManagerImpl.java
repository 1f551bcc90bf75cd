/*
 * Resolves the device's address in a fixed pipeline: last known system location, then the local
 * database when caching is on, then a network lookup by coordinates with an IP lookup as fallback,
 * and a localized "unknown" location when all fail. Each stage reports to the registered listeners
 * through the begin/success/error methods, which all iterate the listener list under its lock. The
 * cache switch and the two max-age settings live in one SharedPreferences file, and the resolved
 * max age is memoized until a setter clears it. init must run first, because every other method
 * uses the stored context or database.
 */
package com.welnodor.sdk.lib.weatherdata.geo;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import androidx.annotation.Keep;

import com.welnodor.sdk.lib.weatherdata.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.GeoLocation;
import unnamed.GeoLocationCallback;
import unnamed.GeoLocationDatabase;
import unnamed.GeoLocationListener;
import unnamed.GeoPoint;
import unnamed.GeoRequests;
import unnamed.PermissionUtil;

/**
 * {@link GeoLocationManager} 的实现，负责缓存、系统定位和网络请求，并把各阶段通知给注册的监听器
 */
@Keep
class GeoLocationManagerImpl extends GeoLocationManager
{
	/**
	 * Created once in init; read by getGeoLocationForDb and written when a result has shouldCache
	 * set.
	 */
	private GeoLocationDatabase mGeoLocationDB;
	/**
	 * Set only by the first init call; preference and lookup methods dereference it, so calling
	 * them before init fails.
	 */
	private Context mApplicationContext;
	/**
	 * In-memory copy of the "use_cache" preference, so isOpenCache does no disk read.
	 */
	private boolean useCache;

	/**
	 * One preference file holds the cache switch and both max-age keys.
	 */
	private static final String TAB_NAME = "_lib_geo_location";
	private static final String KEY_USER_MAX_AGE = "user-max-age";
	private static final String KEY_SERVICE_MAX_AGE = "service-max-age";


	/**
	 * With an unbounded queue, work beyond the two core threads is queued rather than spawning
	 * threads, so at most two lookups run at once.
	 */
	private final ThreadPoolExecutor mThreadPoolExecutor;

	/**
	 * NULL_MAX_AGE here means "not resolved yet"; both max-age setters reset it to force a fresh
	 * resolve.
	 */
	private long mCacheMaxAge = NULL_MAX_AGE;
	/**
	 * 地址的回调，同一个观察者只注册一次
	 */
	private final List<GeoLocationListener> mCallback;

	private GeoLocationManagerImpl()
	{
		mCallback = new ArrayList<>();
		mThreadPoolExecutor = new ThreadPoolExecutor(2, Integer.MAX_VALUE, 1000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
	}

	@Override
	public synchronized void init(Context context)
	{
		// Only the first call takes effect; later calls with other contexts are ignored.
		if (mApplicationContext == null)
		{
			if (context instanceof Application)
			{
				mApplicationContext = context;
			} else
			{
				// The Application context is kept so the singleton does not hold a shorter-lived
				// component.
				mApplicationContext = context.getApplicationContext();
			}

			// 创建DB
			if (mGeoLocationDB == null)
			{
				mGeoLocationDB = new GeoLocationDatabase(mApplicationContext);
			}
			// A missing key yields true, so caching starts on.
			useCache = mApplicationContext.getSharedPreferences(TAB_NAME, Context.MODE_PRIVATE).getBoolean("use_cache", true);
		}
	}

	@SuppressLint("ApplySharedPref")
	@Override
	public void openCache()
	{
		useCache = true;
		// The field changes first, so isOpenCache reflects the switch at once while apply writes
		// to disk in the background.
		mApplicationContext.getSharedPreferences(TAB_NAME, Context.MODE_PRIVATE).edit().putBoolean("use_cache", true).apply();
	}

	@Override
	public void closeCache()
	{
		useCache = false;
		mApplicationContext.getSharedPreferences(TAB_NAME, Context.MODE_PRIVATE).edit().putBoolean("use_cache", false).apply();
	}

	@Override
	public boolean isOpenCache()
	{
		return useCache;
	}

	@Override
	public long getCacheMaxAge()
	{
		// Fast path returns the memoized value; only an unresolved value takes the lock.
		if (mCacheMaxAge == NULL_MAX_AGE)
		{
			synchronized (this)
			{
				SharedPreferences sharedPreferences = mApplicationContext.getSharedPreferences(TAB_NAME
						, Context.MODE_PRIVATE);
				// Re-checked under the lock so a value resolved by another thread is kept.
				// Precedence is service, then user, then default: service unset and user 3600000
				// gives 3600000; both unset gives 7 days, 604800000 ms.
				if (mCacheMaxAge == NULL_MAX_AGE)
				{
					mCacheMaxAge = sharedPreferences.getLong(KEY_SERVICE_MAX_AGE, NULL_MAX_AGE);
				}
				if (mCacheMaxAge == NULL_MAX_AGE)
				{
					mCacheMaxAge = sharedPreferences.getLong(KEY_USER_MAX_AGE, NULL_MAX_AGE);
				}
				if (mCacheMaxAge == NULL_MAX_AGE)
				{
					mCacheMaxAge = DEFAULT_MAX_AGE;
				}
			}

		}
		return mCacheMaxAge;
	}

	@Override
	public long getUserCacheMaxAge()
	{
		return mApplicationContext
				.getSharedPreferences(TAB_NAME, Context.MODE_PRIVATE)
				.getLong(KEY_USER_MAX_AGE, NULL_MAX_AGE);
	}

	@SuppressLint("ApplySharedPref")
	@Override
	public void setUserCacheMaxAge(long cacheMaxAge)
	{
		// Any negative input, e.g. -5, is stored as NULL_MAX_AGE, which clears the user setting.
		if (cacheMaxAge < 0L)
		{
			cacheMaxAge = NULL_MAX_AGE;
		}
		// commit writes synchronously, so the re-resolve triggered by the reset below reads the
		// new value.
		mApplicationContext
				.getSharedPreferences(TAB_NAME, Context.MODE_PRIVATE)
				.edit()
				.putLong(KEY_USER_MAX_AGE, cacheMaxAge)
				.commit();

		synchronized (this)
		{
			// Clearing the memo makes the next getCacheMaxAge re-read both keys.
			mCacheMaxAge = NULL_MAX_AGE;
		}
	}

	@Override
	public long getServiceCacheMaxAge()
	{
		return mApplicationContext
				.getSharedPreferences(TAB_NAME, Context.MODE_PRIVATE)
				.getLong(KEY_SERVICE_MAX_AGE, NULL_MAX_AGE);
	}

	@SuppressLint("ApplySharedPref")
	@Override
	public void setServiceCacheMaxAge(long cacheMaxAge)
	{
		// Same normalization as the user setter; a negative value removes the service override.
		if (cacheMaxAge < 0L)
		{
			cacheMaxAge = NULL_MAX_AGE;
		}

		mApplicationContext
				.getSharedPreferences(TAB_NAME, Context.MODE_PRIVATE)
				.edit()
				.putLong(KEY_SERVICE_MAX_AGE, cacheMaxAge)
				.commit();

		// Clears the memo so a new service value takes precedence on the next read.
		synchronized (this)
		{
			mCacheMaxAge = NULL_MAX_AGE;
		}
	}

	@Override
	public GeoLocation getGeoLocation(int flag, String lang)
	{
		return getGeoLocationInner(flag, lang);
	}

	@Override
	public void getGeoLocationAsync(final int flag, final String lang, final GeoLocationCallback callback)
	{

		// The lookup and all callbacks run on a pool thread, not the caller's.
		mThreadPoolExecutor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				GeoLocation result = getGeoLocationInner(flag, lang);

				if (callback != null)
				{
					// Mapping: null gives code -1 "is null", a failed result passes its own code
					// and message, otherwise onSuccess.
					if (result == null)
					{
						callback.onError(-1, "is null");
					} else if (!result.isSuccess())
					{
						callback.onError(result.errorCode, result.errorMessage);
					} else
					{
						callback.onSuccess(result);
					}
					// onComplete follows whichever of onError or onSuccess ran.
					callback.onComplete();
				}

			}
		});

	}

	/**
	 * The steps run in a fixed order: device location, then the database when the cache is on
	 * and flag holds no FLAG_NO_CACHE, then the network on a miss. The result is never null, and
	 * listeners see beginRequest and endRequest around every run.
	 */
	public GeoLocation getGeoLocationInner(int flag, String lang)
	{
		final GeoLocation result;
		beginRequest();

		// Null when there is no location service, no permission, an exception, or no provider with
		// a last fix.
		GeoPoint geoPoint = getLocationForAndroid(mApplicationContext);

		if (geoPoint == null)
		{
			// A blank point replaces null so later steps get an object; hasValidCoordinates then
			// decides whether the database is queried.
			geoPoint = new GeoPoint();
		}

		GeoLocation geoDb;
		// Bit test on the flag: FLAG_NO_CACHE (0x1) gives 1 & 1 = 1, so the database is skipped;
		// FLAG_NULL gives 0 and allows it.
		if (isOpenCache() && (flag & FLAG_NO_CACHE) == 0 && geoPoint.hasValidCoordinates())
		{
			geoDb = getGeoLocationForDb(geoPoint, lang);
		} else
		{
			geoDb = null;
		}

		final GeoLocation geoNet;
		// The network is only asked when the database step gave nothing.
		if (geoDb == null)
		{
			geoNet = getGeoLocationForNet(geoPoint, lang);
		} else
		{
			geoNet = null;
		}

		final GeoLocation found = geoDb != null ? geoDb : geoNet;
		// Saving depends only on shouldCache, so a database hit with that flag set is written
		// again.
		if (found != null && found.shouldCache)
		{
			mGeoLocationDB.save(found);
		}

		if (geoDb != null)
		{
			result = geoDb;
		} else if (geoNet != null)
		{
			result = geoNet;
		} else
		{
			// 都没有结果时，构造一个未知的地址返回
			GeoLocation badLocation = new GeoLocation();
			// The fallback fills only the three name fields with the localized text; other fields
			// keep their defaults.
			final String content = mApplicationContext.getResources().getString(R.string.text_geo_location_unknown);
			badLocation.locationName = content;
			badLocation.formattedAddress = content;
			badLocation.description = content;

			result = badLocation;
		}

		// Listeners receive the final result, including the fallback.
		endRequest(result);

		return result;
	}

	@Override
	public String searchGeoLocation(String lang)
	{
		return GeoRequests.requestGeocoding(mApplicationContext, lang, "search");
	}

	@Override
	public GeoLocationDatabase getGeoLocationDb()
	{
		return mGeoLocationDB;
	}

	@Override
	public GeoLocation getGeoLocationForDb(GeoPoint geoPoint, String lang)
	{
		// Null is treated by the caller as a cache miss.
		if (geoPoint == null)
		{
			return null;
		}

		return mGeoLocationDB.query(geoPoint);
	}

	@Override
	public GeoLocation getGeoLocationForNet(GeoPoint geoPoint, String lang)
	{
		// A coordinate lookup is tried first; the IP lookup runs when it returns null or the point
		// is null, and also receives the possibly null point.
		GeoLocation net = null;
		if (geoPoint != null)
		{
			net = GeoRequests.requestGeoByCoordinates(mApplicationContext, geoPoint, lang);
		}
		if (net == null)
		{
			net = GeoRequests.requestGeoByIp(mApplicationContext, geoPoint, lang);
		}
		return net;
	}

	private GeoPoint getLocationForAndroid(Context context)
	{
		// Listeners hear the start before any check; every exit below reports exactly one success
		// or error.
		beginRequestLatLng();
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null)
		{
			requestLatLngError(-1, "no manager");
			return null;
		}

		// Exceptions from the provider calls, such as a revoked permission, are all reported as
		// code -3.
		try
		{
			//如果权限没获取，就直接返回null
			if (PermissionUtil.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PERMISSION_GRANTED
					|| PermissionUtil.checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PERMISSION_GRANTED)
			{
				// The first provider returning a non-null last-known fix wins, in getAllProviders
				// order, with no age or accuracy comparison.
				List<String> providers = manager.getAllProviders();

				Location location = null;
				for (int i = 0; i < providers.size(); i++)
				{
					location = manager.getLastKnownLocation(providers.get(i));

					if (location != null)
					{
						//取到地址信息直接返回
						GeoPoint geoPoint = new GeoPoint(location.getLatitude(), location.getLongitude());
						requestLatLngSuccess(geoPoint);
						return geoPoint;
					}
				}

			} else
			{
				requestLatLngError(-1, "no permission");
				return null;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			requestLatLngError(-3, "no providers");
			return null;
		}
		// 所有数据源都没有位置时反馈失败
		requestLatLngError(-4, "no data");
		return null;
	}

	@Override
	public void registerCallBack(GeoLocationListener callback)
	{
		synchronized (mCallback)
		{
			// contains uses equals, so registering an equal listener twice keeps one entry.
			if (!mCallback.contains(callback))
			{
				mCallback.add(callback);
			}
		}
	}

	@Override
	public void unregisterCallBack(GeoLocationListener callback)
	{
		synchronized (mCallback)
		{
			// Removing a listener that was never registered changes nothing.
			mCallback.remove(callback);
		}
	}

	@Override
	public void beginRequest()
	{
		// Notifications hold the same lock as register and unregister, so list changes from other
		// threads wait until every listener has run.
		synchronized (mCallback)
		{
			for (GeoLocationListener listener : mCallback)
			{
				listener.onBeginRequest();
			}
		}
	}

	@Override
	public void beginRequestLatLng()
	{
		synchronized (mCallback)
		{
			for (GeoLocationListener listener : mCallback)
			{
				listener.onBeginRequestLatLng();
			}
		}
	}

	@Override
	public void requestLatLngSuccess(GeoPoint geoPoint)
	{
		synchronized (mCallback)
		{
			for (GeoLocationListener listener : mCallback)
			{
				listener.onRequestLatLngSuccess(geoPoint);
			}
		}
	}

	@Override
	public void requestLatLngError(int errorCode, String errorLog)
	{
		synchronized (mCallback)
		{
			for (GeoLocationListener listener : mCallback)
			{
				listener.onRequestLatLngError(errorCode, errorLog);
			}
		}
	}

	/**
	 * Cache-stage notification, dispatched like the others.
	 */
	@Override
	public void beginRequestByCache(GeoPoint geoPoint)
	{
		synchronized (mCallback)
		{
			for (GeoLocationListener listener : mCallback)
			{
				listener.onBeginRequestByCache(geoPoint);
			}
		}
	}

	@Override
	public void requestByCacheSuccess(GeoLocation geoLocation)
	{
		synchronized (mCallback)
		{
			for (GeoLocationListener listener : mCallback)
			{
				listener.onRequestByCacheSuccess(geoLocation);
			}
		}
	}

	@Override
	public void requestByCacheError(int errorCode, String errorLog)
	{
		synchronized (mCallback)
		{
			for (GeoLocationListener listener : mCallback)
			{
				listener.onRequestByCacheError(errorCode, errorLog);
			}
		}
	}

	@Override
	public void beginRequestByGeo(GeoPoint geoPoint)
	{
		synchronized (mCallback)
		{
			for (GeoLocationListener listener : mCallback)
			{
				listener.onBeginRequestByGeo(geoPoint);
			}
		}
	}

	@Override
	public void requestByGeoSuccess(GeoLocation geoLocation)
	{
		synchronized (mCallback)
		{
			for (GeoLocationListener listener : mCallback)
			{
				listener.onRequestByGeoSuccess(geoLocation);
			}
		}
	}

	@Override
	public void requestByGeoError(int errorCode, String errorMsg)
	{
		synchronized (mCallback)
		{
			for (GeoLocationListener listener : mCallback)
			{
				listener.onRequestByGeoError(errorCode, errorMsg);
			}
		}
	}

	/**
	 * IP-stage notification, with no point because the lookup is by network address.
	 */
	@Override
	public void beginRequestByIp()
	{
		synchronized (mCallback)
		{
			for (GeoLocationListener listener : mCallback)
			{
				listener.onBeginRequestByIp();
			}
		}
	}

	@Override
	public void requestByIpSuccess(GeoLocation geoLocation)
	{
		synchronized (mCallback)
		{
			for (GeoLocationListener listener : mCallback)
			{
				listener.onRequestByIpSuccess(geoLocation);
			}
		}
	}

	@Override
	public void requestByIpError(int errorCode, String errorLog)
	{
		synchronized (mCallback)
		{
			for (GeoLocationListener listener : mCallback)
			{
				listener.onRequestByIpError(errorCode, errorLog);
			}
		}
	}

	/**
	 * getGeoLocationInner calls this last, pairing every beginRequest with one end.
	 */
	@Override
	public void endRequest(GeoLocation geoLocation)
	{
		synchronized (mCallback)
		{
			for (GeoLocationListener listener : mCallback)
			{
				listener.onEndRequest(geoLocation);
			}
		}
	}

}
