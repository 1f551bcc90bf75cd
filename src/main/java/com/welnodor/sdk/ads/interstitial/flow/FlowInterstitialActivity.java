/*
 * Full-screen activity that shows one house ad from a FlowAdData passed in its intent and reports
 * its lifecycle through local broadcasts. launch picks the activity class from ObjectRegistry, or
 * falls back to this class, and passes the data and an identifier. onCreate reads both, binds the
 * views, sizes the cover image, fills text and images, then broadcasts show. The action button
 * broadcasts click and finish broadcasts dismiss, each carrying the identifier so receivers can
 * match events to one launch.
 */
package com.welnodor.sdk.ads.interstitial.flow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calnovik.ilanguage.R;
import com.calnovik.ilanguage.language.base.LBaseActivity;

import unnamed.AdUtils;
import unnamed.FlowAdData;
import unnamed.FlowMsg;
import unnamed.ImageLoader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.ObjectRegistry;

public class FlowInterstitialActivity extends LBaseActivity {
    public FlowAdData flowData;
    public ImageView coverImage;

    private ImageView iconImage;
    private TextView titleText;
    private TextView descriptionText;
    private TextView actionButton;
    private ImageView closeButton;
    private ImageView mainImage;
    /**
     * Stays -1 when the intent has no identifier; the read in onCreate uses the same default.
     */
    private long broadcastIdentifier = -1;

    /**
     * The registry lets another activity class replace this one. The generic bound on the cast is
     * not checked at runtime.
     */
    public static void launch(Context context, FlowAdData data,long identifier) {
        Class<? extends FlowInterstitialActivity> targetClass = (Class<? extends FlowInterstitialActivity>)
                ObjectRegistry.getInstance().get("key_flow_interstitial_activity");
        if (targetClass == null) {
            targetClass = FlowInterstitialActivity.class;
        }
        Intent intent = new Intent(context, targetClass);
        intent.putExtra("key_flow_data", data);
        intent.putExtra("flow_broadcast_identifier", identifier);
        // Required because the caller's context may not be an Activity, and starting an activity
        // from a non-activity context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_interstitial_flow);

        if (getIntent() != null) {
            // If the intent carries no data, flowData stays null and populateAd finishes the
            // activity.
            flowData = getIntent().getParcelableExtra("key_flow_data");
            broadcastIdentifier = getIntent().getLongExtra("flow_broadcast_identifier", -1);
        }

        coverImage = findViewById(R.id.flowAdImage);

        iconImage = findViewById(R.id.originIcon);
        titleText = findViewById(R.id.flowTitle);
        descriptionText = findViewById(R.id.flowDescription);
        actionButton = findViewById(R.id.flowAction);
        closeButton = findViewById(R.id.flowClose);
        mainImage = findViewById(R.id.flow_main_image);

        // Posting defers the resize until after layout, when getWidth returns the measured width
        // instead of 0. For example, a width of 1080 gives a height of 1080 / 1.91 = 565.4,
        // truncated to 565.
        coverImage.post(new Runnable() {
            @Override
            public void run() {
                float ratio = 1.91f;
                int width = coverImage.getWidth();
                ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
                layoutParams.height = (int) (width / ratio);
                coverImage.setLayoutParams(layoutParams);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        populateAd();

        sendBroadcastAction("com.amber.action.interstitial.show");
    }

    /**
     * LocalBroadcastManager delivers only to receivers registered in this process.
     */
    public  void sendBroadcastAction(String action) {
        Intent intent = new Intent(action);
        intent.putExtra("flow_broadcast_identifier", broadcastIdentifier);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    public void onPause() {
        //去除插页打开关闭的动画
        overridePendingTransition(0, 0);
        super.onPause();
    }

    private void populateAd() {
        if (flowData == null) {
            finish();
            return;
        }
        // May return null. The text views then keep their layout defaults, while the click handler
        // and images are still set.
        FlowMsg flowMsg = AdUtils.pickLocalized(flowData);
        if (flowMsg != null) {
            titleText.setText(flowMsg.getTitle());
            descriptionText.setText(flowMsg.getDesc());
            actionButton.setText(flowMsg.getCallToAction());
        }

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click opens the link but does not finish the activity; only the close button
                // or another finish path ends it.
                AdUtils.openLink(FlowInterstitialActivity.this, flowData.getJumpLink(),flowData.getReferrerCampaign());
                sendBroadcastAction("com.amber.action.interstitial.click");
            }
        });

        // The three images load independently. The cover view gets the main image and mainImage
        // gets the background.
        ImageLoader.with(this)
                .load(this.flowData.getIconImg())
                .into(iconImage);
        ImageLoader.with(this)
                .load(this.flowData.getBackgroundImg())
                .into(mainImage);
        ImageLoader.with(this)
                .load(this.flowData.getMainImg())
                .into(coverImage);
    }

    @Override
    public void finish() {
        super.finish();
        sendBroadcastAction("com.amber.action.interstitial.dismiss");
    }
}
