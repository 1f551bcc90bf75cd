/*
 * Builds the User-Agent text that NetExecutor sends. It starts with a prefix fixed in the
 * constructor from app identification text, device details and the channel field, and ends with a
 * network type name read on every call. NetworkTypeHelper first maps the active connection to a
 * small integer code and then maps that code to a label.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

class UserAgentProvider {
    private String channel = "no-set";
    private String userAgentPrefix = "";

    private static class NetworkTypeHelper {
        private final static int ethernetType = 1;
        private final static int wifiType = 2;
        private final static int mobile2GType = 3;
        private final static int mobile3GType = 4;
        private final static int mobile4GType = 5;
        private final static int networkUnknown = 6;
        private final static int networkOptError = -1;

        /**
         * 获取网络类型名称
         *
         * @return 网络类型
         */
        public static String getNetworkName(Context context) {
            // Ethernet and Wi-Fi both give WIFI. Code -1, meaning no active network or an unlisted
            // type that is neither connected nor connecting, gives network-null.
            int code = getNetworkTypeCode(context);
            switch (code) {
                case networkUnknown:
                    return "network-unknown";
                case networkOptError:
                    return "network-null";
                case mobile2GType:
                    return "2G";
                case mobile3GType:
                    return "3G";
                case mobile4GType:
                    return "4G";
                case ethernetType:
                case wifiType:
                    return "WIFI";
                default:
                    return "network-error";
            }
        }

        /**
         * 获取网络类型码
         *
         * @return 网络类型码
         */
        private static int getNetworkTypeCode(Context context) {
            // Starts at -1, so any path that sets nothing reports as network-null.
            int netType = networkOptError;
            try {
                ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                if (connManager == null) {
                    return networkUnknown;
                }

                NetworkInfo info = connManager.getActiveNetworkInfo();
                if (info == null) return netType;
                int nType = info.getType();
                switch (nType) {
                    case ConnectivityManager.TYPE_ETHERNET:
                        netType = ethernetType;//ETHERNET也当作wifi上报
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        netType = wifiType;
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        netType = getMobileGeneration(context);
                        break;
                    default:
                        //其他类型的网络，只要已连接或正在连接就归为未知网络
                        if (info.isConnectedOrConnecting()) {
                            netType = networkUnknown;
                        }
                        break;
                }
            } catch (Exception e) {
                // Any exception, such as a SecurityException or a null TelephonyManager inside
                // getMobileGeneration, reports as network-unknown.
                netType = networkUnknown;
            }
            return netType;
        }

        /**
         * 移动网络2g/3g/4g
         */
        private static int getMobileGeneration(Context context) {
            // NETWORK_TYPE_UNKNOWN reports as unknown; every type not listed here counts as 2G.
            int networkType;
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            //noinspection MissingPermission
            networkType = tm.getNetworkType();
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    networkType = networkUnknown;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    networkType = mobile4GType;//4G
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    networkType = mobile3GType;//3G
                    break;
                default:
                    networkType = mobile2GType;//2G
                    break;
            }
            return networkType;
        }

    }

    /**
     * The prefix is computed once, here, using the channel field's value at this moment.
     * getUserAgent only appends the network name to it.
     */
    UserAgentProvider(Context context) {
        userAgentPrefix = "Weather 16.6.0.47411 47411 com.example.skyapp "
                + buildDeviceInfo(context)
                + " " + channel
                + " ";

    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    @SuppressLint("MissingPermission")
    public String getUserAgent(Context context) {
        return userAgentPrefix + NetworkTypeHelper.getNetworkName(context);
    }

    /**
     * Example: release 13, SDK 33, model AB 12 and language en give (Android;13;33;AB_12;en).
     * Spaces in the model become underscores, and a null model is appended as the text null.
     */
    private String buildDeviceInfo(Context context) {
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            model = model.replaceAll(" ", "_");
        }
        StringBuilder sb = new StringBuilder();
        sb.append("(Android;");
        sb.append(Build.VERSION.RELEASE);
        sb.append(";");
        sb.append(Build.VERSION.SDK);
        sb.append(";");
        sb.append(model);
        sb.append(";");
        sb.append(context.getResources().getConfiguration().locale.getLanguage());
        sb.append(")");

        return sb.toString();
    }
}
