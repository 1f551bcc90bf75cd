/*
 * Native ad of the flow type, built on AmberNativeAdImpl. Creating, rendering and registering
 * views is delegated to a FlowAdRenderer made from the view config and the event listener. Click
 * handling is wired by bindClickTargets, whose listeners notify the listener and then open the
 * ad's jump link through AdUtils.openLink with the inherited referrer.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnodor.sdk.ads.natived.base.AmberNativeAdImpl;

import java.lang.ref.WeakReference;
import java.util.List;

public class FlowNativeAd extends AmberNativeAdImpl {
    private FlowAdRenderer binder;

    FlowNativeAd(int id, @NonNull Context context, @NonNull String adUnitId, @Nullable NativeViewConfig nativeViewConfig, @NonNull String amberRequestId, @NonNull String adPositionId, @NonNull AdEventListener adListener, int ecpm, WeakReference<Context> weakReference) {
        super(id, context, adUnitId, amberRequestId, adPositionId, adListener, ecpm, weakReference);
        this.binder = new FlowAdRenderer(nativeViewConfig, adListener);
    }

    /**
     * Reports onAdClosed and then onAdLoaded to the listener, in that order.
     */
    public void stopService() {
        mAdListener.onAdClosed(this);
        mAdListener.onAdLoaded(this);

    }

    @Override
    @Nullable
    public View createAdView(@Nullable ViewGroup parent) {
        if (binder == null) {
            return null;
        }
        return binder.createAdView(mContext, parent);
    }

    @Override
    public NativeAdViews renderAdView(@Nullable View adView) {
        if (binder == null) {
            return null;
        }
        return binder.renderAdView(adView, this);
    }

    @Override
    public void registerView(@Nullable View adView) {
        // Delegates with a null target list, which sends registerViews down the renderer's
        // single-view registerView path.
        registerViews(adView, null);
    }

    @Override
    public void registerViews(@Nullable View adView, @Nullable List<View> targetViews) {
        if (binder != null) {
            if (targetViews == null) {
                binder.registerView(adView, this);
            } else {
                binder.registerViews(adView, targetViews, this);
            }
        }
    }

    /**
     * With no target list the root view itself becomes clickable; with a list only those views get
     * listeners and the root is left untouched, and an empty list attaches nothing.
     */
    public void bindClickTargets(@NonNull View rootView, @Nullable List<View> targetViews) {
        if (targetViews == null) {
            attachClickListener(rootView);
        } else {
            for (View targetView : targetViews) {
                attachClickListener(targetView);
            }
        }
    }

    private void attachClickListener(@NonNull View targetView) {
        targetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified through onAdShown before the link opens with the
                // clicked view's context.
                mAdListener.onAdShown(FlowNativeAd.this);
                openJumpLink(targetView);
            }
        });

    }

    public void openJumpLink(@NonNull View rootView) {
        // Both a jump link and a context are required; otherwise the click is logged at CONFIG and
        // ignored.
        if (TextUtils.isEmpty(getJumpLink()) || rootView.getContext() == null) {
            AdLog.logConfig("点击跳转失败：广告跳转链接为空或者getContext为null");
            return;
        }
        AdUtils.openLink(rootView.getContext(), getJumpLink(), getReferrer());
    }


    /**
     * Fixed code paired with the flow_native name below; every instance returns the same pair.
     */
    @Override
    public int getPlatform() {
        return 50010;
    }

    @Override
    public String getPlatformName() {
        return "flow_native";
    }
}
