/*
 * Shows the bracelet's health reminder settings (heart-rate check interval, sedentary,
 * drink-water, meditation and goal reminders) and hides each row the current device's capability
 * lacks. Row values are read from the presenter in initData, which uses the views found in
 * initViews. The values are read again when a sub-screen returns RESULT_OK. A DeviceDataListener
 * registered in initData and removed in onDestroy applies on/off values pushed by the device.
 * Toggling the meditation switch shows a loading dialog and hands the change to the presenter;
 * onSyncSuccess or onSyncFailed closes the dialog, and a failure flips the switch back.
 */
package com.lanmenix.iot.bracelet.detail.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.detail.BaseMvpActivity;
import com.lanmenix.iot.bracelet.detail.presenter.HealthReminderPresenter;
import com.lanmenix.iot.bracelet.detail.view.HealthReminderView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManager;
import com.lanmenix.iot.common.cmd.DataCmd;
import com.lanmenix.iot.common.listener.DeviceDataListener;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.log.LogTag;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.model.HeartCheckBean;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.iot.common.widgets.TitleView;

import java.util.Arrays;
import java.util.List;

public class HealthReminderActivity extends BaseMvpActivity<HealthReminderPresenter, HealthReminderView> implements View.OnClickListener, HealthReminderView {

    private TitleView titleView;
    private TextView heartRateCheckView;
    private TextView heartRateStatusText;
    private TextView longSitView;
    private TextView longSitStatusText;
    private TextView drinkView;
    private TextView drinkStatusText;
    private SwitchButton meditationSwitch;
    private TextView reminderGoalView;
    private TextView reminderGoalStatusText;
    /**
     * Read in initData; its flags decide which rows stay visible. Rows hidden here get no value
     * set.
     */
    private DeviceCapability deviceCapability;
    /**
     * Each sub-screen gets its own request code so onActivityResult can tell which row to refresh.
     */
    private final int drinkRequestCode = 995;
    private final int longSitRequestCode = 996;
    private final int heartCheckRequestCode = 997;
    private final int goalRequestCode = 998;
    private TextView meditationText;

    @Override
    public int getDefaultLayoutResId() {
        return R.layout.activity_health_reminder;
    }

    @Override
    public void initData() {
        deviceCapability = DeviceContract.getDeviceCapability();
        if (deviceCapability.heartRateMonitor) {
            int heartRateInterval = mPresenter.getHeartRateInterval();
            // A value equal to HeartCheckBean.OFF shows the "unopened" text; any other value is
            // shown as minutes, e.g. 30 becomes "30 " plus the min string.
            heartRateStatusText.setText(heartRateInterval == HeartCheckBean.OFF ? getString(R.string.link_unopen) : heartRateInterval + " " + getString(R.string.min));
        } else {
            heartRateStatusText.setVisibility(View.GONE);
            heartRateCheckView.setVisibility(View.GONE);
        }

        if (deviceCapability.sedentariness) {
            longSitStatusText.setText(mPresenter.isLongSitOn() ? R.string.link_open : R.string.link_unopen);
        } else {
            longSitStatusText.setVisibility(View.GONE);
            longSitView.setVisibility(View.GONE);
        }

        if (deviceCapability.ex_main4_drink_water_reminder) {
            drinkStatusText.setText(mPresenter.getDrinkWaterReminder4().isOnOff() ? R.string.link_open : R.string.link_unopen);
        } else {
            drinkView.setVisibility(View.GONE);
            drinkStatusText.setVisibility(View.GONE);
        }

        if (deviceCapability.meditation_reminder) {
            // Meditation and goal state are stored as ints, and only 1 counts as on.
            meditationSwitch.setChecked(mPersenter.getMeditationOnOff2() == 1);
        } else {
            meditationSwitch.setVisibility(View.GONE);
            meditationText.setVisibility(View.GONE);
        }

        if (deviceCapability.health_goal_reminder) {
            reminderGoalStatusText.setText(mPersenter.getGoalAchieveRemind2() == 1 ? R.string.link_open : R.string.link_unopen);
        } else {
            reminderGoalView.setVisibility(View.GONE);
            reminderGoalStatusText.setVisibility(View.GONE);
        }
        // The listener is registered before the request is sent and is removed in onDestroy for
        // the same current device.
        BraceLetDeviceManager.getInstance().registerDataCallBack(DeviceContract.getCurrentDevice(), deviceDataListener);
        BraceLetDeviceManager.getInstance().requestData(DeviceContract.getCurrentDevice(), DataCmd.ALARM, null);
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.tv_title);
        titleView.setCenterText(getString(R.string.band_health_reminder));
        heartRateCheckView = findViewById(R.id.tv_heartratecheck);
        heartRateStatusText = findViewById(R.id.tv_heartratecheck_status);
        longSitView = findViewById(R.id.tv_longsit);
        longSitStatusText = findViewById(R.id.tv_longsit_status);
        drinkView = findViewById(R.id.tv_drink);
        drinkStatusText = findViewById(R.id.tv_drink_status);
        meditationSwitch = findViewById(R.id.sb_meditation_status);
        reminderGoalView = findViewById(R.id.tv_reminder_goal);
        reminderGoalStatusText = findViewById(R.id.tv_reminder_goal_status);
        meditationText = findViewById(R.id.tv_meditation);
    }

    /**
     * Bound to the title bar's left button in initEvents; it closes the screen.
     */
    private void onLeftClick(View view) {
        finish();
    }

    @Override
    public void initEvents() {
        titleView.setLeftClickListener(this::onLeftClick);
        heartRateCheckView.setOnClickListener(this);
        longSitView.setOnClickListener(this);
        drinkView.setOnClickListener(this);
        reminderGoalView.setOnClickListener(this);
        // Every user toggle starts a sync and shows a loading dialog; the dialog is closed only by
        // onSyncSuccess or onSyncFailed.
        meditationSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                showLoadingDialog();
                mPersenter.setMeditationOnOff(isChecked);
            }
        });
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_health_reminder;
    }

    @Override
    public void onClick(View view) {
        // Views with no id are ignored; ids not matched below are only logged.
        if (view == null || view.getId() == 0) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tv_heartratecheck) {
            startActivityForResult(new Intent(this, CoolHeartCheckTypeActivity.class), heartCheckRequestCode);
        } else if (id == R.id.tv_longsit) {
            startActivityForResult(new Intent(this, CoolLongSitActivtiy.class), longSitRequestCode);
        } else if (id == R.id.tv_drink) {
            startActivityForResult(new Intent(this, CoolDrinkRemindActivity.class), drinkRequestCode);
        } else if (id == R.id.tv_reminder_goal) {
            startActivityForResult(new Intent(this, TargetSettingActivity.class), goalRequestCode);
        } else {
            Logger.d("unkown view clicked", LogTag.DEVICE_SETTING);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BraceLetDeviceManager.getInstance().unRegisterDataCallBack(DeviceContract.getCurrentDevice(), deviceDataListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed sub-screen leaves its row as it was; only RESULT_OK triggers a
        // re-read from the presenter.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == heartCheckRequestCode) {
            int heartRateInterval = mPresenter.getHeartRateInterval();
            heartRateStatusText.setText(heartRateInterval == HeartCheckBean.OFF ? getString(R.string.link_unopen) : heartRateInterval + " " + getString(R.string.min));
        } else if (requestCode == longSitRequestCode) {
            longSitStatusText.setText(mPresenter.isLongSitOn() ? R.string.link_open : R.string.link_unopen);
        } else if (requestCode == drinkRequestCode) {
            drinkStatusText.setText(mPresenter.getDrinkWaterReminder4().isOnOff() ? R.string.link_open : R.string.link_unopen);
        } else if (requestCode == goalRequestCode) {
            reminderGoalStatusText.setText(mPersenter.getGoalAchieveRemind2() == 1 ? R.string.link_open : R.string.link_unopen);
        }
    }

    @Override
    public void onSyncSuccess() {
        dismissLoadingDialog();
        showToast(R.string.syn_success);
    }

    @Override
    public void onSyncFailed() {
        dismissLoadingDialog();
        // Inverts the current check state, restoring the switch to where it was before the failed
        // change.
        meditationSwitch.setChecked(!meditationSwitch.isChecked());
        showToast(R.string.syn_failed);
    }

    /**
     * Receives device pushes for the commands returned by getCmds and updates the matching row.
     */
    private final DeviceDataListener deviceDataListener = new DeviceDataListener() {
        @Override
        public <T> void onData(Device device, DataCmd cmd, T data) {
            // Every command delivered here must carry a Boolean. A value of another type throws
            // ClassCastException, and null throws NullPointerException on unboxing.
            boolean onOff = (Boolean) data;
            switch (cmd) {
                case LONG_SIT_REMIND:
                    longSitStatusText.setText(onOff ? R.string.link_open : R.string.link_unopen);
                    break;
                case DRINK_REMIND:
                    drinkStatusText.setText(onOff ? R.string.link_open : R.string.link_unopen);
                    break;
                case MEDITATION_REMIND:
                    // Only meditation is a switch; the other commands set an open/unopened label.
                    meditationSwitch.setChecked(onOff);
                    break;
                case TARGET_REMIND:
                    reminderGoalStatusText.setText(onOff ? R.string.link_open : R.string.link_unopen);
                    break;
                default:
                    break;
            }
        }

        @Override
        public List<DataCmd> getCmds() {
            return Arrays.asList(
                    DataCmd.LONG_SIT_REMIND,
                    DataCmd.DRINK_REMIND,
                    DataCmd.MEDITATION_REMIND,
                    DataCmd.TARGET_REMIND
            );
        }
    };
}
