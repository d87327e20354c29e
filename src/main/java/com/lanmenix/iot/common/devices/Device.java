/*
 * Holds the identity and naming data of a smart device, plus its type, image, binding and OTA
 * details, and is Serializable so it can travel through Java serialization. The MAC address is its
 * identity: equals compares MACs ignoring case and hashCode uses the upper-cased MAC, while
 * ordering follows the name chosen by getShowName. Setting the Bluetooth name also rebuilds its
 * lowercase hyphenated alias and clears the cached SHA-256 of the name, which
 * getBluetoothNameEncrypt refills on demand. The copy constructor and readFromDevice copy
 * different sets of fields.
 */
package com.lanmenix.iot.common.devices;

import android.text.TextUtils;

import com.lanmenix.iot.common.security.Sha256;

import java.io.Serializable;
import java.util.Objects;

public class Device implements Serializable, Comparable<Device> {

  /**
   * Fixed value for Java serialization; BleDevice exposes the same value through its static
   * getter.
   */
  private static final long serialVersionUID = -5217710157640312976L;
  public String mac;
  public String bluetoothName; //智能设备的原始蓝牙名称
  /**
   * Filled lazily by getBluetoothNameEncrypt and reset to null whenever setBluetoothName runs.
   */
  private String bluetoothNameSha256;
  private String modelID;
  public int id;
  private String deviceId;
  public String displayName; //智能设备给用户展示的名字
  public String imageUrl;
  public int imageRes;
  public String categoryId;
  public String name;
  public String ssid;
  public String typeName;
  public String type;
  /**
   * Backing value for the device type; getDeviceType converts it through DeviceType on every call.
   */
  public int typeInt;
  private int subTypeInt;
  private String transferName;
  private String bindTime;
  private boolean group;
  private String abbreviatoryName;
  private String otaModeVersion;
  public String aliaBluetoothName; //智能设备的蓝牙别名
  private String minAppVersion;//最低支持的App版本
  public int configDeviceType; //设备配网类型
  public String uuid;
  public String productId;
  private String authCode;
  private String activateionTime;

  private  boolean inHomePage;

  public String getBindTime() {
    return bindTime;
  }

  public void setBindTime(String bindTime) {
    this.bindTime = bindTime;
  }

  public boolean isInHomePage() {
    return inHomePage;
  }

  public void setInHomePage(boolean inHomePage) {
    this.inHomePage = inHomePage;
  }

  /**
   * Exact, case-sensitive string match against VIRTUAL_MAC, so a lowercase form of the same
   * address does not count as virtual.
   */
  public boolean isVirtual(){
    return TextUtils.equals(mac, VIRTUAL_MAC);
  }

  public String getAbbreviatoryName() {
    return abbreviatoryName;
  }

  public void setAbbreviatoryName(String abbreviatoryName) {
    this.abbreviatoryName = abbreviatoryName;
  }

  /**
   * Derives the alias on first read, and only while it is still null: "My Band 2" becomes
   * "my-band-2". An empty alias is kept as it is.
   */
  public String getAliaBluetoothName() {
    if (aliaBluetoothName == null && !TextUtils.isEmpty(bluetoothName))
      aliaBluetoothName = bluetoothName.toLowerCase().replace(" ", "-");
    return aliaBluetoothName;
  }

  public void setAliaBluetoothName(String aliaBluetoothName) {
    this.aliaBluetoothName = aliaBluetoothName;
  }

  public String getOtaModeVersion() {
    return otaModeVersion;
  }

  public void setOtaModeVersion(String otaModeVersion) {
    this.otaModeVersion = otaModeVersion;
  }

  public Device() {
  }

  /**
   * Device("AA") chains through the two- and four-argument constructors, leaving displayName,
   * bluetoothName, name, modelID and the alias all as empty strings.
   */
  public Device(String mac) {
    this(mac, "");
  }

  public Device(String mac, String name) {
    this(mac, name, name, "");
  }

  /**
   * The third argument lands in the four-argument constructor's modelID slot; name fills
   * displayName, bluetoothName and name.
   */
  public Device(String mac, String name, String chipModel) {
    this(mac, name, name, chipModel);
  }

  /**
   * Copies only identity, naming, type, image, id and auth code. Unlike readFromDevice, it leaves
   * deviceId, ssid, otaModeVersion, uuid, productId, the cached hash and the other fields at their
   * defaults.
   */
  public Device(Device device) {
    this.mac = device.mac;
    this.displayName = device.displayName;
    this.transferName = device.transferName;
    this.bindTime = device.bindTime;
    this.name = device.name;
    this.bluetoothName = device.bluetoothName;
    this.aliaBluetoothName = device.aliaBluetoothName;
    this.modelID = device.modelID;
    this.type = device.type;
    this.typeInt = device.typeInt;
    this.typeName = device.typeName;
    this.imageUrl = device.imageUrl;
    this.imageRes = device.imageRes;
    this.id = device.id;
    this.abbreviatoryName = device.abbreviatoryName;
    this.authCode = device.authCode;
  }

  /**
   * Here name becomes only displayName, while chipModel fills both bluetoothName and name and,
   * when it is non-null, the alias.
   */
  public Device(String mac, String name, String chipModel, String modelID) {
    this.mac = mac;
    this.displayName = name;
    this.bluetoothName = chipModel;
    this.name = chipModel;
    this.modelID = modelID;
    if (chipModel != null)
      this.aliaBluetoothName = chipModel.toLowerCase().replace(" ", "-");
  }


  /**
   * Unlike the four-argument form, name and displayName are kept apart, and name does not come
   * from chipModel.
   */
  public Device(String mac, String name, String displayName, String chipModel, String modelID) {
    this.mac = mac;
    this.name = name;
    this.displayName = displayName;
    this.bluetoothName = chipModel;
    this.modelID = modelID;
    if (chipModel != null)
      this.aliaBluetoothName = chipModel.toLowerCase().replace(" ", "-");
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getSsid() {
    return ssid;
  }

  public void setSsid(String ssid) {
    this.ssid = ssid;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getMac() {
    return mac;
  }

  public Device setMac(String mac) {
    this.mac = mac;
    return this;
  }


  /**
   * The first non-empty value among displayName, abbreviatoryName and transferName wins. Otherwise
   * Wi-Fi protocol types fall back to name and all other types to the raw bluetoothName, which may
   * be null. Example: displayName "" and abbreviatoryName "Band" gives "Band".
   */
  public String getShowName() {
    if (!TextUtils.isEmpty(displayName)) {
      return displayName;
    } else if (!TextUtils.isEmpty(abbreviatoryName)) {
      return abbreviatoryName;
    } else if (!TextUtils.isEmpty(transferName)) {
      return transferName;
    } else if (getDeviceType().isWifiProtocol()) {
      return name;
    } else return bluetoothName;
  }

  public Device setShowName(String showName) {
    this.displayName = showName;
    return this;
  }

  /**
   * Falls back to name when bluetoothName is null or empty.
   */
  public String getBluetoothName() {
    if (TextUtils.isEmpty(bluetoothName)) {
      return name;
    }
    return bluetoothName;
  }

  /**
   * Hashes the raw bluetoothName once and caches the result; an empty cached value counts as
   * missing and is recomputed.
   */
  public String getBluetoothNameEncrypt() {
    if (TextUtils.isEmpty(bluetoothNameSha256)) {
      bluetoothNameSha256 = Sha256.hash(bluetoothName);
    }
    return bluetoothNameSha256;
  }

  /**
   * Clearing the hash keeps getBluetoothNameEncrypt in step with the new name; a null name leaves
   * the previous alias unchanged.
   */
  public Device setBluetoothName(String bluetoothName) {
    this.bluetoothName = bluetoothName;
    this.bluetoothNameSha256 = null;
    if (bluetoothName != null)
      this.aliaBluetoothName = bluetoothName.toLowerCase().replace(" ", "-");
    return this;
  }

  public String getModelID() {
    return modelID;
  }

  public Device setModelID(String modelID) {
    this.modelID = modelID;
    return this;
  }

  public boolean unKnownDeviceType() {
    return getDeviceType() == DeviceType.UNKNOWN;
  }

  public int getSubTypeInt() {
    return subTypeInt;
  }

  public void setSubTypeInt(int subTypeInt) {
    this.subTypeInt = subTypeInt;
  }

  /**
   * Same as getName(); BleDevice keeps name equal to the Bluetooth name whenever that is set.
   */
  public String getVendorKey() {
    return getName();
  }

  public DeviceType getDeviceType() {
    return DeviceType.getDeviceType(typeInt);
  }

  /**
   * Only the int form is stored; a null type throws NullPointerException.
   */
  public Device setDeviceType(DeviceType type) {
    this.typeInt = type.toInt();
    return this;
  }

  public String getTransferName() {
    return transferName;
  }

  public void setTransferName(String transferName) {
    this.transferName = transferName;
  }

  public boolean isGroup() {
    return group;
  }

  public void setGroup(boolean group) {
    this.group = group;
  }

  public String getMinAppVersion() {
    return minAppVersion;
  }

  public void setMinAppVersion(String minAppVersion) {
    this.minAppVersion = minAppVersion;
  }

  public String getActivateionTime() {
    return activateionTime;
  }

  public void setActivateionTime(String activateionTime) {
    this.activateionTime = activateionTime;
  }

  @Override
  public boolean equals(Object o) {
    if (o == null) {
      return false;
    }
    if (this == o) {
      return true;
    }
    if (o instanceof Device) {
      Device device = (Device) o;
      // When both MACs are present they are compared ignoring case, so "aa:bb" equals "AA:BB".
      // Because the test is instanceof, a BleDevice equals a plain Device with the same MAC.
      if (this.mac != null && device.mac != null) {
        return Objects.equals(mac.toUpperCase(), device.mac.toUpperCase());
      } else if (this.mac == null && device.mac == null) {
        return Objects.equals(bluetoothName, device.bluetoothName);
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  /**
   * Uses only the upper-cased MAC so it agrees with equals; every device without a MAC gets the
   * same hash.
   */
  @Override
  public int hashCode() {
    return Objects.hash(mac == null ? null : mac.toUpperCase());
  }

  public String toString() {
    return "Device{" +
            "mac='" + mac + '\'' +
            ", bluetoothName='" + bluetoothName + '\'' +
            ", modelID='" + modelID + '\'' +
            ", id=" + id +
            ", deviceId='" + deviceId + '\'' +
            ", displayName='" + displayName + '\'' +
            ", imageUrl='" + imageUrl + '\'' +
            ", imageRes=" + imageRes +
            ", categoryId='" + categoryId + '\'' +
            ", name='" + name + '\'' +
            ", ssid='" + ssid + '\'' +
            ", typeName='" + typeName + '\'' +
            ", type='" + type + '\'' +
            ", typeInt=" + typeInt +
            ", subTypeInt=" + subTypeInt +
            ", transferName='" + transferName + '\'' +
            ", bindTime='" + bindTime + '\'' +
            ", group=" + group +
            ", otaModeVersion='" + otaModeVersion + '\'' +
            ", aliaBluetoothName='" + aliaBluetoothName + '\'' +
            ", minAppVersion='" + minAppVersion + '\'' +
            ", authCode='" + authCode + '\'' +
            ", activateionTime" + activateionTime +
            '}';
  }

  //统一输出 mac 与 bluetoothName、name、displayName 的打印信息
  public String toStringNameMac() {
    return "[ mac= " + mac + " , bluetoothName = " + bluetoothName + " , name = " + name + " , displayName = " + displayName + "]";
  }

  /**
   * A null argument sorts before this device, null show names sort first, and two null names tie.
   * Other names use String.compareTo, which is case-sensitive, so "Watch" sorts before "band".
   * Different devices with the same show name compare as 0.
   */
  @Override
  public int compareTo(Device o) {
    if (o == null) return 1;
    String showName = getShowName(), otherShowName = o.getShowName();
    if (showName == null || otherShowName == null)
      return showName == null ? (otherShowName == null ? 0 : -1) : 1;
    return showName.compareTo(otherShowName);
  }

  public static long getSerialVersionUID() {
    return serialVersionUID;
  }

  /** 虚拟设备MAC地址*/
  public static final String VIRTUAL_MAC = "FF:FF:FF:FF:FF:FF";

  /**
   * Returns the constant whatever this device's own MAC is.
   */
  public String getVirtualMac() {
    return VIRTUAL_MAC;
  }

  public String getAuthCode() {
    return authCode;
  }

  public void setAuthCode(String authCode) {
    this.authCode = authCode;
  }

  /**
   * Overwrites this object's fields from another device, including the cached hash, which stays
   * matched to the copied name. configDeviceType, activateionTime and inHomePage are not copied.
   */
  public void readFromDevice(Device device) {
    this.mac = device.mac;
    this.bluetoothName = device.bluetoothName;
    this.bluetoothNameSha256 = device.bluetoothNameSha256;
    this.modelID = device.modelID;
    this.id = device.id;
    this.deviceId = device.deviceId;
    this.displayName = device.displayName;
    this.imageUrl = device.imageUrl;
    this.imageRes = device.imageRes;
    this.categoryId = device.categoryId;
    this.name = device.name;
    this.ssid = device.ssid;
    this.typeName = device.typeName;
    this.type = device.type;
    this.typeInt = device.typeInt;
    this.subTypeInt = device.subTypeInt;
    this.transferName = device.transferName;
    this.bindTime = device.bindTime;
    this.abbreviatoryName = device.abbreviatoryName;
    this.group = device.group;
    this.otaModeVersion = device.otaModeVersion;
    this.minAppVersion = device.minAppVersion;
    this.uuid = device.uuid;
    this.productId = device.productId;
    this.aliaBluetoothName = device.aliaBluetoothName;
    this.authCode = device.authCode;

  }
}
