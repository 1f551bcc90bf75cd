package unnamed;

/**
 * A request that runs once and tells its listener when it is done.
 */
public interface Pipeline {
    Pipeline addListener(Listener listener);

    void execute();

    interface Listener {
        void onDone();
    }
}
