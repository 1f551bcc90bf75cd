/*
 * Long counters by key, kept in private preferences named "_ad_user_info" through
 * PreferenceStore's helpers; a key never saved reads as 0, so EventCounter's first increment
 * stores 1.
 */
package unnamed;

import android.content.Context;

class UserInfoStore extends PreferenceStore {

    UserInfoStore(Context context) {
        super(context);
    }

    public void saveCount(Context context, String key, long count) {
        saveLong(context, key, count);
    }

    public long getCount(Context context, String key) {
        return getLong(context, key, 0);
    }

    @Override
    public String getPrefsName(Context context) {
        return "_ad_user_info";
    }

    @Override
    public int getPrefsMode(Context context) {
        return Context.MODE_PRIVATE;
    }
}
