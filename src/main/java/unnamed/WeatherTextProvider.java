/*
 * Declares the text and code accessors a weather model exposes for display, each resolved against
 * an Android Context.
 */
package unnamed;

import android.content.Context;

public interface WeatherTextProvider {
    String getSummaryText(Context context);

    int getSummaryCode(Context context);

    String getWindText(Context context);

    String getPressureText(Context context);

    String getVisibilityText(Context context);

    String getUvText(Context context);

    String getAirQualityText(Context context);
}
