/*
 * Shows one device's SD card storage and recording settings. initData binds the device, sets the
 * record switch and mode text, asks for storage figures and disables formatting for shared
 * devices. The storage figures arrive through showStorageError. Between onStart and onStop the
 * page is registered as an observer of the main camera proxy, and flag 512 in a change triggers a
 * new storage display. The record mode row opens StorageRecordModeActivity for a result, and the
 * mode it returns updates the text.
 */
package com.lanmenix.iot.camera.activity.setting;

import android.app.Activity;
import android.content.Intent;

import androidx.core.util.Consumer;

import com.lanmenix.aiot.common.constants.AIotRouterUtils;
import com.lanmenix.aiot.manager.camera.CameraManager;
import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.logic.CameraVOProxy;
import com.lanmenix.iot.camera.activity.logic.MainCameraVOHelper;
import com.lanmenix.iot.camera.activity.logic.MainCameraVOObserver;
import com.lanmenix.iot.camera.activity.sdcard.SDCardHelper;
import com.lanmenix.iot.camera.activity.setting.present.StorageSettingPresenter;
import com.lanmenix.iot.camera.activity.setting.view.IStorageSettingView;
import com.lanmenix.iot.camera.widget.TitleView;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;

/**
 * 存储设置页面
 */
public class StorageSettingActivity extends BasicCameraSettingActivity<StorageSettingPresenter>
    implements MainCameraVOObserver, IStorageSettingView {

    private static final String TAG = "StorageSettingActivity";
    private TitleView titleView;
    //sd卡总容量
    private ItemCommonLayout totalStorageItem;
    //已用容量
    private ItemCommonLayout usingStorageItem;
    //提醒容量
    private ItemCommonLayout remindStorageItem;
    //开启录像
    private ItemCommonToggleLayout recordSwitch;
    //录像模式
    private ItemCommonLayout recordModeItem;
    //定时录像
    private ItemCommonLayout timingRecordItem;
    //格式化存储空间
    private ItemCommonLayout formatStorageItem;
    private Device device;
    /**
     * Matched in onActivityResult to recognise the result from the record mode page.
     */
    private final int REQUEST_CODE_RECORD_MODE = 99;

    @Override
    public int getLayoutResID() {
        return R.layout.realme_camera_activity_storage_setting;
    }

    @Override
    public void initData() {
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "device_item");
        mPresenter.bindDevice(device);
        refreshRecordState();
        // Formatting is disabled and dimmed to half opacity on shared devices. Other devices get
        // it enabled at full opacity.
        if (CameraManager.getInstance().getDeviceShareManager(device).isShared(device)) {
            formatStorageItem.setEnabled(false);
            formatStorageItem.setAlpha(0.5f);
        } else {
            formatStorageItem.setEnabled(true);
            formatStorageItem.setAlpha(1f);
        }
    }

    private void refreshRecordState() {
        boolean isOpen = mPresenter.isRecording();
        int mode = mPresenter.getRecordMode();
        recordSwitch.setOpen(isOpen);
        mPersenter.queryStorage();
        updateRecordModeText(mode);
    }

    /**
     * Mode 1 shows event recording and mode 2 shows continuous recording. Any other value, such as
     * the 0 default from onActivityResult, keeps the current text.
     */
    private void updateRecordModeText(int mode) {
        switch (mode) {
            case 1:
                recordModeItem.setValueText(this.getString(R.string.realme_camera_event_record));
                break;
            case 2:
                recordModeItem.setValueText(this.getString(R.string.realme_camera_continuity_record));
                break;
            default:
        }
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.tv_title_view);
        totalStorageItem = findViewById(R.id.il_total_storage);
        usingStorageItem = findViewById(R.id.il_using_storage);
        remindStorageItem = findViewById(R.id.il_remind_storage);
        recordSwitch = findViewById(R.id.tl_record_switch);
        recordModeItem = findViewById(R.id.il_record_mode);
        timingRecordItem = findViewById(R.id.il_timing_record);
        formatStorageItem = findViewById(R.id.il_format_storage);
        bindListeners();
    }

    private void bindListeners() {
        titleView.setBackButtonClickListener(v -> finish());
        recordSwitch.getSwitchButton().setEnableController(this);
        // The new switch state goes straight to the presenter, with no network check at this
        // point.
        recordSwitch.setOnToggleListener((button, isOpen) -> mPresenter.setRecordSwitch(isOpen));
        // Passes this page's extras on, so the child reads the same "device_item" device.
        recordModeItem.setOnClickListener(v -> startActivityForResult(StorageRecordModeActivity.class,
            REQUEST_CODE_RECORD_MODE, getIntent().getExtras()));
        // Opens the timer task screen for this device under the record timer task name, titled as
        // timed recording.
        timingRecordItem.setOnClickListener(v -> AIotRouterUtils
            .openTimerTask(device, "record_timer_task_name",
            getString(R.string.realme_camera_timing_record), true));
        formatStorageItem.setOnClickListener(v -> {
            // No format dialog is shown without a network.
            if(checkNetworkUnavailable()) {
                return;
            }
            SDCardHelper.showFormatDialog(StorageSettingActivity.this, new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) {
                    // Storage is refreshed only when the dialog reports success.
                    if (aBoolean) {
                        //success
                        mPresenter.refreshStorage();
                    }
                }
            });
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Pressing back on the mode page gives no RESULT_OK, and neither does a save blocked by
        // the network check, so the text is left unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_RECORD_MODE:
                if (data != null) {
                    // A missing extra reads as 0, which updateRecordModeText ignores.
                    int recordMode = data.getIntExtra("record_mode", 0);
                    updateRecordModeText(recordMode);
                }
                break;
            default:
        }
    }

    @Override
    public void showStorageError(String total, String using, String remind) {
        // All three values use the same GB format string, with the presenter's strings as the
        // argument.
        totalStorageItem.setValueText(getString(R.string.realme_camera_storage_size_gb, total));
        usingStorageItem.setValueText(getString(R.string.realme_camera_storage_size_gb, using));
        remindStorageItem.setValueText(getString(R.string.realme_camera_storage_size_gb, remind));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // No observer is registered when there is no proxy. onStop makes the matching removal.
        CameraVOProxy voProxy = MainCameraVOHelper.getInstance().getProxy();
        if (voProxy != null) {
            voProxy.registerObserver(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        CameraVOProxy voProxy = MainCameraVOHelper.getInstance().getProxy();
        if (voProxy != null) {
            voProxy.removeObserver(this);
        }
    }

    @Override
    public void stateChanged(int changedFlag) {
        // Only changes that carry flag 512 cause a storage refresh. Other flags are ignored.
        if (CameraVOProxy.hasFlag(changedFlag, 512)) {
            mPersenter.showStorageInfo(MainCameraVOHelper.getInstance().getProxy().getTag());
        }
    }

}
