/*
 * Hosts the weather screen: a header with the city name and buttons, a blurred image and a video
 * background, and a four-tab pager. It calls its attached presenter to load weather, background
 * and city list and gets results through the WeatherView callbacks. showWeather refreshes the
 * background and binds the CityWeather to every tab, while showWeatherData resets the screen to a
 * loading state. Selecting the radar tab at index 0 turns off pull-to-refresh and pager swiping,
 * and card clicks arrive over EventBus to jump to the hourly or daily tab.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welnodor.sdk.lib.basewidget.customview.blur.BlurredView;
import com.welnodor.sdk.lib.common_library.city.CityManagerActivity;
import com.welnodor.sdk.lib.common_library.home.HomeActivity;
import com.welnodor.sdk.lib.common_library.weather5.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeatherFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, WeatherFragmentContract.WeatherView {

    private TextView cityNameView;

    private LinearLayout loadingView;

    private TextView retryView;

    public SwipeRefreshLayout refreshLayout;

    public NoScrollViewPager tabPager;

    /**
     * List order matches the pager positions 0 to 3 and the titles list that setupTabs builds
     * alongside it.
     */
    public List<MvpFragment> tabFragments = new ArrayList<>();
    private ImageButton addCityButton;

    /**
     * The radar tab at position 0, kept so that page changes can pause and resume its radar.
     */
    public RadarFragment homeTab;
    /**
     * Set only when the host context is a HomeActivity.
     */
    private HomeActivity homeActivity;
    private BlurredView blurredBackground;

    private FrameLayout backgroundContainer;
    private Weather5BackgroundFactory backgroundProvider;
    private SurfaceView backgroundView;

    /**
     * Day flag that the current video background was built for, compared with each new weather in
     * updateBackground.
     */
    private boolean isDay = true;
    /**
     * -999 cannot match any code that gets past the weatherCode <= 0 check, so the next such
     * update always rebuilds the video.
     */
    private int lastWeatherCode = -999;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_weather5;
    }

    /**
     * createWeatherPresenter attaches this fragment before returning.
     */
    @Override
    public Detachable createPresenter() {
        return createWeatherPresenter();
    }

    @Override
    public void initView(View view) {

        if (context instanceof HomeActivity) {
            homeActivity = (HomeActivity) context;
        }

        ImageView logo = view.findViewById(R.id.ivLogo);
        logo.setImageResource(R.drawable.logo_5);


        backgroundContainer = view.findViewById(R.id.flBackground);
        cityNameView = view.findViewById(R.id.tvCity);
        loadingView = view.findViewById(R.id.layLoading);
        retryView = view.findViewById(R.id.tvRetry);

        addCityButton = view.findViewById(R.id.ibAddCity);
        addCityButton.setVisibility(View.VISIBLE);
        addCityButton.setOnClickListener(this);

        blurredBackground = view.findViewById(R.id.blurred);
        blurredBackground.setBlurredImg(getResources().getDrawable(R.drawable.bg_1));

        cityNameView.setOnClickListener(this);
        retryView.setOnClickListener(this);
        logo.setOnClickListener(this);

        refreshLayout = view.findViewById(R.id.refreshLayout);

        refreshLayout.setOnRefreshListener(this);

        int statusBarHeight = DisplayUtils.getStatusBarHeight(context);
        View tvCity = view.findViewById(R.id.linHeadLeft);
        // On API 21 and above the header's top margin is set to the status-bar height, so the
        // header sits below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tvCity.getLayoutParams();
            params.topMargin = statusBarHeight;
            tvCity.setLayoutParams(params);
        }

        setupTabs(view);
    }

    private void setupTabs(View view) {
        final ArrayList<String> titles = new ArrayList<>();
        TabLayout tabs = view.findViewById(R.id.tabs);
        tabPager = view.findViewById(R.id.tabViewPager);

        // Clearing first keeps the list at four entries when the view is created again and
        // setupTabs runs again.
        tabFragments.clear();

        homeTab = new RadarFragment();
        titles.add(getString(R.string.label_tab_msg));
        tabFragments.add(homeTab);

        WeatherCardsFragment home2Tab = new WeatherCardsFragment();
        titles.add(getString(R.string.label_home));
        tabFragments.add(home2Tab);


        HourlyDetailFragment hoursTab = new HourlyDetailFragment();
        titles.add(getString(R.string.label_by_hour));
        tabFragments.add(hoursTab);


        DailyDetailFragment dailyTab = new DailyDetailFragment();
        titles.add(getString(R.string.label_daily));
        tabFragments.add(dailyTab);


        FragmentPagerAdapter tabPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (tabFragments == null) return null;
                return tabFragments.get(position);
            }

            @Override
            public int getCount() {
                if (tabFragments == null) {
                    return 0;
                } else {
                    return tabFragments.size();
                }
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }

            @Override
            public Parcelable saveState() {
                return null;
            }
        };

        // A limit of 4 covers the three other pages, so all four tab fragments stay alive once
        // created.
        tabPager.setOffscreenPageLimit(4);
        tabPager.setAdapter(tabPagerAdapter);
        tabPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                Log.e("DEBUG", "onPageScrolled: " + v);
            }

            // Selecting tab 0 turns off pull-to-refresh and pager swiping and resumes the radar;
            // any other tab turns both back on and pauses it, and the i == 1 branch does the same
            // as the final else.
            @Override
            public void onPageSelected(int i) {
                if (i == 1) {
                    refreshLayout.setEnabled(true);
                    tabPager.setScroll(true);
                    if (homeTab != null) {
                        homeTab.pauseRadar();
                    }
                } else if (i == 0) {
                    refreshLayout.setEnabled(false);
                    tabPager.setScroll(false);
                    if (homeTab != null) {
                        homeTab.resumeRadar();
                    }
                } else {
                    refreshLayout.setEnabled(true);
                    tabPager.setScroll(true);
                    if (homeTab != null) {
                        homeTab.pauseRadar();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tabs.setupWithViewPager(tabPager);


        ((WeatherFragmentContract.WeatherPresenter) mvpPresenter).loadWeather(context);

        // Applies the tab-0 settings of onPageSelected to the page shown at setup, without
        // resuming the radar.
        if (tabPager.getCurrentItem() == 0) {
            refreshLayout.setEnabled(false);
            tabPager.setScroll(false);
        }

    }


    /**
     * Runs on the main thread because it changes the pager; 1001 jumps to the hourly tab (2), 1002
     * to the daily tab (3), and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weatherCardClick(WeatherCardEvent event) {

        switch (event.getCardType()){

            case 1001:
                tabPager.setCurrentItem(2, true);
                break;

            case 1002:
                tabPager.setCurrentItem(3, true);
                break;
        }

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((WeatherFragmentContract.WeatherPresenter) mvpPresenter).loadBackground(context);
        ((WeatherFragmentContract.WeatherPresenter) mvpPresenter).loadCityList(context);

        // The guard prevents a second registration when the view is created again, which EventBus
        // would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * backgroundProvider must exist before showWeather reaches updateBackground or
     * applyBackground, because both use it.
     */
    @Override
    public void initViews() {
        backgroundProvider = new Weather5BackgroundFactory();
        ((WeatherFragmentContract.WeatherPresenter) mvpPresenter).loadWeather(context);
    }

    @Override
    public void showWeather(final CityWeather cityWeather) {
        loadingView.setVisibility(View.GONE);
        homeActivity.loadInterstitialAd();

        updateBackground(cityWeather.weather);

        cityNameView.setVisibility(View.VISIBLE);
        cityNameView.setText(cityWeather.location.cityName);

        // Binding is posted to the pager's message queue and skipped if the fragment is no longer
        // added when it runs; every tab in tabFragments gets the same CityWeather.
        tabPager.post(new Runnable() {
            @Override
            public void run() {

                if (isAdded()) {
                    for (MvpFragment tabFragment : tabFragments) {
                        tabFragment.bindData(cityWeather);
                    }
                }
            }
        });
    }


    /**
     * applyBackground runs on every call, but the video is rebuilt only for a positive code whose
     * code or day flag differs from the last one. Example: code 3 by day and then code 3 by night
     * rebuilds it, while code 3 by day twice does not.
     */
    private void updateBackground(WeatherInfo weather) {
        applyBackground(weather);

        final boolean isDay = weather.current.isDaytime();

        final int weatherCode = weather.current.weatherIcon;

        if (weatherCode <= 0) return;

        //判断是否需要重新生成视频背景
        if (weatherCode != this.lastWeatherCode || this.isDay != isDay) {
            // The stored state is updated before createVideoView, so a null view leaves the old
            // video on screen and the same weather will not try again.
            this.lastWeatherCode = weatherCode;
            this.isDay = isDay;
            backgroundView = backgroundProvider.createVideoView(context, lastWeatherCode, this.isDay);
            if (backgroundView != null) {
                backgroundContainer.removeAllViews();
                backgroundContainer.addView(backgroundView);
            }
        }
    }

    /**
     * bg_1 is used until the weather is loaded; alpha 0 keeps the blurred image invisible until
     * showWeatherData sets it back to 1.
     */
    public void applyBackground(WeatherInfo weather) {
        int bgRes = R.drawable.bg_1;

        if (weather.isLoaded) {
            bgRes = backgroundProvider.getIconResId(getContext(), weather.current.weatherIcon, weather.current.isDaytime());
        }
        blurredBackground.setBlurredImg(getResources().getDrawable(bgRes));
        blurredBackground.setAlpha(0.0f);
    }


    @Override
    public void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showError(CityWeather cityWeather, String result) {
        ToastUtils.showToast(context, result);
    }

    /**
     * Resets to a loading state: the video is removed and lastWeatherCode goes back to the
     * sentinel so that the next showWeather builds a new one, while the blurred image is shown at
     * full alpha.
     */
    @Override
    public void showWeatherData(CityWeather cityWeather) {
        hideRefreshing();

        cityNameView.setVisibility(View.VISIBLE);
        cityNameView.setText(cityWeather.location.cityName);

        blurredBackground.setAlpha(1.0f);

        this.lastWeatherCode = -999;

        backgroundContainer.removeAllViews();

        loadingView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        // tvCity and ibAddCity both open the city manager, the logo shows the splash, and retry
        // asks the presenter to refresh.
        switch (v.getId()) {
            case R.id.tvCity:
                CityManagerActivity.start(this);
                break;
            case R.id.ivLogo:
                homeActivity.showSplash();
                break;
            case R.id.ibAddCity:
                CityManagerActivity.start(this);
                break;
            case R.id.tvRetry:
                ((WeatherFragmentContract.WeatherPresenter) mvpPresenter).refreshWeather(context);
                break;
        }
    }

    public WeatherFragmentContract.WeatherPresenter createWeatherPresenter() {
        // Each call makes a new WeatherFragmentPresenter.
        WeatherFragmentPresenter weatherPresenter = new WeatherFragmentPresenter();
        weatherPresenter.attachView(this);
        return weatherPresenter;
    }


    @Override
    public void onRefresh() {
        ((WeatherFragmentContract.WeatherPresenter) mvpPresenter).refreshWeather(context);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registers in onViewCreated.
        EventBus.getDefault().unregister(this);
        ((WeatherFragmentContract.WeatherPresenter) mvpPresenter).unregisterUnitObserver(context);
        ((WeatherFragmentContract.WeatherPresenter) mvpPresenter).unregisterCityObserver(context);
    }

}
