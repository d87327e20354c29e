/*
 * Holds the firmware-update state for one device and drives the upgrade prompt. The constructor
 * immediately requests device info over Bluetooth, and each reply goes through handleDeviceInfo.
 * That method records battery values, stores the reported firmware version, and then either closes
 * an open prompt or hands the device to OtaHelper.checkNeedUpdate. showOtaDialog creates or reuses
 * one UpdateDialog. Its buttons either start the update activity with the firmware bean set by
 * setFirmwareBean, or mark the user as having chosen to update later through ready.
 */
package com.lanmenix.link.devices.ota;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.lanmenix.R;
import com.lanmenix.iot.common.IHealthDeviceDelegate;
import com.lanmenix.iot.common.callback.IGetDeviceInfoCallback;
import com.lanmenix.iot.common.dao.DataManager;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.dialogs.UpdateDialog;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.utils.Util;
import com.lanmenix.link.devices.BluetoothDeviceManager;
import com.lanmenix.link.devices.DeviceManager;

public class OtaDataBen {

	/**
	 * 日志使用
	 */
	private final String tag = "OtaDataBen--->";
	private Context context;
	/**
	 * 当前设备
	 */
	private Device device;
	/**
	 * 当前设备的固件包信息
	 */
	private DfuFirmwareBeanRes firmwareBean;
	/**
	 * 当前设备管理器
	 */
	private IHealthDeviceDelegate<BleDevice> deviceDelegate;
	/**
	 * 耳机设备信息请求是否待处理
	 */
	private boolean headsetRequest;
	/**
	 * 是否是初次检测
	 */
	private Boolean firstCheck;
	/**
	 * 当前电量
	 */
	private int battery = -1;
	/**
	 * 电池状态
	 */
	private int batteryState;

	/**
	 * 用户是否选择了稍后升级
	 */
	private boolean ready;

	/**
	 * Kept while the dialog exists; onDialogCancel clears it so the next showOtaDialog builds a
	 * new dialog.
	 */
	private UpdateDialog updateDialog;

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public void setFirmwareBean(DfuFirmwareBeanRes firmwareBean) {
		this.firmwareBean = firmwareBean;
	}

	public DfuFirmwareBeanRes getFirmwareBean() {
		return firmwareBean;
	}

	public Boolean getFirstCheck() {
		return firstCheck;
	}

	/**
	 * Still -1 until a reply carrying a non-empty firmware version arrives.
	 */
	public Integer getBattery() {
		return battery;
	}

	public int getBatteryState() {
		return batteryState;
	}

	public void setFirstCheck(Boolean firstCheck) {
		this.firstCheck = firstCheck;
	}

	public OtaDataBen(Context context, Device device) {
		this.context = context;
		this.device = device;
		// The request is sent before firstCheck is set; handleDeviceInfo does not read firstCheck,
		// so the order does not affect reply handling.
		checkDeviceInfo();
		firstCheck = true;
	}

	/**
	 * 检测当前设备的固件版本
	 */
	public void checkDeviceInfo() {
		if (device == null) {
			return;
		}
		//类型3为耳机
		if (getDeviceTypeInt() == 3) {
			// Arms a one-shot flag so handleDeviceInfo acts on only the first usable reply per
			// call for type 3.
			headsetRequest = true;
		}
		//只需要处理蓝牙设备
		if (getDeviceTypeInt() == 3
			|| getDeviceTypeInt() == 1
			|| getDeviceTypeInt() == 2) {
			LogUtil.debug(tag + "checkDeviceInfo" + device, LogPath.logDir);
			// Type 3 uses getDeviceInfo; types 1 and 2 use fetchDeviceInfo with a flag from
			// Util.isNonWearName on the Bluetooth name; other types send no request.
			if (getDeviceTypeInt() == 3) {
				BluetoothDeviceManager.getInstance(context).getDeviceInfo((BleDevice) device, new IGetDeviceInfoCallback() {
					@Override
					public void onDeviceInfoFetch(DeviceInfo deviceInfo) {
						handleDeviceInfo(deviceInfo);
					}
				});
			} else {
				BluetoothDeviceManager.getInstance(context).fetchDeviceInfo((BleDevice) device, Boolean.valueOf(Util.isNonWearName(device.getBluetoothName())), new IGetDeviceInfoCallback() {
					@Override
					public void onDeviceInfoFetch(DeviceInfo deviceInfo) {
						handleDeviceInfo(deviceInfo);
					}
				});
			}
		}
	}

	private void handleDeviceInfo(DeviceInfo deviceInfo) {
		LogUtil.debug(tag + "checkDeviceInfo" + deviceInfo + " \t mIsHeadsetRequest " + headsetRequest, LogPath.logDir);
		// Replies without a firmware version are dropped before battery is read, so battery and
		// batteryState keep their earlier values.
		if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getFirmwareVersion())) {
			return;
		}
		//获取当前电量
		battery = deviceInfo.getBattery();
		batteryState = deviceInfo.getBatteryState();
		if (getDeviceTypeInt() == 3) {
			if (!headsetRequest) {
				return;
			}
			headsetRequest = false;
		}
		//当前版本
		LogUtil.debug(tag + "checkDeviceInfo  穿戴信息--->" + device.getMac() + "版本:" + deviceInfo.getFirmwareVersion(), LogPath.homeCardDir);
		// With no stored DeviceDomain for this MAC, nothing is persisted and no update check runs.
		final DeviceDomain deviceDomain = DataManager.getDevice(device.getMac());
		if (deviceDomain != null) {
			deviceDomain.setFirmwareVersion(deviceInfo.getFirmwareVersion());
			DeviceDomainDataSourceHelper.getInstance().updateFirmwareVersion(deviceDomain, true)
				.subscribe();

			// When a required version is stored and isNewerVersion(needed, current) returns false,
			// any visible prompt is cancelled; otherwise, including when no required version is
			// stored, the reported version is set on the device and an update check runs.
			if (!TextUtils.isEmpty(deviceDomain.getNeedFirmwareVersion())
				&& !OtaHelper.isNewerVersion(deviceDomain.getNeedFirmwareVersion(), deviceInfo.getFirmwareVersion())
			) {
				if (updateDialog != null && updateDialog.isShowing()) {
					updateDialog.cancel();
				}
			} else {
				device.setOtaModeVersion(deviceInfo.getFirmwareVersion());
				OtaHelper.checkNeedUpdate(context, device, Boolean.valueOf(deviceInfo.isSupportSplitRule()), 5000);
			}
		}
	}

	private int getDeviceTypeInt() {
		if (device != null) {
			return device.getDeviceType().toInt();
		}
		return -1;
	}

	public void showOtaDialog(Activity activity, String deviceName, String currentVersion, String updateMsg) {
		LogUtil.debugCallerAndSave("OtaDataBen--->showOtaDialog   " + updateMsg, LogPath.homeCardDir);
		// Title, version and message are set only when the dialog is created, so a later call with
		// new text does not change a dialog that still exists.
		if (updateDialog == null) {
			updateDialog = new UpdateDialog(activity);
			updateDialog.setTitleText(activity.getResources().getString(R.string.link_ota_panel_title, deviceName), Gravity.CENTER);
			updateDialog.setVersionText(currentVersion, Gravity.CENTER);
			updateDialog.setMessageText(updateMsg, Gravity.START);
			updateDialog.configureDismissal(false, false);
			updateDialog.setUpdateButton(activity.getResources().getString(R.string.lib_update_now), v -> onUpdateNowClicked(activity, v));
		}
		// The exit button and cancel listener are reattached on every call, including to a reused
		// dialog.
		updateDialog.setExitButton(activity.getResources().getString(R.string.lib_update_next), this::onUpdateNextClicked);
		updateDialog.setOnCancelListener(this::onDialogCancel);

		// ready is reset only when the dialog is actually shown, so repeat calls on a visible
		// dialog keep the current choice.
		if (!updateDialog.isShowing()) {
			setReady(false);
			updateDialog.show();
		}
	}

	private void onUpdateNowClicked(Activity activity, View v) {
		// The prompt is cancelled first, so a disconnected device leaves only the toast and no
		// prompt.
		updateDialog.cancel();
		if (isDeviceConnected()) {
			startOta(activity);
		} else {
			ToastUtil.showInAppContext("当前设备未连接");
		}
	}


	private void onUpdateNextClicked(View v) {
		updateDialog.cancel();
		// Marks that the user postponed the update; the next time the dialog is shown, ready is
		// reset to false.
		setReady(true);
	}

	private void onDialogCancel(DialogInterface dialog) {
		this.updateDialog = null;
	}

	public void startOta(final Activity context) {
		// Without a firmware bean the tap does nothing.
		if (firmwareBean != null) {
			OtaHelper.startOtaActivity(context, device, firmwareBean);
		}
	}

	private boolean isDeviceConnected() {
		if (deviceDelegate == null) {
			// The delegate is looked up once and reused for every later connection check.
			deviceDelegate = DeviceManager.getDefaultDeviceManager(device);
		}
		return device != null && deviceDelegate.isDeviceConnected((BleDevice) device);
	}

	@Override
	public String toString() {
		return "OtaDataBen{" +
				"TAG='" + tag + '\'' +
				", mContext=" + context +
				", mDevice=" + device +
				", dfuBeanRes=" + firmwareBean +
				", mDeviceManager=" + deviceDelegate +
				", mIsHeadsetRequest=" + headsetRequest +
				", mIsFirstCheck=" + firstCheck +
				", mBattery=" + battery +
				", mOtaDialog=" + updateDialog +
				'}';
	}
}
