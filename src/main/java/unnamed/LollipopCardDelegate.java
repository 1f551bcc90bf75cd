/*
 * A CardViewImpl that draws the card with a CardBackground, clips the view to its outline and uses
 * the view's native elevation. The CardBackground stores the radius, the color and the shadow
 * size. Changing the shadow size, the compat padding flag or the corner-overlap flag stores the
 * size again and recomputes the padding. Most methods reach the background through
 * getCardBackground, so initialize must run before any of them.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

@RequiresApi
public class LollipopCardDelegate implements CardViewImpl{
    @Override
    public void initialize(CardViewDelegate cardView, Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation) {
        // The background is set first, because setElevation2 at the end reads it back through
        // getCardBackground. maxElevation becomes the stored shadow size, and elevation is given
        // to the view itself.
        final CardBackground background = new CardBackground(backgroundColor, radius);
        cardView.setCardBackground(background);
        View view = cardView.getCardView();
        view.setClipToOutline(true);
        view.setElevation(elevation);
        setElevation2(cardView, maxElevation);
    }

    @Override
    public void initStatic() {

    }

    @Override
    public void setRadius(CardViewDelegate cardView, float radius) {
        getCardBackground(cardView).setRadius(radius);
    }

    @Override
    public void setElevation2(CardViewDelegate cardView, float elevation) {
        // The compat padding and corner-overlap flags are passed in with the size, so the padding
        // computed right after uses current values.
        getCardBackground(cardView).setShadowSize(elevation, cardView.isUseCompatPadding(), cardView.getPreventCornerOverlap());
        updatePadding(cardView);
    }

    @Override
    public float getRadius(CardViewDelegate cardView) {
        return getCardBackground(cardView).getRadius();
    }

    @Override
    public float getElevation2(CardViewDelegate cardView) {
        // Twice the stored shadow size; for example, a size of 4 returns 8. getMaxElevation
        // returns the same value.
        return getMinWidth(cardView) * 2f;
    }

    @Override
    public float getMaxElevation(CardViewDelegate cardView) {
        return getMinWidth(cardView) * 2f;
    }

    @Override
    public float getMinWidth(CardViewDelegate cardView) {
        return getCardBackground(cardView).getShadowSize();
    }

    @Override
    public void setElevation(CardViewDelegate cardView, float elevation) {
        cardView.getCardView().setElevation(elevation);
    }

    @Override
    public float getMinHeight(CardViewDelegate cardView) {
        // Reads the elevation set on the view by initialize or setElevation, not the stored shadow
        // size.
        return cardView.getCardView().getElevation();
    }

    @Override
    public void updatePadding(CardViewDelegate cardView) {
        // Without compat padding, the padding is set to zero and the helper calculations are
        // skipped.
        if (!cardView.isUseCompatPadding()) {
            cardView.setShadowPadding(0, 0, 0, 0);
            return;
        }
        // The padding is computed from the background's radius and the stored shadow size, and
        // both calculations also take the corner-overlap flag.
        final float elevation = getRadius(cardView);
        final float maxShadowSize = getMinWidth(cardView);
        // Math.ceil rounds fractional padding up; for example, 3.2 gives 4 px.
        int hPadding = (int) Math.ceil(CardShadowHelper.calculateHorizontalPadding(
                elevation, maxShadowSize, cardView.getPreventCornerOverlap()));
        int vPadding = (int) Math.ceil(CardShadowHelper.calculateVerticalPadding(
                elevation, maxShadowSize, cardView.getPreventCornerOverlap()));
        cardView.setShadowPadding(hPadding, vPadding, hPadding, vPadding);
    }

    @Override
    public void onPreventCornerOverlap(CardViewDelegate cardView) {
        // A corner-overlap change reapplies the stored shadow size, then
        // padding is recomputed.
        setElevation2(cardView, getMinWidth(cardView));
    }

    @Override
    public void onCompatPaddingChanged(CardViewDelegate cardView) {
        // Reapplies the stored shadow size, so the padding is recomputed with the new compat
        // padding flag.
        setElevation2(cardView, getMinWidth(cardView));
    }

    @Override
    public void setBackgroundColor(CardViewDelegate cardView, @Nullable ColorStateList color) {
        getCardBackground(cardView).setColor(color);
    }

    @Override
    public ColorStateList getBackgroundColor(CardViewDelegate cardView) {
        return getCardBackground(cardView).getColor();
    }

    private CardBackground getCardBackground(CardViewDelegate cardView) {
        // The cast succeeds only with the CardBackground set in initialize; any other background
        // type throws ClassCastException.
        return (CardBackground) cardView.getCardBackground();
    }
}
