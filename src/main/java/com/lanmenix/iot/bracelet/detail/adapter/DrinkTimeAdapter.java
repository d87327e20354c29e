/*
 * Lists a fixed array of time values as rows with a radio icon, marking the row whose value equals
 * the chosen time. The caller sets the choice with setSelectedTime, which redraws the list, and
 * reads it back as a formatted string rather than a number.
 */
package com.lanmenix.iot.bracelet.detail.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.util.TimeUtils;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;

public class DrinkTimeAdapter extends BaseAdapter {
    private Activity activity;
    private int[] times;

    /**
     * Compared by value against each entry of times; it starts at 0, so before any call a 0 entry
     * in times would show as selected.
     */
    private int selectedTime;

    public DrinkTimeAdapter(Activity activity, int[] times) {
        this.activity = activity;
        this.times = times;
    }

    @Override
    public int getCount() {
        return times.length;
    }

    @Override
    public Object getItem(int position) {
        return times[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row carries its holder in its tag, so the child view lookup runs only when a
        // row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.lx_sp_item_list_language, null);
            holder.itemLayout = (ItemCommonLayout) convertView.findViewById(R.id.item_language);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.itemLayout.setTitleText(TimeUtils.formatDuration(times[position]));
        // For times {30, 60} and a selected time of 60, only the second row gets the selected
        // radio icon and the first gets the unselected one.
        if (selectedTime == times[position]) {
            holder.itemLayout.setArrowDrawable(com.lanmenix.iot.common.R.mipmap.sp_device_radio_select);
        } else {
            holder.itemLayout.setArrowDrawable(com.lanmenix.iot.common.R.mipmap.sp_device_radio_unselect);
        }
        return convertView;
    }

    public void setSelectedTime(int selectedTime) {
        this.selectedTime = selectedTime;
        notifyDataSetChanged();
    }

    public String getSelectedTime() {
        return TimeUtils.formatDuration(selectedTime);
    }

    public static class ViewHolder {
        ItemCommonLayout itemLayout;
    }
}
