/*
 * Runs the main screen: a drawer holding SettingsFragment beside a content fragment, plus handling
 * for news push intents, the back key, activity results and a rate prompt. initData looks up the
 * drawer and commits both fragments; the content fragment comes from ComponentFactory when it
 * returns one and is HomeWeatherFragment otherwise. drawerLayout and both fragment fields are set
 * only in initData, so onKeyDown and onActivityResult check them for null. News pushes are handled
 * from setupStatusBar for the launching intent and from onNewIntent for later ones.
 */
package com.welnodor.sdk.lib.common_library.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.welnodor.sdk.lib.basewidget.NewsActivity;
import com.welnodor.sdk.lib.common_library.base.BaseHomeActivity;
import com.welnodor.sdk.lib.statistical.StatisticalManager;

import java.util.HashMap;
import java.util.Map;

import com.welnodor.sdk.lib.common_library.weather5.R;

import unnamed.BaseFragment;
import unnamed.BuildConfig;
import unnamed.ComponentFactory;
import unnamed.HomeWeatherFragment;
import unnamed.ProVersionHelper;
import unnamed.RateConditions;
import unnamed.RateDialog;
import unnamed.SettingsFragment;

public class HomeActivity extends BaseHomeActivity {
    public DrawerLayout drawerLayout;
    private SettingsFragment primaryFragment;
    private BaseFragment secondaryFragment;
    @Override
    public void initContentLayout() {

        addContentLayout(R.layout.activity_home);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only builds without IS_BUY set up and attach the pro-version helper.
        if (!BuildConfig.IS_BUY) {
            ProVersionHelper.with((Context) this).setPackageName("com.zozo.radar.weather.pro.pro").apply();
            ProVersionHelper.attach(this);
        }
    }

    @Override
    public void initData() {

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                Log.e("gtf", "onDrawerSlide: " + slideOffset);
                super.onDrawerSlide(drawerView, slideOffset);
                // Bringing the sliding drawer to the front and relaying out on every slide step
                // keeps it drawn above the content fragment.
                drawerLayout.bringChildToFront(drawerView);
                drawerLayout.requestLayout();

            }
        });


        FragmentTransaction fragmentHost = getSupportFragmentManager().beginTransaction();
        //set fragment
        primaryFragment = SettingsFragment.newInstance();
        fragmentHost.replace(R.id.fr_drwer, primaryFragment);
        BaseFragment fragment = ComponentFactory.getInstance().createPresenter();
        // A null from ComponentFactory falls back to HomeWeatherFragment.
        if (fragment != null)
            secondaryFragment = fragment;
        else secondaryFragment = HomeWeatherFragment.newInstance();
        fragmentHost.replace(R.id.fragment_container, secondaryFragment);
        // commitAllowingStateLoss commits even after state is saved instead of throwing, at the
        // cost that the transaction can be lost if the activity is restored.
        fragmentHost.commitAllowingStateLoss();

        StatisticalManager.getInstance().sendEvent(this, StatisticalManager.TYPE_UMENG | StatisticalManager.TYPE_FIREBASE | StatisticalManager.TYPE_FACEBOOK, "FragmentManagerActivity");

    }

    @Override
    public void setupStatusBar() {
        handleNewsIntent(getIntent());
    }
    private void handleNewsIntent(Intent intent) {
        // Only an extra equal to 1 counts as a push; a missing extra reads as -1 and is ignored.
        if (intent != null && intent.getIntExtra("news_push_form_extra", -1) == 1) {
            Intent newsIntent = new Intent(context, NewsActivity.class);
            //PUSH点击打开
            newsIntent.putExtra("news_push_form_extra", 1);
            newsIntent.putExtra("extra_news_title", intent.getStringExtra("extra_news_title"));
            newsIntent.putExtra("extra_news_url", intent.getStringExtra("extra_news_url"));
            context.startActivity(newsIntent);
            // Resetting the extra to -1 marks the intent handled, so a later pass over the same
            // intent does not open the news screen again.
            intent.putExtra("news_push_form_extra", -1);
            sendNewsPushEvent(context);
        }
    }
    private void sendNewsPushEvent(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("from", "push");
        StatisticalManager.getInstance().sendAllEvent(context, "news_detail_open", map);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleNewsIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (drawerLayout == null) {
            return super.onKeyDown(keyCode, event);
        }
        // Any key other than back, or back with the start drawer closed, takes the default path;
        // back with the drawer open closes it and consumes the event by returning true.
        if (keyCode != KeyEvent.KEYCODE_BACK || !drawerLayout.isDrawerOpen(Gravity.START)) {
            return super.onKeyDown(keyCode, event);
        }
        loadInterstitialAd();
        return true;
    }

    public void loadInterstitialAd() {
        drawerLayout.closeDrawers();
    }

    public void showSplash() {
        drawerLayout.openDrawer(Gravity.START);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to both fragments so either one's requests get answered; each is skipped if
        // initData has not yet set it.
        if (secondaryFragment != null) {
            secondaryFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (primaryFragment != null) {
            primaryFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start is recorded before shouldShow is asked whether the cancelable rate dialog is
        // due.
        RateConditions.recordLaunch(this);
        if (RateConditions.shouldShow(this, 7, 3)) {
            final RateDialog dialog = new RateDialog.Builder(getPackageName(), getString(R.string.app_name))
                    .setFeedbackEmail("feedback@app.example")
                    .setIcon(R.drawable.ic_launcher)
                    .setCancelable(true)
                    .build();
            dialog.show(getSupportFragmentManager(), "custom-dialog");

        }
    }

    @Override
    public void onAfterAdDismissed() {
        super.onAfterAdDismissed();
        if (secondaryFragment != null) {
            // The isAdded check skips the third-open dialog when the content fragment is not
            // attached.
            if (secondaryFragment.isAdded()) {
                secondaryFragment.showThirdOpenDialog(this);
            }
        }
    }
}
