/*
 * Shows a screen that explains how to add the clock widget. onCreate hides the title, inflates and
 * adapts the layout, and lets setupViews fill the previews and the guide link. It then sends a
 * statistics event named after the class tag with the channel id. setupViews puts one bitmap from
 * loadPreviewBitmap into all three preview images, and a tap on the guide view opens the URL built
 * by getUserGuideUrl in any app that handles ACTION_VIEW.
 */
package com.welnodor.sdk.lib.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.welnodor.sdk.lib.statistical.StatisticalManager;

import unnamed.ChannelResolver;
import unnamed.DisplayUtils;

public class HowToAddWidgetActivity extends FragmentActivity {
    private static final String TAG = "HowToAddWidgetActivity";
    /**
     * Set to the activity itself in onCreate, before setupViews and the statistics call read it;
     * it stays null until then.
     */
    private Context context = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android refuses window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = this;
        setContentView(R.layout.activity_how_to_add_widget);
        DisplayUtils.adaptView(this, findViewById(R.id.how_to_add_widget_template));
        setupViews();

        StatisticalManager.getInstance().
                sendEvent(context, ChannelResolver.getChannelId(context), TAG);
    }

    private void setupViews() {
        ScrollView scrollView_preload_widget = findViewById(R.id.scrollView_preload_widget);
        scrollView_preload_widget.setBackgroundResource(R.color.skin_widget_select_one_card_bg);
        scrollView_preload_widget.setVerticalScrollBarEnabled(false);

        ImageView image_preview_3_2_digital_clock = findViewById(R.id.image_preview_3_2_digital_clock);
        ImageView image_preview_3_2_analog_clock = findViewById(R.id.image_preview_3_2_analog_clock);
        ImageView image_preview_4_2_normal_clock = findViewById(R.id.image_preview_4_2_normal_clock);

        // A null result leaves all three image views showing whatever the layout gives them.
        Bitmap prePreviewWidthBitmap = loadPreviewBitmap(context);
        if (prePreviewWidthBitmap != null) {
            image_preview_3_2_digital_clock.setImageBitmap(prePreviewWidthBitmap);
            image_preview_3_2_analog_clock.setImageBitmap(prePreviewWidthBitmap);
            image_preview_4_2_normal_clock.setImageBitmap(prePreviewWidthBitmap);
        }

        TextView tv_digtal_type_des = findViewById(R.id.tv_digtal_type_des);
        tv_digtal_type_des.setText(R.string.how_to_add_widget_des);

        findViewById(R.id.how_to_use_widget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no app to handle the link, the exception is printed and the tap does
                // nothing else.
                try {
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getUserGuideUrl()));
                    startActivity(viewIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Picks the five-channel or four-channel preview drawable from the has_fivechannels_4_2
     * boolean resource. It converts the drawable only when its intrinsic width is above 20 and its
     * height above 0. A drawable with no intrinsic size reports -1 and yields null.
     */
    private static Bitmap loadPreviewBitmap(Context c) {
        Drawable big_preview_image_4_2_clock;
        if (c.getResources().getBoolean(R.bool.has_fivechannels_4_2)) {
            big_preview_image_4_2_clock = c.getResources().getDrawable(R.drawable.transparent_preview_image_4_2_clock);
        } else {
            big_preview_image_4_2_clock = c.getResources().getDrawable(R.drawable.transparent_preview_image_4_2_clock_fourchannels);
        }
        if (big_preview_image_4_2_clock != null) {
            int width = big_preview_image_4_2_clock.getIntrinsicWidth();
            int height = big_preview_image_4_2_clock.getIntrinsicHeight();
            if (width > 20 && height > 0) {
                Log.d("get_trans_widget","transparent_preview_image_4_2_clock is null");
                return DisplayUtils.drawableToBitmap(big_preview_image_4_2_clock);
            }
        }
        return null;
    }

    /**
     * Fills #pkg# with the package name and #phone# with Build.BRAND lowercased with spaces
     * removed, so a brand "Ab Cd" becomes "abcd"; toLowerCase uses the default locale.
     */
    public String getUserGuideUrl() {
        return "http://f.store.example/widget/userguide.php?pkg=#pkg#&phone=#phone#".replace("#pkg#", getPackageName()).replace("#phone#", Build.BRAND.toLowerCase().replace(" ", ""));
    }
}
