/*
 * A row of five star images, inflated from a layout, that shows a rating by colouring stars.
 * setColor stores the fill colour and, when the tint is non-zero, applies it as an outline tint to
 * all five stars. setStarNum then colours each star up to the rating with the fill colour, or a
 * built-in default if none was set, and resets the others to the tint or to no filter. The fill
 * colour used is whichever was set before the setStarNum call.
 */
package com.welnodor.sdk.lib.basewidget.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.welnodor.sdk.lib.basewidget.R;

/**
 * 评分系统
 */
public class EvaluationStarView extends LinearLayout {


    private Context context;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    /**
     * Zero means unset; setStarNum then replaces it with its built-in default and keeps that
     * value.
     */
    private int starColor;
    /**
     * Zero means no tint, in which case stars above the rating have their colour filter cleared.
     */
    private int starTint;

    public EvaluationStarView(Context context) {
        super(context);
        init(context);
    }

    public EvaluationStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        bindStarViews();
    }

    private void bindStarViews() {
        // Inflated with this view as parent, so the five ids below are looked up among this
        // layout's children.
        View.inflate(context, R.layout.view_evaluation_star, this);

        star1 = findViewById(R.id.evaluation_star_1);
        star2 = findViewById(R.id.evaluation_star_2);
        star3 = findViewById(R.id.evaluation_star_3);
        star4 = findViewById(R.id.evaluation_star_4);
        star5 = findViewById(R.id.evaluation_star_5);
    }

    /**
     * 设置星星的颜色(默认为黄色)
     *
     * @param color 填充的颜色值
     * @param tint  显示边框的颜色值
     */
    public void setColor(int color, int tint) {
        // A tint of 0 leaves the current filters and any earlier tint untouched, while the fill
        // colour is always stored, even when it is 0.
        if (tint != 0) {
            starTint = tint;
            star1.setColorFilter(tint);
            star2.setColorFilter(tint);
            star3.setColorFilter(tint);
            star4.setColorFilter(tint);
            star5.setColorFilter(tint);
        }
        this.starColor = color;
    }

    /**
     * 设置星星填充的数量
     *
     * @param starNum 星星的数量(最大为5)(最小值为1)(可以有小数位)
     */
    public void setStarNum(float starNum) {

        // Example: with no setColor call, setStarNum(2) stores the default, colours stars 1 and 2,
        // and resets stars 3 to 5.
        if (starColor == 0) {
            //加载默认的颜色
            starColor = -78519;
        }

        // Thresholds ignore fractions, so 3.7 colours three stars. Star five is coloured only at
        // exactly 5. Stars above the rating go back to the border tint, or no filter.
        if (starNum == 5) {
            star5.setColorFilter(starColor);
        } else {
            resetStar(star5);
        }

        if (starNum >= 4) {
            star4.setColorFilter(starColor);
        } else {
            resetStar(star4);
        }

        if (starNum >= 3) {
            star3.setColorFilter(starColor);
        } else {
            resetStar(star3);
        }

        if (starNum >= 2) {
            star2.setColorFilter(starColor);
        } else {
            resetStar(star2);
        }

        if (starNum >= 1) {
            star1.setColorFilter(starColor);
        } else {
            resetStar(star1);
        }
    }

    private void resetStar(ImageView star) {
        if (starTint != 0) {
            star.setColorFilter(starTint);
        } else {
            star.clearColorFilter();
        }
    }

}
