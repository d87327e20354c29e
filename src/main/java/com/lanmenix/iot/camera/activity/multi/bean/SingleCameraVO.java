/*
 * Abstract holder for one camera tile in a multi-camera view. The device-taking constructor copies
 * the identity fields (device, device id, SDK provider, uuid, mac) from a SmartCameraDevice. Every
 * other field is display or playback state with plain getters and setters and no checks. The
 * no-arg constructor leaves all identity fields null, so getDeviceId and getDevice return null for
 * such an instance.
 */
package com.lanmenix.iot.camera.activity.multi.bean;

import com.lanmenix.aiot.contract.camera.info.SmartCameraDevice;
import com.lanmenix.iot.common.devices.Device;

public abstract class SingleCameraVO {
	private Device device;
	private SmartCameraDevice cameraDevice;
	private int sdkProvider;
	private String uuid;
	private String mac;
	private String deviceId;
	/**
	 * Defaults of 4 tiles and slot 0. Only the setters change them, and nothing here checks that
	 * position stays below displayCount.
	 */
	private int  displayCount = 4;
	private int  position = 0;
	private boolean enabled = true;
	private boolean selected;
	private boolean playing;
	/**
	 * state and streamType are unchecked ints that start at 0. Their meaning comes from callers.
	 */
	private int state = 0;
	private int streamType = 0;
	/**
	 * Both times stay 0 until a caller sets them.
	 */
	private long startTime = 0;
	private long endTime = 0;
    private int retryCount = 0;
	private String tag;

	public SingleCameraVO(){

	}

	/**
	 * cameraDevice and its getDevice() must be non-null, because the device id is read from the
	 * returned device.
	 */
	public SingleCameraVO(SmartCameraDevice cameraDevice) {
		this.device = cameraDevice.getDevice();
		this.cameraDevice = cameraDevice;
		// The id is copied once here and is not read from the device again.
		this.deviceId = device.getDeviceId();
		sdkProvider = cameraDevice.getSdkProvider();
		uuid = cameraDevice.getUuid();
		mac = cameraDevice.getMac();
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setDisplayCount(int displayCount) {
		this.displayCount = displayCount;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public int getDisplayCount() {
		return displayCount;
	}

	public int getPosition() {
		return position;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getState() {
		return state;
	}

	public int getStreamType() {
		return streamType;
	}

	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getUuid() {
		return uuid;
	}

	public Device getDevice() {
		return device;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public SmartCameraDevice getCameraDevice() {
		return cameraDevice;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
