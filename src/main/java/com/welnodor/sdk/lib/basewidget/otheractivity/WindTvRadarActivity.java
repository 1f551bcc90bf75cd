/*
 * Full-screen radar page for a coordinate passed as "lat" and "lng" extras, which start() builds.
 * The activity hands itself to the radar view as its PlayerControls callback and uses two of those
 * methods as load reports. setBrightness records a "fail_" result and setVolume a "success_"
 * result, each tagged with the current network type, where 0 means the first load and any other
 * value means a reload. isPlaying always returns true, and the other callbacks do nothing.
 */
package com.welnodor.sdk.lib.basewidget.otheractivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calnovik.ilanguage.language.base.LBaseSupportActivity;
import com.welnodor.sdk.lib.statistical.StatisticalManager;
import com.welnodor.sdk.radar.AmberRadarView;

import java.util.HashMap;

import unnamed.NetworkUtils;
import unnamed.PlayerControls;
import com.welnodor.sdk.lib.basewidget.R;

public class WindTvRadarActivity extends LBaseSupportActivity implements PlayerControls {
    private AmberRadarView radarView;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_wind_tv_radar);
        // Sent once on open with no parameters, separately from the result events below.
        StatisticalManager.getInstance().sendAllEvent(this, "radar_detail_first_load");
        this.radarView = findViewById(R.id.radar_detail_view);
        this.radarView.setRadarCallBack(this);
        Intent ii = getIntent();
        if (ii != null) {
            // -999 marks a missing coordinate
            this.radarView.setLocation(ii.getDoubleExtra("lat", -999.0d), ii.getDoubleExtra("lng", -999.0d));
        }
    }

    /**
     * The coordinates travel as double extras that onCreate reads back.
     */
    public static void start(Context context, double d, double d2) {
        Intent intent = new Intent(context, WindTvRadarActivity.class);
        intent.putExtra("lat", d);
        intent.putExtra("lng", d2);
        context.startActivity(intent);
    }

    public void onPause() {
        super.onPause();
    }

    @Override
    public void setBrightness(int i) {
        HashMap hashMap = new HashMap();
        hashMap.put("result_network", "fail_" + NetworkUtils.getNetworkTypeName(this));
        // For example, i == 0 sends radar_detail_first_load with result_network set to "fail_"
        // followed by the network type name.
        StatisticalManager.getInstance().sendDefaultEvent(this, i == 0 ? "radar_detail_first_load" : "radar_detail_reload", hashMap);
    }

    @Override
    public boolean isPlaying() {
        return true;
    }

    @Override
    public void seekTo(int i) {
    }

    @Override
    public void onPointerCaptureChanged(boolean z) {
    }

    @Override
    public void setVolume(int i) {
        HashMap hashMap = new HashMap();
        hashMap.put("result_network", "success_" + NetworkUtils.getNetworkTypeName(this));
        if (i == 0) {
            StatisticalManager.getInstance().sendDefaultEvent(this, "radar_detail_first_load", hashMap);
        } else {
            StatisticalManager.getInstance().sendDefaultEvent(this, "radar_detail_reload", hashMap);
        }
    }

    @Override
    public void togglePlay() {
    }
}
