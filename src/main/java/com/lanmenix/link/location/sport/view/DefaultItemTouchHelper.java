/*
 * ItemTouchHelper that keeps its callback so drag and swipe gestures can be switched on or off
 * after attachment. Each setter only forwards to the callback, which ItemTouchHelper queries for
 * these switches.
 */
package com.lanmenix.link.location.sport.view;

import androidx.recyclerview.widget.ItemTouchHelper;

public class DefaultItemTouchHelper extends ItemTouchHelper {
    DefaultItemTouchHelperCallback callback;

    public DefaultItemTouchHelper(DefaultItemTouchHelperCallback callback) {
        super(callback);
        this.callback = callback;
    }

    /**
     * 设置是否开启长按item拖拽
     *
     * @param longPressDragEnabled true:开启，false：关闭
     */
    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        callback.setLongPressDragEnabled(longPressDragEnabled);
    }

    /**
     * 设置是否开启item侧滑删除
     *
     * @param itemViewSwipeEnabled true：开启，false：关闭
     */
    public void setItemViewSwipeEnabled(boolean itemViewSwipeEnabled) {
        callback.setItemViewSwipeEnabled(itemViewSwipeEnabled);
    }

}
