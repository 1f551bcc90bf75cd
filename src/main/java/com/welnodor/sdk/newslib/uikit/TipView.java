package com.welnodor.sdk.newslib.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Bar at the top of a news list that shows a message for two seconds, e.g. how many stories a
 * refresh brought, or the no-network tip.
 */
public class TipView extends TextView {
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(0xFFE3F0FD);
        setTextColor(0xFF2A7DE1);
        setVisibility(GONE);
    }

    /** Shows the message; an empty one shows nothing. */
    public void show(String message) {
        if (message == null || message.isEmpty()) {
            return;
        }
        setText(message);
        setVisibility(VISIBLE);
        removeCallbacks(hide);
        postDelayed(hide, 2000);
    }

    /** Shows the no-network tip. */
    public void show() {
        show(getContext().getString(com.welnodor.sdk.newslib.R.string.news_no_network));
    }
}
