package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the list of companion packages and wakes them: each listed package gets the wake
 * broadcast, so a sibling app that was stopped starts its own keep-alive.
 */
public class LiveManager {

    public static final String ACTION_WAKE = "com.welnodor.sdk.lib.applive.action.WAKE";

    private final Context context;
    private final Set<String> packages = new LinkedHashSet<>();

    public LiveManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void addPackages(String[] packages) {
        if (packages == null) return;
        for (String p : packages) {
            if (p != null && !p.equals(context.getPackageName())) {
                this.packages.add(p);
            }
        }
        start();
    }

    public void start() {
        for (String p : packages) {
            Intent intent = new Intent(ACTION_WAKE);
            intent.setPackage(p);
            intent.putExtra("from", context.getPackageName());
            context.sendBroadcast(intent);
        }
    }
}
