/*
 * Builds a user-agent style string "(Android;release;api;model;language)" from Build fields and
 * the language of the context's configured locale.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public class DeviceInfo {

    public static final String getDeviceUserAgent(Context context){
        StringBuilder sb = new StringBuilder();
        String mobile = Build.MODEL;
        // Spaces in the model become underscores, so "ab cd" becomes "ab_cd". A null model is
        // appended as the text "null".
        if(!TextUtils.isEmpty(mobile))
            mobile = mobile.replaceAll(" ", "_");
        // (platform;version;api;mobile;locale)
        return  sb
                .append("(")
                .append("Android").append(";")
                .append(Build.VERSION.RELEASE).append(";")
                .append(Build.VERSION.SDK).append(";")
                .append(mobile).append(";")
                .append(context.getResources().getConfiguration().locale.getLanguage())
                .append(")")
                .toString();
    }
}
