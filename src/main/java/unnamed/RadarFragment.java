/*
 * Hosts a radar view, points it at the city's coordinates and reports radar load results as
 * analytics events. The fragment passes itself to the radar view as its callback. Of the callback
 * methods, setBrightness and setVolume send the events, seekTo and togglePlay do nothing, and
 * isPlaying always returns true.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.welnodor.sdk.lib.statistical.StatisticalManager;
import com.welnodor.sdk.radar.AmberRadarView;

import java.util.HashMap;
import java.util.Map;

public class RadarFragment extends MvpFragment implements PlayerControls {
    private AmberRadarView radarView;

    @Override
    public int getLayoutId() {
        return R.layout.test_radar;
    }

    @Override
    public Detachable createPresenter() {
        return null;
    }

    @Override
    public void initView(View root) {
        radarView = root.findViewById(R.id.radar_view);
        radarView.setRadarCallBack(this);
    }

    @Override
    public void bindData(CityWeather city) {
        if (radarView != null && city != null) {
            // Requires city.location to be set. A null radar view or a null city skips the update.
            radarView.setLocation(city.location.lat, city.location.lng);
        }
    }

    @Override
    public void seekTo(int position) {
    }

    @Override
    public void setBrightness(int status) {
        final Context context = getContext();
        final Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("result_network", "fail_" + NetworkUtils.getNetworkTypeName(context));
        StatisticalManager.getInstance().sendDefaultEvent(context,
                status == 0 ? "radar_detail_first_load" : "radar_detail_reload", paramsMap);
    }

    @Override
    public void setVolume(int status) {
        final Context context = getContext();
        final Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("result_network", "success_" + NetworkUtils.getNetworkTypeName(context));
        StatisticalManager.getInstance().sendDefaultEvent(context,
                status == 0 ? "radar_detail_first_load" : "radar_detail_reload", paramsMap);
    }

    @Override
    public boolean isPlaying() {
        return true;
    }

    @Override
    public void togglePlay() {

    }

    public void pauseRadar() {
        // Both radar controls check for null because radarView is set only in initView.
        if (this.radarView != null) {
            radarView.pause();
        }
    }

    public void resumeRadar() {
        if (this.radarView != null) {
            radarView.resume();
        }
    }

}
