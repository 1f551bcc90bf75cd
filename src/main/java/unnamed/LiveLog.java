/*
 * Writes its arguments as one debug line tagged LiveServiceLog, each followed by ==>, so log(a, b)
 * prints a ==> b ==> and no arguments print nothing.
 */
package unnamed;

import android.util.Log;

public class LiveLog {

    public static void log(String... msgs) {
        if(null == msgs || msgs.length == 0) return;
        StringBuilder sb = new StringBuilder();
        for (String msg : msgs) {
            sb.append(msg).append(" ==> ");
        }
        Log.d("LiveServiceLog", sb.toString());
    }
}
