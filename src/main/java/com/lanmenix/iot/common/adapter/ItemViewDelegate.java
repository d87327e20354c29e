/*
 * One row kind: which items it claims, how it binds them, and its view type, which is used as the
 * layout to inflate.
 */
package com.lanmenix.iot.common.adapter;

import com.lanmenix.iot.common.widgets.ViewHolder;

public interface ItemViewDelegate<T> {

    int getViewType();

    void convert(ViewHolder holder, T t, int position);

    boolean isForViewType(T item, int position);

    default void onItemChanged(int position) {
    }
}
