/*
 * Maps two-letter alert codes to English names and falls back to the code itself. A level is the
 * position of its first letter in LEVELS, and getBackgroundColor turns that position into a fixed
 * colour. Alert times are parsed in a fixed pattern and formatted again with the app's date
 * pattern and the device clock style.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Weather-alert helpers: the alert's type name, its level (R red, O orange, Y yellow, B blue), the
 * level's colour and the alert times as shown.
 */
public class WarningUtils {
    /**
     * A letter's index is its level: B 0, Y 1, O 2, R 3. isValidLevel is bounded by this length.
     */
    private static final String LEVELS = "BYOR";
    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        TYPES.put("TO", "Tornado");
        TYPES.put("SV", "Severe thunderstorm");
        TYPES.put("FF", "Flash flood");
        TYPES.put("FA", "Flood");
        TYPES.put("WS", "Winter storm");
        TYPES.put("BZ", "Blizzard");
        TYPES.put("HW", "High wind");
        TYPES.put("HT", "Heat");
        TYPES.put("FG", "Dense fog");
        TYPES.put("FW", "Fire weather");
        TYPES.put("HU", "Hurricane");
        TYPES.put("TR", "Tropical storm");
    }

    /**
     * Unknown codes, null included, come back unchanged.
     */
    public static String getWarningType(Resources resources, String code) {
        String type = TYPES.get(code);
        return type != null ? type : code;
    }

    /** 0 blue to 3 red, -1 for an unknown level. */
    public static int parseLevel(String levelCode) {
        // Only the first letter counts, upper-cased with the US locale, so "red" gives "R" and 3.
        // A letter not in LEVELS gives -1.
        return TextUtils.isEmpty(levelCode) ? -1 : LEVELS.indexOf(levelCode.substring(0, 1).toUpperCase(Locale.US));
    }

    public static boolean isValidLevel(int level) {
        return level >= 0 && level < LEVELS.length();
    }

    public static int getBackgroundColor(String grade) {
        switch (parseLevel(grade)) {
            case 3:
                return Color.parseColor("#E53935");
            case 2:
                return Color.parseColor("#FB8C00");
            case 1:
                return Color.parseColor("#FDD835");
            // Covers blue and also -1, so an unknown level shows blue.
            default:
                return Color.parseColor("#1E88E5");
        }
    }

    /** "yyyy-MM-ddTHH:mm" as month, day and time in the clock format of the settings. */
    public static String formatTime(Context context, String time) {
        // The ParsePosition form returns null rather than throwing. Text after the minutes is
        // ignored.
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US).parse(time, new ParsePosition(0));
        if (date == null) {
            // Text that does not parse is shown as given.
            return time;
        }
        boolean is24 = android.text.format.DateFormat.is24HourFormat(context);
        // Parsed with the US locale but formatted in the default locale, so month names follow the
        // device.
        return new SimpleDateFormat(DisplayUtils.getDatePattern(context) + (is24 ? " HH:mm" : " hh:mm a"), Locale.getDefault()).format(date);
    }
}
