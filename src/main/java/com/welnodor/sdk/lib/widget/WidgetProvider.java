/*
 * Receives app widget broadcasts for the weather widgets. Update broadcasts redraw all widgets.
 * Enabling the first widget starts auto update and either redraws from loaded weather or asks for
 * a weather update. Add and delete events pass a signed widget count change to the theme manager.
 */
package com.welnodor.sdk.lib.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import unnamed.CityWeather;
import unnamed.WeatherWidget;
import unnamed.WidgetThemeManager;

public class WidgetProvider extends AppWidgetProvider {
    private String tag = WidgetProvider.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive also dispatches to onUpdate, onEnabled and onDeleted, so an update
        // broadcast both reports the count and redraws.
        super.onReceive(context, intent);
        Log.d(tag, "onReceive");
        String action = intent.getAction();
        if (action != null) {
            switch (action) {
                case AppWidgetManager.ACTION_APPWIDGET_UPDATE:
                    WeatherWidget.refreshWidgets(context);
                    break;
            }
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        WeatherWidget.refreshWidgets(context);
        Log.d(tag, "onEnabled");
        WeatherWidget.refreshWidgets(context);
        SDKContext.getInstance().startAutoUpdate();
        // Fetched synchronously; when it is null or its weather isn't loaded, that same value,
        // possibly null, is handed to updateCityWeather.
        CityWeather cityWeather = SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeatherSync();
        if (cityWeather != null && cityWeather.weather.isLoaded) {
            WeatherWidget.refreshWidgets(context);
        } else {
            SDKContext.getInstance().getCityWeatherManager().updateCityWeather(cityWeather);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        WidgetThemeManager.getInstance().notifyWidgetCountChanged(appWidgetIds == null ? 0 : appWidgetIds.length);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // The count is negated here, so deleting two widgets reports -2 while onUpdate with two
        // ids reports +2; a null array reports 0.
        WidgetThemeManager.getInstance().notifyWidgetCountChanged(appWidgetIds == null ? 0 : -appWidgetIds.length);
    }
}
