/*
 * Produces a device identifier tagged by its source and stores it in SharedPreferences. "A" marks
 * the advertising ID with dashes removed, "B" a SHA-1 of ANDROID_ID, "C" a SHA-1 built from Build
 * fields, and "D" a failure to start the async task. getDeviceId returns the stored value if there
 * is one; otherwise it starts the async lookup and returns a placeholder. The thread and AsyncTask
 * variants try the sources in the same order and write the same preferences key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceIdUtils {

    /**
     * Receives the ID from fetchDeviceIdAsync, either after the task finishes or straight from its
     * catch blocks.
     */
    interface Callback2 {
        void onResult(String deviceId);
    }

    public static String getDeviceId(Context context) {
        // 1 先尝试同步读取本地记录的 ID
        String savedId = loadSavedDeviceId(context);
        // Any saved value, including "D", is returned as it is and starts no new lookup.
        if (savedId != null) {
            return savedId;
        }
        // 2 如果没有，就异步去拿 ID，并保存，这次返回一个 placeholder
        fetchDeviceIdAsync(context, new Callback2() {
            @Override
            public void onResult(String deviceId) {
                // 拿到真实 ID 后，存 SharedPreferences
                saveDeviceId(context, deviceId);
            }
        });
        // 返回占位符 "First"
        return "First";
    }

    /**
     * 在后台线程获取并保存 ID，不阻塞调用线程
     */
    public static void fetchDeviceIdInBackground(Context context) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The first source that is not null wins, and the prefix records which one it
                    // was.
                    String id = getAdvertisingIdOrNull(context);
                    if (id != null) {
                        saveDeviceId(context, "A" + id.replaceAll("-", ""));
                        return;
                    }
                    id = getHashedAndroidId(context);
                    if (id != null) {
                        saveDeviceId(context, "B" + id);
                        return;
                    }
                    id = getBuildFingerprintHash();
                    saveDeviceId(context, "C" + id);
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void fetchDeviceIdAsync(Context context, Callback2 cb) {
        try {
            // doInBackground picks the ID off the calling thread, and onPostExecute then passes it
            // to the callback on the main thread.
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... voids) {
                    String id = getAdvertisingIdOrNull(context);
                    if (id != null) {
                        return "A" + id.replaceAll("-", "");
                    }
                    id = getHashedAndroidId(context);
                    if (id != null) {
                        return "B" + id;
                    }
                    id = getBuildFingerprintHash();
                    return "C" + id;
                }
                @Override
                protected void onPostExecute(String result) {
                    cb.onResult(result);
                }
            }.execute();
        } catch (Exception e) {
            // If the task cannot be created or started, the callback gets "D" at once, so a value
            // is still saved; a failing static initializer below is handled the same way.
            e.printStackTrace();
            cb.onResult("D");
        } catch (ExceptionInInitializerError e) {
            cb.onResult("D");

        } catch (NoClassDefFoundError e) {
            // Here the callback is not invoked, so nothing is saved and the next getDeviceId tries
            // again.
            e.printStackTrace();
        }
    }

    // 获取 AdvertisingId
    public static String getAdvertisingIdOrNull(Context ctx) {
        try {
            String advertisingId = AdvertisingIdHelper.getInstance(ctx.getApplicationContext()).getAdvertisingId();
            // Null and empty both count as unavailable, and the caller then falls through to
            // ANDROID_ID.
            if (advertisingId != null && !"".equals(advertisingId)) {
                return advertisingId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // fallback：对 ANDROID_ID 做 SHA-1
    public static String getHashedAndroidId(Context ctx) {
        try {
            String androidId = Settings.Secure.getString(
                    ctx.getContentResolver(),
                    Settings.Secure.ANDROID_ID
            );
            // Null, empty and the one listed fixed value are rejected, which drops to the
            // Build-field hash.
            if (androidId != null && !"9774d56d682e549c".equals(androidId) && !"".equals(androidId)) {
                return sha1Hex(androidId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 最后兜底：对设备字段做 SHA-1，再拼上 SERIAL 和 FINGERPRINT 后再做一次 SHA-1
    public static String getBuildFingerprintHash() {
        StringBuilder sb = new StringBuilder();
        String str = "";
        try {
            sb.append(Build.BRAND);
            sb.append(Build.BOARD);
            sb.append(Build.DEVICE);
            sb.append(Build.DISPLAY);
            sb.append(Build.MANUFACTURER);
            sb.append(Build.HARDWARE);
            sb.append(Build.MODEL).append(Build.ID).append(Build.PRODUCT).append(Build.ID).
                    append(Build.VERSION.INCREMENTAL).append(Build.VERSION.RELEASE).append(Build.VERSION.SDK_INT);
            // The first hash covers the model fields. SERIAL and FINGERPRINT are appended
            // unhashed, and the whole string is hashed again.
            str = sha1Hex(sb.toString()) + Build.SERIAL + Build.FINGERPRINT;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If building str threw, the empty starting value is hashed instead, so a C-prefixed ID is
        // still returned.
        return sha1Hex(str);
    }

    private static String sha1Hex(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] hash = md.digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // Each byte becomes two uppercase hex digits, so the 20-byte SHA-1 digest gives 40
            // characters.
            for (byte b : hash) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    // 保存到 SharedPreferences
    public static void saveDeviceId(Context ctx, String id) {
        SharedPreferences sp = ctx.getSharedPreferences("widget_base_utils_lib", Context.MODE_PRIVATE);
        sp.edit().putString("device_id", id).apply();
    }

    // 读取已保存的值
    private static String loadSavedDeviceId(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("widget_base_utils_lib", Context.MODE_PRIVATE);

        // The null default lets getDeviceId tell a missing ID from a saved one.
        return sp.getString("device_id", null);
    }


}
