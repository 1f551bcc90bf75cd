/*
 * Base class that opens one SharedPreferences file, with name and mode chosen by the subclass, and
 * offers typed getters and synchronous setters over it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences操作工具类，请储存及获取信息时尽量使用此工具类。
 */
public abstract class PreferenceStore {
    private SharedPreferences prefs = null;

    public PreferenceStore(Context context) {
        // getPrefsName and getPrefsMode run inside this super constructor, before subclass field
        // initializers, so they must not rely on subclass instance fields.
        prefs = context.getSharedPreferences(getPrefsName(context), getPrefsMode(context));
    }

    public abstract String getPrefsName(Context context);

    public abstract int getPrefsMode(Context context);

    public boolean saveInt(final Context context, String key, int value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(key, value);
        // commit writes synchronously and returns whether the write reached storage; every setter
        // in this class does the same.
        return editor.commit();
    }

    public int getInt(final Context context, String key, int defaultVal) {
        // Returns defaultVal when the key is absent, reading through the file opened in the
        // constructor.
        return prefs.getInt(key, defaultVal);
    }

    public boolean saveLong(final Context context, String key, long value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public long getLong(final Context context, String key, long defaultVal) {
        return prefs.getLong(key, defaultVal);
    }

    public boolean saveString(final Context context, String key, final String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public String getString(final Context context, String key, final String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean saveBoolean(Context context,String key, boolean value){
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(key,value);
        return editor.commit();
    }

    public boolean getBoolean(Context context,String key,boolean defValue){
       return  prefs.getBoolean(key,defValue);
    }

}
