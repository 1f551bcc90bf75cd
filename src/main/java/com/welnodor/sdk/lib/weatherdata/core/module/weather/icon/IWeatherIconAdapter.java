package com.welnodor.sdk.lib.weatherdata.core.module.weather.icon;

import android.content.Context;

import androidx.annotation.DrawableRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 天气图标的适配器
 *
 */
public interface IWeatherIconAdapter
{
	/**
	 * 天气图标
	 */
	@Retention(RetentionPolicy.SOURCE)
	@interface WeatherIcon
	{
	}

	/**
	 * 获取天气图标资源ID
	 *
	 * @param weatherCode 天气代码
	 * @param getDayIcon  是否获取白天的icon
	 * @return 天气对应的图标的资源id
	 */
	@DrawableRes
	int getWeatherIconRes(Context context, @IWeatherIconAdapter.WeatherIcon int weatherCode, boolean getDayIcon);
}
