/*
 * The only constructor is the XML one. It sets a vertical LinearLayoutManager so the list lays out
 * with no further setup, and a later setLayoutManager call replaces it.
 */
package com.welnodor.sdk.newslib.uikit.powerfulrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that starts with a vertical LinearLayoutManager.
 */
public class PowerfulRecyclerView extends RecyclerView {
    public PowerfulRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }
}
