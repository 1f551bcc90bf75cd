/*
 * Shows a horizontal list of daily forecasts, each row with weekday, date, icon, high and low
 * temperature, a bar sized from the high temperature, and precipitation chance. createData
 * supplies an HourlyPresenter attached to this view; setUpData hands the city weather to it
 * through updateChart, and the list comes back through the View2 callback showHourlyForecast,
 * which reloads the adapter. Row binding also reads the presenter to turn each high temperature
 * into a bar height.
 */
package com.welnodor.sdk.lib.common_library.weather5.card.daily;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welnodor.sdk.lib.common_library.home.weather.card.WeatherCardView;
import com.welnodor.sdk.lib.common_library.utils.NoSlidingConflictRecyclerView;
import com.welnodor.sdk.lib.common_library.weather5.R;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import unnamed.BaseListAdapter;
import unnamed.CityViewHolder;
import unnamed.CityWeather;
import unnamed.Detachable;
import unnamed.DisplayUtils;
import unnamed.HourlyContract;
import unnamed.HourlyPresenter;
import unnamed.WeatherCardEvent;
import unnamed.WeatherInfo;

public class DailyCardView extends WeatherCardView implements HourlyContract.View2 {
    private String tag = "DailyCardView";
    private NoSlidingConflictRecyclerView forecastList;
    private DayAdapter dayAdapter;

    @Override
    public Detachable createData() {
        return createDataProvider();
    }

    public DailyCardView(@NonNull Context context) {
        super(context);
    }

    public DailyCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Attaches this view before returning so the presenter has a target for showHourlyForecast;
     * setUpData and bind both cast the inherited data field to HourlyPresenter, so the provider
     * created here must stay of that type.
     */
    public HourlyPresenter createDataProvider() {
        HourlyPresenter presenter = new HourlyPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.card_daily_layout;
    }

    @Override
    public void setUpView() {
        forecastList = findViewById(R.id.forecast_list);
        // Horizontal so days scroll side by side; the adapter is constructed here, and its date
        // format is built from cardContext at that moment.
        LinearLayoutManager layoutManager = new LinearLayoutManager(cardContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        forecastList.setLayoutManager(layoutManager);
        dayAdapter = new DayAdapter();
        forecastList.setAdapter(dayAdapter);
        // The more-details view may be absent, in which case no click handler is set; when
        // present, a tap posts a WeatherCardEvent with code 1002 on the default EventBus.
        View moreDetailsView = getMoreDetailsView();
        if (moreDetailsView != null) {
            moreDetailsView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new WeatherCardEvent(1002));
                }
            });
        }
    }

    @Override
    public void setUpData(CityWeather cityWeather) {
        // Only forwards to the presenter; the rows change later, when showHourlyForecast is called
        // with the list.
        HourlyPresenter presenter = (HourlyPresenter) data;
        presenter.updateChart(cardContext, cityWeather);
    }

    @Override
    public void showHourlyForecast(List<WeatherInfo.DailyForecast> dailyForecasts) {
        // Replaces the whole item list and redraws every row, so each call is a full refresh
        // rather than an incremental update.
        dayAdapter.setItems(dailyForecasts);
        dayAdapter.notifyDataSetChanged();
    }

    @Override
    public int getMoreDetailsLayout() {
        return R.layout.card_daily_details_layout;
    }

    class DayAdapter extends BaseListAdapter {

        /**
         * Built once per adapter from the DisplayUtils pattern and the default locale, then reused
         * for every row.
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat(DisplayUtils.getDatePattern(cardContext), Locale.getDefault());

        @Override
        public CityViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new DayViewHolder(LayoutInflater.from(cardContext).inflate(R.layout.card_day_item_layout, viewGroup, false));
        }

        class DayViewHolder extends CityViewHolder {
            TextView monthText;
            TextView weekdayText;
            TextView dateText;
            ImageView iconView;
            TextView highText;
            TextView lowText;
            ImageView barView;
            TextView precipText;
            View dividerView;

            DayViewHolder(@NonNull View itemView) {
                super(itemView);
                monthText = itemView.findViewById(R.id.month_text);
                weekdayText = itemView.findViewById(R.id.weekday_text);
                dateText = itemView.findViewById(R.id.daily_date_text);
                iconView = itemView.findViewById(R.id.daily_icon_view);
                highText = itemView.findViewById(R.id.daily_high_text);
                lowText = itemView.findViewById(R.id.daily_low_text);
                barView = itemView.findViewById(R.id.bar_view);
                precipText = itemView.findViewById(R.id.precip_text);
                dividerView = itemView.findViewById(R.id.divider);
            }

            @Override
            public void onViewAttached(View root, int position) {
            }

            @Override
            public void bind(int layoutPosition) {
                // Rows index directly into the adapter's items, which showHourlyForecast filled
                // with DailyForecast objects.
                WeatherInfo.DailyForecast forecast = (WeatherInfo.DailyForecast) items.get(layoutPosition);
                weekdayText.setText(forecast.getDate(cardContext));
                // The date line is formatted from nightStartStamp, while the weekday text comes
                // from forecast.getDate.
                dateText.setText(dateFormat.format(forecast.nightStartStamp));
                iconView.setImageResource(forecast.dayIndex.getIconRes(cardContext));
                highText.setText(forecast.dayIndex.getHighTemp(cardContext) + "°");
                lowText.setText(forecast.dayIndex.getLowTemp(cardContext) + "°");
                // Sets the bar's height in pixels from the presenter's getYForValue of the day's
                // high temperature, so the bars' relative heights follow the presenter's scale;
                // the cast requires the bar to sit inside a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) barView.getLayoutParams();
                HourlyPresenter dataProvider = (HourlyPresenter) data;
                layoutParams.height = dataProvider.getYForValue(forecast.dayIndex.highTemp);
                barView.setLayoutParams(layoutParams);
                precipText.setText(forecast.precipProbability + "%");
                // Both branches set visibility because holders are recycled; only the first day
                // hides its divider, so dividers appear only between days.
                if (layoutPosition == 0) {
                    dividerView.setVisibility(View.GONE);
                } else {
                    dividerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
