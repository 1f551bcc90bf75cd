package unnamed;

/**
 * Listener base class that carries a nested no-argument callback interface.
 */
public class NativeAdListener2 extends AdListenerBase {

    public interface Callback2 {
        public void run();
    }
}
