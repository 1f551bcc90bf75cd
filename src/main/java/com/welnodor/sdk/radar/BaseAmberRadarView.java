/*
 * Builds a radar card by inflating one of three layouts, chosen by isRadarEnabled and the platform
 * version, and then wiring a RadarWebView with a placeholder image, a loading overlay and an error
 * overlay. Page-load events from the web view arrive through the PlayerControls adapter set in
 * setupCallbacks. That adapter switches the overlays and forwards each event to radarCallback when
 * one is set. On releases before Lollipop with the radar enabled, only a click handler is attached
 * and radarWebView stays null, which is why the public methods check it. Taps go to openDetail.
 */
package com.welnodor.sdk.radar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.PlayerControls;

abstract class BaseAmberRadarView extends FrameLayout {

    public RadarWebView radarWebView;
    private Context context;
    /**
     * Optional outer listener; every read of it checks for null.
     */
    public PlayerControls radarCallback;
    public RelativeLayout errorLayout, loadingLayout;
    public ImageView placeholderImage;
    private Button retryButton;

    public BaseAmberRadarView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BaseAmberRadarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseAmberRadarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        boolean needToRevertToStaticImageView = false;
        // This abstract method is called from the constructor, so a subclass's implementation runs
        // before that subclass's own field initializers.
        if (!isRadarEnabled()) {
            LayoutInflater.from(this.context).inflate(R.layout.view_record_camera_radar_solution_3, this);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            needToRevertToStaticImageView = true;
            LayoutInflater.from(this.context).inflate(R.layout.view_record_camera_radar_solution_0, this);
        } else {
            LayoutInflater.from(this.context).inflate(R.layout.view_record_camera_radar_solution_2, this);
        }

        if (needToRevertToStaticImageView) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail();
                }
            });
            // Returning here skips the view lookups and setupCallbacks, leaving every child view
            // field null.
            return;
        }

        radarWebView = findViewById(R.id.radar_web_view);
        radarWebView.setRadarEnabled(isRadarEnabled());
        placeholderImage = findViewById(R.id.placeholder_image);
        loadingLayout = findViewById(R.id.map_loading_layout);
        errorLayout = findViewById(R.id.error_layout);
        retryButton = findViewById(R.id.retry_button);
        radarWebView.setVisibility(VISIBLE);
        placeholderImage.setVisibility(VISIBLE);
        loadingLayout.setVisibility(VISIBLE);
        errorLayout.setVisibility(GONE);
        // Retry restores the loading look before reloading, so the placeholder and spinner show
        // until the next page event from the web view hides them.
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                errorLayout.setVisibility(GONE);
                placeholderImage.setVisibility(VISIBLE);
                loadingLayout.setVisibility(VISIBLE);
                radarWebView.setVisibility(VISIBLE);
                radarWebView.loadRadar();
            }
        });
        if (isRadarEnabled()) {
            // With touch disabled the web view doesn't consume touches, so taps reach the click
            // listeners set below instead of moving the map.
            radarWebView.setTouchEnabled(false);
            placeholderImage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    openDetail();
                }
            });

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail();
                }
            });
        }

        setupCallbacks();
    }

    public abstract boolean isRadarEnabled();

    public void openDetail() {
        // The detail screen opens only when no callback is set or the callback reports not
        // playing; with a playing callback only togglePlay runs.
        if (radarCallback == null ||!radarCallback.isPlaying()) {
            Intent intent = new Intent(context, RadarDetailActivity.class);
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-Activity context needs a new-task flag, or
                // Android throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        if (radarCallback != null) {
            radarCallback.togglePlay();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupCallbacks() {
        // RadarWebView calls seekTo on page start, setVolume on page finish and setBrightness on a
        // main-frame error, each with its load counter; this adapter maps the last two onto
        // overlay states.
        this.radarWebView.setCallback(new PlayerControls() {
            @Override
            public void seekTo(int positionMs) {
                if (radarCallback != null) {
                    radarCallback.seekTo(positionMs);
                }
            }

            @Override
            public boolean isPlaying() {
                return false;
            }

            @Override
            public void togglePlay() {
            }

            @Override
            public void setVolume(int volume) {
                // A finished page hides every overlay, leaving only the web view visible.
                errorLayout.setVisibility(GONE);
                loadingLayout.setVisibility(GONE);
                placeholderImage.setVisibility(GONE);

                if (radarCallback != null) {
                    radarCallback.setVolume(volume);
                }
            }

            @Override
            public void setBrightness(int brightness) {
                if (radarCallback != null) {
                    radarCallback.setBrightness(brightness);
                }
                // A main-frame error hides the spinner and shows the placeholder and error
                // overlay, so the retry button can be reached.
                loadingLayout.setVisibility(GONE);
                placeholderImage.setVisibility(VISIBLE);
                errorLayout.setVisibility(VISIBLE);
            }
        });
    }

    public void updateLocation(double latitude, double longitude) {
        if (this.radarWebView != null) {
            this.radarWebView.setLocation(latitude, longitude);
        }
    }

    public void setLocation(double latitude, double longitude) {
        updateLocation(latitude, longitude);
    }

    public void setRadarCallBack(PlayerControls callback) {
        this.radarCallback = callback;
    }

    public void destroyRadar() {
        if (radarWebView != null) {
            radarWebView.destroy();
            // Clearing the field after destroy turns later reload, pause, resume and location
            // calls into no-ops.
            radarWebView = null;
        }
    }

    public void reload() {
        if (radarWebView != null) {
            radarWebView.loadRadar();
        }
    }

    public void pause() {
        if (radarWebView != null) {
            radarWebView.onPause();
        }
    }

    public void resume() {
        if (radarWebView != null) {
            radarWebView.onResume();
        }
    }
}
