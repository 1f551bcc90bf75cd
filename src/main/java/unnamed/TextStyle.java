/*
 * Plain mutable holder of color, typeface and text size that renderText in WeatherWidget reads,
 * passing the size straight to Paint.setTextSize as pixels. Fields start at 0 and null.
 */
package unnamed;

import android.graphics.Typeface;

public class TextStyle {
    int color;
    Typeface typeface;
    int textSize;

    public int getTextSize() {
        return this.textSize;
    }

    public void setTextSize(int i) {
        this.textSize = i;
    }

    public Typeface getTypeface() {
        return this.typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public int getColor() {
        return this.color;
    }

    public void setColor(int i) {
        this.color = i;
    }
}
