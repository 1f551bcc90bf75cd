/*
 * Formats epoch milliseconds with a new SimpleDateFormat on each call, in the default time zone,
 * as 24-hour time or as day/month text.
 */
package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;

public class DateFormatUtils {
    public static  String formatTime(Context context, long timeMillis){
        // A fresh formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(timeMillis);
    }
    public static  String formatDate(Context context, long timeMillis){
        SimpleDateFormat sdf = new SimpleDateFormat( "dd/MM");
        return sdf.format(timeMillis);
    }

}
