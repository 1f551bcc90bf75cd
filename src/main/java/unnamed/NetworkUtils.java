/*
 * Sorts the active connection into private class codes through ConnectivityManager, and for mobile
 * data through TelephonyManager, then exposes the result as a label or as a connected flag.
 * getNetworkClass is the single source for both public methods: no active network gives NONE,
 * while a missing service or any exception gives UNKNOWN. isNetworkConnected lets the caller
 * decide whether UNKNOWN counts as connected. Ethernet is reported under the WIFI label.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import androidx.annotation.RequiresPermission;

public class NetworkUtils {
    /**
     * Internal class codes, produced only by getNetworkClass and getMobileNetworkClass and turned
     * into labels or booleans before leaving this class.
     */
    private static final int NETWORK_NONE = -1;
    private static final int NETWORK_ETHERNET = 1;
    private static final int NETWORK_WIFI = 2;
    private static final int NETWORK_2G = 3;
    private static final int NETWORK_3G = 4;
    private static final int NETWORK_4G = 5;
    private static final int NETWORK_UNKNOWN = 6;
    /**
     * Labels returned by getNetworkTypeName; NAME_ERROR belongs to the default branch for any code
     * not matched there.
     */
    private static final String NAME_WIFI = "WIFI";
    private static final String NAME_2G = "2G";
    private static final String NAME_3G = "3G";
    private static final String NAME_4G = "4G";
    private static final String NAME_UNKNOWN = "network-unknown";
    private static final String NAME_ERROR = "network-error";
    private static final String NAME_NULL = "network-null";


    @RequiresPermission
    public static String getNetworkTypeName(Context context) {

        switch (getNetworkClass(context)) {
            case NETWORK_WIFI:
            // Ethernet shares the WIFI label, so callers cannot tell the two apart from this
            // string.
            case NETWORK_ETHERNET:
                return NAME_WIFI;
            case NETWORK_2G:
                return NAME_2G;
            case NETWORK_3G:
                return NAME_3G;
            case NETWORK_4G:
                return NAME_4G;
            case NETWORK_UNKNOWN:
                return NAME_UNKNOWN;
            case NETWORK_NONE:
                return NAME_NULL;
            default:
                return NAME_ERROR;
        }
    }

    @RequiresPermission
    public static boolean isNetworkConnected(Context context) {
        // Counts an unknown state as connected, so a failed or unavailable lookup does not block
        // callers.
        return isNetworkConnected(context, true);
    }


    @RequiresPermission
    public static boolean isNetworkConnected(Context context, boolean assumeUnknownAsConnected) {
        int n = getNetworkClass(context);
        if (n == NETWORK_NONE) {
            return false;
        }
        if (n == NETWORK_UNKNOWN) {
            return assumeUnknownAsConnected;
        }
        return true;
    }


    @RequiresPermission
    private static int getNetworkClass(Context context) {
        try {
            ConnectivityManager mng = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing service is reported as UNKNOWN, not NONE, so the connected check does not
            // treat it as offline by default.
            if (mng == null) {
                return NETWORK_UNKNOWN;
            }
            NetworkInfo info = mng.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active, the only case reported
            // as NONE before the type switch.
            if (info == null) {
                return NETWORK_NONE;
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return NETWORK_WIFI;
                case ConnectivityManager.TYPE_ETHERNET:
                    return NETWORK_ETHERNET;
                case ConnectivityManager.TYPE_MOBILE:
                    return getMobileNetworkClass(context);
                default:
                    // Any other transport counts as UNKNOWN while connected or connecting, and as
                    // NONE otherwise.
                    return info.isConnectedOrConnecting() ? NETWORK_UNKNOWN : NETWORK_NONE;
            }
        } catch (Exception e) {
            return NETWORK_UNKNOWN;
        }
    }

    /**
     * Only the listed 3G radio types and LTE are matched; every other value, including
     * NETWORK_TYPE_UNKNOWN and newer types such as NR, falls through to 2G.
     */
    private static int getMobileNetworkClass(Context context) {
        TelephonyManager mng = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (mng.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
        }
        return NETWORK_2G;
    }
}
