/*
 * Fills a grid of sport types, where each DragListModelData wraps a SportType. A row shows that
 * type's icon and title, in the checked or unchecked style according to isChecked.
 * onCreateViewHolder and onBindViewHolder delegate to the public createHolder and bindHolder. A
 * tap on a row hands its position and model to the optional click listener.
 */
package com.lanmenix.iot.bracelet.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.widgets.draglist.DragListModelData;
import com.lanmenix.link.location.SportType;

import java.util.List;

/**
 * The adapter uses the raw type, so onBindViewHolder casts each holder back to CoolRecyclerHolder,
 * which is what createHolder returns.
 */
public class CoolSportAdapter extends RecyclerView.Adapter {
    public OnRecyclerViewItemClickListener itemClickListener = null;
    private List<DragListModelData> mList;
    private Context mContext;
    private BleDevice device;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CoolRecyclerHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CoolSportAdapter(Context context, List<DragListModelData> list, BleDevice device) {
        this.mList = list;
        this.mContext = context;
        this.device = device;
    }

    public CoolRecyclerHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sp_coolplay_grid_item, parent, false);
        return new CoolRecyclerHolder(view);
    }

    /**
     * Checked items get the history icon and a dark title, unchecked ones the unselected icon and
     * a grey title.
     */
    public void bindHolder(final CoolRecyclerHolder holder, final int position) {
        final DragListModelData model = mList.get(position);
        // getModelType must return a SportType, or this cast throws ClassCastException.
        SportType sportType = (SportType) model.getModelType();
        if (model.isChecked()) {
            holder.icon.setImageResource(sportType.getDrawHistory());
            holder.titleView.setTextColor(mContext.getResources().getColor(R.color.color_101010));
        } else {
            holder.icon.setImageResource(sportType.getDrawHistoryUnSelect());
            holder.titleView.setTextColor(mContext.getResources().getColor(R.color.color_BDBDBD));
        }
        holder.titleView.setText(sportType.getStrRes());

        // The position and model are captured at bind time, and the click passes them on.
        holder.itemLayout.setOnClickListener(v -> onItemClicked(position, model, v));
    }

    private void onItemClicked(int position, DragListModelData model, View v) {
        // Taps made before a listener is set are ignored.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, model);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The listener is stored as a raw type, so implementers receive the DragListModelData as T
     * unchecked.
     */
    public interface OnRecyclerViewItemClickListener<T> {
        void onItemClick(int i, T t);
    }

    public static class CoolRecyclerHolder extends RecyclerView.ViewHolder {
        protected ImageView icon;
        protected TextView titleView;
        protected View itemLayout;

        public CoolRecyclerHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.iv_sport);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_sport);
            this.itemLayout = itemView.findViewById(R.id.itemLayout);
        }
    }
}
