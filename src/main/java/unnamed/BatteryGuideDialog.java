/*
 * Shows a guide dialog that, when tapped, either opens the system battery-optimization exemption
 * prompt or, if the app is already exempt, records that so the guide is not offered again.
 * onCreate builds the layout and listeners and bumps the guide display counter in
 * BatteryGuidePrefs. The tap handler asks BatteryOptimizationUtils which branch to take, then
 * writes either the system-prompt counter or the exemption flag.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.welnodor.sdk.lib.statistical.StatisticalManager;

public class BatteryGuideDialog extends Dialog {

    public static final String TAG = "dlm";

    public Activity activity;
    /**
     * Optional label attached to the click event; when null, no click event is sent.
     */
    public String source;
    public BatteryGuideDialog(@NonNull Activity context, String string) {
        super(context, R.style.StylePrivacyDialog);
        this.activity = context;
        this.source = string;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_battery_optimization_yindao);
        View container = findViewById(R.id.cl_container);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal comes first, so the dialog is gone before the settings screen opens or
                // the other branch runs.
                cancel();
                if (source != null) {
                    StatisticalManager.getInstance().sendEvent(activity, StatisticalManager.TYPE_FIREBASE, "test_white_guide_click", source);
                }

                // Re-checked at tap time because the exemption may have been granted since the
                // guide appeared.
                if (BatteryOptimizationUtils.needsIgnoreBatteryOptimization(activity)) {
                    // Opens the system exemption prompt, then counts and logs the system step.
                    try {
                        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                        // The counter and the event follow startActivity inside the try, so a
                        // missing settings activity skips both.
                        BatteryGuidePrefs.incrementSystemCount(getContext());
                        StatisticalManager.getInstance().sendEvent(activity, StatisticalManager.TYPE_FIREBASE, "test_white_system_show");
                    } catch (ActivityNotFoundException e) {
                        Log.d(TAG, "ignoreBatteryOptimization(): " + e.getMessage());
                    }
                } else {
                    Log.d(TAG, "ignoreBatteryOptimization(): 未满足电池优化条件,引导打开失败");
                    // Marks the exemption as already held; WhiteListGuide.shouldShowGuide returns
                    // false once this is true.
                    BatteryGuidePrefs.setShowIgnoreBattery(getContext(), true);
                }
            }
        });

        View closeIcon = findViewById(R.id.battery_guide_close);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
        // Runs each time onCreate does, so it counts guide displays, not taps.
        BatteryGuidePrefs.incrementYindaoCount(getContext());
    }
}
