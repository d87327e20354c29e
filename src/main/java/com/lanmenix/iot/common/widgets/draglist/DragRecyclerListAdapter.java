/*
 * A RecyclerView adapter for a reorderable list of DragListModelData rows, all inflated from one
 * layout. The ItemTouchHelperAdapter callbacks change the list in place and send the matching
 * notifications. Row events go to the OnStartDragListener: a touch-down on the checked icon starts
 * a drag, the add icon reports flag 1 and the delete icon reports flag 2. displayMode chooses
 * between delete-and-move icons and an add icon, and editMode shows the checked icon. setEditMode
 * refreshes every row, while setDisplayMode and setBackgroundEnabled take effect only when rows
 * are next bound.
 */
package com.lanmenix.iot.common.widgets.draglist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GlideHelper;
import com.lanmenix.iot.common.widgets.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 定义不同列表单项类型适配器数据结构
 */
public class DragRecyclerListAdapter extends RecyclerView.Adapter implements ItemTouchHelperAdapter {

    /**
     * Receives drag starts and add/delete clicks with the row's adapter position.
     */
    private final OnStartDragListener dragListener;

    /**
     * 列表项类型
     */
    private int itemType;

    /**
     * 编辑模式：否者为显示模式
     */
    private boolean editMode;

    /**
     * 列表项item
     */
    private List<DragListModelData> items = new ArrayList<>();

    /**
     * 显示状态：0、显示删除和移动图标，其他、显示添加图标
     */
    private int displayMode = 0;

    /**
     * 是否给非应用图标的图片设置背景
     */
    private boolean backgroundEnabled;

    /**
     * The list is kept by reference, so moves and removals here change the caller's list. Changes
     * the caller makes to it need their own notify calls.
     */
    public DragRecyclerListAdapter(OnStartDragListener dragListener,
                                   List<DragListModelData> items, int itemType) {
        this.dragListener = dragListener;
        this.items = items;
        this.itemType = itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, whatever the viewType.
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemViewHolder.
        bindItemViewHolder((ItemViewHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setBackgroundEnabled(boolean enabled) {
        this.backgroundEnabled = enabled;
    }

    /**
     * Refreshes all rows so the checked icon's visibility updates everywhere.
     */
    public void setEditMode(boolean edit) {
        this.editMode = edit;
        notifyDataSetChanged();
    }

    /**
     * No notify call here, so rows already bound keep their old icons until they are rebound.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public void onItemDismiss(int position) {
        // position must be a valid index; List.remove throws otherwise.
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // The item is taken out and reinserted, so the items between shift as in the notified
        // move, also when the positions are not adjacent.
        items.add(toPosition, items.remove(fromPosition));
        // Example: moving from 1 to 3 in [A,B,C,D] removes B to give [A,C,D], then inserts it at 3
        // to give [A,C,D,B].
        notifyItemMoved(fromPosition, toPosition);
    }

    public ItemViewHolder createItemViewHolder(final ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.sp_activity_sport_type_item, parent, false);
        return new ItemViewHolder(view);
    }

    public void bindItemViewHolder(final ItemViewHolder holder, int position) {
        DragListModelData model = items.get(position);
        // Mode 0 shows the delete icon (when the type is deletable) and the move icon; any other
        // value shows only the add icon.
        if (displayMode == 0) {
            if (!model.getModelType().deletable()) {
                // INVISIBLE rather than GONE keeps the icon's space, so the row layout stays
                // aligned.
                holder.deleteIcon.setVisibility(View.INVISIBLE);
                holder.deleteIcon.setClickable(false);
            } else {
                holder.deleteIcon.setVisibility(View.VISIBLE);
            }
            holder.moveIcon.setVisibility(View.VISIBLE);
            holder.addIcon.setVisibility(View.GONE);
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
            holder.moveIcon.setVisibility(View.GONE);
            holder.addIcon.setVisibility(View.VISIBLE);
        }
        holder.nameText.setText(model.getNameRes());
        holder.checkedIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
        int imageId = model.getSelImageId();
        // Holders are recycled, so the background is cleared first; otherwise a row could keep the
        // previous item's background.
        holder.sportImage.setBackground(null);
        // The launcher resource id works as a marker. The row shows the installed application's
        // own icon, rounded through GlideHelper. If that fails, it falls back to the resource
        // itself, and it never gets the extra background.
        if(R.mipmap.ic_launcher == imageId) {
            try {
                Context context = LibApp.getContext();
                Drawable drawable = context.getPackageManager().getApplicationIcon(context.getPackageName());
                GlideHelper.loadRoundedDrawable(drawable, context, holder.sportImage, 150);
                LogUtil.d("watchApp" + model.getSelImageId(), LogPath.LOG_DIR);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d("watchApp err" + e.getMessage(), LogPath.LOG_DIR);
                holder.sportImage.setImageResource(model.getSelImageId());
            }
        } else {
            holder.sportImage.setImageResource(model.getSelImageId());
            if (backgroundEnabled) {
                holder.sportImage.setBackground(LibApp.getContext().getDrawable(R.drawable.ic_watch3_sport_bg));
            }
        }

        // Listeners are set again on every bind and capture this holder. Returning false lets the
        // touch still reach the icon's other handling.
        holder.checkedIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    dragListener.onStartDrag(holder);
                }
                return false;
            }
        });

        holder.addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is negative (NO_POSITION) when the row was removed or the
                // data is pending an update, so the click is dropped instead of reporting an
                // invalid index.
                if (holder.getAdapterPosition() < 0) return;
                dragListener.onItemClick(holder.getAdapterPosition(), 1);
            }
        });
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() < 0) return;
                dragListener.onItemClick(holder.getAdapterPosition(), 2);
            }
        });

    }

    /**
     * 列表每项视图的缓存
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        /**
         * The row's views are looked up once, when the holder is created.
         */
        public final ImageView sportImage;
        public final TextView nameText;
        public final ImageView checkedIcon;
        public final ImageView deleteIcon;
        public final ImageView moveIcon;
        public final ImageView addIcon;
        public final SwipeItemLayout swipeLayout;


        public ItemViewHolder(View itemView) {
            super(itemView);
            sportImage = itemView.findViewById(R.id.sportImg);
            deleteIcon = itemView.findViewById(R.id.iv_del);
            moveIcon = itemView.findViewById(R.id.iv_move);
            addIcon = itemView.findViewById(R.id.iv_add);
            nameText = itemView.findViewById(R.id.nameTv);
            checkedIcon = itemView.findViewById(R.id.checked);
            swipeLayout = itemView.findViewById(R.id.swipeItemLayout);
        }

        /**
         * Callback for when a row is selected for a drag: it turns the row grey, and onItemClear
         * makes the background transparent again. Both change the holder that is passed in, not
         * this one.
         */
        @Override
        public void onItemSelected(RecyclerView.ViewHolder holder) {
            holder.itemView.setBackgroundResource(R.color.grey);
        }

        @Override
        public void onItemClear(RecyclerView.ViewHolder holder) {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
