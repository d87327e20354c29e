/*
 * Shows a reorderable, swipe-deletable list of sport entries in a RecyclerView, each row with a
 * name, an image, a drag handle and a delete button. All methods read and change one list, mItems,
 * whose order is the display order. In sort mode the handles appear, and pressing one asks the
 * OnStartDragListener to start a drag, after which onItemMove reorders the list. The delete button
 * removes a row only while more than min rows remain; otherwise the listener is asked to show a
 * tip.
 */
package com.lanmenix.link.sport.modules.coolplay.adapter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.link.sport.R;
import com.lanmenix.iot.common.widgets.SwipeItemLayout;
import com.lanmenix.link.sport.modules.coolplay.entity.SportModelData;
import com.lanmenix.link.sport.modules.coolplay.helper.ItemTouchHelperAdapter;
import com.lanmenix.link.sport.modules.coolplay.helper.ItemTouchHelperViewHolder;
import com.lanmenix.link.sport.modules.coolplay.helper.OnStartDragListener;

import java.util.ArrayList;
import java.util.List;

public class DragRecyclerListAdapter extends RecyclerView.Adapter<DragRecyclerListAdapter.ItemViewHolder>
        implements ItemTouchHelperAdapter {

    /**
     * The adapter's own list of rows. The constructor and setDatas copy elements into it, so later
     * changes to the caller's list are not seen here, while getDatas hands out this same list.
     */
    private final List<SportModelData> mItems = new ArrayList<>();
    private final OnStartDragListener mDragStartListener;
    /**
     * When true, every row shows its drag handle. It is changed through setSortStatue, which
     * rebinds all rows.
     */
    private boolean isSortStatue;
    /**
     * The lowest row count the delete button keeps: a delete is refused while the list holds min
     * or fewer rows.
     */
    private int min;

    public DragRecyclerListAdapter(OnStartDragListener dragLoadStartListener,
        List<SportModelData> chooseItems,int minItem) {
        mDragStartListener = dragLoadStartListener;
        mItems.addAll(chooseItems);
        min=minItem;
    }

    public boolean isSortStatue() {
        return isSortStatue;
    }

    public void setSortStatue(boolean sortStatue) {
        isSortStatue = sortStatue;
        notifyDataSetChanged();
    }

    public void setDatas(List<SportModelData> list) {
        mItems.clear();
        mItems.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so it reflects every reorder and delete made through this
     * adapter.
     */
    public List<SportModelData> getDatas() {
        return mItems;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_activity_sport_type_item, parent,
            false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        holder.textView.setText(mItems.get(position).getNameRes());
        // Outside sort mode the handle is GONE rather than just disabled, so it gets no touches
        // and no drag can start from it.
        holder.handleView.setVisibility(isSortStatue ? View.VISIBLE : View.GONE);
        holder.sportImg.setImageResource(mItems.get(position).getSelImageId());
        // A new touch listener is set on every bind, replacing the one from the row's previous
        // use. It captures the holder, not the position, so it still refers to the right row after
        // moves.
        holder.handleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) ==
                        MotionEvent.ACTION_DOWN) {
                    // 手指在拖拽的元素上按下时，开始拖拽
                    mDragStartListener.onStartDrag(holder);
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The position is read at click time because earlier moves and deletes shift rows.
               // NO_POSITION means the holder is no longer bound to an item, so the click is
               // ignored.
               int pos = holder.getAdapterPosition();
               if (pos == RecyclerView.NO_POSITION) {
                   return;
               }
               // Example with min 1: two rows allow a delete, leaving one. With one row the
               // listener shows its tip instead, and the swipe layout is closed so the row snaps
               // back.
               if(mItems.size()>min){
                   mItems.remove(pos);
                   // The item is already gone from mItems here, and the listener receives its
                   // former position.
                   mDragStartListener.deleteItem(pos);
               }else{
                   mDragStartListener.deleteTip();
                   holder.swipeItemLayout.close();
               }

            }
        });

    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the row without the min check that the delete button applies.
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The item is taken out and reinserted, so the items between shift as in the notified
        // move, also when the positions are not adjacent. Returning true reports the move as
        // accepted.
        mItems.add(toPosition, mItems.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements
            ItemTouchHelperViewHolder {
        public final TextView textView;
        public final ImageView handleView;
        public final ImageView sportImg;
        public final Button deleteView;
        public final SwipeItemLayout swipeItemLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            sportImg = itemView.findViewById(R.id.sportImg);
            textView = itemView.findViewById(R.id.nameTv);
            handleView = itemView.findViewById(R.id.checked);
            deleteView = itemView.findViewById(R.id.delete);
            swipeItemLayout = itemView.findViewById(R.id.swipeItemLayout);
        }

        /**
         * Uses the passed holder's view rather than this holder's own. Grey marks the row while it
         * is selected, and onItemClear sets color 0, fully transparent, to undo it.
         */
        @Override
        public void onItemSelected(RecyclerView.ViewHolder itemView) {
            itemView.itemView.setBackgroundResource(R.color.grey);
        }

        @Override
        public void onItemClear(RecyclerView.ViewHolder itemView) {
            itemView.itemView.setBackgroundColor(0);
        }
    }
}
