/*
 * Lets the user name a newly added device, then moves on to its home page. initData prefills the
 * field with the abbreviated or shown name, made unique against all stored devices except this
 * one. Next sends the name through the presenter: a changed name, or any clean robot, shows a
 * loading dialog and waits for onRenameResult or onRenameFailed. An unchanged name is synced
 * silently and the page leaves at once. Leaving goes through onBackPressed, which opens the camera
 * share page for cameras and the device home page for other devices.
 */
package com.lanmenix.aiot.activity.wifi.resetName;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.aiot.Constants;
import com.lanmenix.aiot.R;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.device.DeviceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.mvp.IntentData;
import com.lanmenix.iot.common.remotecontroller.IotTextFunction;
import com.lanmenix.iot.common.remotecontroller.RemoteControllerHelper;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.EditUtils;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.ImagePic;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.Util;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ResetDeviceNameActivity extends BaseActivity<ResetDeviceNamePresenter> implements View.OnClickListener, IResetNamelView {

    ImageView deviceLogo;
    EditText nameEdit;
    TextView nextButton;

    @IntentData(key = "INTENT_DATA_KEY")
    Device device;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_reset_device_name;
    }

    @Override
    public void initViews() {
        bindViews();
        setTitle(R.string.link_set_name);
    }

    private void bindViews() {
        deviceLogo = findViewById(R.id.iv_device_logo);
        nameEdit = findViewById(R.id.etName);
        nextButton = findViewById(R.id.tv_next);
    }

    @Override
    public void initData() {
        LogUtil.info("device --->" + GsonUtil.toJson(device), LogPath.DEVICE);
        String displayName = getDisplayName(device);
        String uniqueName = uniqueName(device, displayName);
        nameEdit.setText(uniqueName);
        EditUtils.moveCursorToEnd(nameEdit);

        // Only Wi-Fi protocol devices get a per-device image; others keep the layout's default.
        if (device.getDeviceType().isWifiProtocol()) {
            deviceLogo.setImageResource(ImagePic.getDeviceImage(device.getName()));
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void initEvents() {
        commonTitleBarHelper.setLeftClickListener(this::onBackClick);
        nextButton.setOnClickListener(this);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled only while the field is non-empty; onClick still trims and
                // rejects names that are only whitespace.
                nextButton.setEnabled(!TextUtils.isEmpty(s));
            }
        });
    }


    @Override
    public void onClick(View v) {
        String newDeviceName = nameEdit.getText().toString().trim();

        if (TextUtils.isEmpty(newDeviceName)) {
            showToast(com.lanmenix.iot.common.R.string.rename_empty_tips);
            return;
        }

        DeviceType deviceType = device.getDeviceType();
        if (deviceType == DeviceType.CLEAN_ROBOT || !newDeviceName.equals(device.getShowName())) {
            showLoadingDialog();
            mPresenter.renameDevice(device, newDeviceName);
        } else {
            // No loading dialog here: the presenter only logs a failure, and the page leaves
            // without waiting for the result.
            mPresenter.renameDeviceSilently(device, newDeviceName);
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The base handling runs first, then the follow-up page is opened, so each call hands over
        // to camera share or device home.
        super.onBackPressed();
        if (device.getDeviceType() == DeviceType.CAMERA) {
            ARouter.getInstance().build("/aiot/DeviceShareActivity")
                    .withSerializable("target_device", device)
                    .withBoolean(Constants.EXTRA_FROM_RENAME, true)
                    .navigation();
        } else {
            openDeviceHome(this, device);
        }
    }


    @Override
    public void onRenameResult(String newName, boolean resultFailed) {
        dismissLoadingDialog();
        // The name is set on the device before saving, so the stored record and the event below
        // carry it; resultFailed is passed through to the save.
        device.setShowName(newName);
        DeviceHelper.saveDeviceDomainAsync(this, device, resultFailed, 0).as(AutoDisposeUtils.autoDispose(getLifecycleOwner())).subscribe(this::onRenameSuccess);
    }

    private void onRenameSuccess(Boolean aBoolean) throws Exception {
        finishWithDevice(device);
    }

    private void finishWithDevice(Device device) {
        // Event 119 carries the renamed device, and the new name is also sent to the receiver as
        // an EXTRA_DEVICE_RENAME text function.
        EventBusHelper.post(119, device);
        IotTextFunction function = new IotTextFunction("EXTRA_DEVICE_RENAME", device.getShowName());
        RemoteControllerHelper.sendReceiverCommand(this.device, function);

        onBackPressed();
    }

    @Override
    public void onRenameFailed() {
        dismissLoadingDialog();
        showToast(com.lanmenix.iot.common.R.string.realme_common_save_fail);
        // Even after a failed rename the page leaves through onBackPressed, just as it does on
        // success.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        });
    }

    private String getDisplayName(Device device) {
        // Uses the abbreviated name when it is set; a null or empty one falls back to the shown
        // name.
        if (TextUtils.isEmpty(device.getAbbreviatoryName())) {
            return device.getShowName();
        } else {
            return device.getAbbreviatoryName();
        }
    }

    /**
     * Appends a number to the name while another device already uses it.
     *
     * @param name the proposed name
     * @return a name no other device uses
     */
    private String uniqueName(Device originDevice, String name) {
        List<DeviceDomain> allDevices = DeviceDomainDataSourceHelper.getInstance().getAllDevices();
        // With no stored devices there is nothing to clash with, so the proposed name is kept.
        if (allDevices == null || allDevices.size() == 0) {
            return name;
        }
        Set<String> names = new HashSet<>();

        for (DeviceDomain domain : allDevices) {
            // The device being named is skipped by MAC so that its own current name does not force
            // a suffix.
            if (domain.getMacAddress().equals(originDevice.getMac())) {
                continue;
            }
            names.add(domain.getShowName());
        }
        String newName = name;
        int index = 0;
        // Example: with Lamp and Lamp 1 already taken, index goes 1 then 2, and Lamp becomes Lamp
        // 2.
        while (names.contains(newName)) {
            index++;
            newName = name + " " + index;
        }
        return newName;
    }


    /**
     * Returns false without navigating for UNKNOWN devices; otherwise routes with the MAC, the
     * domain form and the device itself, using the type's home page action.
     */
    public static boolean openDeviceHome(Context context, Device device) {
        if (device.getDeviceType() == DeviceType.UNKNOWN) {
            LogUtil.warn("deviceType is unKnown", LogPath.EXCEPTION);
            return false;
        }
        ARouter.getInstance().build("/link/DEVICE_HOME")
                .withString("KEY_MAC", device.getMac())
                .withSerializable("com.lanmenix.iot.HOME_PAGE_DATA", Util.toDeviceDomain(device))
                .withSerializable("KEY_DEVICE", device)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .withAction(device.getDeviceType().getHomePageAction())
                .navigation(context);
        return true;
    }

}
