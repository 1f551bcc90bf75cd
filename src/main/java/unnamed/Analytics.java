package unnamed;

import android.content.Context;

import com.welnodor.sdk.lib.statistical.StatisticalManager;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event channel: logEvent hands each event to every registered listener, and each
 * listener is also a StatisticsChannel of StatisticalManager (platform id 0: every mask), so
 * events sent through StatisticalManager reach it too. An event a listener sends on while it
 * handles one does not come back to it.
 */
public abstract class Analytics extends StatisticsChannel {
    private static final List<Analytics> LISTENERS = new CopyOnWriteArrayList<>();
    private final ThreadLocal<Boolean> HANDLING = new ThreadLocal<>();

    public abstract void onEvent(Context context, String eventKey, Map<String, String> param);

    public static void registerListener(Analytics listener) {
        LISTENERS.add(listener);
        StatisticalManager.getInstance().addEventAble(listener);
    }

    public static void logEvent(Context context, String eventKey, Map<String, String> param) {
        for (Analytics listener : LISTENERS) {
            listener.handle(context, eventKey, param);
        }
    }

    private boolean handle(Context context, String eventKey, Map<String, String> param) {
        if (HANDLING.get() != null) return false;
        HANDLING.set(Boolean.TRUE);
        try {
            onEvent(context, eventKey, param != null ? param : new HashMap<String, String>());
        } finally {
            HANDLING.remove();
        }
        return true;
    }

    @Override
    public boolean trySendEvent(Context context, String id, boolean isEnabled, String value, Map<String, String> map) {
        return handle(context, id, map);
    }

    @Override
    public int getPlatformId() {
        return 0;
    }

    @Override
    public void sendRevenue(Context context, BigDecimal revenue, Currency currency) {
    }

    @Override
    public void sendRevenue(Context context, boolean needCommonParam, BigDecimal revenue, Currency currency) {
    }
}
