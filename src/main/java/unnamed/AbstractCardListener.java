/*
 * Gives each ad callback overridden here an empty body and adds an empty onActivityEvent hook, so
 * a subclass overrides only the events it cares about and must supply renderCardView to draw an ad
 * holder into a container.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class AbstractCardListener implements AdHolderListener {

    @Override
    public void onAdEvent(AdImpressionInfo loader) {

    }

    @Override
    public void onAdRequest(AdHolder adHolder) {

    }

    @Override
    public void onAdLoaded(AdHolder adHolder) {

    }

    @Override
    public void onAdImpression(AdHolder adHolder) {

    }

    @Override
    public void onAdClicked(AdHolder adHolder) {

    }

    @Override
    public void onAdClosed(AdHolder adHolder) {

    }

    @Override
    public void onError(String errorMessage) {

    }

    public void onActivityEvent(Activity activity, int event) {

    }

    public abstract void renderCardView(AdHolder adHolder, ViewGroup container);
}
