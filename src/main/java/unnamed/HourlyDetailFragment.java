/*
 * Shows a city's hourly forecasts as a list with one advertisement card in the third row. bindData
 * runs once weather is loaded and either shows the empty view or passes the forecast list to the
 * adapter and redraws it. The ad slot exists only when there are at least two forecasts.
 * getItemCount, getItemViewType and onBindViewHolder all rely on the shared isAdFree flag to agree
 * on where that slot is.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnodor.sdk.lib.common_library.ad.LwpAdCardView;
import com.welnodor.sdk.lib.statistical.StatisticalManager;

import java.util.List;

public class HourlyDetailFragment extends MvpFragment {
    public RecyclerView recyclerView;
    public HourlyDetailFragment.HourlyAdapter adapter;
    private TextView emptyView;
    /**
     * Set to false by each bindData call and read by the adapter whenever it counts, types or
     * binds rows.
     */
    public boolean isAdFree;

    @Override
    public int getLayoutId() {
        return R.layout.test_hourly;
    }

    @Override
    public Detachable createPresenter() {
        return null;
    }

    @Override
    public void initView(View root) {
        recyclerView = root.findViewById(R.id.hourly_recycler_view);
        emptyView = root.findViewById(R.id.hourly_empty_view);
        // Built here so it exists before bindData can run; bindData treats a null adapter the same
        // as an empty list.
        adapter = new HourlyAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        StatisticalManager.getInstance().sendAllEvent(context, "A_open_HourlyDetail");
    }

    @Override
    public void bindData(CityWeather city) {
        // Returns before touching the empty view, so an unloaded city leaves the screen as it was.
        if (!city.weather.isLoaded) {
            return;
        }
        isAdFree = false;
        List<WeatherInfo.HourlyForecast> hourlyForecasts = city.weather.hourlyForecasts;
        // A null list, an empty list or no adapter yet shows the empty view and leaves the current
        // rows untouched.
        if (hourlyForecasts == null || hourlyForecasts.size() <= 0 || adapter == null) {
            if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
            return;
        }
        if (emptyView != null) emptyView.setVisibility(View.GONE);
        adapter.setItems(hourlyForecasts);
        adapter.notifyDataSetChanged();
    }

    class HourlyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<WeatherInfo.HourlyForecast> items;

        public void setItems(List<WeatherInfo.HourlyForecast> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 0 inflates an hourly row. The ad type builds a new ad card with the hourly ad
            // key on each call.
            if (viewType == 0) {
                return new HourHolder(getLayoutInflater().inflate(R.layout.test_type_hourly, parent, false));
            } else {
                LwpAdCardView adView = new LwpAdCardView(context, context.getString(R.string.ad_placement_10th_homepage), context.getString(R.string.ad_key_hourly));
                adView.setLwpAdListener(new LwpAdCardView.LwpAdListener() {
                });
                return new AdHolder(adView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The ad row has nothing to bind.
            if (!(holder instanceof HourHolder)) {
                return;
            }
            // Positions 0 and 1 map straight to items 0 and 1. The ad sits at 2, so position 3
            // reads item 2 and, in general, position n reads item n-1.
            if (!isAdFree) {
                if (position > 1) {
                    position -= 1;
                }
            }
            WeatherInfo.HourlyForecast hourlyForecast = items.get(position);
            HourHolder hourHolder = (HourHolder) holder;
            hourHolder.precipText.setText(FormatUtils.formatNumber(hourlyForecast.getPrecipitation(context)));
            hourHolder.windText.setText(FormatUtils.formatPercent(hourlyForecast.getHumidity(context)));
            hourHolder.cloudText.setText(hourlyForecast.getTemperature(context) + "°");
            hourHolder.descriptionText.setText(hourlyForecast.getPressureText(context) + UnitConverter.getPressureUnitSymbol(context));
            hourHolder.humidityText.setText(hourlyForecast.getUvText(context));
            hourHolder.pressureText.setText(hourlyForecast.getVisibilityText(context) + UnitConverter.getDistanceUnitSymbol(context));
            hourHolder.tempText.setText(hourlyForecast.getWeatherText(context));
            hourHolder.iconImage.setImageResource(hourlyForecast.getIconResId(context));
            hourHolder.timeText.setText(hourlyForecast.getTimeText(context));
        }

        @Override
        public int getItemViewType(int position) {
            // Position 2 is the ad while ads are on. With fewer than two forecasts, getItemCount
            // leaves no position 2, so that branch is never reached.
            if (!isAdFree) {
                if (position == 2) {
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
            // Adds the ad row only when ads are on and there are at least two forecasts. One
            // forecast gives one row; two forecasts give three rows, with the ad last.
            return isAdFree || items.size() < 2 ? items.size() : items.size() + 1;
        }

        class HourHolder extends RecyclerView.ViewHolder {
            TextView timeText;
            TextView tempText;
            TextView precipText;
            TextView windText;
            TextView humidityText;
            TextView pressureText;
            TextView cloudText;
            ImageView iconImage;
            TextView descriptionText;

            /**
             * Views are looked up once when the row is inflated and reused on every rebind.
             */
            HourHolder(View itemView) {
                super(itemView);
                timeText = itemView.findViewById(R.id.time_text);
                tempText = itemView.findViewById(R.id.temp_text);
                precipText = itemView.findViewById(R.id.precip_text);
                windText = itemView.findViewById(R.id.wind_text);
                humidityText = itemView.findViewById(R.id.humidity_text);
                pressureText = itemView.findViewById(R.id.pressure_text);
                cloudText = itemView.findViewById(R.id.hourly_cloud_text);
                iconImage = itemView.findViewById(R.id.icon_image);
                descriptionText = itemView.findViewById(R.id.hourly_desc_text);
            }
        }

        class AdHolder extends RecyclerView.ViewHolder {
            AdHolder(View itemView) {
                super(itemView);
            }
        }
    }

}
