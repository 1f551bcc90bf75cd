/*
 * Stores the package name of a paid app, and later, from an activity, shows a one-time dialog that
 * offers it in the store. with, setPackageName and apply write the name to private preferences,
 * and attach reads it back from those same preferences, so attach offers nothing until apply has
 * run.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.welnodor.sdk.lib.appuser.AppUseInfo;

/**
 * Offers the paid version once, from the third launch on, when it is not installed.
 */
public class ProVersionHelper {
    private static final String PREFS = "pro_version";
    private final Context context;
    private String packageName;

    private ProVersionHelper(Context context) {
        // Keeps the application context, so holding this object does not hold the calling
        // activity.
        this.context = context.getApplicationContext();
    }

    public static ProVersionHelper with(Context context) {
        return new ProVersionHelper(context);
    }

    public ProVersionHelper setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public void apply() {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("package", packageName).apply();
    }

    public static void attach(final Activity activity) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final String pkg = prefs.getString("package", null);
        // Any one of these returns early: no package stored, already offered, the package already
        // installed, or fewer than 3 recorded opens, e.g. an open count of 2.
        if (pkg == null || prefs.getBoolean("offered", false) || DisplayUtils.isPackageInstalled(activity, pkg)
                || AppUseInfo.getInstance(activity).getOpenCount() < 3) {
            return;
        }
        // The flag is written before the dialog appears, so dismissing it or cancelling still
        // counts as the one offer.
        prefs.edit().putBoolean("offered", true).apply();
        new AlertDialog.Builder(activity)
                .setMessage(R.string.pro_version_offer)
                .setPositiveButton(R.string.pro_version_get, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Opens the store page for the stored package; when no app handles
                            // market links, the exception is caught and the dialog simply closes.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
