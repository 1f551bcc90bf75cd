package com.welnodor.sdk.lib.weatherdata.geo;

import android.content.Context;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import com.welnodor.sdk.lib.protocol.impl.ImplUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;

import unnamed.GeoLocation;
import unnamed.GeoLocationCallback;
import unnamed.GeoLocationDatabase;
import unnamed.GeoLocationListener;
import unnamed.GeoPoint;

/**
 * 地址定位的管理类，通过 {@link #getInstance()} 获取实现
 *
 */
@Keep
public abstract class GeoLocationManager
{
	public static final String UNKNOWN_SOURCE = "unknown";
	/**
	 * Fallback cache lifetime when neither the service value nor the user value is set: 7 days,
	 * that is 604,800,000 ms.
	 */
	public static final long DEFAULT_MAX_AGE = TimeUnit.DAYS.toMillis(7);
	/**
	 * Marks an unset max age. The setters store any negative value as this.
	 */
	public static final long NULL_MAX_AGE = -1L;

	public static GeoLocationManager getInstance()
	{
		return ImplUtil.getInstance(GeoLocationManager.class);
	}

	/**
	 * Protected, so only subclasses such as the implementation can be created.
	 */
	protected GeoLocationManager()
	{
	}

	public abstract void init(Context context);


	/**
	 * flag = true makes the values bit flags, so callers may combine them with |. FLAG_NULL is 0
	 * and adds no bits.
	 */
	@Retention(RetentionPolicy.CLASS)
	@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
	@IntDef(value = {FLAG_NULL, FLAG_NO_CACHE}, flag = true)
	public @interface Flag
	{
	}

	/**
	 * 默认
	 */
	@Flag
	public static final int FLAG_NULL = 0x0;
	/**
	 * 不使用缓存
	 */
	@Flag
	public static final int FLAG_NO_CACHE = 0x1;

	/**
	 * 是否开启数据地址缓存
	 *
	 * @return 是否开启，默认打开
	 */
	public abstract boolean isOpenCache();

	/**
	 * 打开地址缓存，默认打开
	 */
	public abstract void openCache();

	/**
	 * 关闭地址缓存
	 */
	public abstract void closeCache();

	/**
	 * 先取系统的过期时间，没有则取用户设定的，再没有默认为 {@link #DEFAULT_MAX_AGE}
	 *
	 * @return 获取缓存过期的最小时间，单位为ms
	 */
	public abstract long getCacheMaxAge();

	/**
	 * @return 获取用户设定的过期的最小时间，单位为ms，没有设定则为 {@link #NULL_MAX_AGE}
	 */
	public abstract long getUserCacheMaxAge();

	/**
	 * 设置用户选取的缓存过期时间
	 *
	 * @param userCacheMaxAge 设置用户选取的缓存过期时间
	 */
	public abstract void setUserCacheMaxAge(long userCacheMaxAge);

	/**
	 * 系统的缓存过期配置，没有设定则为 {@link #NULL_MAX_AGE}
	 *
	 * @return 获取系统的过期时间
	 */
	public abstract long getServiceCacheMaxAge();

	/**
	 * 设置系统的缓存过期时间
	 *
	 * @param serviceCacheMaxAge 系统的缓存过期时间，单位为ms
	 */
	public abstract void setServiceCacheMaxAge(long serviceCacheMaxAge);

	/**
	 * 同步获取GeoLocation，主要流程：
	 * 1、 先通过系统定位拿到经纬度
	 * 2、 如果开启缓存且经纬度有效，则拿当前经纬度去DB寻找数据
	 * 3、 没有则通过网络请求数据
	 *
	 * @param lang 语言
	 * @return 地址的描述信息
	 */
	public final GeoLocation getGeoLocation(String lang)
	{
		// Same as passing FLAG_NULL, the default behaviour.
		return getGeoLocation(FLAG_NULL, lang);
	}

	/**
	 * 请看{@link #getGeoLocation(String)}
	 *
	 * @param flag 请看 {@link Flag}
	 * @param lang 请看{@link #getGeoLocation(String)}
	 * @return 请看{@link #getGeoLocation(String)}
	 */
	public abstract GeoLocation getGeoLocation(int flag, String lang);

	/**
	 * 异步接口，利用线程池
	 *
	 * @param lang     语言
	 * @param callback 结果的回调
	 */
	public final void getGeoLocationAsync(String lang, GeoLocationCallback callback)
	{
		// Same as passing FLAG_NULL. The callback is invoked on a pool thread, not on the caller's
		// thread.
		getGeoLocationAsync(FLAG_NULL, lang, callback);
	}


	/**
	 * 请看{@link #getGeoLocationAsync(String lang, GeoLocationCallback callback)}
	 *
	 * @param flag     请看 {@link Flag}
	 * @param lang     请看{@link #getGeoLocationAsync(String lang, GeoLocationCallback callback)}
	 * @param callback 结果的回调
	 */
	public abstract void getGeoLocationAsync(int flag, String lang, GeoLocationCallback callback);

	/**
	 * 搜索地址
	 *
	 * @return 搜索的结果
	 */
	public abstract String searchGeoLocation(String lang);

	/**
	 * @return 获取GeoLocation的DB
	 */
	public abstract GeoLocationDatabase getGeoLocationDb();

	/**
	 * 获取GeoLocation从DB
	 *
	 * @return 地址的描述信息
	 */
	public abstract GeoLocation getGeoLocationForDb(GeoPoint geoPoint, String lang);

	/**
	 * 获取GeoLocation从网络
	 *
	 * @return 地址的描述信息
	 */
	public abstract GeoLocation getGeoLocationForNet(GeoPoint geoPoint, String lang);

	/**
	 * 注册监听器
	 *
	 * @param callback 接口
	 */
	public abstract void registerCallBack(GeoLocationListener callback);

	/**
	 * 注销监听器
	 *
	 * @param callback 接口
	 */
	public abstract void unregisterCallBack(GeoLocationListener callback);

	/**
	 * Stage hooks. The implementation forwards each one to every registered GeoLocationListener. A
	 * request starts with beginRequest and always ends with endRequest, which receives the final
	 * result.
	 */
	public abstract void beginRequest();

	public abstract void beginRequestLatLng();

	public abstract void requestLatLngSuccess(GeoPoint geoPoint);

	public abstract void requestLatLngError(int errorCode, String errorMsg);

	public abstract void beginRequestByCache(GeoPoint geoPoint);

	public abstract void requestByCacheSuccess(GeoLocation geoLocation);

	public abstract void requestByCacheError(int errorCode, String errorMsg);

	public abstract void beginRequestByGeo(GeoPoint geoPoint);

	public abstract void requestByGeoSuccess(GeoLocation geoLocation);

	public abstract void requestByGeoError(int errorCode, String errorMsg);

	public abstract void beginRequestByIp();

	public abstract void requestByIpSuccess(GeoLocation geoLocation);

	public abstract void requestByIpError(int errorCode, String errorMsg);

	public abstract void endRequest(GeoLocation geoLocation);

}
