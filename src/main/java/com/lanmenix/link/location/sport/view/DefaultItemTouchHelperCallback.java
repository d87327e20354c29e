/*
 * Drag-and-swipe rules for a RecyclerView. Moves and swipe removals go to an
 * ItemTouchHelperAdapter, and selection and clearing go to view holders that implement
 * ItemTouchHelperViewHolder. Grid layouts get four-way drag without swipe. Other layouts get
 * vertical drag plus start and end swipe, with a fade drawn by hand while swiping.
 */
package com.lanmenix.link.location.sport.view;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.widgets.draglist.ItemTouchHelperAdapter;
import com.lanmenix.iot.common.widgets.draglist.ItemTouchHelperViewHolder;

public class DefaultItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter adapter;
    /**
     * Both switches start off, so no long-press drag or swipe gesture begins until a setter
     * enables it.
     */
    private boolean longPressDragEnabled = false;
    private boolean itemViewSwipeEnabled = false;

    public DefaultItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 设置是否开启长按item拖拽
     *
     * @param longPressDragEnabled true:开启，false：关闭
     */
    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        this.longPressDragEnabled = longPressDragEnabled;
    }

    /**
     * 设置是否开启item侧滑删除
     *
     * @param itemViewSwipeEnabled true：开启，false：关闭
     */
    public void setItemViewSwipeEnabled(boolean itemViewSwipeEnabled) {
        this.itemViewSwipeEnabled = itemViewSwipeEnabled;
    }

    /**
     * 是否开启长按拖拽
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    /**
     * 侧滑开关
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return itemViewSwipeEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final int dragFlags = ItemTouchHelper.UP  | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Items only trade places with items of the same view type. Returning false leaves the
        // dragged item where it is.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // Returning true after the adapter call tells ItemTouchHelper the move happened, so it
        // keeps tracking the item at its new position.
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    //侧滑后获取到的索引值和 拖动本质上没有区别 这里可以看到viewholder 有一个getAdapterPosition的方法
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }


    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

            final float ALPHA_FULL = 1.0f;
            // Fade out the view as it is swiped out of the parent's bounds
            float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            // Alpha is 1 minus the swiped share of the width. A 1000 px item moved -250 px gets
            // 0.75, and alpha reaches 0 at a full width. The translation is set here because the
            // default drawing is skipped for swipes.
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY,
                    actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only the start of a drag or swipe is passed to the holder; the return to idle is handled
        // in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchHelperViewHolder) {
                ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
                itemViewHolder.onItemSelected(viewHolder);
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Restores the alpha faded during a swipe, so a returned or reused view is not left
        // transparent.
        viewHolder.itemView.setAlpha(1.0f);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemClear(viewHolder);
        }
    }
}
