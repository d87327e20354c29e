/*
 * Bundles a BleDevice with its firmware version, last sync time, battery and charging state,
 * plugin-binary status codes and bind flags, and passes that bundle between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor write and read the fields in one fixed
 * order, with the device carried inside the parcel by Java serialization. equals and hashCode
 * cover most fields but leave out isWhetherFull and batteryState.
 */
package com.lanmenix.iot.common.devices;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanmenix.iot.common.model.IData;

import java.util.Objects;

public class DeviceInfo implements Parcelable, IData {

  private static final long serialVersionUID = 1L;
  /**
   * 设备基本信息
   */
  private BleDevice device;
  /**
   * 固件版本
   */
  private String firmwareVersion;
  /**
   * 最近同步时间
   */
  private String synTime;
  /**
   * 电量
   */
  private int battery;
  /**
   * 充电时间
   */
  private long chargeTime;
  /**
   * Sent in the parcel as a byte but, like batteryState, ignored by equals and hashCode.
   */
  private boolean isWhetherFull;

  private int batteryState;

  /**
   * 插件bin本身的绑定状态
   */
  public int flashBindStatus;
  /**
   * 插件版本
   */
  public int flashBindVersion;
  /**
   * 最小匹配的版本
   */
  public int flashBinMatchVersion;
  /**
   * 插件与 app 版本的校验结果
   */
  public int flashBinCheckCode;

  /**
   * Both flags default to true, so a fresh DeviceInfo reports split-rule support and a bound
   * device until they are set otherwise.
   */
  private boolean supportSplitRule = true;

  private boolean isBind = true;

  /**
   * Returns 0 because no file descriptors are written.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The field order here must match the Parcel constructor exactly; a new field has to go at the
    // same position in both. The device goes in as a Serializable, so its whole Device and
    // BleDevice state relies on Java serialization.
    dest.writeSerializable(this.device);
    dest.writeString(this.firmwareVersion);
    dest.writeString(this.synTime);
    dest.writeInt(this.battery);
    dest.writeLong(this.chargeTime);
    // Each boolean is written as a single byte, 1 or 0.
    dest.writeByte((byte) (this.isWhetherFull ? 1 : 0));
    dest.writeInt(this.batteryState);
    dest.writeInt(this.flashBindStatus);
    dest.writeInt(this.flashBindVersion);
    dest.writeInt(this.flashBinMatchVersion);
    dest.writeInt(this.flashBinCheckCode);
    dest.writeByte((byte) (this.supportSplitRule ? 1 : 0));
    dest.writeByte((byte) (this.isBind ? 1 : 0));
  }

  public boolean isSupportSplitRule() {
    return supportSplitRule;
  }

  public void setSupportSplitRule(boolean supportSplitRule) {
    this.supportSplitRule = supportSplitRule;
  }

  public DeviceInfo() {
  }

  public boolean isBind() {
    return isBind;
  }

  public void setBind(boolean bind) {
    isBind = bind;
  }

  protected DeviceInfo(Parcel in) {
    // The cast assumes a BleDevice was written; a null device reads back as null.
    this.device = (BleDevice) in.readSerializable();
    this.firmwareVersion = in.readString();
    this.synTime = in.readString();
    this.battery = in.readInt();
    this.chargeTime = in.readLong();
    // Any non-zero byte reads as true.
    this.isWhetherFull = in.readByte() != 0;
    this.batteryState = in.readInt();
    this.flashBindStatus = in.readInt();
    this.flashBindVersion = in.readInt();
    this.flashBinMatchVersion = in.readInt();
    this.flashBinCheckCode = in.readInt();
    this.supportSplitRule = in.readByte() != 0;
    this.isBind = in.readByte() != 0;
  }

  /**
   * Android looks up this field by name to rebuild instances from a parcel.
   */
  public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
    @Override
    public DeviceInfo createFromParcel(Parcel source) {
      return new DeviceInfo(source);
    }

    @Override
    public DeviceInfo[] newArray(int size) {
      return new DeviceInfo[size];
    }
  };

  public BleDevice getDevice() {
    return device;
  }

  public void setDevice(BleDevice device) {
    this.device = device;
  }

  /**
   * Returns null when no device is attached.
   */
  public String getDeviceMac() {
    return device != null ? device.getMac() : null;
  }

  /**
   * Does nothing when there is no device; otherwise it changes the BleDevice object held here,
   * which is the same object that was passed to setDevice.
   */
  public void setDeviceMac(String mac) {
    if (device != null) {
      device.setMac(mac);
    }
  }

  /**
   * Returns the Bluetooth name, or the device's name when that is empty.
   */
  public String getDeviceName() {
    return device != null ? device.getBluetoothName() : null;
  }

  public long getChargeTime() {
    return chargeTime;
  }

  public void setChargeTime(long chargeTime) {
    this.chargeTime = chargeTime;
  }

  public boolean isWhetherFull() {
    return isWhetherFull;
  }

  public void setWhetherFull(boolean whetherFull) {
    isWhetherFull = whetherFull;
  }

  public String getFirmwareVersion() {
    return firmwareVersion;
  }

  public void setFirmwareVersion(String firmwareVersion) {
    this.firmwareVersion = firmwareVersion;
  }

  public String getSynTime() {
    return synTime;
  }

  public void setSynTime(String synTime) {
    this.synTime = synTime;
  }

  public int getBattery() {
    return battery;
  }

  public void setBattery(int battery) {
    this.battery = battery;
  }

  public int getBatteryState() {
    return batteryState;
  }

  public void setBatteryState(int batteryState) {
    this.batteryState = batteryState;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Requires exactly the same class, so a subclass instance never equals a plain DeviceInfo.
    if (o == null || getClass() != o.getClass()) return false;
    DeviceInfo that = (DeviceInfo) o;
    // The device is compared with Device.equals, that is by MAC ignoring case, so two infos for
    // the same device with different names still match if the other fields agree.
    return battery == that.battery &&
            chargeTime == that.chargeTime &&
            flashBindStatus == that.flashBindStatus &&
            flashBindVersion == that.flashBindVersion &&
            flashBinMatchVersion == that.flashBinMatchVersion &&
            flashBinCheckCode == that.flashBinCheckCode &&
            supportSplitRule == that.supportSplitRule &&
            isBind == that.isBind &&
            Objects.equals(device, that.device) &&
            Objects.equals(firmwareVersion, that.firmwareVersion) &&
            Objects.equals(synTime, that.synTime);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares; the device part depends only on its MAC.
    return Objects.hash(device, firmwareVersion, synTime, battery, chargeTime, flashBindStatus, flashBindVersion, flashBinMatchVersion, flashBinCheckCode, supportSplitRule, isBind);
  }

  @Override
  public String toString() {
    return "DeviceInfo{" +
            "device=" + device +
            ", firmwareVersion='" + firmwareVersion + '\'' +
            ", synTime='" + synTime + '\'' +
            ", battery=" + battery +
            ", chargeTime=" + chargeTime +
            ", isWhetherFull=" + isWhetherFull +
            ", batteryState=" + batteryState +
            ", flashBindStatus=" + flashBindStatus +
            ", flashBindVersion=" + flashBindVersion +
            ", flashBinMatchVersion=" + flashBinMatchVersion +
            ", flashBinCheckCode=" + flashBinCheckCode +
            ", supportSplitRule=" + supportSplitRule +
            ", isBind=" + isBind +
            '}';
  }
}
