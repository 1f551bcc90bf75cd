/*
 * Holds mutable process-wide settings as public static fields: three city strings that start
 * empty, scale factors, margins, shadow, stroke and alpha values, a font name, and a temperature
 * range of -160 to 160 kept as a float minimum and an int maximum. themeIndex starts at 0.
 */
package unnamed;

public class WidgetConfig {
    public static String cityName = "";
    public static String cityCode = "";
    public static String cityId = "";
    public static float clockTopScale = 0.7F;
    public static float clockBottomScale = 0.3F;
    public static float tempScale = 2.0F;
    public static float hourlyScaleLow = 0.72F;
    public static float hourlyScaleMid = 1.22F;
    public static float hourlyScaleHigh = 1.72F;
    public static float dailyScaleLow = 0.72F;
    public static float dailyScaleMid = 1.22F;
    public static float dailyScaleHigh = 1.72F;
    public static float marginSmall = 0.05F;
    public static float marginMedium = 0.08F;
    public static float marginLarge = 0.1F;
    public static float shadowOffset = 0.1F;
    public static float strokeWidth = 0.12F;
    public static float alphaLevel = 0.15F;
    public static String fontName = "";
    public static float minTemperature = -160.0F;
    public static int maxTemperature = 160;
    public static int themeIndex;
}
