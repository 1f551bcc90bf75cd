package unnamed;

/**
 * Radar callback: RadarWebView reports a page start through seekTo, a finished page through
 * setVolume and a load error through setBrightness, each with its load count. togglePlay and
 * isPlaying decide whether a tap opens the detail screen.
 */
public interface PlayerControls {
    void togglePlay();

    boolean isPlaying();

    void seekTo(int loadCount);

    void setVolume(int loadCount);

    void setBrightness(int loadCount);
}
