package unnamed;

/**
 * Callbacks of the first-run animation view (LottieAnimView) and the interstitial it pairs with.
 */
public interface AnimViewListener {
    void onAnimationStarted();

    void onAnimationEnded();

    /** The interstitial starts loading. */
    void onAdLoadStarted();

    void onAdShown();

    void onAdClosed();

    /** Animation and ad are over: the flow may move on. */
    void onFinished();
}
