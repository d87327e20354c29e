/*
 * Lets a vertical RecyclerView list be reordered by dragging rows up or down, with swiping
 * switched off. ItemTouchHelper calls back here. getMovementFlags allows only vertical drags,
 * chooseDropTarget picks the row the dragged one should take the place of, and onMove passes each
 * swap's positions to the OnMoveListener, which has to move the data itself. The start and end of
 * a drag are reported through onSelectedChanged. Long-press dragging is off, so a drag has to be
 * started from code.
 */
package com.lanmenix.aiot.activity.scene;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SimpleItemTouchHelperCallBack extends ItemTouchHelper.Callback {

    /**
     * onItemMoved receives the adapter positions of the dragged row and its target before they are
     * swapped; the listener must reorder its data and notify the adapter.
     */
    public interface OnMoveListener {
        void onItemMoved(int startPosition, int endPosition);

        void onDragStarted();

        void onDragEnded();
    }

    private final OnMoveListener moveListener;

    public SimpleItemTouchHelperCallBack(OnMoveListener mListener) {
        moveListener = mListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

        // Swaps only rows of the same view type. Returning false leaves the dragged row where it
        // is, so rows of other types are never swapped with it.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        if (moveListener != null) {
            moveListener.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        // Reports the move as done even when no listener is set.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state reports a drag start and the idle state reports its end.
        // ItemTouchHelper passes a null viewHolder on idle, which is why it is not used.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            moveListener.onDragStarted();
        }

        if(actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            moveListener.onDragEnded();
        }
    }

    /**
     * Among the targets the dragged row has passed, keeps the one with the largest distance score,
     * or returns null. Example, dragging down: a row with top 100 and height 50 (bottom 150) is
     * dragged to curY 180, so bottom is 230. Target A (top 150, bottom 200, middle 175) gives diff
     * −55 and its middle is below 150, so the score is 55. Target B (middle 225) gives a score of
     * 5, so A wins.
     */
    @Override
    public RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder selected,
                                                    List<RecyclerView.ViewHolder> dropTargets, int curX, int curY) {
        int right = curX + selected.itemView.getWidth();
        int bottom = curY + selected.itemView.getHeight();
        RecyclerView.ViewHolder winner = null;
        int maxScore = -1;
        // The offset from the row's laid-out position; its sign selects which directional checks
        // run for each target.
        int dx = curX - selected.itemView.getLeft();
        int dy = curY - selected.itemView.getTop();
        final int targetsSize = dropTargets.size();
        for (int i = 0; i < targetsSize; i++) {
            RecyclerView.ViewHolder target = dropTargets.get(i);
            if (dx > 0) {
                int diff = target.itemView.getRight() - right;
                if (diff < 0 && target.itemView.getRight() > selected.itemView.getRight()) {
                    final int score = Math.abs(diff);
                    if (score > maxScore) {
                        maxScore = score;
                        winner = target;
                    }
                }
            }
            if (dx < 0) {
                int diff = target.itemView.getLeft() - curX;
                if (diff > 0 && target.itemView.getLeft() < selected.itemView.getLeft()) {
                    final int score = Math.abs(diff);
                    if (score > maxScore) {
                        maxScore = score;
                        winner = target;
                    }
                }
            }
            if (dy < 0) {
                // Moving up: the target's middle must lie below the dragged top (curY) but above
                // the row's original top, so the drag has crossed that midpoint.
                int diff = target.itemView.getTop() + target.itemView.getHeight() / 2 - curY;
                if (diff > 0
                        && target.itemView.getTop() + target.itemView.getHeight() / 2
                        < selected.itemView.getTop()) {
                    final int score = Math.abs(diff);
                    if (score > maxScore) {
                        maxScore = score;
                        winner = target;
                    }
                }
            }
            if (dy > 0) {
                // Moving down is the mirror case. The target's middle must lie above the dragged
                // bottom but below the row's original bottom.
                int diff = target.itemView.getBottom() - target.itemView.getHeight() / 2 - bottom;
                if (diff < 0
                        && target.itemView.getBottom() - target.itemView.getHeight() / 2
                        > selected.itemView.getBottom()) {
                    final int score = Math.abs(diff);
                    if (score > maxScore) {
                        maxScore = score;
                        winner = target;
                    }
                }
            }
        }
        // Null when no target qualifies, and no move is made.
        return winner;
    }

}
