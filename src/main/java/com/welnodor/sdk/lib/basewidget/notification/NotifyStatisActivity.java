/*
 * Screen with no layout that is opened from a weather notification. It reports a click event
 * tagged with the intent's "type" extra and then closes at once.
 */
package com.welnodor.sdk.lib.basewidget.notification;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.calnovik.ilanguage.language.base.LBaseSupportActivity;
import com.welnodor.sdk.lib.statistical.StatisticalManager;

import java.util.HashMap;

public class NotifyStatisActivity extends LBaseSupportActivity {
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        String stringExtra = getIntent().getStringExtra("type");
        HashMap hashMap = new HashMap();
        // Concatenating with "" turns a missing extra into the text "null" rather than storing a
        // null map value.
        hashMap.put("type", "" + stringExtra);
        StatisticalManager.getInstance().sendDefaultEvent(this, "push_weather_click", hashMap);
        finish();
    }
}
