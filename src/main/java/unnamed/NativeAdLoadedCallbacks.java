/*
 * Holds LoadedCallback, a no-argument callback interface nested in an empty listener base.
 */
package unnamed;

public class NativeAdLoadedCallbacks extends AdListenerBase {

    public interface LoadedCallback {
        public void run();
    }
}
