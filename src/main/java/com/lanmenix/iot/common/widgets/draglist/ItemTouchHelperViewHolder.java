package com.lanmenix.iot.common.widgets.draglist;

import androidx.recyclerview.widget.RecyclerView;

/** A row of a drag-sortable list: told when it is picked up and when it is let go. */
public interface ItemTouchHelperViewHolder {
    void onItemSelected(RecyclerView.ViewHolder viewHolder);

    void onItemClear(RecyclerView.ViewHolder viewHolder);
}
