/*
 * Drives drag-to-reorder and swipe handling for a RecyclerView. ItemTouchHelper asks this callback
 * which directions are allowed, then passes moves and swipes on to the ItemTouchHelperAdapter,
 * which changes the data. Long-press dragging stays off until setLongPressDragEnabled(true) is
 * called. Holders that implement ItemTouchHelperViewHolder are told when a gesture starts and when
 * it ends, and onChildDraw fades a row while it is being swiped.
 */
package com.lanmenix.iot.bracelet.common.listener;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.widgets.draglist.ItemTouchHelperAdapter;
import com.lanmenix.iot.common.widgets.draglist.ItemTouchHelperViewHolder;

public class DefaultItemTouchHelperCallback extends ItemTouchHelper.Callback {
    /**
     * ItemTouchHelper reads this on every long press; while it is false, a drag can only begin
     * through an explicit startDrag call.
     */
    private boolean longPressDragEnabled = false;
    private boolean swipeEnabled = false;

    private final ItemTouchHelperAdapter adapter;

    public DefaultItemTouchHelperCallback(final ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        this.longPressDragEnabled = enabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    /**
     * A grid can drag in all four directions and allows no swipe, because items can move sideways
     * between columns; any other layout drags only up and down and swipes toward start or end.
     */
    @Override
    public int getMovementFlags(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean onMove(final RecyclerView recyclerView,
        final RecyclerView.ViewHolder source, final RecyclerView.ViewHolder target) {
        // Returning false makes ItemTouchHelper leave both rows where they are, so an item only
        // ever swaps with an item of the same view type.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // The adapter must reorder its backing data and notify the move; returning true tells
        // ItemTouchHelper that the swap happened.
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int i) {
        // The swipe direction i is ignored, so a swipe toward start and a swipe toward end both
        // dismiss the item at its current adapter position.
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(final Canvas c, final RecyclerView recyclerView,
        final RecyclerView.ViewHolder viewHolder, final float dX, final float dY,
        final int actionState, final boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Opacity falls in step with the horizontal offset: for a 400px-wide row with dX =
            // -100, alpha = 1 - 100/400 = 0.75, and alpha reaches 0 when the row has slid its full
            // width.
            final float alpha = 1.0f - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(final RecyclerView.ViewHolder viewHolder, final int actionState) {
        // Only the start of a drag or swipe is passed to the holder; the idle state is covered by
        // clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchHelperViewHolder) {
                final ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
                itemViewHolder.onItemSelected(viewHolder);
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Restores full opacity, because onChildDraw may have faded the row during a swipe and
        // recycled views would otherwise keep that alpha.
        viewHolder.itemView.setAlpha(1.0f);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            final ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemClear(viewHolder);
        }
    }
}
