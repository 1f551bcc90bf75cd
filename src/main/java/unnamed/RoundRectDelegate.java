/*
 * Implements the card-view operations on top of a RoundRectDrawable stored as the card's
 * background. initialize builds that drawable and installs it, and every later call fetches it
 * back through getDrawable's cast, so initialize must run before any other per-card method. Calls
 * that change radius, elevation or compat padding end with updatePadding, which copies the
 * drawable's shadow and corner padding onto the card. initStatic installs a shared painter on
 * RoundRectDrawable that fills a rounded rectangle from four quarter arcs and three rectangles.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.Nullable;

public class RoundRectDelegate implements CardViewImpl {

    /**
     * Reused by the painter for every corner arc, so no RectF is allocated per draw.
     */
    final RectF arcRect = new RectF();

    @Override
    public void initStatic() {
        // Assigns a static field, so the painter applies to every RoundRectDrawable, and it
        // captures this delegate's arcRect.
        RoundRectDrawable.painter = new RoundRectDrawable.Painter() {
            @Override
            public void draw(final Canvas canvas, final RectF bounds, final float
                    cornerRadius, final Paint paint) {
                float twoRadius = cornerRadius * 2;
                // Straight span between corner centers, one pixel less than the size minus both
                // radii: width 100 with radius 8 gives 83.
                final float innerWidth = bounds.width() - twoRadius - 1;
                final float innerHeight = bounds.height() - twoRadius - 1;
                // With a radius below one pixel, the arcs and the top and bottom strips are
                // skipped and only the center rectangle is drawn.
                if (cornerRadius >= 1f) {
                    // corner radius plus half a pixel
                    float roundedCornerRadius = cornerRadius + .5f;
                    // The arc box is centred on the origin, so the same quarter arc can be drawn
                    // after moving the origin to each corner center.
                    arcRect.set(-roundedCornerRadius, -roundedCornerRadius,
                            roundedCornerRadius, roundedCornerRadius);
                    int saved = canvas.save();
                    // Walks clockwise round the corners: it draws the top-left arc from 180 to 270
                    // degrees, then translates along the edge and rotates 90 degrees so the same
                    // call lands on the next corner. restoreToCount undoes every translation and
                    // rotation.
                    canvas.translate(bounds.left + roundedCornerRadius, bounds.top + roundedCornerRadius);
                    canvas.drawArc(arcRect, 180, 90, true, paint);
                    canvas.translate(innerWidth, 0);
                    canvas.rotate(90);
                    canvas.drawArc(arcRect, 180, 90, true, paint);
                    canvas.translate(innerHeight, 0);
                    canvas.rotate(90);
                    canvas.drawArc(arcRect, 180, 90, true, paint);
                    canvas.translate(innerWidth, 0);
                    canvas.rotate(90);
                    canvas.drawArc(arcRect, 180, 90, true, paint);
                    canvas.restoreToCount(saved);
                    //draw top and bottom pieces
                    canvas.drawRect(bounds.left + roundedCornerRadius - 1f, bounds.top,
                            bounds.right - roundedCornerRadius + 1f,
                            bounds.top + roundedCornerRadius, paint);

                    // Like the top strip, runs one pixel past each arc edge so the strips and arcs
                    // overlap.
                    canvas.drawRect(bounds.left + roundedCornerRadius - 1f,
                            bounds.bottom - roundedCornerRadius,
                            bounds.right - roundedCornerRadius + 1f, bounds.bottom, paint);
                }
                // center
                canvas.drawRect(bounds.left, bounds.top + cornerRadius, bounds.right,
                        bounds.bottom - cornerRadius, paint);
            }
        };
    }

    @Override
    public void initialize(CardViewDelegate cardView, Context context, ColorStateList backgroundColor,
                           float radius, float elevation, float maxElevation) {
        // The drawable is configured and installed on the card before updatePadding, because
        // updatePadding reads it back through getCardBackground.
        RoundRectDrawable background = newRoundRectDrawable(context, backgroundColor,
                radius, elevation, maxElevation);
        background.setAddPaddingForCorners(cardView.getPreventCornerOverlap());
        cardView.setCardBackground(background);
        updatePadding(cardView);
    }

    private RoundRectDrawable newRoundRectDrawable(Context context, ColorStateList backgroundColor,
                                                   float radius, float elevation, float maxElevation) {
        return new RoundRectDrawable(context.getResources(), backgroundColor,
                radius, elevation, maxElevation);
    }

    @Override
    public void updatePadding(CardViewDelegate cardView) {

        // Fills a fresh Rect from the drawable and sets the card's minimum size from the ceilings
        // of getElevation2 and getMaxElevation (4.2 becomes 5). It then applies the Rect as shadow
        // padding.
        Rect shadowPadding = new Rect();
        getDrawable(cardView).getMaxShadowAndCornerPadding(shadowPadding);
        cardView.setMinWidthHeightInternal((int) Math.ceil(getElevation2(cardView)), (int) Math.ceil(getMaxElevation(cardView)));
        cardView.setShadowPadding(shadowPadding.left, shadowPadding.top, shadowPadding.right, shadowPadding.bottom);
    }

    @Override
    public void onCompatPaddingChanged(CardViewDelegate cardView) {

        // Copies the card's corner-overlap flag into the drawable, then refreshes the padding so
        // the new flag takes effect.
        getDrawable(cardView).setAddPaddingForCorners(cardView.getPreventCornerOverlap());
        updatePadding(cardView);

    }

    @Override
    public void setBackgroundColor(CardViewDelegate cardView, @Nullable ColorStateList color) {
        getDrawable(cardView).setColor(color);

    }

    @Override
    public ColorStateList getBackgroundColor(CardViewDelegate cardView) {
        return getDrawable(cardView).getColor();

    }

    @Override
    public void setRadius(CardViewDelegate cardView, float radius) {
        getDrawable(cardView).setCornerRadius(radius);
        updatePadding(cardView);

    }

    @Override
    public float getMinWidth(CardViewDelegate cardView) {
        return getDrawable(cardView).getCornerRadius();
    }

    @Override
    public float getMinHeight(CardViewDelegate cardView) {
        return getDrawable(cardView).getShadowSize();
    }

    @Override
    public float getRadius(CardViewDelegate cardView) {
        return getDrawable(cardView).getMaxShadowSize();
    }

    @Override
    public void setElevation2(CardViewDelegate cardView, float elevation) {
        getDrawable(cardView).setMaxShadowSize(elevation);
        updatePadding(cardView);
    }

    @Override
    public void onPreventCornerOverlap(CardViewDelegate cardView) {

    }

    @Override
    public void setMaxElevation(CardViewDelegate cardView, float maxElevation) {
        // Unlike the radius and elevation setters, this one does not call updatePadding.
        getDrawable(cardView).setShadowSize(maxElevation);

    }

    @Override
    public float getMaxElevation(CardViewDelegate cardView) {
        return getDrawable(cardView).getMinHeight();
    }


    @Override
    public float getElevation2(CardViewDelegate cardView) {
        return getDrawable(cardView).getMinWidth();
    }

    private RoundRectDrawable getDrawable(CardViewDelegate cardView) {
        // A null background passes the cast and fails at the caller's next method call, and any
        // other drawable type throws ClassCastException.
        return (RoundRectDrawable) cardView.getCardBackground();
    }
}
