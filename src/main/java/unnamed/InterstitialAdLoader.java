/*
 * Base for interstitial loaders, with a single abstract load method.
 */
package unnamed;

public abstract class InterstitialAdLoader {

    public abstract void load();

}
