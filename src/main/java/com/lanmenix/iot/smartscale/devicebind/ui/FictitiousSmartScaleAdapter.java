/*
 * Lays out each SmartScaleBean as one grid card showing its title, status text, value, unit and an
 * optional trend arrow. The list arrives through setData, which swaps the reference and redraws
 * every item. View creation and binding go through the public createItemViewHolder and
 * bindItemViewHolder helpers, which inflate one item layout for every view type.
 */
package com.lanmenix.iot.smartscale.devicebind.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.smartscale.R;

import java.util.List;

public class FictitiousSmartScaleAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list by reference; later changes to that list show only after another
     * setData or notify call.
     */
    private List<SmartScaleBean> beans;
    private Context context;

    public void setData(List<SmartScaleBean> beans) {
        this.beans = beans;
        // Redraws all items, since no changed range is known.
        this.notifyDataSetChanged();
    }

    public FictitiousSmartScaleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only ever creates this ViewHolder type.
        bindItemViewHolder((ViewHolder) holder, position);
    }

    /**
     * viewType is ignored. attachToRoot is false so that the RecyclerView adds the view itself.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.fictitious_smart_scale_item, parent, false);
        return new ViewHolder(view);
    }

    public void bindItemViewHolder(FictitiousSmartScaleAdapter.ViewHolder holder, int position) {
        // Needs setData to have run; RecyclerView binds only positions below getItemCount, so the
        // index stays in range.
        SmartScaleBean bean = beans.get(position);


        holder.titleView.setText(bean.getTitle());
        holder.descView.setText(bean.getDesc());
        holder.valueView.setText(bean.getValue());
        // A null or empty unit clears the unit view's text.
        holder.companyView.setText(bean.getUnit());
        // 0: no trend icon, 1: upward, otherwise downward
        if (bean.getTrend() == 0) {
            // Visibility is set in both branches because holders are recycled; a card reused from
            // a trending row would otherwise keep its arrow.
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            // For example, trend 1 gives the red upward drawable, while 2 or any other non-zero
            // value such as -1 gives the green downward one. Both are set as the background, not
            // as the image source.
            if (bean.getTrend() == 1) {
                holder.imageView.setBackgroundResource(R.drawable.red_upward);
            } else {
                holder.imageView.setBackgroundResource(R.drawable.green_down);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the list is laid out before setData.
        return beans.size();
    }

    /**
     * Looks up the five item views once per inflated card so that binding does no findViewById.
     * Because it is an inner class, each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView descView;
        TextView valueView;
        /**
         * Shows the bean's unit.
         */
        TextView companyView;
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_title);
            descView = itemView.findViewById(R.id.item_desc);
            valueView = itemView.findViewById(R.id.item_value);
            companyView = itemView.findViewById(R.id.item_company);
            imageView = itemView.findViewById(R.id.item_img);
        }
    }
}
