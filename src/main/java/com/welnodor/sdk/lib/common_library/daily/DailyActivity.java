/*
 * Shows a vertical list of daily forecasts with one ad card spliced in after the second day.
 * createPresenter builds a ForecastPresenter already attached to this activity; initData wires the
 * adapter and asks that presenter to loadCities, and results come back through showCityItems,
 * which swaps the adapter's list and redraws every row. initData reads recyclerView, which
 * initListeners looks up, so it must run after initListeners. While the ad is shown, list
 * positions and item indexes differ by one from position 3 on.
 */
package com.welnodor.sdk.lib.common_library.daily;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnodor.sdk.lib.common_library.R;
import com.welnodor.sdk.lib.common_library.ad.LwpAdCardView;
import com.welnodor.sdk.lib.common_library.base.BaseActivity;
import com.welnodor.sdk.lib.statistical.StatisticalManager;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import unnamed.CityListContract;
import unnamed.Detachable;
import unnamed.DisplayUtils;
import unnamed.ForecastPresenter;
import unnamed.FormatUtils;
import unnamed.UnitConverter;
import unnamed.WeatherInfo;

public class DailyActivity extends BaseActivity implements CityListContract.View {
    public RecyclerView recyclerView;
    public DailyAdapter adapter;
    private TextView emptyView;

    @Override
    public Detachable createPresenter() {
        return createDailyPresenter();
    }

    @Override
    public void initViews() {
        setContentWithTitle(R.layout.activity_daily, R.string.daily_forecast_title);
        StatisticalManager.getInstance().sendAllEvent(context, "A_open_DailyDetail");
    }

    @Override
    public void initListeners() {
        recyclerView = findViewById(R.id.rv_daily);
        emptyView = findViewById(R.id.tv_empty);
    }

    @Override
    public void initData() {
        // The adapter is created before loadCities below because showCityItems writes into this
        // field and would hit null if results arrived first.
        adapter = new DailyAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        ((CityListContract.Presenter) presenter).loadCities();
    }

    /**
     * Attaches this activity as the presenter's view before returning it, so callbacks such as
     * showCityItems can reach the activity once loadCities runs.
     */
    public CityListContract.Presenter createDailyPresenter() {
        ForecastPresenter presenter = new ForecastPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void showCityItems(List<WeatherInfo.DailyForecast> cityItems) {
        // The list is kept by reference, not copied, and notifyDataSetChanged rebinds every row; a
        // null list gives zero rows.
        adapter.setItems(cityItems);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void hideLoading() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCityDetail(WeatherInfo weatherInfo) {
        updateBlurBackground(weatherInfo);
    }

    class DailyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<WeatherInfo.DailyForecast> items;
        /**
         * When true, no ad row is counted or typed and positions map one-to-one onto items.
         */
        public boolean adHidden = false;
        /**
         * Built once per adapter from the pattern DisplayUtils gives for the context and the
         * default locale; each day row appends a time formatted with it.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat(DisplayUtils.getDatePattern(context), Locale.getDefault());

        public void setItems(final List<WeatherInfo.DailyForecast> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            if (items == null) {
                return 0;
            }
            // Example: 5 forecasts give 6 rows with the ad shown (days at 0, 1 and 3 to 5, ad at
            // 2); fewer than 2 forecasts add no ad row, so position 2 never exists and no ad type
            // is asked for.
            if (adHidden || items.size() < 2) {
                return items.size();
            }
            return items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 2 is the ad type (1); every other position, and all of them when
            // adHidden is true, is a day row (0).
            if (!adHidden && position == 2) {
                return 1;
            }
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

            if (viewType == 0) {
                return new DayViewHolder(getLayoutInflater().inflate(R.layout.item_daily_forecast, parent, false));
            }
            // Any non-zero viewType builds an ad card from the app id and daily placement strings.
            final LwpAdCardView adCardView = new LwpAdCardView(context, context.getString(R.string.amber_ad_app_id), context.getString(R.string.ad_placement_daily));
            adCardView.setLwpAdListener(new LwpAdCardView.LwpAdListener() {
            });
            return new AdCardHolder(adCardView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Ad holders fall through without binding; only day rows are filled in.
            if (holder instanceof DayViewHolder) {
                // the ad card takes position 2 while it is shown
                if (!adHidden && position > 1) {
                    position -= 1;
                }
                // Example with the ad shown: position 1 reads items.get(1) and position 3 reads
                // items.get(2).
                WeatherInfo.DailyForecast forecast = items.get(position);
                WeatherInfo.LifeIndex index = forecast.dayIndex;
                DayViewHolder viewHolder = (DayViewHolder) holder;
                // moonsetStamp is boxed to a Long so SimpleDateFormat.format treats it as
                // milliseconds since the epoch.
                viewHolder.dateText.setText(forecast.getDate(context) + " " + dateFormat.format(Long.valueOf(forecast.moonsetStamp)));
                viewHolder.conditionText.setText(index.getConditionText(context));
                viewHolder.iconView.setImageResource(index.getIconRes(context));
                viewHolder.windText.setText(FormatUtils.formatNumber(forecast.getMaxTemp(context)));
                viewHolder.pressureText.setText(FormatUtils.formatNumber((float) forecast.getHumidity(context)));
                viewHolder.humidityText.setText(String.valueOf(forecast.getUvIndex(context)));
                viewHolder.summaryText.setText(forecast.getSunriseText(context));
                viewHolder.maxTempText.setText(index.getHighTemp(context) + "°");
                viewHolder.minTempText.setText(index.getLowTemp(context) + "°");
                viewHolder.rainText.setText(forecast.getPressureText(context) + UnitConverter.getPressureUnitSymbol(context));
                viewHolder.noteText.setText(forecast.getSunsetText(context));
            }
        }

        class DayViewHolder extends RecyclerView.ViewHolder {
            TextView dateText;
            TextView conditionText;
            ImageView iconView;
            TextView maxTempText;

            TextView minTempText;
            TextView rainText;
            TextView summaryText;
            TextView windText;
            TextView pressureText;
            TextView humidityText;

            TextView noteText;

            DayViewHolder(View itemView) {
                super(itemView);
                dateText = itemView.findViewById(R.id.tv_date);
                conditionText = itemView.findViewById(R.id.tv_condition);
                windText = itemView.findViewById(R.id.tv_wind);
                pressureText = itemView.findViewById(R.id.tv_pressure);
                humidityText = itemView.findViewById(R.id.tv_humidity);
                summaryText = itemView.findViewById(R.id.tv_solar);
                maxTempText = itemView.findViewById(R.id.tv_max_temp);
                minTempText = itemView.findViewById(R.id.tv_min_temp);
                iconView = itemView.findViewById(R.id.iv_icon);
                rainText = itemView.findViewById(R.id.tv_rain);
                noteText = itemView.findViewById(R.id.tv_note);
            }
        }

        class AdCardHolder extends RecyclerView.ViewHolder {
            AdCardHolder(View itemView) {
                super(itemView);

            }
        }
    }

}
