/*
 * Hosts a full-screen radar view: onCreate inflates the layout and starts the map load through
 * reload, and onDestroy releases the web view through destroyRadar.
 */
package com.welnodor.sdk.radar;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.calnovik.ilanguage.language.base.LBaseSupportActivity;

public class RadarDetailActivity extends LBaseSupportActivity {

    private AmberRadarView radarView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radar);
        radarView = this.findViewById(R.id.radar_view);
        radarView.reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (radarView != null) {
            radarView.destroyRadar();
        }
    }
}
