/*
 * Turns an AQI reading into a band level 0-6, and each getter uses that level as the index into
 * its seven-entry table of text, icon or color.
 */
package unnamed;

import android.graphics.Color;


/**
 * US AQI bands: 1 good (0-50), 2 moderate, 3 unhealthy for sensitive groups, 4 unhealthy,
 * 5 very unhealthy, 6 hazardous (above 300); 0 when unknown.
 */
public class AqiLevels {

    /**
     * All three tables are indexed by level, so each must keep seven entries in band order.
     */
    private static final int[] TEXT = {R.string.aqi_level_unknown, R.string.aqi_level_1, R.string.aqi_level_2,
            R.string.aqi_level_3, R.string.aqi_level_4, R.string.aqi_level_5, R.string.aqi_level_6};
    private static final int[] ICON = {R.drawable.ic_aqi_level_1, R.drawable.ic_aqi_level_1, R.drawable.ic_aqi_level_2,
            R.drawable.ic_aqi_level_3, R.drawable.ic_aqi_level_4, R.drawable.ic_aqi_level_5, R.drawable.ic_aqi_level_6};
    private static final int[] COLOR = {Color.GRAY, 0xFF00C853, 0xFFFFD600, 0xFFFF6D00, 0xFFD50000, 0xFF8E24AA, 0xFF6D1B1B};

    /**
     * Band tops are inclusive: 50 gives 1 and 50.5 gives 2. A NaN fails every comparison and gets
     * level 6.
     */
    public static int getLevel(float aqi) {
        if (aqi < 0) return 0;
        if (aqi <= 50) return 1;
        if (aqi <= 100) return 2;
        if (aqi <= 150) return 3;
        if (aqi <= 200) return 4;
        if (aqi <= 300) return 5;
        return 6;
    }

    public static int getDescriptionRes(float aqi) {
        return TEXT[getLevel(aqi)];
    }

    public static int getIconRes(float aqi) {
        return ICON[getLevel(aqi)];
    }

    public static int getColor(float aqi) {
        return COLOR[getLevel(aqi)];
    }
}
