package com.welnodor.sdk.radar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Radar thumbnail of a card: touches pass through the page, and a tap opens the detail screen.
 */
public class AmberRadarThumbView extends BaseAmberRadarView {

    public AmberRadarThumbView(Context context) {
        super(context);
    }

    public AmberRadarThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isRadarEnabled() {
        return true;
    }
}
