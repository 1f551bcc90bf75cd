package unnamed;

/**
 * App-wide switches.
 */
public class AppConfig {
    /**
     * When set, every ad load answers "blocker ad" at once.
     */
    public static boolean adBlocked;
}
