package com.ss.berris.store;

import com.activeandroid.Model;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * An item of a store screen, kept as a local table row. Items order newest first (by update time),
 * then by server id.
 */
public abstract class StoreItem extends Model implements MultiItemEntity, Comparable<StoreItem> {

    /** When the server last changed the item, in ms. */
    public abstract long getUpdateTime();

    public abstract String getSku();

    public abstract boolean isFree();

    public abstract String pricing();

    public abstract void setPrice(String price);

    public abstract void purchased();

    public abstract int getServerId();

    @Override
    public int compareTo(StoreItem other) {
        // The arguments are swapped so later update times sort first; equal times fall back to
        // ascending server id.
        int byTime = Long.compare(other.getUpdateTime(), getUpdateTime());
        return byTime != 0 ? byTime : Integer.compare(getServerId(), other.getServerId());
    }
}
