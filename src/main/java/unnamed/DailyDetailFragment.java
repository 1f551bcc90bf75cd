/*
 * Shows a city's daily forecasts as a scrolling list in which one advertisement card sits in the
 * second row. initView builds the list and its adapter and logs an open event. bindData runs once
 * weather is loaded and either shows the empty view or hands the forecast list to the adapter and
 * redraws it. The adapter reads the fragment's isAdFree flag in getItemCount, getItemViewType and
 * onBindViewHolder, so all three must agree on where the ad row sits.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnodor.sdk.lib.common_library.ad.LwpAdCardView;
import com.welnodor.sdk.lib.statistical.StatisticalManager;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class DailyDetailFragment extends MvpFragment {
    public RecyclerView recyclerView;
    public DailyDetailFragment.DailyAdapter adapter;
    private TextView emptyView;
    /**
     * Read by the adapter on every count, type check and bind. bindData sets it to false, so each
     * bind of data leaves the ad row in the list.
     */
    public boolean isAdFree;

    @Override
    public int getLayoutId() {
        return R.layout.test;
    }

    @Override
    public Detachable createPresenter() {
        return null;
    }

    @Override
    public void initView(View root) {
        recyclerView = root.findViewById(R.id.recycler_view);
        emptyView = root.findViewById(R.id.empty_view);
        // Constructing the adapter builds its date formatter from the fragment's context, so that
        // context must already be set when initView runs.
        adapter = new DailyDetailFragment.DailyAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        StatisticalManager.getInstance().sendAllEvent(context, "A_open_DailyDetail");
    }

    @Override
    public void bindData(CityWeather city) {
        // Nothing changes until the weather is loaded, and the empty view is left as it was.
        if (!city.weather.isLoaded) {
            return;
        }
        isAdFree = false;
        List<WeatherInfo.DailyForecast> dailyForecasts = city.weather.dailyForecasts;
        // A null or empty forecast list, or an adapter that initView has not built yet, shows the
        // empty view and leaves the rows the list already holds untouched.
        if (dailyForecasts == null || dailyForecasts.size() <= 0 || adapter == null) {
            if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
            return;
        }
        if (emptyView != null) emptyView.setVisibility(View.GONE);
        // setItems stores the list as given. notifyDataSetChanged then rebuilds every row,
        // including the ad slot.
        adapter.setItems(dailyForecasts);
        adapter.notifyDataSetChanged();
    }

    class DailyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<WeatherInfo.DailyForecast> items;
        /**
         * Built once per adapter from the context's date pattern and the default locale. A later
         * locale change does not reach it.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat(DisplayUtils.getDatePattern((Context) context), Locale.getDefault());

        public void setItems(List<WeatherInfo.DailyForecast> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 is a forecast row. Any other type is the ad slot, which getItemViewType
            // returns as 1; each call for it builds a fresh ad card instead of inflating a layout.
            if (viewType == 0) {
                return new DayHolder(getLayoutInflater().inflate(R.layout.test_type_daily, parent, false));
            } else {
                LwpAdCardView adView = new LwpAdCardView(context, context.getString(R.string.ad_placement_10th_homepage), context.getString(R.string.ad_key_daily));
                adView.setLwpAdListener(new LwpAdCardView.LwpAdListener() {
                });
                return new AdHolder(adView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Ad rows have no forecast data to bind.
            if (!(holder instanceof DayHolder)) {
                return;
            }
            // Maps the adapter position to a forecast index around the ad at position 1. Position
            // 0 stays item 0, and positions 2, 3, ... become items 1, 2, .... With three forecasts
            // the count is 4, and position 3 reads item 2.
            if (!isAdFree) {
                if (position == 0) {
                    position = 0;
                } else {
                    position--;
                }
            }
            WeatherInfo.DailyForecast dailyForecast = items.get(position);
            WeatherInfo.LifeIndex lifeIndex = dailyForecast.dayIndex;
            DayHolder dayHolder = (DayHolder) holder;
            // moonsetStamp is formatted with the pattern-based formatter and joined to the
            // forecast's own date text with a dash.
            dayHolder.dateText.setText(dateFormat.format(dailyForecast.moonsetStamp) + " - " + dailyForecast.getDate(context));
            dayHolder.tempRangeText.setText(String.format(context.getString(R.string.low_round), lifeIndex.getLowTemp(context) + "°", lifeIndex.getHighTemp(context) + "°"));
            dayHolder.weatherIcon.setImageResource(lifeIndex.getIconRes(context));
            dayHolder.rainChanceText.setText(FormatUtils.formatNumber(dailyForecast.getMaxTemp(context)));
            dayHolder.windSpeedText.setText(FormatUtils.formatPercent(dailyForecast.getHumidity(context)));
            dayHolder.pressureText.setText(FormatUtils.formatPercent(dailyForecast.getCloudCover(context)));
            // Minutes are turned into hours with one decimal. For example, 754 minutes gives
            // 12.566..., shown as 12.6 followed by the hour string. The decimal mark follows the
            // default locale.
            dayHolder.dayLengthText.setText(String.format("%.1f", dailyForecast.getDayLengthMinutes(context) / 60f) + getString(R.string.hour));
            dayHolder.visibilityText.setText(String.valueOf(dailyForecast.getUvIndex(context)));
            dayHolder.descriptionText.setText(lifeIndex.getWindDirection(context));
            dayHolder.uvIndexText.setText(lifeIndex.getWindSpeedText(context) + UnitConverter.getWindUnit(context));
            dayHolder.cloudText.setText(dailyForecast.getPressureText(context) + UnitConverter.getPressureUnitSymbol(context));
        }

        @Override
        public int getItemViewType(int position) {
            // While ads are on, only position 1 is the ad and every other position is a forecast
            // row. When isAdFree is true, every position is a forecast row.
            if (!isAdFree) {
                if (position == 1) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        }

        @Override
        public int getItemCount() {
            if (items == null) {
                return 0;
            }
            // Adds one extra row for the ad while ads are on, so five forecasts give six rows.
            // With a single forecast the count is 2: position 0 is the forecast and position 1 the
            // ad.
            return isAdFree ? items.size() : items.size() + 1;
        }

        /**
         * Holds the row's views, looked up once per inflated row so that rebinding does not search
         * the view tree again.
         */
        class DayHolder extends RecyclerView.ViewHolder {
            TextView dateText;
            TextView tempRangeText;
            ImageView weatherIcon;
            TextView rainChanceText;
            TextView windSpeedText;
            TextView pressureText;
            TextView dayLengthText;
            TextView visibilityText;
            TextView descriptionText;
            TextView uvIndexText;
            TextView cloudText;

            DayHolder(View view) {
                super(view);
                dateText = view.findViewById(R.id.date_text);
                tempRangeText = view.findViewById(R.id.temp_range_text);
                weatherIcon = view.findViewById(R.id.weather_icon);
                rainChanceText = view.findViewById(R.id.rain_chance_text);
                windSpeedText = view.findViewById(R.id.wind_speed_text);
                pressureText = view.findViewById(R.id.pres_text);
                dayLengthText = view.findViewById(R.id.day_length_text);
                visibilityText = view.findViewById(R.id.visibility_text);
                descriptionText = view.findViewById(R.id.desc_text);
                uvIndexText = view.findViewById(R.id.uv_index_text);
                cloudText = view.findViewById(R.id.cloud_text);
            }
        }

        class AdHolder extends RecyclerView.ViewHolder {
            AdHolder(View itemView) {
                super(itemView);
            }
        }
    }

}
