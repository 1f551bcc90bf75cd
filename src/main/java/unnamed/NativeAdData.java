/*
 * Holds the text, image URL, link and step fields that ad models share, with plain getters and
 * setters and no validation. Every value may be null except adStep, which defaults to 0. The class
 * implements NativeAdRenderer without defining its methods, so each concrete subclass must supply
 * view creation, rendering and registration.
 */
package unnamed;

import androidx.annotation.Nullable;

public abstract class NativeAdData implements NativeAdRenderer {
    @Nullable private String mReferrer;
    @Nullable private String mJumpLink;
    //公共图片字段
    @Nullable private String mMainImageUrl;
    @Nullable private String mIconImageUrl;
    //公共文本字段
    @Nullable private String mTitle;
    @Nullable private String mDescription;
    @Nullable private String mCallToAction;
    @Nullable private String mAdChoiceUrl;

    @Nullable
    private int adStep;

    protected NativeAdData() {}

    @Nullable
    public String getReferrer() {
        return mReferrer;
    }

    public void setReferrer(String referrer) {
        mReferrer = referrer;
    }

    @Nullable
    public final String getTitle() {
        return mTitle;
    }

    @Nullable
    public String getJumpLink() { return mJumpLink; }

    public void setJumpLink(@Nullable String jumpLink) { mJumpLink = jumpLink; }

    @Nullable
    public String getMainImageUrl() {
        return mMainImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mMainImageUrl = mainImageUrl;
    }

    @Nullable
    public String getIconImageUrl() {
        return mIconImageUrl;
    }

    public void setIconImageUrl(String iconImageUrl) {
        this.mIconImageUrl = iconImageUrl;
    }

    /**
     * The text accessors are final, unlike the URL and link accessors, so subclasses cannot change
     * how text is stored.
     */
    public final void setTitle(@Nullable String title) {
        mTitle = title;
    }

    @Nullable
    public final String getDescription() {
        return mDescription;
    }

    public final void setDescription(@Nullable String description) {
        mDescription = description;
    }

    @Nullable
    public final String getCallToAction() {
        return mCallToAction;
    }

    public final void setCallToAction(@Nullable String callToAction) {
        this.mCallToAction = callToAction;
    }

    @Nullable
    public final String getAdChoiceUrl() {
        return mAdChoiceUrl;
    }

    public final void setAdChoiceUrl(@Nullable String adChoicesClickDestinationUrl) {
        mAdChoiceUrl = adChoicesClickDestinationUrl;
    }

    /**
     * A plain int with no range check. An unset step reads as 0.
     */
    public void setAdStep(int adStep) {
        this.adStep = adStep;
    }

    public int getAdStep() {
        return adStep;
    }

}
