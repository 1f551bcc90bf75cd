package com.welnodor.sdk.radar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Full radar map: the page takes touches, so it can be panned and zoomed.
 */
public class AmberRadarView extends BaseAmberRadarView {

    public AmberRadarView(Context context) {
        super(context);
    }

    public AmberRadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isRadarEnabled() {
        return false;
    }
}
