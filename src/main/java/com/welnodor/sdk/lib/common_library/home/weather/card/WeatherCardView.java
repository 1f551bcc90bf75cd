/*
 * Base for the home-screen weather cards: the constructor chain ends in initView, which inflates
 * the subclass layout, an optional more-details footer and icon legend, sets the background, then
 * calls createData and setUpView. Because these hooks run inside the superclass constructor,
 * subclass field initializers have not run yet and would overwrite anything setUpView assigns to
 * such fields.
 */
package com.welnodor.sdk.lib.common_library.home.weather.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnodor.sdk.lib.common_library.R;

import unnamed.CityWeather;
import unnamed.Detachable;

public abstract class WeatherCardView<T extends Detachable> extends LinearLayout {
    public T data;
    public Context cardContext;
    protected View moreDetailsView;

    public WeatherCardView(@NonNull Context context) {
        this(context, null);
    }

    public WeatherCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(@NonNull Context context) {
        cardContext = context;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        if (hasMoreDetails()) {
            // inflate with a root attaches to it and returns that root, so moreDetailsView holds
            // this card itself. The footer layout must contain tv_more_details, or the lines below
            // fail on a null view.
            moreDetailsView = LayoutInflater.from(context).inflate(getMoreDetailsLayout(), this);
            TextView moreDetailsText = findViewById(R.id.tv_more_details);
            moreDetailsText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            moreDetailsText.getPaint().setAntiAlias(true);
            moreDetailsText.setTextColor(Color.WHITE);
        }
        if (hasIconLegend()) {
            LayoutInflater.from(context).inflate(getIconLegendLayout(), this);
        }
        // An override returning 0 or less skips setting a background.
        if (getCardBgColor() > 0) {
            setBackgroundResource(getCardBgColor());
        }
        data = createData();
        setUpView();
    }

    public void recycle() {
        // createData may return null, in which case there is nothing to detach.
        if (data != null) {
            data.detach();
        }
    }

    public View getMoreDetailsView() {
        return moreDetailsView;
    }

    //------------------abstract methods-------------------

    public abstract T createData();

    public abstract void setUpData(CityWeather cityWeather);

    public abstract int getLayoutId();

    public abstract void setUpView();

    //------------------open methods-(you can override)-------------------

    public boolean hasMoreDetails() {
        return true;
    }

    public boolean hasIconLegend() {
        return false;
    }

    public int getCardBgColor() {
        return R.color.weather_card_bg;
    }

    public int getIconLegendLayout() {
        return R.layout.card_weather_icon_legend;
    }

    public int getMoreDetailsLayout() {
        return R.layout.card_weather_more_details;
    }
}
