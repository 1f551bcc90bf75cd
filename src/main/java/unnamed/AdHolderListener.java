package unnamed;

/**
 * 广告片段加载监听
 */
public interface AdHolderListener {
    /**
     * 广告片段加载成功
     *
     * @param holder 广告管理对象
     */
    void onAdLoaded(AdHolder holder);

    /**
     * 广告片段加载失败
     *
     * @param errorMessage 错误信息
     */
    void onError(String errorMessage);

    /**
     * 广告片段点击
     *
     * @param holder 广告管理对象
     */
    void onAdClicked(AdHolder holder);

    /**
     * 广告片段关闭
     *
     * @param holder 广告管理对象
     */
    void onAdClosed(AdHolder holder);

    /**
     * 广告片段请求
     *
     * @param holder 广告管理对象
     */
    void onAdRequest(AdHolder holder);

    /**
     * 广告片段展示回传
     *
     * @param holder 广告管理对象
     */
    void onAdImpression(AdHolder holder);

    /**
     * 广告片段事件
     *
     * @param info 广告信息
     */
    void onAdEvent(AdImpressionInfo info);
}
