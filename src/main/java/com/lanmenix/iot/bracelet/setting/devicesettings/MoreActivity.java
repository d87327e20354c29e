/*
 * Shows a device's extra settings screen. initData reads the DeviceCapability passed in the intent
 * and hides each entry the device lacks. It then subscribes to the presenter's unit-bean stream,
 * so every emission refreshes the switches and status texts on the main thread. Row taps open
 * sub-screens with the device attached; three of them are started with request codes 21, 22 and
 * 25, and onActivityResult re-reads only the matching status. The music and screen-orientation
 * switches push changes through the presenter only while the device is connected, and onResume
 * asks recognised watches for their Bluetooth state to show or hide an unavailable tip.
 */
package com.lanmenix.iot.bracelet.setting.devicesettings;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.contract.configs.ScreenDisplayConfig;
import com.lanmenix.iot.bracelet.databinding.ActivityMoreBinding;
import com.lanmenix.iot.bracelet.detail.view.IDeviceManagerView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.bracelet.setting.BandDeviceManagerPresenter;
import com.lanmenix.iot.bracelet.setting.healthreminder.CoolNotDisturbActivity;
import com.lanmenix.iot.bracelet.setting.iotdevice.IotDeviceSettingActivity;
import com.lanmenix.iot.bracelet.setting.smsremind.ContactPersonActivity;
import com.lanmenix.iot.bracelet.util.DeviceManagerAnchorUtil;
import com.lanmenix.iot.bracelet.util.SPForUser;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.UnitBean;
import com.lanmenix.iot.common.remotecontroller.IotControllerHelper;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.LanguageUtil;
import com.lanmenix.iot.common.widgets.SwitchButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 更多功能
 */
public class MoreActivity extends BaseBraceletActivity<BandDeviceManagerPresenter, IDeviceManagerView> implements View.OnClickListener, IDeviceManagerView {
    /**
     * Set in initContentView; every other method reaches the views through it, so none of them may
     * run before that.
     */
    ActivityMoreBinding binding;
    /**
     * True while refreshSwitchStates shows the stored states, so the switch listeners, which hear
     * setChecked too, leave those states alone.
     */
    private boolean showingStoredStates;

    @Override
    protected void initContentView() {
        super.initContentView();
        // The layout comes from view binding here rather than from a resource id.
        binding = ActivityMoreBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void initViews() {
        super.initViews();
        binding.titleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.titleView.setCenterText(R.string.ios_link_watch_setting_more_function);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        binding.searchPhoneText.setOnClickListener(this);
        binding.findDeviceText.setOnClickListener(this);
        binding.watchRemoteShootingText.setOnClickListener(this);
        binding.weatherSetText.setOnClickListener(this);
        binding.deviceLinkText.setOnClickListener(this);
        binding.raiseWakeLayout.setOnClickListener(this);
        binding.notDisturbLayout.setOnClickListener(this);
        binding.autoSportText.setOnClickListener(this);
        binding.brightnessText.setOnClickListener(this);
        binding.languageText.setOnClickListener(this);
        binding.weekStartLayout.setOnClickListener(this);
        binding.frequentContactsLink.setOnClickListener(this);
        // Turning music control on needs a connected device and notification-listener access.
        // Without access it asks with request code 36 and unchecks the switch, and
        // onActivityResult completes the save when that request returns RESULT_OK.
        binding.musicControlSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (showingStoredStates) {
                    return;
                }
                if (!mPersenter.checkDeviceConnected(true)) {
                    // With no connection the switch is put back where it was, so the screen does
                    // not show a value that was never sent.
                    binding.musicControlSwitch.setChecked(!isChecked);
                    return;
                }
                if (isChecked) {
                    if (!isNotificationListenerEnabled()) {
                        showNotificationDialog(36);
                        view.setChecked(false);
                        return;
                    }
                    saveMusicSettings(true, true);
                } else {
                    saveMusicSettings(false, true);
                }
                // Reached only after a save was started, so a toggle refused for connection or
                // access is not reported.
                DeviceManagerAnchorUtil.reportMusicControl(isChecked);
            }
        });

        binding.showModeSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (showingStoredStates) {
                    return;
                }
                if (mPersenter.checkDeviceConnected(true)) {
                    showLoadingDialog();
                    // Checked means landscape, so the report below sends the opposite flag for
                    // vertical display. The loading dialog shown above is dismissed in
                    // onBindFinished, the only place in this class that dismisses it.
                    mPresenter.setDisplayConfig(isChecked ? ScreenDisplayConfig.SCREEN_ORIENTATION_LANSCAPE :
                            ScreenDisplayConfig.SCREEN_ORIENTATION_PORTRAIT);
                    DeviceManagerAnchorUtil.reportVerticalScreenDisplay(!isChecked);
                } else {
                    binding.showModeSwitch.setChecked(!isChecked);
                }
            }
        });

    }

    /**
     * showMsg picks whether a successful push shows a toast; the permission-return path passes
     * false. A failed push is only logged, so the switch stays where the user left it.
     */
    private void saveMusicSettings(boolean isOpen, boolean showMsg) {
        mPresenter.setMusicControl(isOpen, new IPushCallback() {
            @Override
            public void onPushAck(Object o) {
                LogUtil.d("saveMusicSettings success ", LogPath.DEVICE_SETTING);
                if (showMsg) {
                    showToast(com.lanmenix.iot.bracelet.R.string.syn_success);
                }
            }

            @Override
            public void onPushError(Object o) {
                LogUtil.d("saveMusicSettings fail>>", LogPath.DEVICE_SETTING);
            }
        });
    }

    /**
     * A null capability returns early and leaves every entry as the layout defines it. The
     * device-link row is decided by the device name rather than a capability flag, and the
     * language row also needs LanguageUtil.hasMultipleLanguages to agree.
     */
    void setViewShow(DeviceCapability deviceCapability) {
        if (deviceCapability == null) {
            LogUtil.d("setViewShow  deviceCapability is null", LogPath.DEVICE_SETTING);
            return;
        }


        showView(binding.searchPhoneText, deviceCapability.findPhone);
        showView(binding.findDeviceText, deviceCapability.search_wristband);
        //音乐控制
        showView(binding.musicControlText, deviceCapability.bleControlMusic);
        showView(binding.musicControlSwitch, deviceCapability.bleControlMusic);

        showView(binding.watchRemoteShootingText, deviceCapability.bleControlTakePhoto);
        showView(binding.weatherSetText, deviceCapability.weather);
        showView(binding.deviceLinkText, IotControllerHelper.isValidControllerName(device.name));
        showView(binding.raiseWakeLayout, deviceCapability.upHandGestrue);// 抬手亮屏
        showView(binding.notDisturbLayout, deviceCapability.doNotDisturb);//勿扰模式
        showView(binding.autoSportText, deviceCapability.auto_know_sport);//自动识别运动

        showView(binding.brightnessText, deviceCapability.ex_screen_brightness);
        showView(binding.languageText, deviceCapability.downloadLanguage &&
                LanguageUtil.hasMultipleLanguages(deviceCapability));
        showView(binding.showModeText, deviceCapability.flipScreen);
        showView(binding.showModeSwitch, deviceCapability.flipScreen);
        showView(binding.weekStartLayout, deviceCapability.week_start);

        showView(binding.frequentContactsLink, deviceCapability.isSupportFrequentContacts);

    }

    /**
     * GONE rather than INVISIBLE, so hidden rows take no space in the list.
     */
    void showView(View view, Boolean show) {
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSyncFinished(boolean success, AGException e) {

    }

    @Override
    public void onBindFinished(boolean success, AGException e) {
        dismissLoadingDialog();
        showToast(success ? com.lanmenix.iot.bracelet.R.string.syn_success : com.lanmenix.iot.bracelet.R.string.syn_failed);
    }

    @Override
    public void onDeviceInfoLoaded(DeviceInfo deviceInfo) {

    }

    @Override
    public void onDeviceUnbound() {

    }

    @Override
    public void onScanStarted() {

    }

    @Override
    public void onScanStopped() {

    }

    @Override
    public void onError(AGException e) {

    }

    @Override
    public void initData() {
        super.initData();
        // The capability comes from the serializable intent extra "deviceCapability"; a null
        // result leaves the rows as laid out.
        setViewShow((DeviceCapability) IntentUtils.getSerializableExtra(getIntent(), "deviceCapability"));
        // Every emitted UnitBean re-runs refreshSwitchStates on the main thread, though only the
        // presenter's stored states are read there, not the bean. AutoDispose ends the
        // subscription with this activity's lifecycle.
        mPresenter.getDeviceConfigPresenter().observeUnitBean().subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.autoDispose(this))
                .subscribe(bean -> refreshSwitchStates(bean));
        refreshWeekStart();
        // These device names get the watch wording on the find-device row instead of the layout
        // default.
        if ("Deeprio Vidaa Max".equals(device.getName()) || IotVendorManager.isKnownWatchName(device.getName())) {
            binding.findDeviceText.setText(getString(com.lanmenix.iot.bracelet.R.string.search_watch));
        }
    }

    /**
     * Only the two switches need the flag around them, because only they have change listeners;
     * the status texts are set directly.
     */
    private void refreshSwitchStates(UnitBean bean) throws Exception {
        showingStoredStates = true;
        binding.musicControlSwitch.setChecked(mPresenter.isDeviceScreenLandscape());
        setLinkStatus(binding.raiseWakeStatus, mPresenter.isDeviceOn());
        setLinkStatus(binding.notDisturbStatus, mPresenter.isNotificationEnabled());
        binding.showModeSwitch.setChecked(mPresenter.isScreenLandscape());
        showingStoredStates = false;
    }


    private void refreshWeekStart() {
        String[] datas = getResources().getStringArray(com.lanmenix.iot.bracelet.R.array.WeekStarts);
        // The stored value is remapped to a position in the WeekStarts array: 0 becomes 2, 1 stays
        // 1, 3 becomes 0, and any other value is used unchanged. For example, a stored 0 shows
        // datas[2].
        int weekStartIndex = SPForUser.getWeekStartIndex(device.getMac());
        // 将保存的值转换为数组下标
        switch (weekStartIndex) {
            case 0:
                weekStartIndex = 2;
                break;
            case 1:
                weekStartIndex = 1;
                break;
            case 3:
                weekStartIndex = 0;
                break;
        }
        binding.weekStartStatus.setText(datas[weekStartIndex]);
    }


    private void navigateTo(Class<?> clazz) {
        // -1 means no result is wanted, so startActivity is used instead of
        // startActivityForResult.
        navigateTo(clazz, -1);
    }

    private void navigateTo(Class<?> clazz, int requestCode) {
        Intent intent = new Intent(this, clazz);
        // Every sub-screen receives the current device under KEY_DEVICE.
        intent.putExtra("KEY_DEVICE", device);
        if (requestCode == -1) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }


    private void setLinkStatus(TextView tvLink, boolean isOpen) {
        tvLink.setText(getString(isOpen ? com.lanmenix.iot.bracelet.R.string.link_open
                : com.lanmenix.iot.bracelet.R.string.link_unopen));
    }

    @Override
    public void onClick(View v) {
        // Rows opened with request codes (22 raise-to-wake, 21 do-not-disturb, 25 week start) are
        // the ones whose status text is shown here and refreshed in onActivityResult.
        final int id = v.getId();
        if (id == com.lanmenix.iot.bracelet.R.id.tv_search_phone) {
            navigateTo(CoolSearchPhoneActivity.class);
        } else if (id == com.lanmenix.iot.bracelet.R.id.tv_find_device) {  //找表
            navigateTo(FindDeviceActivity.class);
        } else if (id == com.lanmenix.iot.bracelet.R.id.tv_watch_remote_shooting) {  //手表遥控拍照
            navigateTo(CoolRemoteShootingActivity.class);
        } else if (id == com.lanmenix.iot.bracelet.R.id.tv_weather_set) {
            navigateTo(CoolWeatherActivity.class);
        } else if (id == com.lanmenix.iot.bracelet.R.id.tv_device_link) {
            navigateTo(IotDeviceSettingActivity.class);
        } else if (id == com.lanmenix.iot.bracelet.R.id.ctl_raise_wake) {
            navigateTo(CoolUpHandLightActivity.class, 22);
        } else if (id == com.lanmenix.iot.bracelet.R.id.ctl_not_disturb) {
            navigateTo(CoolNotDisturbActivity.class, 21);
        } else if (id == com.lanmenix.iot.bracelet.R.id.tv_auto_sport) {
            navigateTo(CoolAutoKnowSportActivity.class);
        } else if (id == com.lanmenix.iot.bracelet.R.id.tv_brightness) {
            navigateTo(CoolBrightnessSetActivity.class);
        } else if (id == com.lanmenix.iot.bracelet.R.id.tv_language) {
            navigateTo(CoolLanguageActivity.class);
        } else if (id == com.lanmenix.iot.bracelet.R.id.ctl_week_start) {
            navigateTo(CoolWeekStartActivity.class, 25);
        } else if (id == com.lanmenix.iot.bracelet.R.id.link_frequent_contacts) {
            navigateTo(ContactPersonActivity.class);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a refresh; a cancelled sub-screen leaves the shown status as it
        // was.
        if (resultCode == RESULT_OK) {
            // Each code re-reads only its own status from the presenter or stored settings, not
            // the whole screen.
            if (requestCode == 21) {
                setLinkStatus(binding.notDisturbStatus, mPresenter.isNotificationEnabled());
            } else if (requestCode == 36) {
                //直接保存
                saveMusicSettings(true, false);
                binding.musicControlSwitch.setChecked(true);
            } else if (requestCode == 25) {
                refreshWeekStart();
            } else if (requestCode == 22) {
                setLinkStatus(binding.raiseWakeStatus, mPresenter.isDeviceOn());
            }
        }
    }

    //蓝牙连接状态
    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the tip is updated each time the user comes back to this
        // screen.
        queryConnectionStatus();
    }

    private void postConnectionState(boolean isConnected) {
        // The result callback may arrive off the main thread, so the view change is posted to it.
        runOnUiThread(() -> setConnectionIconVisible(isConnected));
    }

    private void setConnectionIconVisible(boolean isConnected) {
        binding.btUnavailableTip.setVisibility(isConnected ? View.GONE : View.VISIBLE);
    }

    private void queryConnectionStatus() {
        // Only recognised watch names are queried; for other devices the tip keeps its current
        // visibility.
        if (!IotVendorManager.isKnownWatchName(device.bluetoothName)) {
            return;
        }
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).requestBtConnectStatus(device, new IResultCallback.IResultData<Integer, Object>() {
            @Override
            public void onError(Object kind) {
                postConnectionState(false);
            }

            @Override
            public void onResult(Integer integer) {
                LogUtil.d("btConStatus: " + integer, LogPath.BLUETOOTH);
                // Only a result of exactly 1 counts as connected; null, any other code or an error
                // shows the unavailable tip.
                postConnectionState(integer != null && 1 == integer);
            }
        });
    }

    @Override
    public int getLayoutResID() {
        return 0;
    }
}
