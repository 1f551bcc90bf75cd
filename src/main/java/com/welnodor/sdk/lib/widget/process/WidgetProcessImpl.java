/*
 * Runs a forward-only startup flow of numbered steps: start, privacy and location intro,
 * interstitial ad, first-open animation, main and complete. nextProcess picks the next status from
 * the current one, and toStatus applies it only when it is higher, ending and clearing the old
 * step before starting the new one. The start and main steps, and an ad step with nothing loaded,
 * advance on their own; the other steps wait for a button tap, an ad dismissal or the animation's
 * finish. The ad step is reached only through the intro, which runs only while the privacy dialog
 * is still needed.
 */
package com.welnodor.sdk.lib.widget.process;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.welnodor.sdk.ads.interstitial.base.AmberInterstitialAd;
import com.welnodor.sdk.lib.statistical.StatisticalManager;
import com.welnodor.sdk.lib.statistical.privacy.PrivacyManager;
import com.welnodor.sdk.lib.widget.process.anim.LottieAnimView;

import java.util.HashMap;
import java.util.Map;

import com.welnodor.sdk.lib.widget.R;

import unnamed.AnimViewListener;
import unnamed.AppPrefs;
import unnamed.EventLogger;
import unnamed.InterstitialAdCallback;
import unnamed.InterstitialAdHolder;
import unnamed.PermissionUtils;
import com.airbnb.lottie.RenderMode;

@Keep
public class WidgetProcessImpl extends WidgetProcess {

    /**
     * Values rise along the flow, so the greater-than check in toStatus forbids going back;
     * COMPLETE is Integer.MAX_VALUE, so it is final.
     */
    public static final int STATUS_INIT = -1;
    public static final int STATUS_INIT_START = 0;
    public static final int STATUS_INIT_LOCATION = 2;
    public static final int STATUS_INIT_RECOVERY = 3;
    public static final int STATUS_INIT_SHOW_AD = 4;
    public static final int STATUS_INIT_MAIN_ANIM = 5;
    public static final int STATUS_INIT_MAIN = 6;
    public static final int STATUS_INIT_COMPLETE = Integer.MAX_VALUE;

    private int mStatus = STATUS_INIT;
    private View mView;
    public LottieAnimView mIncludeMainAnim;
    private View mIncludeLocation;
    public PrivacyManager.DialogCallback mListener;
    private View mIncludeRecovery;
    /**
     * Set true only by the location step and passed to onLocationEnd and onMainEnd, so onMainEnd
     * reports whether the intro ran.
     */
    private boolean mExtra1;
    private boolean mExtra2;
    /**
     * Filled by the interstitial load callback from the start step and checked by onShowAd; it
     * stays null when ads are not allowed or nothing has loaded.
     */
    public AmberInterstitialAd firstAd;
    /**
     * Set when leaving the animation step and passed to the host's onMainReady.
     */
    private boolean mHadInitAnim;

    WidgetProcessImpl(Context context, ProcessHost host) {
        super(context, host);
    }

    @Override
    public void startProcess() {
        nextProcess();
    }

    @Override
    public void nextProcess() {
        final int toStatus;
        if (mStatus == STATUS_INIT) {
            toStatus = STATUS_INIT_START;
        } else if (mStatus == STATUS_INIT_START) {//权限及协议
            // While the privacy dialog is still needed, the intro screen runs and the ad follows;
            // otherwise the flow skips both.
            boolean isNeedShowPrivacy = PrivacyManager.getInstance().needShowPrivacyDialog(mContext);
            toStatus = isNeedShowPrivacy ? STATUS_INIT_LOCATION : getNextMainOrSkin();
        } else if (mStatus == STATUS_INIT_LOCATION) {
            toStatus = STATUS_INIT_SHOW_AD;
        } else if (mStatus == STATUS_INIT_SHOW_AD) {
            toStatus = getNextMainOrSkin();

        } else if (mStatus == STATUS_INIT_RECOVERY) {
            toStatus = getNextMainOrSkin();

        } else if (mStatus == STATUS_INIT_MAIN_ANIM) {
            // Recorded before moving on, so onMain can tell the host the animation ran.
            mHadInitAnim = true;
            toStatus = STATUS_INIT_MAIN;

        } else if (mStatus == STATUS_INIT_MAIN) {
            toStatus = STATUS_INIT_COMPLETE;
        } else {
            // Covers COMPLETE and any other status; toStatus ignores COMPLETE when already there,
            // so extra calls after the end do nothing.
            toStatus = STATUS_INIT_COMPLETE;
        }
        toStatus(toStatus);
    }

    @Override
    public int getProcess() {
        return mStatus;
    }

    @Override
    public boolean isComplete() {
        return mStatus == STATUS_INIT_COMPLETE;
    }

    /**
     * The first open of the main app leads to the animation step (5), and any later open goes
     * straight to main (6).
     */
    private int getNextMainOrSkin() {
        boolean isFirstOpen = AppPrefs.getInstance(mContext).isMainAppFirstOpen(mContext);
        return isFirstOpen ? STATUS_INIT_MAIN_ANIM : STATUS_INIT_MAIN;
    }

    /**
     * Synchronized and reentrant, so step handlers that call nextProcess (start, main, and ad with
     * nothing loaded) run the next transition nested inside this one on the same thread. Example
     * with no privacy dialog and not the first open: -1 to 0 fires onInitStart and onStart, which
     * moves to 6. That fires onMainStart, onMainReady(false) and onMainDoing, then moves to
     * COMPLETE, firing onMainEnd(false) and onComplete.
     */
    private synchronized void toStatus(final int status) {
        // Logs every requested target, including ones the guard below ignores.
        Log.d("TIME_TIME", "time:" + status + "==>" + System.currentTimeMillis());
        if (mStatus < status) {
            // Order matters: the old step's end callback and view removal run before mStatus
            // changes, since both key off the old status.
            callEnd(mStatus, mExtra1, mExtra2);
            clearRes(mStatus);
            mStatus = status;
            callStart(mStatus);
            if (mStatus == STATUS_INIT_START) {
                onStart();
            } else if (mStatus == STATUS_INIT_LOCATION) {
                onLocation();
            } else if (mStatus == STATUS_INIT_SHOW_AD) {
                onShowAd();
            } else if (mStatus == STATUS_INIT_MAIN_ANIM) {
                onMainAnim();
            } else if (mStatus == STATUS_INIT_MAIN) {
                onMain();
            }
        }
    }

    private void onShowAd() {
        // A loaded ad waits for its dismissal callback to advance; otherwise the step is skipped
        // at once.
        if (firstAd != null && firstAd.isAdLoad()) {
            firstAd.showAd();
        } else {
            nextProcess();
        }

    }

    private void onStart() {
        // Inflated without a parent and handed to the host; the intro and animation steps later
        // inflate their stubs inside this root.
        mView = LayoutInflater.from(mContext).inflate(R.layout.widget_process_root_layout, null);
        mWidgetProcessActivity.onAddProcessView(mView);
        if (mWidgetProcessActivity.isAdAllowed()) {
            // The holder reports a load through onAdLoaded into firstAd, which the ad step checks
            // later; click and open send guide and launch events tagged with type first.
            InterstitialAdHolder holder = new InterstitialAdHolder(mContext, mAppId, mMainAdId, new InterstitialAdCallback() {
                @Override
                public void onAdLoaded(AmberInterstitialAd ad) {
                    firstAd = ad;
                }

                @Override
                public void onAdLoading(AmberInterstitialAd ad) {

                }

                @Override
                public void onAdClicked(AmberInterstitialAd amberInterstitialAd) {
                    EventLogger.getInstance(mContext).logEvent("ad_value_guide_click");
                    Map<String, String> params = new HashMap<>();
                    params.put("type", "first");
                    StatisticalManager.getInstance().sendAllEvent(mContext, "ad_launch_cli", params);
                }

                @Override
                public void onAdOpened(AmberInterstitialAd amberInterstitialAd) {
                    EventLogger.getInstance(mContext).logEvent("ad_value_guide_show");
                    Map<String, String> params = new HashMap<>();
                    params.put("type", "first");
                    StatisticalManager.getInstance().sendAllEvent(mContext, "ad_launch_show", params);

                }

                @Override
                public void onAdDismissed(AmberInterstitialAd amberInterstitialAd) {
                    // Dismissing the interstitial moves the flow on from the ad step.
                    nextProcess();
                }

                @Override
                public void onLoadFailed(String url) {

                }
            });
            holder.show();

        }
        // Runs whether or not ads are allowed, so the start step never waits for the ad to load.
        nextProcess();

    }

    private void onLocation() {
        mExtra1 = true;
        // A ViewStub inflates only once; the forward-only status keeps this step from running
        // twice.
        mIncludeLocation = ((ViewStub) mView.findViewById(R.id.process_layout_location)).inflate();

        ImageView mImgIntroduce = mIncludeLocation.findViewById(R.id.im_intro_img);
        TextView mTxtIntroduceTitle = mIncludeLocation.findViewById(R.id.txt_intro_title);
        TextView mTxtIntroduceText = mIncludeLocation.findViewById(R.id.txt_intro_text);
        TextView mTxtIntroduceAgree = mIncludeLocation.findViewById(R.id.txt_intro_agree_text);
        Button mBtIntroduceNext = mIncludeLocation.findViewById(R.id.btn_intro_enable);

        TextView mPrivacyUseTv = mIncludeLocation.findViewById(R.id.widget_privacy_use_policy);

        String appName = mContext.getString(R.string.app_name);
        if (!TextUtils.isEmpty(appName)) {
            mTxtIntroduceTitle.setText(appName);
        }
        mImgIntroduce.setImageResource(R.drawable.im_widget_intro_location);

        // The flag picks both the description text and the agreement template below.
        if (isBatteryFuncOpen) {
            String locationContent = mContext.getString(R.string.widget_intro_intro_access_location);
            mTxtIntroduceText.setText(appName + " " + locationContent);
        } else {
            String locationTexpowerContenttBackup = mContext.getString(R.string.widget_intro_intro_access_location_battery_backup);
            mTxtIntroduceText.setText(appName + " " + locationTexpowerContenttBackup);
        }

        String agreeTemplate;
        //初始化权限内容
        if (isBatteryFuncOpen) {
            agreeTemplate = mContext.getString(R.string.isoft_initialization_description_battery_1);
        } else {
            agreeTemplate = mContext.getString(R.string.isoft_initialization_description_backup1);
        }
        String PrivacyPolicyName = mContext.getString(R.string.privacy_policy);
        if (!TextUtils.isEmpty(agreeTemplate)) {
            // The template's "xx" becomes the policy name, which must then appear in it. The span
            // covers its first occurrence; for example, a 14-character name found at index 10
            // spans 10 to 24.
            agreeTemplate = agreeTemplate.replaceAll("xx", PrivacyPolicyName);
        }

        final int start = agreeTemplate.indexOf(PrivacyPolicyName);
        final int end = start + PrivacyPolicyName.length();
        final SpannableString ss = new SpannableString(agreeTemplate);

        // After the privacy dialog closes, the policy line is rebuilt for the action the dialog
        // reports.
        mListener = new PrivacyManager.DialogCallback() {
            @Override
            public void onDialogShown() {

            }

            @Override
            public void onDialogResult(int result, int action) {
                initPrivacyInfo(action, mPrivacyUseTv, mListener);
            }
        };
        ss.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#F9B111"));
            }

            @Override
            public void onClick(@NonNull View widget) {
                // The context must be an Activity, since it is cast here and in the button and
                // link handlers.
                PrivacyManager.getInstance().showDescOfPrivacyDialog((Activity) mContext, mListener);
            }

        }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTxtIntroduceAgree.setText(ss);

        mTxtIntroduceAgree.setMovementMethod(LinkMovementMethod.getInstance());

        mBtIntroduceNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing the button counts as agreement if the user hasn't decided yet.
                PrivacyManager privacyManager = PrivacyManager.getInstance();
                boolean isNeedShow = privacyManager.needShowPrivacyDialog(mContext);
                if (isNeedShow) {
                    privacyManager.setUserAgreeAuthorizeDataCollection(mContext, true);
                }
                Activity activity = (Activity) mContext;
                boolean isLocationEnable = PermissionUtils.hasLocationPermission(mContext);

                // Below API 23 permissions are granted at install, so the flow advances. Otherwise
                // it stays on this step while the fine location request is shown.
                if (isLocationEnable || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    nextProcess();
                } else {
                    activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION
                    }, REQUEST_CODE_REQUEST_PERMISSION);
                }

            }
        });

        // Action 0 makes initPrivacyInfo read the stored choice.
        initPrivacyInfo(0, mPrivacyUseTv, mListener);
        callDoing(mStatus);


    }

    // action: 0 = not yet decided, 1 = refused, 2 = agreed
    public void initPrivacyInfo(int action, TextView mPrivacyUseTv, PrivacyManager.DialogCallback mListener) {
        // Resolves 0 from stored state: agreed becomes 2, refused becomes 1, and neither stays 0.
        // Values 0 and 2 show the agree text, 1 shows the unagree text, and any other value
        // returns leaving the view unchanged. For example, 0 with a stored refusal shows the
        // unagree text.
        if (action == 0) {
            if (PrivacyManager.getInstance().isUserAgreeAuthorizeDataCollection(mContext)) {
                action = 2;
            } else if (PrivacyManager.getInstance().isUserRefusedAuthorizeDataCollection(mContext)) {
                action = 1;
            }
        }
        Resources mResources = mContext.getResources();
        String mWeatherStr = mResources.getString(R.string.widget_privacy_policy_short);
        String mPolicyStr = mResources.getString(R.string.weather_notification_short);
        String targetAgreeInfo = "";
        switch (action) {
            case 2:
            case 0:
                targetAgreeInfo = mResources.getString(R.string.widget_privacy_use_policy_agree, mWeatherStr, mPolicyStr);
                break;
            case 1:
                targetAgreeInfo = mResources.getString(R.string.widget_privacy_use_policy_unagree, mWeatherStr, mPolicyStr);
                break;
            default:
                return;
        }

        SpannableStringBuilder spanString = new SpannableStringBuilder();
        spanString.append(targetAgreeInfo);

        // Both short strings must appear in the formatted text. Each span covers the first
        // occurrence: the one over mWeatherStr opens the privacy dialog and the one over
        // mPolicyStr opens the terms dialog.
        int privacyWeatherStrIndexS = targetAgreeInfo.indexOf(mWeatherStr);
        int privacyPolicyStrIndexS = targetAgreeInfo.indexOf(mPolicyStr);

        spanString.setSpan(new PrivacyLinkSpan(mContext, true, mListener), privacyWeatherStrIndexS, privacyWeatherStrIndexS + mWeatherStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new PrivacyLinkSpan(mContext, false, mListener), privacyPolicyStrIndexS, privacyPolicyStrIndexS + mPolicyStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPrivacyUseTv.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacyUseTv.setText(spanString);
    }


    /**
     * Link span whose flag chooses the privacy or the terms dialog, drawn underlined in a fixed
     * color; the context must be an Activity.
     */
    static class PrivacyLinkSpan extends ClickableSpan {

        private Context context;
        private boolean isPrivacyLink;
        private PrivacyManager.DialogCallback listener;

        PrivacyLinkSpan(Context context, boolean isPrivacyLink, PrivacyManager.DialogCallback listener) {
            this.context = context;
            this.isPrivacyLink = isPrivacyLink;
            this.listener = listener;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (isPrivacyLink) {
                PrivacyManager.getInstance().showDescOfPrivacyDialog((Activity) context, listener);
            } else {
                PrivacyManager.getInstance().showDescOfTermsDialog((Activity) context, listener);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(Color.parseColor("#F9B111"));
            ds.setUnderlineText(true);
        }
    }

    private void onMainAnim() {
        // The flow waits here until the listener's onFinished advances it to MAIN.
        final View container = ((ViewStub) mView.findViewById(R.id.process_layout_main_anim)).inflate();
        container.setBackgroundResource(R.drawable.shape_widget_main_loading_bg);
        mIncludeMainAnim = container.findViewById(R.id.process_include_main_anim);
        // Loaded by file name from the app's assets and drawn with hardware rendering.
        mIncludeMainAnim.setAnimation("loading_movie.json");
        mIncludeMainAnim.setRenderMode(RenderMode.HARDWARE);
        // Plays once: the flow moves on when the animation ends.
        mIncludeMainAnim.loop(false);
        mIncludeMainAnim.setListener(new AnimViewListener() {

            @Override
            public void onAnimationStarted() {
            }

            @Override
            public void onAnimationEnded() {
                // Hides the view 400 ms after the animation ends; onFinished, not this, advances
                // the flow.
                mIncludeMainAnim.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mIncludeMainAnim != null) {
                            mIncludeMainAnim.setVisibility(View.INVISIBLE);
                        }
                    }
                }, 400L);
            }

            @Override
            public void onFinished() {
                // Clears the loading background before moving to main.
                container.setBackgroundResource(android.R.color.transparent);
                nextProcess();
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoadStarted() {

            }

            @Override
            public void onAdShown() {

            }
        });

        mIncludeMainAnim.bindAd(mAppId, mMainAdId, mWidgetProcessActivity);
        callDoing(mStatus);
    }

    private void onMain() {
        // Passes whether the animation step ran, then finishes the flow right away.
        mWidgetProcessActivity.onMainReady(mHadInitAnim);
        callDoing(mStatus);
        nextProcess();
    }


    /**
     * The ad and recovery steps have no start callback; reaching COMPLETE fires onComplete here.
     */
    private void callStart(int status) {
        if (mCallBack != null) {
            if (status == STATUS_INIT_START) {
                mCallBack.onInitStart();
            } else if (status == STATUS_INIT_LOCATION) {
                mCallBack.onLocationStart();
            } else if (status == STATUS_INIT_MAIN_ANIM) {
                mCallBack.onMainAnimStart();
            } else if (status == STATUS_INIT_MAIN) {
                mCallBack.onMainStart();
            } else if (status == STATUS_INIT_COMPLETE) {
                mCallBack.onComplete();
            }
        }
    }

    /**
     * Only the intro, animation and main steps report a doing callback, each from its own handler.
     */
    private void callDoing(int status) {
        if (mCallBack != null) {
            if (status == STATUS_INIT_LOCATION) {
                mCallBack.onLocationDoing();
            } else if (status == STATUS_INIT_MAIN_ANIM) {
                mCallBack.onMainAnimDoing();
            } else if (status == STATUS_INIT_MAIN) {
                mCallBack.onMainDoing();
            }
        }
    }

    /**
     * The start and ad steps have no end callback; the location flag reaches both onLocationEnd
     * and onMainEnd.
     */
    private void callEnd(int status, boolean extra1, boolean extra2) {
        if (mCallBack != null) {
            if (status == STATUS_INIT_LOCATION) {
                mCallBack.onLocationEnd(extra1);
            } else if (status == STATUS_INIT_MAIN_ANIM) {
                mCallBack.onMainAnimEnd();
            } else if (status == STATUS_INIT_MAIN) {
                mCallBack.onMainEnd(mExtra1);
            } else if (status == STATUS_INIT_COMPLETE) {
                mCallBack.onComplete();
            }
        }

    }

    /**
     * Removes the view the old step inflated from its parent. For the animation step only the
     * animation view is removed, so its container stays in the root.
     */
    private void clearRes(int oldStatus) {
        if (oldStatus == STATUS_INIT_LOCATION) {
            if (mIncludeLocation != null) {
                ((ViewGroup) mIncludeLocation.getParent()).removeView(mIncludeLocation);
            }
        } else if (oldStatus == STATUS_INIT_RECOVERY) {
            if (mIncludeRecovery != null) {
                ((ViewGroup) mIncludeRecovery.getParent()).removeView(mIncludeRecovery);
            }
        } else if (oldStatus == STATUS_INIT_MAIN_ANIM) {
            if (mIncludeMainAnim != null) {
                ((ViewGroup) mIncludeMainAnim.getParent()).removeView(mIncludeMainAnim);
            }
        }
    }
}
