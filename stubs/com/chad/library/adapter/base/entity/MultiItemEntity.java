// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.entity.MultiItemEntity):
// an item that names its row type, so BaseMultiItemQuickAdapter can pick the row layout for it.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
