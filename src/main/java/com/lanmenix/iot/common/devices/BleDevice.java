/*
 * Extends the base device record with Bluetooth LE state: signal strength, a numeric device id,
 * DFU and pairing flags, service UUIDs, pair code, connect token and capability. Most setters
 * return this so calls can be chained, and the overridden base setters narrow their return type to
 * BleDevice for the same reason. Setting the device id also derives the OTA mode version from the
 * stored Bluetooth name, so the name should be set first.
 */
package com.lanmenix.iot.common.devices;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class BleDevice extends Device implements Serializable {

  public int mRssi;
  public int mDeviceId;
  public int mId;
  public int mIs;
  public int mLen;
  private List<String> uuids;
  public boolean mIsInDfuMode;
  private boolean isPaird;

  private boolean isFroceAgps;
  /**
   * Defaults to an empty string rather than null, as does mConnectToken below.
   */
  public String mPairCode = "";

  private DeviceCapability mDeviceCapability;
  private String mConnectToken = "";

  private String mSn;

    public String getSn() {
        return mSn;
    }

    public void setSn(String mSn) {
        this.mSn = mSn;
    }

  /**
   * Copies only the fields that Device's copy constructor copies; every BLE-specific field, the
   * serial number and the device id start at their defaults.
   */
  public BleDevice(Device device) {
    super(device);
  }

  public BleDevice(String mac, String name) {
    super(mac, name);
  }

  public BleDevice(String mac, String name, String modelID) {
    super(mac, name, modelID);
  }

  @Override
  public String toString() {
    return "BleDevice{" +
            "mDeviceName='" + getShowName() + '\'' +
            ", mDeviceAddress='" + getMac() + '\'' +
            ", mRssi=" + mRssi +
            ", mDeviceId=" + mDeviceId +
            ", mId=" + mId +
            ", mIs=" + mIs +
            ", mLen=" + mLen +
            ", deviceType=" + getDeviceType() +
            ", isPaird=" + isPaird +
            ", mIsInDfuMode=" + mIsInDfuMode +
            ", sn=" + mSn +
            '}';
  }

  public static long getSerialVersionUID() {
    return Device.getSerialVersionUID();
  }

  /**
   * Arguments pass straight to Device's four-argument constructor, whose third parameter fills
   * bluetoothName and name and whose fourth becomes modelID.
   */
  public BleDevice(String mac, String name, String modelID, String chipModel) {
    super(mac, name, modelID, chipModel);
  }

  /**
   * Takes the address and name from the platform object; if getName() returns null, then
   * bluetoothName, name and displayName are null and no alias is derived.
   */
  public BleDevice(BluetoothDevice bluetoothDevice) {
    this(bluetoothDevice.getAddress(), bluetoothDevice.getName());
  }

  public int getmRssi() {
    return mRssi;
  }

  public BleDevice setmRssi(int mRssi) {
    this.mRssi = mRssi;
    return this;
  }

  /**
   * Keeps the string in the base class, then mirrors it as an int. A null or non-numeric id throws
   * NumberFormatException, which is printed and swallowed, leaving mDeviceId and the OTA mode
   * version as they were.
   */
  @Override
  public void setDeviceId(String deviceId) {
    super.setDeviceId(deviceId);
    try {
      setmDeviceId(Integer.parseInt(deviceId));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public int getmDeviceId() {
    return mDeviceId;
  }

  /**
   * Stores the id, then derives the OTA mode version from the raw bluetoothName field rather than
   * getBluetoothName(), so a name set only through setName is ignored here.
   */
  public BleDevice setmDeviceId(int mDeviceId) {
    this.mDeviceId = mDeviceId;
    // For this one name, compared ignoring case, the OTA mode version is left untouched.
    if("realme Watch 3".equalsIgnoreCase(bluetoothName)){
      return this;
    }
    // A null or empty name gets version "1".
    if (TextUtils.isEmpty(bluetoothName)) {
      setOtaModeVersion("1");
      return this;
    }
    String tempOtaModeVersion = "1";

    // Lowercases the name and turns each hyphen into a space, so a name written with capitals or
    // hyphens still matches the fixed lowercase name below.
    String bluetoothNameTmp = bluetoothName.toLowerCase().replace("-", " ").toLowerCase();
    // Only this name maps ids to versions; ids not listed here, and every other name, keep the
    // default "1".
    if ("realme band".equals(bluetoothNameTmp)) {
      if (mDeviceId == 330) {
        tempOtaModeVersion = "1.2.0.1";
      } else if (mDeviceId == 333) {
        tempOtaModeVersion = "3.2.0.1";
      } else if (mDeviceId == 334) {
        tempOtaModeVersion = "2.2.0.1";
      } else if (mDeviceId == 343) {
        tempOtaModeVersion = "4.2.0.1";
      } else if (mDeviceId == 342) {
        tempOtaModeVersion = "5.2.0.1";
      }
    }
    setOtaModeVersion(tempOtaModeVersion);
    return this;
  }

  public int getmId() {
    return mId;
  }

  public BleDevice setmId(int mId) {
    this.mId = mId;
    return this;
  }

  public int getmIs() {
    return mIs;
  }

  public BleDevice setmIs(int mIs) {
    this.mIs = mIs;
    return this;
  }

  public int getmLen() {
    return mLen;
  }

  public BleDevice setmLen(int mLen) {
    this.mLen = mLen;
    return this;
  }

  public List<String> getUuids() {
    return uuids;
  }

  /**
   * Stores the caller's list itself, so later changes to that list show through.
   */
  public BleDevice setUuids(List<String> uuids) {
    this.uuids = uuids;
    return this;
  }

  public boolean ismIsInDfuMode() {
    return mIsInDfuMode;
  }

  public BleDevice setmIsInDfuMode(boolean mIsInDfuMode) {
    this.mIsInDfuMode = mIsInDfuMode;
    return this;
  }

  public boolean isPaird() {
    return isPaird;
  }

  public BleDevice setPaird(boolean paird) {
    isPaird = paird;
    return this;
  }

  @Override
  public BleDevice setMac(String mac) {
    super.setMac(mac);
    return this;
  }

  @Override
  public BleDevice setShowName(String showName) {
    super.setShowName(showName);
    return this;
  }

  /**
   * Keeps name in step with the Bluetooth name, so getName() and getVendorKey() return it too; the
   * base setter also clears the cached hash and, for a non-null name, rebuilds the alias.
   */
  @Override
  public BleDevice setBluetoothName(String bluetoothName) {
    super.setBluetoothName(bluetoothName);
    super.setName(bluetoothName);
    return this;
  }

  @Override
  public BleDevice setModelID(String modelID) {
    super.setModelID(modelID);
    return this;
  }

  @Override
  public BleDevice setDeviceType(DeviceType deviceType) {
    super.setDeviceType(deviceType);
    return this;
  }

  public String getPairCode() {
    return mPairCode;
  }

  public BleDevice setPairCode(String mPairCode) {
    this.mPairCode = mPairCode;
    return this;
  }

  /**
   * Always returns null; no BluetoothDevice is stored.
   */
  @Deprecated
  public BluetoothDevice getBluetoothDevice() {
    return null;
  }

  public DeviceCapability getmDeviceCapability() {
    return mDeviceCapability;
  }

  public BleDevice setmDeviceCapability(DeviceCapability mDeviceCapability) {
    this.mDeviceCapability = mDeviceCapability;
    return this;
  }

  public String getConnectToken() {
    return mConnectToken;
  }

  public void setConnectToken(String connectToken) {
    this.mConnectToken = connectToken;
  }

  public boolean isFroceAgps() {
    return isFroceAgps;
  }

  public void setFroceAgps(boolean froceAgps) {
    isFroceAgps = froceAgps;
  }

}
