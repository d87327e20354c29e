package com.lanmenix.iot.common.widgets.draglist;

/**
 * Simple callback interface to listen for item move and delete events
 */
public interface ItemTouchHelperAdapter {
    /**
     * position is an adapter position; the implementer removes that item.
     */
    void onItemDismiss(int position);

    void onItemMove(int fromPosition, int toPosition);
}
