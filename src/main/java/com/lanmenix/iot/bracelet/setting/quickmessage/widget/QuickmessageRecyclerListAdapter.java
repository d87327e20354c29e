/*
 * Adapter that shows each quick message as a row and passes drag and delete gestures on to its
 * OnStartDragListener. Rows are inflated from an item layout in the common module. Binding sets
 * the row text, starts a drag when the checked icon is pressed down, and reports a delete tap as
 * onItemClick with type 2. onItemMove and onItemDismiss change the same list the caller owns and
 * then send the matching per-item notification, which keeps the caller's list and the shown rows
 * in step. The view holder greys its background while selected and clears it afterward.
 */
package com.lanmenix.iot.bracelet.setting.quickmessage.widget;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.bracelet.setting.quickmessage.bean.QuickmessageListModelData;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.widgets.SwipeItemLayout;
import com.lanmenix.iot.common.widgets.draglist.ItemTouchHelperAdapter;
import com.lanmenix.iot.common.widgets.draglist.ItemTouchHelperViewHolder;
import com.lanmenix.iot.common.widgets.draglist.OnStartDragListener;

import java.util.ArrayList;
import java.util.List;

public class QuickmessageRecyclerListAdapter extends RecyclerView.Adapter implements ItemTouchHelperAdapter {
    private final OnStartDragListener dragListener;

    /**
     * Mode given at construction; the activity passes 0.
     */
    private int mode;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder instances,
        // whatever the view type.
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public QuickmessageRecyclerListAdapter(OnStartDragListener dragListener, List<QuickmessageListModelData> items, int mode) {
        this.dragListener = dragListener;
        // The caller's list is kept by reference, so moves and removals here change that list too.
        this.items = items;
        this.mode = mode;
    }

    /**
     * This empty list is replaced by the constructor argument, since field initializers run before
     * the constructor body.
     */
    private List<QuickmessageListModelData> items = new ArrayList<>();

    private int lastPosition = 0;

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_activity_sport_type_item, parent, false);
        return new ItemViewHolder(view);
    }

    public void bindItemViewHolder(final ItemViewHolder holder, int position) {
        final QuickmessageListModelData item = items.get(position);

        holder.nameText.setText(item.getContent());
        // A press on the checked icon starts a drag through the listener. Returning false leaves
        // the touch unconsumed, so other handling of the event still runs.
        holder.checkedIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    dragListener.onStartDrag(holder);
                }
                return false;
            }
        });
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is negative while the holder has no adapter position, for
                // example during removal; taps in that state are ignored.
                if (holder.getAdapterPosition() < 0) return;
                dragListener.onItemClick(holder.getAdapterPosition(), 2);
            }
        });
    }

    @Override
    public void onItemDismiss(int position) {
        // The position must be within the list, or List.remove throws IndexOutOfBoundsException
        // before any notification is sent.
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Example: for items A, B, C, D, moving 0 to 2 removes A, which leaves B, C, D, then inserts A
     * at index 2, giving B, C, A, D.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // The item is taken out and reinserted, so the items between shift as in the notified
        // move, also when the positions are not adjacent.
        this.items.add(toPosition, this.items.remove(fromPosition));

        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        public final ImageView deleteIcon;
        public final ImageView moveIcon;
        public final TextView nameText;
        public final ImageView checkedIcon;


        public final SwipeItemLayout swipeLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);

            deleteIcon = (ImageView) itemView.findViewById(R.id.iv_del);
            moveIcon = (ImageView) itemView.findViewById(R.id.iv_move);
            nameText = (TextView) itemView.findViewById(R.id.nameTv);
            checkedIcon = (ImageView) itemView.findViewById(R.id.checked);
            // The swipe layout id comes from the bracelet module's R, while the other ids come
            // from the common module's R.
            swipeLayout = (SwipeItemLayout) itemView.findViewById(com.lanmenix.iot.bracelet.R.id.swipeItemLayout);

        }

        @Override
        public void onItemSelected(RecyclerView.ViewHolder itemViewHolder) {

            // Greys the row while it is selected for a drag or swipe.
            itemViewHolder.itemView.setBackgroundResource(com.lanmenix.iot.bracelet.R.color.grey);

        }

        @Override
        public void onItemClear(RecyclerView.ViewHolder itemViewHolder) {

            // Color 0 is fully transparent, which removes the grey set in onItemSelected.
            itemViewHolder.itemView.setBackgroundColor(0);
        }


    }


}
