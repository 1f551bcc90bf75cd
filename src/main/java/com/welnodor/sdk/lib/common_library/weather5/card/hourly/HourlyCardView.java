/*
 * Shows a weather card whose hourly forecasts scroll sideways in one row. setUpView builds the
 * list and its adapter and wires the details button. setUpData then hands the forecast list to the
 * adapter and redraws it, and each row's holder fills time, icon, temperature and rain chance from
 * one forecast. setUpView must run before setUpData, because the adapter is created there.
 */
package com.welnodor.sdk.lib.common_library.weather5.card.hourly;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnodor.sdk.lib.common_library.home.weather.card.WeatherCardView;
import com.welnodor.sdk.lib.common_library.utils.NoSlidingConflictRecyclerView;
import com.welnodor.sdk.lib.common_library.weather5.R;

import org.greenrobot.eventbus.EventBus;

import unnamed.BaseListAdapter;
import unnamed.CityViewHolder;
import unnamed.CityWeather;
import unnamed.Detachable;
import unnamed.WeatherCardEvent;
import unnamed.WeatherInfo.HourlyForecast;

public class HourlyCardView extends WeatherCardView {

    /**
     * Both are null until setUpView runs.
     */
    private NoSlidingConflictRecyclerView recyclerView;
    private HourlyAdapter adapter;

    public HourlyCardView(@NonNull Context context) {
        super(context);
    }

    public HourlyCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HourlyCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A horizontal LinearLayoutManager lays the forecasts out in one scrolling row. The details
     * view may be absent, so the click listener is attached only when it exists; a tap posts a
     * WeatherCardEvent with code 1001 on the default EventBus rather than acting inside this card.
     */
    @Override
    public void setUpView() {
        recyclerView = findViewById(R.id.hourly);
        LinearLayoutManager manager = new LinearLayoutManager(cardContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        adapter = new HourlyAdapter();
        recyclerView.setAdapter(adapter);

        View moreDetailsBtn = getMoreDetailsView();
        if (moreDetailsBtn != null) {
            moreDetailsBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new WeatherCardEvent(1001));
                }
            });
        }
    }

    /**
     * Replaces the whole item list and calls notifyDataSetChanged, so every visible row is rebound
     * instead of changing item by item.
     */
    @Override
    public void setUpData(CityWeather cityWeather) {
        adapter.setItems(cityWeather.weather.hourlyForecasts);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_weather_card_hourly;
    }

    @Override
    public int getMoreDetailsLayout() {
        return R.layout.home_weather_card_hourly_details;
    }

    /**
     * This card builds no data object.
     */
    @Override
    public Detachable createData() {
        return null;
    }

    /**
     * Serves a single row layout: the view type argument is passed through but never used to
     * choose between layouts.
     */
    class HourlyAdapter extends BaseListAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }

        public CityViewHolder createHolder(ViewGroup viewGroup, int i) {
            // attachToRoot is false because the RecyclerView adds the returned row to itself.
            return new HourlyViewHolder(LayoutInflater.from(cardContext).inflate(R.layout.home_weather_hourly_item, viewGroup, false));
        }

        class HourlyViewHolder extends CityViewHolder {

            TextView timeText;
            ImageView iconView;
            TextView tempText;
            TextView rainText;
            View divider;

            HourlyViewHolder(View itemView) {
                super(itemView);
                timeText = itemView.findViewById(R.id.time);
                iconView = itemView.findViewById(R.id.icon);
                tempText = itemView.findViewById(R.id.temp);
                rainText = itemView.findViewById(R.id.rain);
                divider = itemView.findViewById(R.id.divider);
            }

            /**
             * Items are cast to HourlyForecast, so the list given to setItems must hold only
             * those. The divider is hidden only on the first row, so it appears between rows: with
             * three forecasts, rows 1 and 2 show it and row 0 does not. Both branches set
             * visibility because holders are recycled, and a holder last bound at position 0 would
             * otherwise keep its hidden divider.
             */
            @Override
            public void bind(int position) {
                HourlyForecast forecast = (HourlyForecast) items.get(position);
                timeText.setText(forecast.getTimeText(cardContext));
                iconView.setImageResource(forecast.getIconResId(cardContext));
                tempText.setText(forecast.getTemperature(cardContext) + "°");
                rainText.setText(forecast.precipChance + "%");

                if (position == 0) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onItemClick(View v, int position) {

            }
        }
    }
}
