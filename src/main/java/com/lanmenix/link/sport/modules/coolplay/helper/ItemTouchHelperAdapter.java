/*
 * Receives reorder and swipe-dismiss events, by adapter position, from
 * DefaultItemTouchHelperCallback.
 */
package com.lanmenix.link.sport.modules.coolplay.helper;

public interface ItemTouchHelperAdapter {
    /**
     * 条目移动位置的
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * 滑动从列表中移除条目
     */
    void onItemDismiss(int position);
}
