/*
 * Drives drag-to-reorder for ContactPersonAdapter through ItemTouchHelper. Only vertical drags are
 * allowed, and none start on long press, so a drag has to be started from outside, for example
 * with ItemTouchHelper.startDrag. A move is applied through the adapter's moveItem only when the
 * two rows report the same view type. When a drag starts the held row runs its lift animation, and
 * when the drag ends it runs its drop animation. chooseDropTarget picks the row to swap with by
 * how far the dragged row has passed it.
 */
package com.lanmenix.iot.bracelet.setting.smsremind.view;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ItemTouchHelperCallBack extends ItemTouchHelper.Callback {

    private ContactPersonAdapter adapter;
    /**
     * Remembers the row that started the drag so its drop animation can run once the state turns
     * idle, when ItemTouchHelper passes a null holder.
     */
    private ContactPersonAdapter.ViewHolder selectedHolder;

    public ItemTouchHelperCallBack(ContactPersonAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only UP and DOWN are allowed for dragging, and swipeFlags is 0, so onSwiped is never
        // reached.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getItemViewType();
        int to = target.getItemViewType();
        // Rows with different view types never swap, so a row stays within its own type while
        // being dragged.
        if (from != to) {
            return false;
        }
        adapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state, which here can only be a drag, lifts the holder; a holder that is
        // not a ContactPersonAdapter.ViewHolder is ignored.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ContactPersonAdapter.ViewHolder) {
                selectedHolder = (ContactPersonAdapter.ViewHolder) viewHolder;
                selectedHolder.startLiftAnimation();
            }
        }
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            if (selectedHolder!=null) {
                selectedHolder.startDropAnimation();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder selected, List<RecyclerView.ViewHolder> dropTargets, int curX, int curY) {
        // curX and curY are where the dragged row would be drawn now, so right and bottom are its
        // moved edges; dx and dy give the direction of the drag from its laid-out place.
        int right = curX + selected.itemView.getWidth();
        int bottom = curY + selected.itemView.getHeight();
        RecyclerView.ViewHolder winner = null;
        // Starting at -1 lets the first qualifying target win. If none qualifies, null is returned
        // and no move happens for this frame.
        int winnerScore = -1;

        int dx = curX - selected.itemView.getLeft();
        int dy = curY - selected.itemView.getTop();
        final int dropTargetSize = dropTargets.size();
        for (int i = 0; i < dropTargetSize; i++) {
            RecyclerView.ViewHolder target = dropTargets.get(i);
            if (dx > 0) {
                int diff = target.itemView.getRight() - right;
                if (diff < 0 && target.itemView.getRight() > selected.itemView.getRight()) {
                    int score = Math.abs(diff);
                    if (score > winnerScore) {
                        winnerScore = score;
                        winner = target;
                    }
                }
            }
            if (dx < 0) {
                int diff = target.itemView.getLeft() - curX;
                if (diff > 0 && target.itemView.getLeft() < selected.itemView.getLeft()) {
                    int score = Math.abs(diff);
                    if (score > winnerScore) {
                        winnerScore = score;
                        winner = target;
                    }
                }
            }
            // Moving up: a target counts once the dragged top has passed above the target's
            // vertical center, and that center lies above the dragged row's laid-out top.
            if (dy < 0) {
                int diff = target.itemView.getTop() + target.itemView.getHeight() / 2 - curY;
                if (diff > 0 && target.itemView.getTop() + target.itemView.getHeight() / 2 < selected.itemView.getTop()) {
                    int score = Math.abs(diff);
                    if (score > winnerScore) {
                        winnerScore = score;
                        winner = target;
                    }
                }
            }
            // Moving down, example: a dragged row 100 tall laid out at 0..100 is at curY 80, so
            // bottom is 180. A target at 100..200 has center 150, so diff is 150 - 180 = -30 and
            // 150 > 100, giving score 30. At curY 40, diff is +10 and the target is skipped.
            if (dy > 0) {
                int diff = target.itemView.getBottom() - target.itemView.getHeight() / 2 - bottom;
                if (diff < 0 && target.itemView.getBottom() - target.itemView.getHeight() / 2 > selected.itemView.getBottom()) {
                    int score = Math.abs(diff);
                    // Of several qualifying targets, the one passed by the largest distance wins,
                    // so a fast drag can jump over more than one row at once.
                    if (score > winnerScore) {
                        winnerScore = score;
                        winner = target;
                    }
                }
            }
        }

        return winner;
    }
}
