/*
 * Opens a package's Play Store page with a referrer string holding utm_source and utm_campaign. A
 * single shared instance holds a ReferrerProvider that supplies utm_source. It starts with a
 * provider that returns null, and init or setReferrerProvider replaces it. openStore tries the
 * market scheme first, then the web store URL, and shows a toast if both launches throw.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class AdManager {

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile AdManager instance;
    private ReferrerProvider referrerProvider;

    private AdManager() {
        // Until init or setReferrerProvider runs, openStore sends an empty utm_source.
        referrerProvider = new ReferrerProvider() {
            @Override
            public String getReferrer() {
                return null;
            }
        };
    }

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * The install channel becomes the utm_source of store links.
     */
    public void init(final String channel) {
        setReferrerProvider(new ReferrerProvider() {
            @Override
            public String getReferrer() {
                return channel;
            }
        });
    }

    public void setReferrerProvider(ReferrerProvider referrerProvider) {
        this.referrerProvider = referrerProvider;
    }

    public void openStore(Context context, String pkg, String campaign) {
        String referrer = referrerProvider.getReferrer();
        if (referrer == null) {
            referrer = "";
        }
        if (campaign == null) {
            campaign = "";
        }
        // The separators are percent-encoded (%3D for '=', %26 for '&'), so the whole utm text
        // stays one referrer parameter, while the referrer and campaign are inserted as given.
        // Example: channel "c1" and campaign "x" give
        // "&referrer=utm_source%3Dc1%26utm_campaign%3Dx".
        referrer = "&referrer=utm_source%3D" + referrer + "%26utm_campaign%3D" + campaign;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg + referrer));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ignored) {
            // Reached when the market launch throws, for example when no app handles that scheme;
            // the same referrer goes to the web URL.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg + referrer));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception anyException) {
                Toast.makeText(context, "Error !", Toast.LENGTH_LONG).show();
            }
        }
    }
}
