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
}
