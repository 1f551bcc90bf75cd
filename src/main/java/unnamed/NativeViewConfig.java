/*
 * Describes a native ad layout: the layout resource id, the view ids inside it for advertiser,
 * title, description, icon, call to action and image, and an extras map. Instances are made only
 * through ConfigBuilder, whose ids are copied and whose extras map is shared. createDefault wires
 * the SDK's default layout, and applyStyle restyles views found by these ids in an inflated root.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NativeViewConfig {

    /**
     * -1 means no colour is set; applyStyle applies each colour field only when it differs from
     * -1.
     */
    private int backgroundColor = -1;
    /**
     * null means no drawable is set; applyStyle applies it only when present.
     */
    private Drawable backgroundDrawable = null;


    private int titleColor = -1;
    private int advertiserColor = -1;
    private int descriptionColor = -1;

    /**
     * 布局文件id
     */
    public final int layoutId;
    // 广告提供商
    public final int advertiserId;
    // 广告描述
    public final int descriptionId;
    public final int titleId;
    // 应用图标
    public final int iconId;
    // 行动召唤
    public final int callToActionId;
    public final int imageId;
    /**
     * This is the same map object as the builder's extras, so entries put into the builder after
     * build still appear here.
     */
    @NonNull
    public final Map<String, Integer> extras;


    private NativeViewConfig(@NonNull ConfigBuilder builder) {
        layoutId = builder.layoutId;
        advertiserId = builder.advertiserId;
        descriptionId = builder.descriptionId;
        titleId = builder.titleId;
        iconId = builder.iconId;
        callToActionId = builder.callToActionId;
        imageId = builder.imageId;
        extras = builder.extras;
    }

    /**
     * Each styling step looks up its view and throws if the id is absent. The catch prints the
     * error and skips every later step, so a missing advertiser view also leaves description and
     * title uncoloured.
     */
    public void applyStyle(View root) {
        try {
            if (-1 != backgroundColor) {
                root.setBackgroundColor(backgroundColor);
            }
            if (-1 != advertiserColor) {
                TextView advertiser = root.findViewById(advertiserId);
                advertiser.setTextColor(advertiserColor);
            }
            if (-1 != descriptionColor) {
                TextView descriptionText = root.findViewById(descriptionId);
                descriptionText.setTextColor(descriptionColor);
            }
            if (-1 != titleColor) {
                TextView titleText = root.findViewById(titleId);
                titleText.setTextColor(titleColor);
            }
            if (null != backgroundDrawable) {
                View close = root.findViewById(titleId);
                close.setBackground(backgroundDrawable);
            }
        } catch (Error | Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Default layout with all six view ids filled in from the SDK's own resources.
     */
    public static NativeViewConfig createDefault(){
        return new ConfigBuilder(R.layout.native_ad_default)
                .withAdvertiserId(R.id.ad_advertiser)
                .withTitleId(R.id.ad_title)
                .withDescriptionId(R.id.ad_description)
                .withImageId(R.id.ad_shanxitouren)
                .withIconId(R.id.ad_icon)
                .withCallToActionId(R.id.ad_btn_download)
                .build();
    }
    /**
     * NativeViewConfig 构建器
     */
    public static final class ConfigBuilder {
        /**
         * 布局文件id
         */
        public final int layoutId;
        // 广告提供商
        public int advertiserId;
        // 广告描述
        public int descriptionId;
        /**
         * Ids never set through a with method stay 0 and are passed to the config as 0.
         */
        public int titleId;
        // 应用图标
        public int iconId;
        // 行动召唤
        public int callToActionId;
        public int imageId;
        /**
         * The empty-map initializer is replaced in the constructor by a fresh HashMap, so each
         * builder has its own mutable extras.
         */
        @NonNull
        public Map<String, Integer> extras = Collections.emptyMap();

        /**
         * 构造函数接收必传参数
         *
         * @param layoutId 布局文件
         */
        public ConfigBuilder(int layoutId) {
            this.layoutId = layoutId;
            this.extras=new HashMap<>();
        }

        /**
         * @param advertiserId 广告提供商
         * @return 构建器
         */
        @NonNull
        public final ConfigBuilder withAdvertiserId(int advertiserId) {
            // Each with method overwrites its field and returns this builder, so calls chain in
            // any order and the last value for a field wins.
            this.advertiserId = advertiserId;
            return this;
        }

        /**
         * @param descriptionId 广告描述
         * @return 构建器
         */
        @NonNull
        public final ConfigBuilder withDescriptionId(int descriptionId) {
            this.descriptionId = descriptionId;
            return this;
        }

        /**
         * @param titleId 广告标题
         * @return 构建器
         */
        @NonNull
        public final ConfigBuilder withTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        /**
         * @param iconId 广告小图标（app icon）
         * @return 构建器
         */
        @NonNull
        public final ConfigBuilder withIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        /**
         * @param callToActionId 点击跳转
         * @return 构建器
         */
        @NonNull
        public final ConfigBuilder withCallToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        /**
         * @param imageId 广告图片
         * @return 构建器
         */
        @NonNull
        public final ConfigBuilder withImageId(int imageId) {
            this.imageId = imageId;
            return this;
        }


        /**
         * @return 广告配置对象
         */
        @NonNull
        public final NativeViewConfig build() {
            // Each build makes a new config, but configs built from the same builder share its
            // extras map.
            return new NativeViewConfig(this);
        }


    }
}
