package unnamed;

/**
 * Build constants. IS_BUY marks the paid build; this is the free build.
 */
public final class BuildConfig {
    public static final boolean IS_BUY = false;
}
