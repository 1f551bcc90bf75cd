/*
 * Produces a device identifier and caches it in static fields together with the raw identifiers it
 * was built from. The first call fills these fields from the "_lib_tools_devices" preferences, if
 * a device_id is stored there. Otherwise, if the package has been updated since install, it reads
 * them from the TrayPreferences table of DatabaseHelper's database and copies the non-empty values
 * into those preferences. Each source still empty is then fetched: the advertising id on a
 * background thread, the Android id, the phone device id if permission allows, a string of Build
 * fields, and a MAC address read from sysfs. A missing device id is then built as "Z" plus the MD5
 * hex of the first non-empty source plus a source marker.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.MessageDigest;

public  class AppDeviceIdUtils {
    /**
     * Public and volatile because fetchAdId writes it from a background thread, possibly after
     * loadDeviceIds has returned.
     */
    public volatile static String adId;
    private volatile static String androidId;
    private volatile static String deviceId;
    private volatile static String telephonyId;
    private volatile static String compoundId;
    /**
     * fetchMacId keeps this only in memory; it reaches the preferences only when copied from the
     * old database.
     */
    private volatile static String macId;



    /**
     * 获取设备id
     */
    public static String getDeviceId(Context context) {
        // Fast path with no lock: once a non-empty id is cached, nothing is loaded again.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        return getOrCreateDeviceId(context);
    }

    /**
     * 获取（创建）设备id
     */
    public static String getOrCreateDeviceId(Context context) {
        // Double-checked under the class lock, so only one thread runs loadDeviceIds while the
        // others wait and then read its result.
        if (TextUtils.isEmpty(deviceId)) {
            synchronized (AppDeviceIdUtils.class) {
                if (TextUtils.isEmpty(deviceId)) {
                    loadDeviceIds(context);
                }
            }
        }
        return deviceId;
    }

    /**
     * 构建缓存的唯一标识
     */
    private static void loadDeviceIds(Context context) {
        // Set when a value from the old database is staged, so that apply runs only if there is
        // something to write.
        boolean modified = false;
        SharedPreferences prefs = context.getSharedPreferences("_lib_tools_devices", Context.MODE_PRIVATE);
        // The device_id key alone marks the cache as filled; any other key that is absent reads
        // back as null and is fetched again below.
        if (prefs.contains("device_id")) {
            deviceId = prefs.getString("device_id", null);
            Log.d("DeviceIdLog", "SAVE DEVICE_ID:" + deviceId);
            androidId = prefs.getString("device_id_androidId", null);
            Log.d("DeviceIdLog", "SAVE DEVICE_ANDROIDID:" + androidId);
            adId = prefs.getString("device_id_adId", null);
            telephonyId = prefs.getString("device_id_telephonyId", null);
            Log.d("DeviceIdLog", "SAVE DEVICE_ADID:" + adId);
            compoundId = prefs.getString("device_id_compoundId", null);
            Log.d("DeviceIdLog", "SAVE DEVICE_COMPOUNDID:" + compoundId);
            macId = prefs.getString("device_id_macId", null);
            Log.d("DeviceIdLog", "SAVE DEVICE_MACID:" + macId);
        } else {
            boolean maybeUpdate = false;
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // On a fresh install lastUpdateTime equals firstInstallTime, so the old database
                // is read only after an update; if getPackageInfo throws, maybeUpdate stays false.
                maybeUpdate = (info.lastUpdateTime > info.firstInstallTime);

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (maybeUpdate) {
                // 应用升级过，从旧数据库读取标识
                DatabaseHelper helper = new DatabaseHelper(context);
                SQLiteDatabase db = helper.getReadableDatabase();
                // An exception stops the reads where it happens; fields not yet read keep their
                // earlier values and are fetched below.
                try {
                    deviceId = queryValue(db, "device_id");
                    Log.d("DeviceIdLog", "OLD DEVICE_ID:" + deviceId);
                    adId = queryValue(db, "device_id_adId");
                    Log.d("DeviceIdLog", "OLD DEVICE_ADID:" + adId);
                    androidId = queryValue(db, "device_id_androidId");
                    Log.d("DeviceIdLog", "OLD DEVICE_ANDROIDID:" + androidId);
                    telephonyId = queryValue(db, "device_id_telephonyId");
                    Log.d("DeviceIdLog", "OLD DEVICE_TELEPHONYID:" + telephonyId);
                    compoundId = queryValue(db, "device_id_compoundId");
                    Log.d("DeviceIdLog", "OLD DEVICE_COMPOUNDID:" + compoundId);
                    macId = queryValue(db, "device_id_macId");
                    Log.d("DeviceIdLog", "OLD DEVICE_MACID:" + macId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (db != null) {
                    db.close();
                }
                SharedPreferences.Editor editor = prefs.edit();
                // Only non-empty values are staged, so the "" that queryValue returns for a
                // missing key is never written.
                if (!TextUtils.isEmpty(deviceId)) {
                    editor.putString("device_id", deviceId);
                    modified = true;
                }
                if (!TextUtils.isEmpty(adId)) {
                    editor.putString("device_id_adId", adId);
                    modified = true;
                }
                if (!TextUtils.isEmpty(androidId)) {
                    editor.putString("device_id_androidId", androidId);
                    modified = true;
                }
                if (!TextUtils.isEmpty(telephonyId)) {
                    editor.putString("device_id_telephonyId", telephonyId);
                    modified = true;
                }
                if (!TextUtils.isEmpty(compoundId)) {
                    editor.putString("device_id_compoundId", compoundId);
                    modified = true;
                }
                if (!TextUtils.isEmpty(macId)) {
                    editor.putString("device_id_macId", macId);
                    modified = true;
                }
                if (modified) {
                    editor.apply();
                }
            }
        }
        // Each missing source is fetched in turn. The advertising id arrives on a background
        // thread, so generateDeviceId may run before it does and fall through to a later source.
        if (TextUtils.isEmpty(adId)) {
            fetchAdId(context, prefs);
        }
        if (TextUtils.isEmpty(androidId)) {
            fetchAndroidId(context, prefs);
        }
        if (TextUtils.isEmpty(telephonyId)) {
            fetchTelephonyId(context, prefs);
        }
        if (TextUtils.isEmpty(compoundId)) {
            fetchCompoundId(context, prefs);
        }
        if (TextUtils.isEmpty(macId)) {
            fetchMacId(context, prefs);
        }
        // Runs last so that it can choose among every source fetched above.
        if (TextUtils.isEmpty(deviceId)) {
            generateDeviceId(context, prefs);
        }
    }

    /**
     * Returns "" when the cursor is null, has no row for the key, or has no VALUE column; when the
     * cursor is not null it is closed before returning.
     */
    private static String queryValue(SQLiteDatabase db, String key) {
        Cursor c = db.query("TrayPreferences", new String[]{"VALUE"}, "KEY=?", new String[]{key}, null, null, null);
        String value = "";
        if (c != null && c.moveToFirst()) {
            int idx = c.getColumnIndex("VALUE");
            if (idx >= 0) {
                value = c.getString(idx);
            }
        }
        if (c != null) {
            c.close();
        }
        return value;
    }

    private static void fetchAdId(Context context, SharedPreferences prefs) {
        // The lookup runs on its own thread. A non-empty result is stored in both adId and the
        // preferences; any failure is printed and leaves adId as it was.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String id = AdvertisingIdHelper.getInstance(context.getApplicationContext()).getAdvertisingId();
                    if (!TextUtils.isEmpty(id)) {
                        adId = id;
                        prefs.edit().putString("device_id_adId", adId).apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    private static void fetchAndroidId(Context context, SharedPreferences prefs) {
        try {
            // Only a non-empty ANDROID_ID is cached and persisted; on failure androidId stays
            // empty.
            String temp = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(temp)) {
                androidId = temp;
                prefs.edit().putString("device_id_androidId", androidId).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("MissingPermission")
    private static void fetchTelephonyId(Context context, SharedPreferences prefs) {
        try {
            // Read only when READ_PHONE_STATE is granted; a SecurityException or any other failure
            // is printed and leaves telephonyId empty.
            if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String temp = tm.getDeviceId();
                if (!TextUtils.isEmpty(temp)) {
                    telephonyId = temp;
                    prefs.edit().putString("device_id_telephonyId", telephonyId).apply();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From API 23, Context.checkSelfPermission is called through reflection, and any reflection
     * failure leaves the answer false; below 23, PackageManager checks the permission for this
     * package.
     */
    private static boolean hasPermission(Context context, String permission) {
        boolean hasPermission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                int result = (Integer) method.invoke(context, permission);
                hasPermission = result == PackageManager.PERMISSION_GRANTED;
            } catch (Exception e) {
            }
        } else {
            PackageManager manager = context.getPackageManager();
            hasPermission = manager.checkPermission(permission, context.getPackageName())
                    == PackageManager.PERMISSION_GRANTED;
        }
        return hasPermission;
    }

    private static void fetchCompoundId(Context context, SharedPreferences prefs) {
        try {
            // String concatenation turns each null field into "null" and SDK_INT into decimal
            // text, so temp is never empty and this source is available to generateDeviceId unless
            // the block throws.
            String temp = Build.BRAND + Build.BOARD + Build.DEVICE + Build.DISPLAY + Build.MANUFACTURER + Build.HARDWARE + Build.MODEL
                    + Build.ID + Build.PRODUCT + Build.ID + Build.VERSION.INCREMENTAL + Build.VERSION.RELEASE + Build.VERSION.SDK_INT
                    + Build.SERIAL + Build.FINGERPRINT;
            if (!TextUtils.isEmpty(temp)) {
                compoundId = temp;
                prefs.edit().putString("device_id_compoundId", compoundId).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void fetchMacId(Context context, SharedPreferences prefs) {
        String temp = null;
        FileReader fSys = null;
        // eth0 is tried only when wlan0's address file cannot be opened; if neither opens, temp
        // stays null and macId is not changed.
        try {
            fSys = new FileReader("/sys/class/net/wlan0/address");
        } catch (FileNotFoundException fne) {
            try {
                fSys = new FileReader("/sys/class/net/eth0/address");
            } catch (FileNotFoundException fne2) {
                fne2.printStackTrace();
            }
        }
        if (fSys != null) {
            BufferedReader bReader = null;
            try {
                bReader = new BufferedReader(fSys, 1024);
                // Only the first line of the address file is used.
                temp = bReader.readLine();

            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                // Each close has its own try, so a failure in the first does not skip the second.
                try {
                    fSys.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (bReader != null) {
                        bReader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!TextUtils.isEmpty(temp)) {
            macId = temp;
        }
    }

    /**
     * Sources are tried in a fixed order (adId "0", androidId "1", telephonyId "2", compoundId
     * "3", macId "4"); the first non-empty one wins, and its marker records which source was used.
     */
    private static void generateDeviceId(Context context, SharedPreferences prefs) {
        if (TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(adId)) {
            deviceId = buildDeviceId(adId, "0");
        }

        if (TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(androidId)) {
            deviceId = buildDeviceId(androidId, "1");
        }

        if (TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(telephonyId)) {
            deviceId = buildDeviceId(telephonyId, "2");
        }
        if (TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(compoundId)) {
            deviceId = buildDeviceId(compoundId, "3");
        }
        if (TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(macId)) {
            deviceId = buildDeviceId(macId, "4");
        }
        prefs.edit().putString("device_id", deviceId).apply();
    }

    private static String buildDeviceId(String source, String suffix) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        if (TextUtils.isEmpty(suffix)) {
            suffix = "0";
        } else {
            // The marker is prefixed with its own length, so "1" becomes "11". Example: an
            // androidId source gives "Z", then 32 hex characters, then "11", 35 characters in all.
            suffix = suffix.length() + suffix;
        }
        return "Z" + md5Hex(source) + suffix;
    }

    /**
     * Returns the uppercase hex of the MD5 digest of the text's bytes in the platform default
     * charset; 16 digest bytes give 32 characters, high nibble first. If MD5 is unavailable, it
     * returns null.
     */
    private static String md5Hex(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        char[] hexChar = {
                '0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'A', 'B',
                'C', 'D', 'E', 'F'};
        try {
            byte[] btInput = text.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            char str[] = new char[md.length * 2];
            int k = 0;
            for (byte byte0 : md) {
                // >>> binds tighter than &, so this is (byte0 >>> 4) & 0xf; the mask clears the
                // sign bits a negative byte brings. Example: byte 0xA7 (-89) shifts to 0x0FFFFFFA,
                // which masks to 0xA, giving 'A'.
                str[k++] = hexChar[byte0 >>>4 & 0xf];
                str[k++] = hexChar[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception ifneed) {
            ifneed.printStackTrace();
        }
        return null;
    }
}
