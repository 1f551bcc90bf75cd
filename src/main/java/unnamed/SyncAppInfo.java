package unnamed;

/**
 * An app of the sync group, known by its package name.
 */
public class SyncAppInfo {
    public String packageName;

    public SyncAppInfo(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "SyncAppInfo{" + packageName + "}";
    }
}
