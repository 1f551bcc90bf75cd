package com.chad.library.adapter.base.entity;

/** Replacement for BaseRecyclerViewAdapterHelper's MultiItemEntity. */
public interface MultiItemEntity {
    int getItemType();
}
