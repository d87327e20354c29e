/*
 * Lets item views ask their host to start a manual drag, and passes item deletion by position back
 * to that host.
 */
package com.lanmenix.link.sport.modules.coolplay.helper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 开始拖拽Item的监听
 * <br/>
 */
public interface OnStartDragListener {
    /**
     * 当View被按下的时候，让{@link androidx.recyclerview.widget.ItemTouchHelper}开始拖拽Item
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);

    void deleteItem(int position);

    void deleteTip();
}
