/*
 * Declares the operations a CardView hands to its implementation. Every method but initStatic
 * takes the target CardView, so one implementation can serve many views. They cover setup from a
 * background color list and three floats, corner radius, elevation and maximum elevation, minimum
 * size, background color and padding updates.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.annotation.Nullable;

public interface CardViewImpl {

    void initStatic();

    void initialize(CardView cardView, Context paramContext, ColorStateList paramColorStateList, float paramFloat1, float paramFloat2, float paramFloat3);

    void setRadius(CardView cardView, float paramFloat);

    void setBackgroundColor(CardView cardView, @Nullable ColorStateList paramColorStateList);

    float getRadius(CardView cardView);

    float getElevation2(CardView cardView);

    void setElevation2(CardView cardView, float f);

    float getMaxElevation(CardView cardView);

    void setMaxElevation(CardView cardView, float paramFloat);

    float getMinWidth(CardView cardView);

    float getMinHeight(CardView cardView);

    void updatePadding(CardView cardView);

    void onCompatPaddingChanged(CardView cardView);

    void onPreventCornerOverlap(CardView cardView);

    ColorStateList getBackgroundColor(CardView cardView);

}
