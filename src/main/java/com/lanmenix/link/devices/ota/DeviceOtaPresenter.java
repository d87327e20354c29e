/*
 * Tracks the phone's Bluetooth on/off state and supports the firmware-update screen. A broadcast
 * receiver forwards the final off and on states to a callback supplied at registration.
 * getErrorTip builds a module-specific notice for a single watch name, and showOtaErrorDialog
 * displays it. The presenter also asks the device managers for device info and capability, keeping
 * the capability for later reads, and debounces taps with a one-second window.
 */
package com.lanmenix.link.devices.ota;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;

import androidx.core.util.Consumer;

import com.lanmenix.R;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.link.devices.BluetoothDeviceManager;
import com.lanmenix.link.devices.DeviceManager;

public class DeviceOtaPresenter extends BasePresenter<IDeviceOtaView> {

	/**
	 * Module codes compared with otaType in getErrorTip; 22 has no constant, so it never yields a
	 * tip.
	 */
	private final int sportType = 20;
	private final int callType = 21;
	//Agps同步
	private final int agpsType = 23;
	//语音识别
	private final int speechType = 24;
	//秒表
	private final int stopwatchType  = 25;
	//倒计时
	private final int countdownType  = 26;

	/**
	 * Supplied by registerStateReceiver and invoked only for STATE_OFF and STATE_ON; the
	 * turning-off and turning-on states are only logged.
	 */
	private Consumer<Boolean> bluetoothStateCallback;
	private DeviceCapability capability;
	private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			switch (action) {
				case BluetoothAdapter.ACTION_STATE_CHANGED:
					// A missing extra reads as 0, which matches no adapter state constant and
					// falls to the default branch.
					final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
					switch (state) {
						case BluetoothAdapter.STATE_OFF:
							bluetoothStateCallback.accept(false);
							LogUtil.saveDebug("onReceive---------STATE_OFF");
							break;
						case BluetoothAdapter.STATE_TURNING_OFF:
							LogUtil.saveDebug("onReceive---------STATE_TURNING_OFF");
							break;
						case BluetoothAdapter.STATE_ON:
							bluetoothStateCallback.accept(true);
							LogUtil.saveDebug("onReceive---------STATE_ON");
							break;
						case BluetoothAdapter.STATE_TURNING_ON:
							LogUtil.saveDebug("onReceive---------STATE_TURNING_ON");
							break;
						default:
							break;

					}
					break;
			}
		}
	};

	/**
	 * 1000作为判断快速点击的一段相差时间
	 */
	private static final int OTA_CHECK_INTERVAL = 1000;
	/**
	 * Time of the last tap accepted by isRepeatClick; starting at 0 lets the first check pass.
	 */
	private long lastClickTime = 0;

	public void registerStateReceiver(Context context, Consumer<Boolean> bluetoothStateCallback) {
		this.bluetoothStateCallback = bluetoothStateCallback;

		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		// Pair each registration with unregisterStateReceiver, which removes this same receiver
		// instance.
		AppUtil.registerReceiver(context, stateReceiver, intentFilter, true);
	}

	public void unregisterStateReceiver(Context context) {
		// Unregistering a receiver that is not registered throws IllegalArgumentException;
		// swallowing it lets this run twice or without a prior registration.
		try {
			context.unregisterReceiver(stateReceiver);
		} catch (IllegalArgumentException ignored) {

		}
	}

	/**
	 * Returns null unless the Bluetooth name equals WearGlobal.talbeToWatch and otaType is one of
	 * 20, 21, 23, 24, 25 or 26. Type 22 has no tip.
	 */
	public String getErrorTip(Context context, Device device, int otaType) {
		if (device == null) {
			return null;
		}

		String moduleName = null;
		String errorTip = null;
		if (WearGlobal.talbeToWatch.equals(device.getBluetoothName())) {
			if (otaType == sportType) {
				moduleName = context.getString(R.string.realme_common_sport_tip);
			} else if (otaType == callType) {
				moduleName = context.getString(R.string.realme_common_call_tip);
			} else if (otaType == agpsType) {
				moduleName = context.getString(R.string.realme_common_agps_sync_tip);
			} else if (otaType == speechType) {
				moduleName = context.getString(R.string.realme_common_speech_recognition_tip);
			} else if (otaType == stopwatchType) {
				moduleName = context.getString(R.string.realme_common_stopwatch_tip);
			} else if (otaType == countdownType) {
				moduleName = context.getString(R.string.realme_common_countdown_tip);
			}

			if (moduleName != null) {
				errorTip = context.getString(R.string.realme_common_ota_error_tip, moduleName);
			}
		}
		return errorTip;
	}

	/**
	 * The dialog is not cancelable, so the button is the only way to close it. The callback then
	 * receives null. The TEXT_CENTER layout has no title view.
	 */
	public void showOtaErrorDialog(Context context, String tip, Consumer callback) {
		final CommonDialog builder = new CommonDialog(context, CommonDialog.TYPE.TEXT_CENTER);
		builder.setTitle("");
		builder.setMessage(tip);
		builder.setMessageGravity(Gravity.START);
		builder.setCancelable(false);
		builder.setYesButton(null, null);
		builder.setNoButton(context.getString(R.string.realme_lamp_iknow), () -> {
			if (callback != null) {
				callback.accept(null);
			}
			builder.dismiss();
		});
		if (!builder.isShowing()) {
			builder.show();
		}
	}

	public void fetchDeviceInfo(Context context, Device device, Consumer<DeviceInfo> callback) {
		// Only Bluetooth-protocol devices are queried; for any other type the callback is never
		// invoked, so callers get no reply at all.
		if (device.getDeviceType().isBluetoothProtocol()) {
			BluetoothDeviceManager.getInstance(context).fetchDeviceInfo(device, Boolean.valueOf(true), deviceInfo -> {
				if (callback != null) {
					callback.accept(deviceInfo);
				}
			});
		}
	}

	public boolean isRepeatClick() {
		// Example: a tap accepted at 10 000 ms stores that time; a tap at 10 400 ms differs by 400
		// and is rejected without moving lastClickTime, so the next tap passes only from 11 000 ms
		// on.
		if (Math.abs(System.currentTimeMillis() - lastClickTime) < OTA_CHECK_INTERVAL) {
			LogUtil.saveLog("点击时长小于1000不允处理", LogPath.dfuDir);
			return true;
		}
		lastClickTime = System.currentTimeMillis();
		return false;
	}


	public void loadCapability(Device device) {
		if (device instanceof BleDevice) {
			// The reply arrives through setCapability, so getCapability keeps returning null or
			// the earlier value until then; non-BleDevice input leaves it unchanged.
			DeviceManager.getDefaultDeviceManager(device).fetchCapability((BleDevice) device, true, this::setCapability);
		}
	}

	private void setCapability(DeviceCapability deviceCapability) {
		this.capability = deviceCapability;
	}

	public DeviceCapability getCapability() {
		return capability;
	}
}
