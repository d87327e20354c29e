/*
 * Drives drag-to-reorder and swipe-to-dismiss for a RecyclerView. ItemTouchHelper asks this
 * callback which gestures are allowed, and the callback forwards moves and dismissals, by adapter
 * position, to the ItemTouchHelperAdapter. View holders that implement ItemTouchHelperViewHolder
 * are told when they are picked up and when they are released. Both gestures stay off until
 * setDragEnable or setSwipeEnable turns them on. A swiped row fades as it slides out, and
 * clearView restores it.
 */
package com.lanmenix.link.sport.modules.coolplay.helper;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 基本的Callback
 * <br/>
 */
public class DefaultItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Both switches start false, so a new callback allows no gestures.
     */
    private boolean isCanDrag=false;
    private boolean isCanSwipe=false;
    public void setDragEnable(boolean isCanDrag){
        this.isCanDrag=isCanDrag;
    }
    public void setSwipeEnable(boolean isCanSwipe){
        this.isCanSwipe=isCanSwipe;
    }

    public static final float ALPHA_FULL = 1.0f;

    private final ItemTouchHelperAdapter mAdapter;


    public DefaultItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }


    /**
     * 当Item被长按的时候是否可以拖动
     */
    @Override
    public boolean isLongPressDragEnabled() {
        // DefaultItemTouchHelper.onStartDrag also checks this, so the flag gates both long-press
        // and manual drags.
        return isCanDrag;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return isCanSwipe;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grids allow drag in all four directions and no swipe. Other layouts allow vertical drag
        // and START/END swipe, and the swipe still only happens when isCanSwipe is true.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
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
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // 不同Type之间不相互移动
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            // Returning false stops the move, so rows of different view types never swap and the
            // adapter is not called.
            return false;
        }
        // 回调adapter中的onItemMove方法
        mAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());

        return true;
    }

    /**
     * Only the position is passed on. The adapter must remove the item and notify, or the
     * swiped-out row's space is left in place.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // 侧滑删除可以使用
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Only swipes are drawn here. Alpha is 1 - |dX| / width: on a 400-wide row, dX 100 gives
        // 0.75, and a full-width swipe gives 0. The translation is set by hand instead of by
        // super.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fade out the view as it is swiped out of the parent's bounds
            final float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

        // We only want the active item to change
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // Skipped for the idle state, so the holder hears about being picked up only while a
            // drag or swipe is active. Holders without the interface get no callback.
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
        // Needed because onChildDraw lowered alpha during a swipe. A recycled row would otherwise
        // stay faded.
        viewHolder.itemView.setAlpha(ALPHA_FULL);

        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            // Tell the view holder it's time to restore the idle state
            ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemClear(viewHolder);
        }
    }
}
