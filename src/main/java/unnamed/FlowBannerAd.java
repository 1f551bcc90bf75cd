/*
 * Shows a banner built from a FlowAdData record, with no network ad request. initAd inflates a
 * layout chosen by bannerSize. loadAd fills that layout from the record and reports both request
 * and load to mAdListener within the same call, and a call-to-action click opens the record's jump
 * link.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welnodor.sdk.ads.banner.base.AmberBannerAdImpl;

import java.lang.ref.WeakReference;

public class FlowBannerAd extends AmberBannerAdImpl {
    public FlowAdData flowAd;
    private View contentView;

    FlowBannerAd(int adSource, @NonNull Context context, @NonNull String slotId, @NonNull String
            appId, @NonNull String placementId, @NonNull BannerAdListener listener, int loadMode,
                 int priority, WeakReference<Context> weakRef, @NonNull FlowAdData flowAd) {
        super(adSource, context, slotId, appId, placementId, listener, loadMode, weakRef, priority);
        this.flowAd = flowAd;
        initAd();
    }

    @Override
    public void initAd() {
        AdLog.logFine("FlowBannerAd initAd");
        // 1003 selects the medium-rectangle layout; 1001 and every other value use the banner
        // layout.
        int layoutId = R.layout.facebook_related_app_banner;
        switch (bannerSize) {
            case 1001:
                layoutId = R.layout.facebook_related_app_banner;
                break;
            case 1003:
                layoutId = R.layout.facebook_related_app_medium_rectangle;
                break;
            default:
                break;
        }
        // Inflated with no parent; a loader later adds it to its container through getAdView.
        contentView = LayoutInflater.from(mContext).inflate(layoutId, null, false);
        AdLog.logInfo("FlowBannerAd placementId = " + placementId);
    }

    @Override
    public void loadAd() {
        AdLog.logFine("FlowBannerAd loadAd");
        startRequestTime = System.currentTimeMillis();
        // Request and load are both reported within this call, request first.
        mAdListener.onAdRequest(this);
        ImageView iconImg = contentView.findViewById(R.id.facebook_app_icon_img);
        TextView title = contentView.findViewById(R.id.facebook_app_title_tv);
        TextView desc = contentView.findViewById(R.id.facebook_app_desc_tv);
        TextView callToAction = contentView.findViewById(R.id.facebook_app_call_to_action_tv);
        ImageView mainImg = contentView.findViewById(R.id.facebook_app_main_img);
        // With no localized message the texts keep the layout's own values; the images are still
        // loaded.
        FlowMsg msg = AdUtils.pickLocalized(flowAd);
        if (msg != null) {
            title.setText(msg.getTitle());
            desc.setText(msg.getDesc());
            callToAction.setText(msg.getCallToAction());
        }
        ImageLoader.with(contentView).load(flowAd.getIconImg()).into(iconImg);
        // Only mainImg is null-checked; findViewById gives null when the layout in use has no such
        // view.
        if (mainImg != null) {
            ImageLoader.with(contentView).load(flowAd.getMainImg()).into(mainImg);
        }
        callToAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the link first, then reports the click, which the loader forwards and
                // counts in analytics.
                AdUtils.openLink(mContext, flowAd.getJumpLink(), flowAd.getReferrerCampaign());
                mAdListener.onAdClicked(FlowBannerAd.this);
            }
        });
        setAdView(contentView);
        mAdListener.onAdLoaded(this);
    }

    @Override
    public void destroy() {
    }

    @Override
    public int getPlatform() {
        return 50010;
    }

    @Override
    public String getPlatformName() {
        return "flow_banner";
    }
}
