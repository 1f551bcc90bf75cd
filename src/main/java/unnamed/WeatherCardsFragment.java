/*
 * Gathers six weather card views from the layout and feeds each the same city weather. initView
 * collects the cards, bindData makes every card visible and passes it the data, and onDestroyView
 * recycles the cards and empties the list.
 */
package unnamed;

import android.view.View;

import com.welnodor.sdk.lib.common_library.home.weather.card.WeatherCardView;

import java.util.ArrayList;
import java.util.List;

public class WeatherCardsFragment extends MvpFragment {
    private List<WeatherCardView> cardViews = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.test_cards;
    }

    @Override
    public Detachable createPresenter() {
        return null;
    }

    @Override
    public void initView(View root) {
        root.findViewById(R.id.warnings_top_panel).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        cardViews.add(root.findViewById(R.id.current_info_view));
        cardViews.add(root.findViewById(R.id.life_index_view));
        cardViews.add(root.findViewById(R.id.warnings_top_panel));
        cardViews.add(root.findViewById(R.id.fifteen_daily_view));
        cardViews.add(root.findViewById(R.id.lifebox_sub_air_view));
        cardViews.add(root.findViewById(R.id.lifebox_sub_radar_view));
    }

    @Override
    public void bindData(CityWeather city) {
        bindCards(city);
    }

    public void bindCards(CityWeather weather) {
        // Each card is made visible before it gets data, so a card hidden earlier is shown again
        // on every bind.
        for (WeatherCardView cardView : cardViews) {
            cardView.setVisibility(View.VISIBLE);
            cardView.setUpData(weather);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (cardViews != null) {
            for (WeatherCardView cardView : cardViews) {
                cardView.recycle();
            }
            // Emptying the list stops a later initView from adding a second set of cards alongside
            // the recycled ones.
            cardViews.clear();
        }
    }

}
