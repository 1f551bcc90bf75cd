package unnamed;

/**
 * Says whether pop windows may show now: not while pops are blocked by config or PopManager is
 * switched off.
 */
public class PopGuard {

    private static final PopGuard instance = new PopGuard();

    public static PopGuard getInstance() {
        return instance;
    }

    public boolean isPopBlocked() {
        return AppConfig.blockPop || !PopManager.enabled;
    }
}
