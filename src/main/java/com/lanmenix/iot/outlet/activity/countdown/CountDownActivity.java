/*
 * Shows and edits an outlet's automatic countdown. initData reads the device from the intent,
 * hands it to CountDownPresenter and restores from SPUtils which preset or custom value was last
 * chosen. onStart then reads the power state and remaining seconds from the presenter and redraws
 * the toggle and description. Turning the toggle on, picking a preset or confirming a custom
 * minute each saves the minutes locally and sends seconds through the presenter; turning the
 * toggle off sends zero. Bus messages update the power state and remaining seconds, then redraw.
 */
package com.lanmenix.iot.outlet.activity.countdown;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.iot.common.widgets.wheel.TimePickerViewDialog;
import com.lanmenix.iot.outlet.R;
import com.lanmenix.iot.outlet.activity.countdown.presenter.CountDownPresenter;
import com.lanmenix.iot.outlet.activity.countdown.view.ICountDownView;
import com.lanmenix.iot.outlet.weight.TitleView;

import java.util.ArrayList;
import java.util.List;

public class CountDownActivity extends BaseActivity<CountDownPresenter> implements ICountDownView {
    private TitleView titleView;
    private TextView descText;
    private ItemCommonToggleLayout downcountToggle;
    private RecyclerView recyclerView;
    private ItemCommonLayout customItem;
    private BaseQuickAdapter<ItemBean, BaseViewHolder> adapter;
    /**
     * Index into the preset list that is drawn as checked; -1 means no preset is checked, which is
     * the state after a custom time is confirmed.
     */
    private int selectedIndex = -1;
    private LinearLayout timeLayout;
    private Device device;
    /**
     * Remaining countdown in seconds, the same unit passed to mPresenter.setCountDown; any value
     * above zero is shown as an active countdown.
     */
    private int countDownSeconds;
    /**
     * Chooses between the close and open wording in the description and picker title.
     */
    private boolean powerOn;

    @Override
    public int getLayoutResID() {
        return R.layout.realme_outlet_activity_timer_down;
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.titleView);
        descText = findViewById(R.id.tv_downcount_desc);
        customItem = findViewById(R.id.item_custom);
        recyclerView = findViewById(R.id.recyclerView);
        downcountToggle = findViewById(R.id.item_downcount);
        timeLayout = findViewById(R.id.ll_time);
    }

    @Override
    public void initData() {
        // Without a device the presenter has nothing to query or send to, so the screen closes
        // before any view is wired.
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        if (device == null) {
            finish();
            return;
        }

        // Must run before getCountDown and every later presenter call, since the presenter reads
        // the device on each of them.
        mPresenter.setDevice(device);
        int countDown = mPresenter.getCountDown();
        if (countDown > 0) {
            // The saved value is in minutes, unlike the device countdown; it is only consulted
            // while the device reports a running countdown.
            int countDown1 = SPUtils.get("timer_count_down", 0);
            Boolean countDownCustom = SPUtils.get("countDownCustom", false);
            if (countDownCustom) {
                // 自定义时间
                int countDownCustomMinute = countDown1;
                String minuteString = getResources().getQuantityString(com.lanmenix.iot.common.R.plurals.realme_common_time_minute, countDownCustomMinute, countDownCustomMinute);
                customItem.setValueText(minuteString);
            } else {
                // 找到对应的索引
                switch (countDown1) {
                    case 10:
                        selectedIndex = 0;
                        break;
                    case 20:
                        selectedIndex = 1;
                        break;
                    case 30:
                        selectedIndex = 2;
                        break;
                    case 60:
                        selectedIndex = 3;
                        break;
                    // A saved minute value that matches no preset, such as 45, falls back to
                    // checking the first preset (10 minutes).
                    default:
                        selectedIndex = 0;
                        break;
                }

            }

        }

        initAdapter();
        setListeners();
    }

    private void setListeners() {
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        downcountToggle.setOnToggleListener(new ItemCommonToggleLayout.OnToggleListener() {
            @Override
            public void onToggle(SwitchButton view, boolean state) {
                // updateViews only shows the outlet's countdown; nothing is sent for it.
                if (state == countDownSeconds > 0) {
                    return;
                }
                timeLayout.setVisibility(state ? View.VISIBLE : View.GONE);
                descText.setVisibility(state ? View.VISIBLE : View.GONE);
                if (state) {
                    selectedIndex = 0;
                    adapter.notifyDataSetChanged();
                    // Turning on always starts with the first preset, so 10 minutes becomes 600
                    // seconds.
                    int minute = adapter.getData().get(selectedIndex).getValue();
                    countDownSeconds = minute * 60;
                    mPresenter.setCountDown(countDownSeconds);
                    SPUtils.put("timer_count_down", minute);
                    SPUtils.put("countDownCustom", false);
                    updateDescText();
                } else {
                    countDownSeconds = 0;
                    mPresenter.setCountDown(0);
                }
            }
        });

        customItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to 1 minute when nothing has been saved; the hour is always passed as
                // 0.
                int timeMinute = SPUtils.get("timer_count_down", 1);


                showTimePicker(0, timeMinute);
            }
        });
    }


    private void initAdapter() {
        adapter = new BaseQuickAdapter<ItemBean, BaseViewHolder>(R.layout.realme_outlet_adapter_item_timing_day, createItems()) {

            @Override
            protected void convert(BaseViewHolder helper, ItemBean item) {
                // Compared against selectedIndex so exactly one row, or none when it is -1, shows
                // as selected.
                int pos = helper.getAdapterPosition();
                helper.setText(R.id.tv_day_data, item.getName());
                helper.getView(R.id.iv_item_select).setSelected(selectedIndex == pos);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                selectedIndex = position;
                adapter.notifyDataSetChanged();
                // The listener's own adapter parameter is untyped, so the outer field is used to
                // read the ItemBean minutes.
                int minute = CountDownActivity.this.adapter.getData().get(position).getValue();
                SPUtils.put("timer_count_down", minute);
                SPUtils.put("countDownCustom", false);
                countDownSeconds = minute * 60;
                // A preset replaces any custom time, so the custom row's value is cleared.
                customItem.setValueText("");
                mPresenter.setCountDown(countDownSeconds);
                updateDescText();
            }
        });
    }

    private List<ItemBean> createItems() {
        List<ItemBean> items = new ArrayList<>();
        items.add(new ItemBean(getString(com.lanmenix.iot.common.R.string.realme_common_ten_minute_after), 10));
        items.add(new ItemBean(getString(com.lanmenix.iot.common.R.string.realme_common_twenty_minute_after), 20));
        items.add(new ItemBean(getString(com.lanmenix.iot.common.R.string.realme_common_thirty_minute_after), 30));
        items.add(new ItemBean(getString(com.lanmenix.iot.common.R.string.realme_common_sixty_minute_after), 60));
        return items;
    }


    private void showTimePicker(int hour, int minute) {
        String title = getString(powerOn ? com.lanmenix.iot.common.R.string.realme_common_set_auto_turn_off_lamp : com.lanmenix.iot.common.R.string.realme_common_set_auto_turn_on_lamp);
        TimePickerViewDialog dialog = new TimePickerViewDialog(hour, minute, title);
        dialog.show(getSupportFragmentManager(), "");
        // The hour wheel is fixed at 0 and minutes run 1 to 60, so hour * 60 + minute is just the
        // minute picked.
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
            public void onClick(View view) {
                int hour = dialog.getHourWheel().getSelectedHour().getValue();
                int minute = dialog.getMinuteWheel().getSelectedMinute().getValue();
                SPUtils.put("timer_count_down", hour * 60 + minute);
                SPUtils.put("countDownCustom", true);
                selectedIndex = -1;
                adapter.notifyDataSetChanged();
                dialog.dismiss();
                // For example, confirming 45 minutes gives 0 * 3600 + 45 * 60 = 2700 seconds.
                countDownSeconds = hour * 3600 + minute * 60;
                String minuteString = getResources().getQuantityString(com.lanmenix.iot.common.R.plurals.realme_common_time_minute, minute, minute);
                customItem.setValueText(minuteString);
                mPresenter.setCountDown(countDownSeconds);
            }
        });
    }


    private void updateDescText() {
        // Rounds seconds to the nearest whole minute for the plural text: 600 seconds gives 10, 90
        // seconds gives 2.
        int minute = Math.round(countDownSeconds / 60.0F);
        String quantityString = getResources().getQuantityString(powerOn ? com.lanmenix.iot.common.R.plurals.realme_common_time_countdown_close : com.lanmenix.iot.common.R.plurals.realme_common_time_countdown_open, minute, minute);
        descText.setText(quantityString);
    }


    @Override
    public void onSaveError(String code, String msg) {
        showToast(com.lanmenix.iot.common.R.string.realme_common_save_fail);
    }


    @Override
    protected void onStart() {
        super.onStart();
        powerOn = mPresenter.isPowerOn();
        // Reread on every start, so the screen reflects the device even after returning from
        // elsewhere.
        countDownSeconds = mPresenter.getCountDown();
        updateViews();
    }


    private void updateViews() {
        if (countDownSeconds > 0) {
            downcountToggle.setOpen(true);
            timeLayout.setVisibility(View.VISIBLE);
            descText.setVisibility(View.VISIBLE);
            updateDescText();
        } else {
            downcountToggle.setOpen(false);
            timeLayout.setVisibility(View.GONE);
            descText.setVisibility(View.GONE);
        }
    }


    @Override
    public void handleMessage(BaseMessage baseMessage) {
        super.handleMessage(baseMessage);
        switch (baseMessage.getType()) {
            case 7001:
                // A message of this type carries a Boolean power state; any countdown is then
                // cleared locally.
                powerOn = (Boolean) baseMessage.getData();
                countDownSeconds = 0;
                updateViews();
                break;
            case 7002:
                // The payload is unboxed to an int and taken as the remaining seconds.
                countDownSeconds = (int) baseMessage.getData();
                updateViews();
                break;
            default:
                break;
        }
    }
}
