/*
 * Home screen that renders the current city's weather, pushed by a CurrentWeatherPresenter it
 * creates and attaches to itself. initView binds the views and fills the card list, initViews asks
 * the presenter to load, and the presenter answers through showWeather, showCachedWeather,
 * showRefreshing, hideRefreshing and showWeatherMessage. A pull to refresh or a tap on the error
 * text calls refreshWeather, while the city name and add button open the city manager. The
 * background view is rebuilt from the weather icon and day flag, and scroll events pause or resume
 * the radar card.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welnodor.sdk.lib.basewidget.customview.blur.BlurredView;
import com.welnodor.sdk.lib.common_library.city.CityManagerActivity;
import com.welnodor.sdk.lib.common_library.home.HomeActivity;
import com.welnodor.sdk.lib.common_library.home.weather.card.WeatherCardView;
import com.welnodor.sdk.lib.common_library.home.weather.card.radar.RadarCardView;

import java.util.ArrayList;
import java.util.List;

public class HomeWeatherFragment extends BaseFragment implements View.OnClickListener, ViewTreeObserver.OnScrollChangedListener,
        SwipeRefreshLayout.OnRefreshListener, WeatherContract.WeatherView {

    private ImageButton addCityButton;
    private TextView cityNameText, errorText;
    private NestedScrollView scrollView;
    private FrameLayout cardContainer;
    private BlurredView blurredView;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout loadingLayout;

    /**
     * -999 lies outside the positive icons that reach the comparison, so the first showWeather
     * always builds a background. showCachedWeather sets it back to -999 after emptying the
     * container, which forces the next rebuild.
     */
    private int lastStepIndex = -999;
    /**
     * Day flag of the background currently built, compared together with lastStepIndex to decide
     * on a rebuild.
     */
    private boolean isDay = true;

    private SurfaceView backgroundView;
    private RadarCardView radarCard;
    private boolean radarVisible = false;

    /**
     * Stays null when the host is not a HomeActivity. showWeather and the logo click call it
     * without a check, so this screen needs that host.
     */
    private HomeActivity homeActivity;

    private List<WeatherCardView> cardViews = new ArrayList<>();

    @Override
    public Detachable createPresenter() {
        return createWeatherPresenter();
    }

    public WeatherContract.WeatherPresenter createWeatherPresenter() {
        // Attaching before returning gives the presenter a non-null getAttached() from the start,
        // so its first results can reach this view.
        CurrentWeatherPresenter p = new CurrentWeatherPresenter();
        p.attachView(this);
        return p;
    }

    public static HomeWeatherFragment newInstance() {
        return new HomeWeatherFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_weather;
    }

    @Override
    public void initView(View view) {
        if (context instanceof HomeActivity) {
            homeActivity = (HomeActivity) context;
        }
        scrollView = view.findViewById(R.id.center);
        ImageView logoImg = view.findViewById(R.id.iv_logo);
        logoImg.setImageResource(R.drawable.logo);
        cardContainer = view.findViewById(R.id.cv_container);
        loadingLayout = view.findViewById(R.id.ll_loading_container);
        errorText = view.findViewById(R.id.tv_error);
        addCityButton = view.findViewById(R.id.ib_add_city);
        addCityButton.setVisibility(View.VISIBLE);
        addCityButton.setOnClickListener(this);
        addCityButton.setOnClickListener(this);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(this);
        cityNameText = view.findViewById(R.id.city_name_tv);
        blurredView = view.findViewById(R.id.blur_view);
        blurredView.setBlurredImg(getResources().getDrawable(R.drawable.bg_home));
        cityNameText.setOnClickListener(this);
        errorText.setOnClickListener(this);
        logoImg.setOnClickListener(this);

        // Every card in this list is shown and filled in showWeather, hidden in showCachedWeather,
        // and recycled in onDestroyView(). A new card must be added here to take part in all three.
        cardViews.add((WeatherCardView) view.findViewById(R.id.today_overview_weatherCardView));
        cardViews.add((WeatherCardView) view.findViewById(R.id.air_quality_weatherCardView));
        cardViews.add((WeatherCardView) view.findViewById(R.id.precipitation_weatherCardView));
        cardViews.add((WeatherCardView) view.findViewById(R.id.sunrise_sunset_weatherCardView));
        cardViews.add((WeatherCardView) view.findViewById(R.id.ultraviolet_weatherCardView));
        cardViews.add((WeatherCardView) view.findViewById(R.id.forecasts_summary_weatherCardView));

        radarCard = view.findViewById(R.id.radar);
        cardViews.add(radarCard);
        int statusBarHeight = DisplayUtils.getStatusBarHeight(context);
        View view2 = view.findViewById(R.id.v_space);
        // The status bar height becomes the spacer's top margin only on Lollipop and later; older
        // versions keep the layout's margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view2.getLayoutParams();
            params.topMargin = statusBarHeight;
            view2.setLayoutParams(params);
        }
        // Every scroll of the centre view now calls onScrollChanged, which tracks whether the
        // radar card is visible.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
    }

    /**
     * Observers registered here are removed in onDestroy(), and the two must stay paired. The presenter
     * keeps only the latest city observer.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((WeatherContract.WeatherPresenter) mvpPresenter).registerUnitObserver(context);
        ((WeatherContract.WeatherPresenter) mvpPresenter).registerCityObserver(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((WeatherContract.WeatherPresenter) mvpPresenter).unregisterUnitObserver(context);
        ((WeatherContract.WeatherPresenter) mvpPresenter).unregisterCityObserver(context);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void initViews() {
        ((WeatherContract.WeatherPresenter) mvpPresenter).loadWeather(context);
    }

    @Override
    public void showWeather(CityWeather cityWeather) {
        loadingLayout.setVisibility(View.GONE);
        // Asks the host to load an interstitial ad on each weather display.
        homeActivity.loadInterstitialAd();
        // Runs before the cards so the blurred placeholder is hidden and the background matches
        // the new weather.
        updateHourlyChart(cityWeather.weather);
        cityNameText.setVisibility(View.VISIBLE);
        cityNameText.setText(cityWeather.location.cityName);
        // Each card is made visible again, undoing showCachedWeather, before it reads the new
        // data.
        for (WeatherCardView cardView : cardViews) {
            cardView.setVisibility(View.VISIBLE);
            cardView.setUpData(cityWeather);
        }

    }

    private void updateHourlyChart(WeatherInfo weather) {
        blurredView.setVisibility(View.GONE);
        boolean day = weather.current.isDaytime();
        int stepIndex = weather.current.weatherIcon;

        // A zero or negative icon leaves the background and the stored key as they are, though the
        // blurred view is already hidden.
        if (stepIndex <= 0) {
            return;
        }

        // The background view is only rebuilt when the weather type or day/night changes.
        if (stepIndex != lastStepIndex || isDay != day) {
            // Example: icon 12 in daytime after icon 12 at night fails the day check and rebuilds,
            // while icon 12 in daytime twice keeps the first view. The key is stored before the
            // view is created, so a null view is not tried again for the same inputs.
            lastStepIndex = stepIndex;
            isDay = day;
            BackgroundFactory model = ComponentFactory.getInstance().createModel();
            if (null == model) {
                model = new DefaultBackgroundFactory();
            }
            backgroundView = model.createVideoView(context, lastStepIndex, isDay);
            if (null != backgroundView) {
                // Clearing first keeps exactly one background view in the container.
                cardContainer.removeAllViews();
                cardContainer.addView(backgroundView);
            }
        }
    }

    @Override
    public void showRefreshing() {
        // A pull gesture has already set the refreshing state. The check sets it only for
        // refreshes started elsewhere, such as loadWeather's fallback or the error text tap.
        if (!swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(true);
        }
    }

    @Override
    public void hideRefreshing() {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void showWeatherMessage(CityWeather cityWeather, String message) {
        // Shows the message as a toast; the city argument is not used.
        ToastUtils.showToast(context, message);
    }

    @Override
    public void showCachedWeather(CityWeather cityWeather) {
        // Puts the screen into its placeholder state: the refresh stops, the city name stays, the
        // blurred image shows, the background is removed and every card is hidden behind the
        // loading layout.
        hideRefreshing();
        cityNameText.setVisibility(View.VISIBLE);
        cityNameText.setText(cityWeather.location.cityName);
        blurredView.setVisibility(View.VISIBLE);
        // Must be reset together with removeAllViews. Otherwise the next showWeather with the same
        // icon and day flag would skip the rebuild and leave the container empty.
        lastStepIndex = -999;
        cardContainer.removeAllViews();
        for (WeatherCardView cardView : cardViews) {
            cardView.setVisibility(View.GONE);
        }
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // The city name and the add button lead to the same city manager screen, and the error
        // text retries through the presenter.
        if (vId == R.id.city_name_tv) {
            CityManagerActivity.start(this);
        } else if (vId == R.id.iv_logo) {
            homeActivity.showSplash();
        } else if (vId == R.id.ib_add_city) {
            CityManagerActivity.start(this);
        } else if (vId == R.id.tv_error) {
            ((WeatherContract.WeatherPresenter) mvpPresenter).refreshWeather(context);
        }
    }

    @Override
    public void onRefresh() {
        ((WeatherContract.WeatherPresenter) mvpPresenter).refreshWeather(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each card is recycled, and the list is emptied because initView appends to it, so a
        // recreated view holds only its own cards.
        if (cardViews != null) {
            for (WeatherCardView cardView : cardViews) {
                cardView.recycle();
            }
            cardViews.clear();
        }
    }

    /**
     * radarVisible holds the last state, so resumeRadar runs once each time the card enters view,
     * while pauseRadar runs on every scroll event while it is out of view. Both rect checks write
     * into the same Rect and replace the hit rect set above.
     */
    @Override
    public void onScrollChanged() {
        // With no radar card there is nothing to pause, and the flag is reset so the card counts
        // as hidden.
        if (radarCard == null) {
            radarVisible = false;
            return;
        }
        Rect rect = new Rect();
        scrollView.getHitRect(rect);
        if (!radarCard.getLocalVisibleRect(rect)) {
            radarVisible = false;
            radarCard.pauseRadar();
        } else if (!radarCard.getGlobalVisibleRect(rect)) {
            radarVisible = false;
            radarCard.pauseRadar();
        } else {
            if (!radarVisible) {
                radarVisible = true;
                radarCard.resumeRadar();
            }
        }
    }
}
