/*
 * Static helpers for the ad SDK: opening an ad's click link, choosing the localized message from a
 * flow ad response, issuing process-wide numeric ids and checking connectivity. openLink hands
 * market links to AdManager and web links to an ACTION_VIEW intent; the other helpers stand alone.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class AdUtils {
    /**
     * Holds the next id to hand out; it starts at 1 and is advanced only through compare-and-set
     * in nextId.
     */
    private static final AtomicLong idCounter = new AtomicLong(1L);

    /**
     * 打开网址(http,https),或应用内打开(market)
     *
     * @param context     上下文
     * @param link        跳转链接
     * @param referrer  google play 统计来源
     */
    public static void openLink(Context context, String link, String referrer) {
        // An empty link or a missing context is logged at CONFIG and ignored.
        if(TextUtils.isEmpty(link) || context == null) {
            AdLog.logConfig("点击跳转失败：广告跳转链接为空或context为空");
            return;
        }
        Uri uri = Uri.parse(link);
        String scheme = uri.getScheme();
        // Schemes other than http, https and market fall through both branches, so nothing is
        // opened or logged.
        if ("http".equals(scheme) || "https".equals(scheme)) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The referrer is appended with a leading &, so a link ending in ?a=1 with
                // referrer r in package p becomes ?a=1&referrer=r_p.
                intent.setData(Uri.parse(link + "&referrer=" + referrer + "_" + context.getPackageName()));
                // NEW_TASK lets this start an activity from a non-Activity context such as the
                // application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Error !", Toast.LENGTH_LONG).show();
            }
        } else if ("market".equals(scheme)) {
            // The package name comes from the id query parameter and is null when the market link
            // has none.
            String pkg = uri.getQueryParameter("id");
            AdManager.getInstance().openStore(context, pkg, referrer);
        }
    }


    /**
     * 选中符合本地的
     * 1.本地优先
     * 2.最后英文
     * 3.默认列表第一个
     *
     * @param detail 请求广告响应结果
     * @return 符合条件的Msg
     */
    @Nullable
    public static FlowMsg pickLocalized(@NonNull FlowAdData detail) {
        // A message in the device language is returned at once; otherwise the last entry tagged en
        // wins, because lastMsg is overwritten on each one; otherwise the first entry is used.
        // With device language fr and entries de, en, en, the second en entry is returned, and an
        // empty list returns null.
        List<FlowMsg> msgs = detail.getFlowMsgList();
        if (msgs == null) {
            return null;
        }
        //语言
        String lang = Locale.getDefault().getLanguage();
        FlowMsg lastMsg = null;
        for (FlowMsg msg : msgs) {
            String msgLang = msg.getLanguage();
            // Locale.getLanguage gives lowercase codes such as zh, and the message language must
            // match it exactly.
            if (!TextUtils.isEmpty(msgLang) && msgLang.equals(lang)) {
                return msg;
            } else if ("en".equals(msgLang)) {
                lastMsg = msg;
            }
        }
        if (lastMsg != null) {
            return lastMsg;
        }
        if (msgs.size() > 0) {
            return msgs.get(0);
        }
        return null;
    }


    /**
     * Lock-free: it reads the counter, computes the successor and retries when another thread
     * changed it first, then returns the value it claimed. When the successor would reach
     * Long.MAX_VALUE the counter wraps to 1, so ids run from 1 to Long.MAX_VALUE - 1.
     */
    public static long nextId() {
        for (; ; ) {
            long current = idCounter.get();
            long next = current + 1L;
            if (next > Long.MAX_VALUE - 1L) {
                next = 1L;
            }
            if (idCounter.compareAndSet(current, next)) {
                return current;
            }
        }
    }


    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when the connectivity service is unavailable; a network that is still
        // connecting counts as available.
        if (null == connMgr) {
            return false;
        }
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        return (info != null && info.isConnectedOrConnecting());
    }

}
