/*
 * Shows a list of timers as rows with the trigger time and a line joining the on/off action with a
 * repeat description. Outside edit mode each row has a switch that mirrors the timer's enabled
 * flag, and user toggles are passed to the registered listener with the row's current adapter
 * position. In edit mode the switch is hidden and a selection marker mirrors the timer's selected
 * flag instead. setEditMode only stores the flag, so rows already bound keep their old look until
 * the list is rebound.
 */
package com.lanmenix.aiot.activity.timer.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenix.aiot.R;
import com.lanmenix.aiot.contract.common.timer.RlTimer;
import com.lanmenix.iot.common.utils.WeekUtil;
import com.lanmenix.iot.common.widgets.SwitchButton;

import java.util.List;

public class TimingDataAdapter
        extends BaseQuickAdapter<RlTimer, BaseViewHolder> {
    private static final String TAG = "TimingDataAdapter";

    public interface TimingOpenStatusListener {
        void onOpenStatusChanged(RlTimer timer, boolean isOpen, int position);
    }

    private boolean editMode;

    private TimingOpenStatusListener openStatusListener;

    public TimingDataAdapter(List<RlTimer> list) {
        this(R.layout.aiot_item_timing_data, list);
    }

    public TimingDataAdapter(int layoutResId, List<RlTimer> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RlTimer item) {
        bindTimer(helper, item);
    }

    protected void bindTimer(final BaseViewHolder viewHolder, final RlTimer timer) {
        String openStatus;
        // The action flag picks the open or close label; the separate enabled flag drives the
        // switch below.
        if (timer.isTrunOnOff()) {
            openStatus = getContext().getString(com.lanmenix.iot.common.R.string.realme_common_open);
        } else {
            openStatus = getContext().getString(com.lanmenix.iot.common.R.string.realme_common_close);
        }
        String weekInfo = WeekUtil.getRepeatDescription(getContext(), timer.getLoops());
        viewHolder.setText(R.id.tv_timing_time, timer.getTime())
                .setText(R.id.tv_timing_open_status_and_date, openStatus + " / " + weekInfo + "");
        if (editMode) {
            // in edit mode the selection marker replaces the switch
            viewHolder.setGone(R.id.sb_timing_open_status, true)
                    .setGone(R.id.iv_item_select, false);
            ImageView ivItemSelect =
                    viewHolder.getView(R.id.iv_item_select);
            ivItemSelect.setSelected(timer.isSelected());
        } else {
            viewHolder.setGone(R.id.sb_timing_open_status, false)
                    .setGone(R.id.iv_item_select, true);
            SwitchButton swTiming = viewHolder.findView(R.id.sb_timing_open_status);
            // Rows are reused, so the previous listener is cleared before the new state is set;
            // any callback setChecked might raise then reaches no listener, and binding is not
            // reported as a user change.
            swTiming.setOnCheckedChangeListener(null);
            swTiming.setChecked(timer.isEnable());
            swTiming.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {

                    if (openStatusListener != null) {
                        openStatusListener.onOpenStatusChanged(timer, isChecked,
                                viewHolder.getAdapterPosition());
                    }

                }
            });
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setOpenStatusListener(TimingOpenStatusListener openStatusListener) {
        this.openStatusListener = openStatusListener;
    }
}
