/*
 * Wraps ItemTouchHelper around a DefaultItemTouchHelperCallback and keeps that callback in a
 * field, so long-press dragging can be switched on or off and a drag can be started on demand.
 */
package com.lanmenix.iot.bracelet.common.listener;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class DefaultItemTouchHelper extends ItemTouchHelper {
    DefaultItemTouchHelperCallback callback;

    public DefaultItemTouchHelper(final DefaultItemTouchHelperCallback callback) {
        super(callback);
        this.callback = callback;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        callback.setLongPressDragEnabled(enabled);
    }

    /**
     * Starts a drag, for example from a handle touch, only while long-press drag is enabled;
     * otherwise the call does nothing.
     */
    public void startDragIfEnabled(final RecyclerView.ViewHolder viewHolder) {
        if (callback.isLongPressDragEnabled()) {
            startDrag(viewHolder);
        }
    }
}
