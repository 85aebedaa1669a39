// Stand-in for the unserved BaseRecyclerViewAdapterHelper 2.x library: a row that names its own view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
