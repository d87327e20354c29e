/*
 * Shows the health reminder settings for a bracelet: heart rate, blood oxygen, sedentary, drink
 * water, meditation, goal and continuous pressure, with every row hidden when the device's
 * capability flags rule it out. initData reads current values through the presenter, subscribes
 * dataCallback to reminder updates and asks the device to sync reminder events; onDestroy
 * unsubscribes that same callback object. Switches push changes through the presenter, which
 * answers through the HealthReminderView methods at the end to dismiss the loading dialog, show a
 * toast and, on failure, flip a switch back. Rows that need more detail open an editor activity,
 * and onActivityResult re-reads the edited value.
 */
package com.lanmenix.iot.bracelet.setting.healthreminder;

import android.content.Intent;
import android.view.View;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.contract.device.BraceletDeviceHelper;
import com.lanmenix.iot.bracelet.databinding.ActivityHealthReminderBinding;
import com.lanmenix.iot.bracelet.detail.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.bracelet.detail.view.HealthReminderView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.bracelet.util.DeviceManagerAnchorUtil;
import com.lanmenix.iot.bracelet.util.TimeUtils;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.callback.IDataResultCallback;
import com.lanmenix.iot.common.cmd.HealthDataSyncCmd;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.BloodOxygenCheckBen;
import com.lanmenix.iot.common.model.DrinkWaterReminderBean;
import com.lanmenix.iot.common.model.HeartCheckBean;
import com.lanmenix.iot.common.model.LongSit;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.widgets.SwitchButton;

import java.util.Arrays;
import java.util.List;

@CreatePresenter(presenter = LongSitPresent.class)
public class HealthReminderActivity extends BaseBraceletActivity<HealthReminderPresenter, HealthReminderView>
        implements View.OnClickListener, HealthReminderView {
    /**
     * Loaded in refreshBloodDetect only when the device name matches; setBloodOxygenEnabled edits
     * and pushes this same object, so it relies on that load having happened.
     */
    private BloodOxygenCheckBen bloodOxygenCheck;
    /**
     * Capability flags for the device's MAC, filled in initData; the refresh methods, onResume and
     * several handlers read it, so they rely on initData having run.
     */
    private DeviceCapability deviceCapability;
    /**
     * Set when a meditation push starts and cleared by showEmptyReminders or onReminderLoaded;
     * while set, dataCallback ignores MEDITATION_REMIND reports so a device report can't overwrite
     * the switch the user just changed.
     */
    private boolean syncing;
    private ActivityHealthReminderBinding binding;

    @Override
    protected void initContentView() {
        super.initContentView();
        // The view comes from this binding rather than from getLayoutResID, which returns 0.
        binding = ActivityHealthReminderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void initData() {
        super.initData();
        // Every row below is shown or hidden from these flags, so they must be read before any
        // refresh method runs.
        deviceCapability = BraceletDeviceHelper.getDeviceCapability(device.getMac());
        if (deviceCapability.heartRateMonitor) {
            //心率检测
            int heartCheckInterval = mPresenter.getHeartCheckInterval();
            // HeartCheckBean.OFF shows the "not open" text; any other interval, e.g. 10, shows
            // "10" followed by the R.string.min text.
            binding.heartRateCheckStatus.setText(heartCheckInterval == HeartCheckBean.OFF ?
                    getString(R.string.link_unopen) : heartCheckInterval + " " + getString(R.string.min));
        } else {
            binding.heartRateCheckLayout.setVisibility(View.GONE);
        }
        // 血氧检测
        refreshBloodDetect();
        //久坐提醒
        refreshLongSit();
        refreshDrinkWater();
        // 冥想提醒开启状态
        if (deviceCapability.meditation_reminder) {
            // Meditation, goal and pressure states are stored as ints, where 1 means on and
            // anything else off.
            binding.meditationStatusToggle.setOpen(mPersenter.getMeditationOnOff() == 1);
        }else{
            binding.meditationStatusToggle.setVisibility(View.GONE);
        }

        // 目标达成提醒开关
        if (deviceCapability.health_goal_reminder) {
            binding.setTargetItem.setVisibility(View.VISIBLE);
            binding.setTargetItem.setOpen(mPersenter.getGoalAchieveRemind() == 1);
        } else {
            binding.setTargetItem.setVisibility(View.GONE);
        }
        // 压力连续测量开关
        if (deviceCapability.isSupportPressureMeasurement) {
            binding.healthPressureItem.setVisibility(View.VISIBLE);
            binding.healthPressureItem.setOpen(mPersenter.getContinuedPressureMode() == 1);
        } else {
            binding.healthPressureItem.setVisibility(View.GONE);
        }

        //订阅数据变化
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).startDataSync(device, dataCallback);
        //主动请求提醒事件同步
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).requestHealthDataSync(device, HealthDataSyncCmd.EVENT_REMIND, null);
    }

    private void refreshBloodDetect() {
        if (deviceCapability.isContinueBloodDetect) {
            binding.bloodoxygenCheckLayout.setVisibility(View.VISIBLE);
            // Only these device names load the stored blood oxygen settings and choose between the
            // row and the inline switch; any other name keeps the row visible with neither step
            // taken.
            if (IotVendorManager.isKnownWatchName(device.getName()) || WearGlobal.calroviaWatchH.equalsIgnoreCase(device.getName())
                    || WearGlobal.calroviaWatchG.equalsIgnoreCase(device.getName())
                    || WearGlobal.ralvaliaWatchA.equalsIgnoreCase(device.getName()) || WearGlobal.ralvaliaWatchB.equalsIgnoreCase(device.getName())) {

                bloodOxygenCheck = DeviceConfigPresenterCard.getInstance(device).getBloodOxygenCheck();
                binding.bloodoxygenCheck.setOpen(bloodOxygenCheck.isOpen());
                // The row and the inline switch are alternatives: with wear detection the row
                // (which opens BloodCheckTypeActivity) is shown and the switch hidden, otherwise
                // the reverse.
                if (deviceCapability.isWearDetection) {
                    binding.bloodoxygenCheckLayout.setVisibility(View.VISIBLE);
                    binding.bloodoxygenCheck.setVisibility(View.GONE);
                } else {
                    binding.bloodoxygenCheckLayout.setVisibility(View.GONE);
                    binding.bloodoxygenCheck.setVisibility(View.VISIBLE);
                }
            }
        } else {
            binding.bloodoxygenCheckLayout.setVisibility(View.GONE);
        }
    }

    private void refreshLongSit() {
        // Called again by dataCallback on LONG_SIT_REMIND and after the editor returns with
        // request code 996.
        if (deviceCapability.sedentariness) {
            LongSit longSit = mPresenter.getLongSit();
            if (longSit.isOnOff()) {
                // If the device can set an interval, the saved interval is formatted; otherwise a
                // fixed "more than one hour" text is shown in grey (color_999999), marking it as
                // not adjustable.
                String longSitText = deviceCapability.longsit_interval ?
                        TimeUtils.formatSleepDuration(longSit.getInterval()) :
                        getString(R.string.settings_healthy_frequency_more_one_hour);
                binding.longSitStatus.setText(longSitText);
                binding.longSitStatus.setTextColor(deviceCapability.longsit_interval ? getResColor(R.color.main_text_color) : getResColor(R.color.color_999999));
                binding.longSitLayout.setVisibility(View.VISIBLE);
            } else {
                binding.longSitStatus.setText(R.string.link_unopen);
                binding.longSitStatus.setTextColor(getResColor(R.color.main_text_color));
            }
        } else {
            binding.longSitLayout.setVisibility(View.GONE);
        }
    }

    private void refreshDrinkWater() {
        // Called again by dataCallback on DRINK_REMIND and after the editor returns with request
        // code 995.
        if (deviceCapability.ex_main4_drink_water_reminder) {
            DrinkWaterReminderBean drinkWaterReminderBean = mPresenter.getDrinkWaterReminder();
            if (drinkWaterReminderBean.isOnOff()) {
                // When the reminder is off, the row keeps showing but reads "not open" instead of
                // an interval.
                String time = TimeUtils.formatDuration(drinkWaterReminderBean.getInterval());
                binding.drinkStatus.setText(time);
                binding.drinkLayout.setVisibility(View.VISIBLE);
            } else {
                binding.drinkStatus.setText(R.string.link_unopen);
            }
        } else {
            binding.drinkLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for a fresh reminder event sync each time the screen comes back, and re-reads the
        // goal and pressure switches, which have no editor result path.
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).requestHealthDataSync(device, HealthDataSyncCmd.EVENT_REMIND, null);

        // 目标达成提醒开关
        if (deviceCapability.health_goal_reminder) {
            binding.setTargetItem.setOpen(mPersenter.getGoalAchieveRemind() == 1);
        }
        // 压力连续测量开关
        if (deviceCapability.isSupportPressureMeasurement) {
            binding.healthPressureItem.setOpen(mPersenter.getContinuedPressureMode() == 1);
        }
    }

    @Override
    public void initViews() {
        binding.titleView.setCenterText(getString(R.string.band_health_reminder));
    }

    @Override
    public void initEvents() {
        // Rows open editors through onClick, while switches push their new state directly through
        // the handlers below.
        binding.titleView.setLeftClickListener(view -> onBackClicked(view));
        binding.heartRateCheckLayout.setOnClickListener(this);
        binding.bloodoxygenCheckLayout.setOnClickListener(this);
        binding.longSitLayout.setOnClickListener(this);
        binding.drinkLayout.setOnClickListener(this);
        binding.meditationStatusToggle.setOnToggleListener((sb, isOn) -> onMeditationToggled(sb, isOn));
        binding.setTargetItem.setOnToggleListener((sb, isOn) -> onGoalReminderToggled(sb, isOn));
        binding.healthPressureItem.setOnToggleListener((sb, isOn) -> onPressureToggled(sb, isOn));
        binding.bloodoxygenCheck.setOnToggleListener((sb, isChecked) -> onBloodOxygenToggled(sb, isChecked));
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onMeditationToggled(SwitchButton sb, boolean isOn) {
        // syncing is set only after the push has been issued, and only for meditation, so
        // dataCallback skips MEDITATION_REMIND reports until the presenter answers.
        if (mPresenter.checkConnected()) {
            showLoadingDialog();
            mPersenter.pushMeditation(isOn);
            syncing = true;
        }
    }

    private void onGoalReminderToggled(SwitchButton sb, boolean isOn) {
        if (mPresenter.checkConnected()) {
            showLoadingDialog();
            mPersenter.pushGoalAchieveRemind(isOn);
        }
    }

    private void onPressureToggled(SwitchButton sb, boolean isOn) {
        if (mPresenter.checkConnected()) {
            // Turning pressure on first asks for confirmation through the battery-life tip dialog;
            // turning it off pushes at once.
            if (isOn) {
                showPressureConfirmDialog();
            } else {
                showLoadingDialog();
                mPersenter.pushContinuousPressure(false);
            }
        }
    }

    private void onBloodOxygenToggled(SwitchButton sb, boolean isChecked) {
        // Like pressure, enabling goes through the confirmation dialog, while disabling pushes
        // immediately.
        if (isChecked) {
            showBloodOxygenConfirmDialog();
        } else {
            showLoadingDialog();
            setBloodOxygenEnabled(false);
        }
    }

    /**
     * Shared by the pressure and blood oxygen confirmations; callers add their own buttons.
     */
    private CommonDialog.Builder buildTipDialog() {
        CommonDialog.Builder dialog = new CommonDialog.Builder(getContext());
        dialog.setVertical(false);
        dialog.setTitle(com.lanmenix.iot.common.R.string.realme_common_tips);
        dialog.setMessage(R.string.watch_battery_life_tips);
        return dialog;
    }

    private void showPressureConfirmDialog() {
        CommonDialog.Builder dialog = buildTipDialog();
        dialog.setPositiveButton(com.lanmenix.iot.common.R.string.realme_common_sure, (d, which) -> {
            d.dismiss();
            showLoadingDialog();
            mPersenter.pushContinuousPressure(true);
            // The confirm path keeps the switch on and pushes; a later failure is reported through
            // onReminderLoaded.
            binding.healthPressureItem.setOpen(true);
        });
        dialog.setNegativeButton(com.lanmenix.iot.common.R.string.cancel, (d, which) -> {
            d.dismiss();
            // Cancelling turns the switch back off, since the user's tap had already set it on.
            binding.healthPressureItem.setOpen(false);
        });
        CommonDialog commonDialog = dialog.create();
        if (!commonDialog.isShowing()) {
            commonDialog.show();
        }
    }

    private void showBloodOxygenConfirmDialog() {
        CommonDialog.Builder dialog = buildTipDialog();
        dialog.setPositiveButton(com.lanmenix.iot.common.R.string.realme_common_sure, (d, which) -> {
            d.dismiss();
            setBloodOxygenEnabled(true);
        });
        dialog.setNegativeButton(com.lanmenix.iot.common.R.string.cancel, (d, which) -> {
            d.dismiss();
            // Undoes the user's tap so the switch matches the unchanged setting.
            binding.bloodoxygenCheck.setOpen(false);
        });
        CommonDialog commonDialog = dialog.create();
        if (!commonDialog.isShowing()) {
            commonDialog.show();
        }
    }

    /**
     * Reports the choice, updates the shared bloodOxygenCheck object, picks an interval, then
     * pushes it; the switch is finally set from the push result.
     */
    private void setBloodOxygenEnabled(boolean enabled) {
        DeviceManagerAnchorUtil.reportBloodOxygenCheck(enabled);
        showLoadingDialog();
        bloodOxygenCheck.setOpen(enabled);
        BloodOxygenCheckBen.OxygenValue defaultValue = BloodOxygenCheckBen.OxygenValue.Default;
        // Interval choice: the two named Bluetooth devices always get Special, even when
        // disabling; any other device gets Close when disabling and Default when enabling.
        if (WearGlobal.talbeToWatch.equalsIgnoreCase(device.getBluetoothName()) ||
                WearGlobal.idoWatchSecondary.equalsIgnoreCase(device.getBluetoothName())) {
            defaultValue = BloodOxygenCheckBen.OxygenValue.Special;
        } else if (!enabled) {
            defaultValue = BloodOxygenCheckBen.OxygenValue.Close;
        }
        bloodOxygenCheck.setInterval(defaultValue.getValue);
        mPresenter.pushBloodOxygen(bloodOxygenCheck,
                ret -> postBloodOxygenResult(enabled, ret));
    }

    private void postBloodOxygenResult(boolean isOpen, Boolean ret) {
        // The presenter's result is handed to ThreadUtil.execute before the switch is touched.
        ThreadUtil.execute(() -> updateBloodOxygenSwitch(ret, isOpen));
    }

    private void updateBloodOxygenSwitch(Boolean ret, boolean isOpen) {
        // On success the switch shows the requested state; on failure it shows the opposite, e.g.
        // a failed enable leaves it off.
        if (ret) {
            binding.bloodoxygenCheck.setOpen(isOpen);
        } else {
            binding.bloodoxygenCheck.setOpen(!isOpen);
        }
    }

    /**
     * Receives device pushes for the commands listed in getSyncCmds; registered in initData and
     * removed in onDestroy with this same instance.
     */
    private final IDataResultCallback dataCallback = new IDataResultCallback() {
        @Override
        public <T> void onData(Device device, HealthDataSyncCmd healthDataSyncCmd, T data) {
            // data is cast to Boolean before the switch, for every command, although only the
            // meditation branch uses it.
            boolean isOpen = (Boolean) data;
            switch (healthDataSyncCmd) {
                case LONG_SIT_REMIND:
                    refreshLongSit();
                    break;
                case DRINK_REMIND:
                    refreshDrinkWater();
                    break;
                case MEDITATION_REMIND:
                    // While a meditation push is in flight, device reports are dropped so the
                    // switch keeps the user's choice.
                    if (syncing) {
                        return;
                    }
                    binding.meditationStatusToggle.setOpen(isOpen);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(Device device, HealthDataSyncCmd healthDataSyncCmd, String s, String msg) {
            LogUtil.saveVerbose("IDataResultCallback onError ： " + msg);
        }

        @Override
        public List<HealthDataSyncCmd> getSyncCmds() {
            // TARGET_REMIND is subscribed but falls into the default branch, so it changes nothing
            // here.
            return Arrays.asList(HealthDataSyncCmd.LONG_SIT_REMIND,
                    HealthDataSyncCmd.DRINK_REMIND,
                    HealthDataSyncCmd.MEDITATION_REMIND,
                    HealthDataSyncCmd.TARGET_REMIND);
        }
    };

    @Override
    public int getLayoutResID() {
        // 0 because initContentView sets the content from the view binding.
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored when the view is null, has no id or the device is disconnected.
        if (v != null && v.getId() != 0 && mPresenter.checkConnected()) {
            int id = v.getId();
            if (id == R.id.ctl_heartratecheck) {
                //心率检测
                Intent intent = new Intent(this, CoolHeartCheckTypeActivity.class);
                intent.putExtra("KEY_DEVICE", device);
                // Each editor gets the device under "KEY_DEVICE" and its own request code, which
                // onActivityResult uses to pick what to refresh.
                startActivityForResult(intent, 997);
            } else if (id == R.id.ctl_bloodoxygencheck) {
                //血氧
                Intent intent = new Intent(this, BloodCheckTypeActivity.class);
                intent.putExtra("KEY_DEVICE", device);
                startActivityForResult(intent, 999);
            } else if (id == R.id.ctl_longsit) {
                //久坐提醒
                Intent intent = new Intent(this, CoolLongSitActivtiy.class);
                intent.putExtra("KEY_DEVICE", device);
                startActivityForResult(intent, 996);
            } else if (id == R.id.ctl_drink) {
                //喝水提醒
                Intent intent = new Intent(this, CoolDrinkRemindActivity.class);
                intent.putExtra("KEY_DEVICE", device);
                startActivityForResult(intent, 995);
            } else {
                LogUtil.debugAndSave("unkown view clicked", LogPath.homeCardDir);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same dataCallback instance that initData registered.
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).stopDataSync(device, dataCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled editors change nothing; only RESULT_OK re-reads the heart rate (997),
        // sedentary (996) or drink (995) settings.
        if (resultCode == RESULT_OK) {
            if (requestCode == 997) {//心率检测
                int heartCheckInterval = mPresenter.getHeartCheckInterval();
                binding.heartRateCheckStatus.setText(heartCheckInterval == HeartCheckBean.OFF ?
                        getString(R.string.link_unopen) : heartCheckInterval + " " + getString(R.string.min));
            } else if (requestCode == 996) {
                //久坐提醒
                refreshLongSit();
            } else if (requestCode == 995) {
                //喝水提醒
                refreshDrinkWater();
            }
        }
    }

    @Override
    public void showEmptyReminders() {
        dismissLoadingDialog();
        ToastUtil.showInAppResource(R.string.syn_success);
        syncing = false;
    }

    @Override
    public void onReminderLoaded() {
        dismissLoadingDialog();
        binding.meditationStatusToggle.setOpen(!binding.meditationStatusToggle.isChecked());
        ToastUtil.showInAppResource(R.string.syn_failed);
        syncing = false;
    }

    @Override
    public void onReminderSaved() {
        dismissLoadingDialog();
        showToast(getResources().getString(R.string.syn_success));
    }

    @Override
    public void onReminderDeleted() {
        dismissLoadingDialog();
        showToast(getResources().getString(R.string.syn_failed));
    }
}
