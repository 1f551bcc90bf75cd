/*
 * Starts NewsActivity from the given activity and passes the country to it as the string extra
 * named "country".
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.welnodor.sdk.lib.basewidget.NewsActivity;

/**
 * Opens the news of a country.
 */
public class NewsWeatherApiHelper {
    public static void open(Activity activity, String country) {
        activity.startActivity(new Intent(activity, NewsActivity.class).putExtra("country", country));
    }
}
