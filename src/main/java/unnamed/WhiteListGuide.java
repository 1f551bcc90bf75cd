/*
 * Decides whether to offer the battery-optimization guide and shows it, sending a show event
 * first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.welnodor.sdk.lib.statistical.StatisticalManager;
import com.welnodor.sdk.lib.store.utils.MobileTypeUtils;

public class WhiteListGuide {
    public GuideCallbacks.GuideListener listener = null;
    public void setListener(@NonNull GuideCallbacks.GuideListener listener){
        this.listener = listener;
    }

    public boolean shouldShowGuide(Context context){
        // All three must hold: the exemption is still needed, the manufacturer equals the literal
        // shown, and no earlier tap found the exemption already granted.
        return BatteryOptimizationUtils.needsIgnoreBatteryOptimization(context)&&
                MobileTypeUtils.getManufacturer().equals("samsung")&&
                !BatteryGuidePrefs.isShowIgnoreBattery(context);
    }

    public void showGuide(Activity context, String eventId){
        // eventId is also passed as the dialog's source, so the later click event carries the same
        // label.
        StatisticalManager.getInstance().sendEvent(context, StatisticalManager.TYPE_FIREBASE, "test_white_guide_show", eventId);
        BatteryGuideDialog guide = new BatteryGuideDialog(context, eventId);
        guide.show();
    }

    public void clearListener(){
        listener = null;
    }
}
