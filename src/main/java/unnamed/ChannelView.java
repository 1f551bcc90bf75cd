package unnamed;

import java.util.List;

/**
 * What ChannelPresenter reports: showChannels with the channel codes, showSavedChannels with the
 * lists the channel editor saved, onRefreshStart once the region is stored, onRefreshEnd once a
 * token is stored, showEmpty when a request failed.
 */
public interface ChannelView {
    void showChannels(List<String> channels);

    void showSavedChannels(List<String> selected, List<String> unselected);

    void showEmpty();

    void onRefreshStart();

    void onRefreshEnd();

    void showLoadMoreStart();

    void showLoadMoreEnd();
}
