/*
 * Lets the user run a countdown on an air conditioner device, either by switching a toggle on, by
 * picking one of four preset minute lengths, or by choosing a custom length in a minute picker.
 * Each choice saves the minutes and a custom flag in SPUtils under "timer_count_down" and
 * "airconCountDownCustom". It then sets remainingSeconds and sends that value through
 * CountDownPresenter.startCountDown. A failed send comes back through onSaveFailed as a toast. On
 * every onStart the presenter's current countdown and power state are read again, and
 * refreshViewState shows or hides the time section to match. The Device must arrive as the
 * "KEY_DEVICE" intent extra, or the activity finishes before any list or listener is set up.
 */
package com.lanmenix.iot.airconditionercontrol.activity.countdown;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenix.iot.airconditionercontrol.R;
import com.lanmenix.iot.airconditionercontrol.activity.countdown.presenter.CountDownPresenter;
import com.lanmenix.iot.airconditionercontrol.activity.countdown.view.ICountDownView;
import com.lanmenix.iot.airconditionercontrol.weight.TitleView;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.iot.common.widgets.wheel.TimePickerViewDialog;

import java.util.ArrayList;
import java.util.List;

public class CountDownActivity extends BaseActivity<CountDownPresenter> implements ICountDownView {

    private TitleView titleView;
    private TextView tvDowncountDesc;
    private ItemCommonLayout itemCustom;
    private RecyclerView recyclerView;
    private ItemCommonToggleLayout itemDowncount;
    private LinearLayout llTime;
    //倒计时剩余时间,单位为s
    private int remainingSeconds;
    /**
     * Holds the fixed four-item preset list built by buildItems; bindItem highlights the row whose
     * position equals selectedIndex.
     */
    private BaseQuickAdapter<ItemBean, BaseViewHolder> adapter;
    //设备当前是否开机
    private boolean customTime;
    /**
     * Index of the highlighted preset row; -1 means none is highlighted, which is the state after
     * a custom time is confirmed.
     */
    private int selectedIndex = -1;
    private Device device;

    @Override
    public int getLayoutResID() {
        return R.layout.realme_aircon_activity_count_down;
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.titleView);
        tvDowncountDesc = findViewById(R.id.tv_downcount_desc);
        itemCustom = findViewById(R.id.item_custom);
        recyclerView = findViewById(R.id.recyclerView);
        itemDowncount = findViewById(R.id.item_downcount);
        llTime = findViewById(R.id.ll_time);
    }

    @Override
    public void initData() {
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        if (device == null) {
            finish();
            return;
        }
        mPresenter.setDevice(device);
        // The saved preferences are only read back when the device reports a running countdown, so
        // a stopped countdown shows no custom text and no highlighted row.
        if (mPresenter.getCountDown() > 0) {
            // The stored value is in minutes, not seconds, and is 0 when nothing has been saved.
            int countDown = SPUtils.get("timer_count_down", 0);
            boolean isCustom = SPUtils.get("airconCountDownCustom", false);
            //说明是自定义时间
            if (isCustom) {
                //根据时间区间去显示
                int minute1 = countDown;
                String time = getResources().getQuantityString(com.lanmenix.iot.common.R.plurals.realme_common_time_minute, minute1, minute1);
                itemCustom.setValueText(time);
            } else { //非自定义时间，说明按列表选择时间，只需要把对应列表的时间显示出来
                // Maps the saved minutes to the index in buildItems; any value other than 20, 30
                // or 60, including 10, lands on row 0.
                switch (countDown) {
                    case 20:
                        selectedIndex = 1;
                        break;
                    case 30:
                        selectedIndex = 2;
                        break;
                    case 60:
                        selectedIndex = 3;
                        break;
                    default:
                        selectedIndex = 0;
                        break;
                }
            }

        }
        // Runs after selectedIndex is restored, so the adapter's first bind already highlights the
        // saved preset.
        initAdapter();
        bindClickListeners();

    }

    private void bindClickListeners() {
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CountDownActivity.this.finish();
            }
        });
        itemDowncount.setOnToggleListener(new ItemCommonToggleLayout.OnToggleListener() {
            @Override
            public void onToggle(SwitchButton button, boolean open) {
                // refreshViewState only shows the device's countdown; nothing is sent for it.
                if (open == remainingSeconds > 0) {
                    return;
                }
                llTime.setVisibility(open ? View.VISIBLE : View.GONE);
                tvDowncountDesc.setVisibility(open ? View.VISIBLE : View.GONE);
                if (open) {
                    // Switching on always starts from the first preset, 10 minutes, which gives
                    // 600 seconds.
                    selectedIndex = 0;
                    adapter.notifyDataSetChanged();
                    // 默认选中第一个倒计时选项
                    int minute = adapter.getData().get(selectedIndex).getValue();
                    remainingSeconds = minute * 60;
                    mPresenter.startCountDown(remainingSeconds);

                    SPUtils.put("timer_count_down", minute);
                    SPUtils.put("airconCountDownCustom", false);
                    updateCountDownText();
                } else {
                    // Switching off sends 0 seconds but leaves the saved preferences unchanged.
                    remainingSeconds = 0;
                    mPresenter.startCountDown(0);
                }
            }
        });
        itemCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 以上次保存的时长作为初始值
                int countDown = SPUtils.get("timer_count_down", 1);
                int hour = 0;
                int minute = countDown;
                showTimePicker(hour, minute);
            }
        });
    }

    private void initAdapter() {
        // The row layout comes from realme_aircon_adapter_item_choise, and each row is filled by
        // bindItem.
        adapter = new BaseQuickAdapter<ItemBean, BaseViewHolder>(R.layout.realme_aircon_adapter_item_choise, buildItems()) {
            @Override
            protected void convert(BaseViewHolder helper, ItemBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, ItemBean item) {
                // Compares the holder's adapter position with selectedIndex, so
                // notifyDataSetChanged is enough to move the highlight.
                int position = helper.getAdapterPosition();
                helper.setText(R.id.tv_day_data, item.getName());
                View ivSelect = helper.getView(R.id.iv_item_select);
                ivSelect.setSelected(selectedIndex == position);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Example: tapping row 2 picks 30 minutes, saves 30 with custom false, sends 1800
                // seconds and clears the custom value text.
                selectedIndex = position;
                CountDownActivity.this.adapter.notifyDataSetChanged();
                ItemBean item = CountDownActivity.this.adapter.getData().get(position);
                int minute = item.getValue();
                SPUtils.put("timer_count_down", minute);
                SPUtils.put("airconCountDownCustom", false);
                remainingSeconds = minute * 60;
                itemCustom.setValueText("");
                mPresenter.startCountDown(remainingSeconds);
                updateCountDownText();
            }
        });

    }

    /**
     * 构建倒计时选项列表
     */
    private List<ItemBean> buildItems() {
        List<ItemBean> data = new ArrayList<>();

        // The order fixes the indices used by initData: 0 is 10 minutes, 1 is 20, 2 is 30 and 3 is
        // 60.
        data.add(new ItemBean(getString(com.lanmenix.iot.common.R.string.realme_common_ten_minute_after), 10));
        data.add(new ItemBean(getString(com.lanmenix.iot.common.R.string.realme_common_twenty_minute_after), 20));
        data.add(new ItemBean(getString(com.lanmenix.iot.common.R.string.realme_common_thirty_minute_after), 30));
        data.add(new ItemBean(getString(com.lanmenix.iot.common.R.string.realme_common_sixty_minute_after), 60));
        return data;
    }

    private void showTimePicker(int hour, int minute) {
        String seTimeTitle;
        // customTime holds the power state read in onStart, and it picks the dialog title between
        // the turn-off and turn-on strings.
        if (customTime) {
            seTimeTitle = getString(com.lanmenix.iot.common.R.string.realme_common_set_auto_turn_off_lamp);
        } else {
            seTimeTitle = getString(com.lanmenix.iot.common.R.string.realme_common_set_auto_turn_on_lamp);
        }
        TimePickerViewDialog dialog = new TimePickerViewDialog(hour, minute, seTimeTitle);
        dialog.show(getSupportFragmentManager(), "");
        // The hour wheel is limited to 0 and the minute wheel to 1 through 60, so a confirmed
        // custom time is at most 60 minutes.
        dialog.setHourRange(0, 0);
        dialog.setMinuteRange(1, 60);
        dialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setSureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int hour = dialog.getHourWheel().getSelectedHour().getValue();
                int minute = dialog.getMinuteWheel().getSelectedMinute().getValue();
                // With hour at 0, picking 25 saves 25 minutes and gives remainingSeconds of 1500.
                int totalMinute = hour * 60 + minute;
                SPUtils.put("timer_count_down", totalMinute);
                SPUtils.put("airconCountDownCustom", true);
                // A custom time clears the preset highlight, so no row looks selected next to the
                // custom value.
                selectedIndex = -1;
                adapter.notifyDataSetChanged();
                dialog.dismiss();
                remainingSeconds = hour * 3600 + minute * 60;
                String time = getResources().getQuantityString(com.lanmenix.iot.common.R.plurals.realme_common_time_minute, minute, minute);
                itemCustom.setValueText(time);
                mPresenter.startCountDown(remainingSeconds);
                updateCountDownText();
            }
        });
    }

    private void updateCountDownText() {
        // Rounds seconds to the nearest minute: 1500 gives 25 and 90 gives 2, because Math.round
        // rounds 1.5 up.
        int minutes = Math.round(remainingSeconds / 60f);
        // The plural is chosen by the rounded minute count, and customTime (the power state) picks
        // the close wording over the open wording.
        String open = getResources().getQuantityString(customTime ? com.lanmenix.iot.common.R.plurals.realme_common_time_countdown_close : com.lanmenix.iot.common.R.plurals.realme_common_time_countdown_open, minutes, minutes);
        tvDowncountDesc.setText(open);
    }

    @Override
    public void onSaveFailed(String code, String msg) {
        // Only a toast is shown; remainingSeconds, the saved preferences and the list highlight
        // keep the values set before the send.
        showToast(com.lanmenix.iot.common.R.string.realme_common_save_fail);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read on every onStart, so any local remainingSeconds is replaced with the device's
        // current value each time the screen returns.
        customTime = mPresenter.isDevicePowerOn();
        remainingSeconds = mPresenter.getCountDown();
        refreshViewState();
    }

    private void refreshViewState() {
        if (remainingSeconds > 0) {
            // The toggle, the time section and the description are all set from the single check
            // remainingSeconds > 0.
            itemDowncount.setOpen(true);
            llTime.setVisibility(View.VISIBLE);
            tvDowncountDesc.setVisibility(View.VISIBLE);
            updateCountDownText();
        } else {
            itemDowncount.setOpen(false);
            llTime.setVisibility(View.GONE);
            tvDowncountDesc.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleMessage(BaseMessage event) {
        super.handleMessage(event);
        event.getType();
    }
}
