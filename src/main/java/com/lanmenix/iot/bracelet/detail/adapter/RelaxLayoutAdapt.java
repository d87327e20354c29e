/*
 * Lists meditation sessions from RelaxItemBean records, showing start time, length in minutes and,
 * when present, average heart rate and pressure. One row at a time is highlighted; tapping a row
 * moves the highlight, reports its bean to the listener and redraws the whole list. setItems
 * copies the given entries into the adapter's own list, so later changes to the caller's list are
 * not seen until setItems is called again.
 */
package com.lanmenix.iot.bracelet.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.bean.RelaxItemBean;
import com.lanmenix.iot.common.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class RelaxLayoutAdapt extends RecyclerView.Adapter {

    private onItemClick listener;
    /**
     * Position of the highlighted row; it starts at 0, so the first row is highlighted before any
     * tap, and setItems does not reset it.
     */
    private int selectedPosition = 0;
    private List<RelaxItemBean> items = new ArrayList<>();
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHold) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public RelaxLayoutAdapt(Context context) {
        this.context = context;
    }

    public ViewHold inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_relax_layout, parent, false);
        return new ViewHold(itemView);
    }

    public void bindItem(ViewHold holder, int position) {
        holder.title.setText(context.getString(R.string.band_app_meditation));
        // Start times are in seconds and are scaled by 1000 to milliseconds before being formatted
        // as hours and minutes.
        holder.time.setText(context.getString(R.string.realme_band_time, DateUtil.formatMillis(items.get(position).getStartTime() * 1000L, "HH:mm")));

        // Length in whole minutes, rounded down and shown as at least 1: a session from 1000 to
        // 1150 seconds gives 150 / 60 = 2, while one lasting 30 seconds gives 0 and is shown as 1.
        int min = (int) ((items.get(position).getEndTime() - items.get(position).getStartTime()) / 60L);
        holder.tipTimeValue.setText((min > 0 ? min : 1) +(context.getString(R.string.min)));
        int hr = items.get(position).getAvgHeartRate();
        // A value of 0 counts as no reading and hides both label and value; INVISIBLE keeps their
        // space, so the row layout does not shift.
        holder.setHeartTip(!(hr == 0), String.valueOf(hr));
        int pr = items.get(position).getAvgPressure();
        holder.setPressureTip(!(pr == 0), String.valueOf(pr));

        holder.rootView.setOnClickListener((v) -> {
            selectItem(position, v);
        });

        if (selectedPosition != position) {
            holder.rootView.setBackgroundResource(R.color.white);
        } else {
            holder.rootView.setBackgroundResource(com.lanmenix.iot.common.R.drawable.comm_lightgreen_bg);
        }

    }

    /**
     * The listener is called without a null check, so setListener has to be called before any row
     * can be tapped; the full redraw clears the old highlight and paints the new one.
     */
    private void selectItem(int position, View v) {
        selectedPosition = position;
        listener.click(items.get(position));
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public void setListener(onItemClick listener) {
        this.listener = listener;
    }

    public void setItems(List<RelaxItemBean> items){
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }


    public static class ViewHold extends RecyclerView.ViewHolder {

        View rootView;
        TextView title;
        TextView time;
        TextView tipTimeValue;
        TextView tipHeartValue;
        TextView tipPressureValue;

        public ViewHold(View itemView) {
            super(itemView);
            rootView = itemView;

            title = itemView.findViewById(R.id.relax_item_title);
            time = itemView.findViewById(R.id.relax_item_time);

            tipTimeValue = itemView.findViewById(R.id.relax_item_tip_time_value);
            tipHeartValue = itemView.findViewById(R.id.relax_item_tip_heart_value);
            tipPressureValue = itemView.findViewById(R.id.relax_item_tip_pressure_value);
        }

        /**
         * Finds the label and value views by id on each call and either shows both with the given
         * value or hides both.
         */
        void setHeartTip(boolean enable, String value) {
            TextView hTip = rootView.findViewById(R.id.relax_item_tip_heart);
            TextView hTipValue = rootView.findViewById(R.id.relax_item_tip_heart_value);
            if (enable) {
                hTip.setVisibility(View.VISIBLE);
                hTipValue.setVisibility(View.VISIBLE);
                hTipValue.setText(value);
            } else {
                hTip.setVisibility(View.INVISIBLE);
                hTipValue.setVisibility(View.INVISIBLE);
            }
        }

        void setPressureTip(boolean enable, String value) {
            TextView hTip = rootView.findViewById(R.id.relax_item_tip_pressure);
            TextView hTipValue = rootView.findViewById(R.id.relax_item_tip_pressure_value);
            if (enable) {
                hTip.setVisibility(View.VISIBLE);
                hTipValue.setVisibility(View.VISIBLE);
                hTipValue.setText(value);
            } else {
                hTip.setVisibility(View.INVISIBLE);
                hTipValue.setVisibility(View.INVISIBLE);
            }
        }
    }

    public interface onItemClick {
        void click(RelaxItemBean itemBean);
    }
}
