package unnamed;

/**
 * App-wide switches.
 */
public class AppConfig {
    /**
     * When set, every ad load answers "blocker ad" at once.
     */
    public static boolean adBlocked;

    /**
     * Debug builds show no banner on the news article page.
     */
    public static boolean debug;

    /**
     * When set, the hourly temperature, condition and AQI checks are off.
     */
    public static boolean enabled;

    /**
     * When set, no pop window shows on screen-on.
     */
    public static boolean blockPop;

    /**
     * Pro (paid) build; the free build answers false.
     */
    public static boolean isPro;
}
