package com.lanmenix.link.sport.modules.coolplay.helper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 与条目交互的ViewHolder的接口
 * <br/>
 */
public interface ItemTouchHelperViewHolder {
    /**
     * 当Item被选中的时候调用
     */
    void onItemSelected(RecyclerView.ViewHolder viewHolder);

    /**
     * 当Item长按状态结束的时候调用
     */
    void onItemClear(RecyclerView.ViewHolder viewHolder);
}
