/*
 * Shows an hourly forecast list with one ad card inserted into it. The activity attaches a
 * CityWeatherPresenter to itself and asks it to load weather in initData. Results arrive through
 * the View2 callbacks: showDailyForecast hands the hourly list to DetailAdapter and refreshes it,
 * showEmpty reveals the empty view, and showCurrentWeather updates the blurred background.
 * DetailAdapter uses one position scheme across getItemCount, getItemViewType and
 * onBindViewHolder, so the ad slot and the index shift must be changed together in all three.
 */
package com.welnodor.sdk.lib.common_library.hourly;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnodor.sdk.lib.common_library.R;
import com.welnodor.sdk.lib.common_library.ad.LwpAdCardView;
import com.welnodor.sdk.lib.common_library.base.BaseActivity;
import com.welnodor.sdk.lib.statistical.StatisticalManager;

import java.util.List;

import unnamed.CityWeatherContract;
import unnamed.CityWeatherPresenter;
import unnamed.Detachable;
import unnamed.FormatUtils;
import unnamed.UnitConverter;
import unnamed.WeatherInfo;

public class HourlyActivity extends BaseActivity implements CityWeatherContract.View2 {
    public RecyclerView recyclerView;
    public DetailAdapter adapter;
    private TextView emptyView;

    @Override
    public void initViews() {
        // Inflates the hourly layout under the hourly forecast title and sends the open event to
        // StatisticalManager.
        setContentWithTitle(R.layout.activity_hourly_detail, R.string.hourly_forecast);
        StatisticalManager.getInstance().sendAllEvent(context, "A_open_HourlyDetail");
    }

    @Override
    public void initListeners() {
        // Both views are looked up here, so initData, which uses recyclerView, depends on this
        // having run first.
        recyclerView = findViewById(R.id.daily_recyclerview);
        emptyView = findViewById(R.id.empty);
    }

    @Override
    public void initData() {
        // The adapter is attached before loadWeather is requested, so a result delivered to
        // showDailyForecast finds adapter already set.
        adapter = new DetailAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        ((CityWeatherContract.Presenter) presenter).loadWeather();
    }

    /**
     * Shows the hourly items and, unless noAd is set, one ad card at position 2 once there are at
     * least two items.
     */
    class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<WeatherInfo.HourlyForecast> data;
        /**
         * When true, no ad slot is added and list positions map one-to-one to data indices.
         */
        public boolean noAd = false;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // View type 0 is every data row; any other type builds an LwpAdCardView with the small
            // native and adaptive banner unit ids, wrapped in a plain AdViewHolder.
            if (viewType == 0) {
                return new ItemViewHolder(getLayoutInflater().inflate(R.layout.activity_daily_detail_item, parent, false));
            } else {
                LwpAdCardView adCard = new LwpAdCardView(context, context.getString(R.string.native_ad_small_card_unit_id),
                        context.getString(R.string.banner_ad_adaptive_card_unit_id));

                AdViewHolder holder = new AdViewHolder(adCard);
                adCard.setLwpAdListener(new LwpAdCardView.LwpAdListener() {
                });
                return holder;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Ad holders are not bound here; only item rows receive data.
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder aHolder = (ItemViewHolder) holder;
                int dataPos;
                // Positions after the ad slot are shifted back by one: with 5 items and ads on,
                // position 2 is the ad, position 3 reads data index 2 and position 5 reads index
                // 4.
                if (!noAd && position > 1) {
                    dataPos = position - 1;
                } else {
                    dataPos = position;
                }
                WeatherInfo.HourlyForecast item = data.get(dataPos);

                // Fills the row from the forecast item; pressure and visibility get the unit
                // string from UnitConverter appended, and temperature gets a degree sign.
                aHolder.highTemp.setText(FormatUtils.formatNumber(item.getPrecipitation(context)));
                aHolder.lowTemp.setText(FormatUtils.formatPercent((float) item.getHumidity(context)));
                aHolder.tempDegree.setText(item.getTemperature(context) + "°");
                aHolder.windText.setText(item.getPressureText(context) + UnitConverter.getPressureUnit(context));
                aHolder.dateText.setText(item.getUvText(context));
                aHolder.precipText.setText(item.getVisibilityText(context) + UnitConverter.getDistanceUnit(context));
                aHolder.hourText.setText(item.getWeatherText(context));
                aHolder.weatherIcon.setImageResource(item.getIconResId(context));
                aHolder.weatherText.setText(item.getTimeText(context));
            }
        }

        /**
         * Only replaces the list reference; the caller must then call notifyDataSetChanged, as
         * showDailyForecast does.
         */
        public void setData(List<WeatherInfo.HourlyForecast> data) {
            this.data = data;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 marks the ad slot; every other position gets the default type 0 from the base
            // adapter.
            if (!noAd && position == 2) {
                return 1;
            }
            return super.getItemViewType(position);
        }


        @Override
        public int getItemCount() {
            if (data == null) {
                return 0;
            } else {
                // With fewer than two items there is no position 2, so no ad row is counted;
                // otherwise one extra row holds the ad, e.g. 24 items give 25 rows.
                if (noAd || data.size() < 2) {
                    return data.size();
                } else {
                    return data.size() + 1;
                }
            }
        }

        class AdViewHolder extends RecyclerView.ViewHolder {

            AdViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView weatherText, hourText, highTemp, lowTemp, dateText, precipText;

            ImageView weatherIcon;
            TextView tempDegree, windText;

            ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                weatherText = itemView.findViewById(R.id.weather_text);
                hourText = itemView.findViewById(R.id.hour_text);
                highTemp = itemView.findViewById(R.id.temperature_highest);
                lowTemp = itemView.findViewById(R.id.temperature_lowest);
                dateText = itemView.findViewById(R.id.uv_text);
                precipText = itemView.findViewById(R.id.press_text);
                tempDegree = itemView.findViewById(R.id.temp_degree);
                weatherIcon = itemView.findViewById(R.id.weather_bg_icon);
                windText = itemView.findViewById(R.id.wind_text);
            }
        }
    }

    @Override
    public Detachable createPresenter() {
        return buildPresenter();
    }

    /**
     * Attaches the new presenter to this activity before returning it, so its callbacks reach this
     * view.
     */
    public CityWeatherContract.Presenter buildPresenter() {
        CityWeatherPresenter presenter = new CityWeatherPresenter();
        presenter.attachView(this);
        return presenter;
    }


    @Override
    public void showDailyForecast(List<WeatherInfo.HourlyForecast> hourlyForecasts) {
        adapter.setData(hourlyForecasts);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCurrentWeather(WeatherInfo weather) {
        updateBlurBackground(weather);
    }
}
