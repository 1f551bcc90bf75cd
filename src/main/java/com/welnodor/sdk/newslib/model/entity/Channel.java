package com.welnodor.sdk.newslib.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One cell of the channel editor. Item types: 1 header with edit toggle, 2 header, 3 selected
 * channel, 4 unselected channel.
 */
public class Channel implements MultiItemEntity {
    public String title;
    private int itemType;

    public Channel(int itemType, String title) {
        this.itemType = itemType;
        this.title = title;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
