/*
 * Callbacks from the drag list adapter: a drag start on touch-down, and add or remove clicks with
 * the row position.
 */
package com.lanmenix.iot.common.widgets.draglist;

import androidx.recyclerview.widget.RecyclerView;

/**
 * item拖拽监听器
 */
public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
    void onItemClick(int pos, int flag); // 1: 添加， 2: 移除
}
