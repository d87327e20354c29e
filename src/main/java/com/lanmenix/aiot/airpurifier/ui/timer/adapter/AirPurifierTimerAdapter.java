/*
 * Binds each timer group to a list row. The row shows its time range, a mode-or-level text and the
 * repeat days, all taken from the open timer or, when that is null, the close timer. Each row has
 * an enable switch whose user toggles are passed to the registered listener with the row's
 * position.
 */
package com.lanmenix.aiot.airpurifier.ui.timer.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenix.aiot.airpurifier.R;
import com.lanmenix.aiot.airpurifier.utils.AirPurifierStringUtils;
import com.lanmenix.aiot.contract.airpurifier.bean.RlAirPurifierTimer;
import com.lanmenix.aiot.contract.airpurifier.bean.RlAirPurifierTimerGroup;
import com.lanmenix.iot.common.utils.WeekUtil;
import com.lanmenix.iot.common.widgets.SwitchButton;

import java.util.List;

public class AirPurifierTimerAdapter extends BaseQuickAdapter<RlAirPurifierTimerGroup, BaseViewHolder> {
    private static final String TAG = "AirPurifierTimerAdapter";

    /**
     * May be null; toggles made before it is set change only the switch.
     */
    private TimingOpenStatusListener statusListener;

    public AirPurifierTimerAdapter(List<RlAirPurifierTimerGroup> data) {
        this(R.layout.aiot_airpurifier_item_timing_data, data);
    }

    public AirPurifierTimerAdapter(int layoutResId, List<RlAirPurifierTimerGroup> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RlAirPurifierTimerGroup item) {
        bindTimerGroup(helper, item);
    }

    protected void bindTimerGroup(BaseViewHolder helper, RlAirPurifierTimerGroup item) {
        RlAirPurifierTimer timer = item.getOpenTimer();
        // A group may hold only a close timer, so its settings are used for the row text instead.
        if (timer == null) {
            timer = item.getCloseTimer();
        }

        String repeatStr = WeekUtil.getRepeatDescription(getContext(), timer.getLoops());
        String modeText = AirPurifierStringUtils.getModeOrLevelText(getContext(), timer.levelMode, timer.levelValue);

        helper.setText(R.id.tv_timing_time, AirPurifierStringUtils.getTimeRangeText(item))
                .setText(R.id.tv_timing_open_status_and_date, modeText + ", " + repeatStr);

        // Shows the enable switch and hides the selection icon.
        helper.setGone(R.id.sb_timing_open_status, false)
                .setGone(R.id.iv_item_select, true);

        SwitchButton sbOpenStatus = helper.findView(R.id.sb_timing_open_status);
        // The switch reports setChecked too: the state is shown with no listener, so that showing
        // it toggles no group.
        sbOpenStatus.setOnCheckedChangeListener((SwitchButton.OnCheckedChangeListener) null);
        sbOpenStatus.setChecked(item.isEnable());
        sbOpenStatus.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean checked) {
                if (statusListener != null) {
                    // The position is read when the toggle happens, not at bind time, so it stays
                    // right after rows are removed or moved.
                    statusListener.setTimingStatus(item, checked, helper.getAdapterPosition());
                }
            }
        });
    }

    public void setTimingOpenStatusListener(TimingOpenStatusListener timingOpenStatusListener) {
        statusListener = timingOpenStatusListener;
    }

    /**
     * Receives the group, the new switch state and the row position, so the caller can rebind that
     * row if the change is refused.
     */
    public interface TimingOpenStatusListener {
        void setTimingStatus(RlAirPurifierTimerGroup group, boolean isChecked, int pos);
    }
}
