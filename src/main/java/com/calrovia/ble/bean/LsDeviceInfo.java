/*
 * Holds the identity, version, protocol and scan details of one Bluetooth device and lets them
 * cross process boundaries as a Parcelable. Fields are set through plain setters, then written to
 * a Parcel one by one by writeToParcel and rebuilt in the same order by the Parcel constructor,
 * which CREATOR calls. Identity for equals and hashCode rests only on the MAC address, so two
 * instances with the same address compare equal whatever their other fields hold. Two summary
 * methods give short strings for logs, and toString prints every field.
 */
package com.calrovia.ble.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * calrovia bluetooth device instance
 *
 */
public class LsDeviceInfo implements Parcelable {
	private String deviceType; // type of device
	private String password; // password of device
	private String broadcastID;
	private String deviceName; // name of device
	private String deviceId; // id of device
	private String modelNumber; // model number of device
	private String softwareVersion; // version of software
	private String hardwareVersion; // version of hardware. see 0x2A27 of GATT
									// profile
	private String firmwareVersion; // version of firmware. see 0x2A26 of GATT
									// profile
	private String manufactureName; // manufacture of device
	private String protocolType; // protocol type of device
	private String macAddress; // mac address of device
	private int rssi; // signal strength of device
	/**
	 * May be null; writeStringList and createStringArrayList carry a null list through the Parcel
	 * as null.
	 */
	private List<String> serviceUuid; // services of device
	/**
	 * Starts as REGISTERED (1) for instances built with the no-arg constructor; the Parcel
	 * constructor overwrites it with whatever value was written.
	 */
	private int registerStatus = REGISTERED; // register state, REGISTERED 1
												// or UNREGISTERED 0
	private String manufactureId;

	/**
	 * register state - registered
	 */
	public static final int REGISTERED = 1;
	/**
	 * register state - unregistered
	 */
	public static final int UNREGISTERED = 0;

	/**
	 * Default constructions
	 */
	public LsDeviceInfo() {

	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; a Parcel has no field tags, so
	 * swapping two reads of the same kind, e.g. rssi and registerStatus, would put each int into
	 * the other field without any error.
	 */
	protected LsDeviceInfo(Parcel in) {
		deviceType = in.readString();
		password = in.readString();
		broadcastID = in.readString();
		deviceName = in.readString();
		deviceId = in.readString();
		modelNumber = in.readString();
		softwareVersion = in.readString();
		hardwareVersion = in.readString();
		firmwareVersion = in.readString();
		manufactureName = in.readString();
		protocolType = in.readString();
		macAddress = in.readString();
		rssi = in.readInt();
		serviceUuid = in.createStringArrayList();
		registerStatus = in.readInt();
		manufactureId = in.readString();
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getBroadcastID() {
		return broadcastID;
	}

	public void setBroadcastID(String broadcastID) {
		this.broadcastID = broadcastID;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getModelNumber() {
		return modelNumber;
	}

	public void setModelNumber(String modelNumber) {
		this.modelNumber = modelNumber;
	}

	public String getSoftwareVersion() {
		return softwareVersion;
	}

	public void setSoftwareVersion(String softwareVersion) {
		this.softwareVersion = softwareVersion;
	}

	public String getHardwareVersion() {
		return hardwareVersion;
	}

	public void setHardwareVersion(String hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public String getManufactureName() {
		return manufactureName;
	}

	public void setManufactureName(String manufactureName) {
		this.manufactureName = manufactureName;
	}

	public String getProtocolType() {
		return protocolType;
	}

	public void setProtocolType(String protocolType) {
		this.protocolType = protocolType;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public int getRssi() {
		return rssi;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	public List<String> getServiceUuid() {
		return serviceUuid;
	}

	public void setServiceUuid(List<String> serviceUuid) {
		this.serviceUuid = serviceUuid;
	}

	public int getRegisterStatus() {
		return registerStatus;
	}

	public void setRegisterStatus(int registerStatus) {
		this.registerStatus = registerStatus;
	}

	public String getManufactureId() {
		return manufactureId;
	}

	public void setManufactureId(String manufactureId) {
		this.manufactureId = manufactureId;
	}

	/**
	 * get the simplify message of the device
	 */
	public String getDeviceSimplifyInfo() {

		// Leaves out name, ids, password and service list; a null field prints as the text null,
		// e.g. ", mac=null".
		String device = "[type=" + deviceType + ", hardware=" + hardwareVersion + ", firmware=" + firmwareVersion
				+ ", protocol=" + protocolType + ", mac=" + macAddress + ", rssi=" + rssi + "]";

		return device;
	}

	/**
	 * get the broadcast data
	 */
	public String getBroadcastData() {
		// The service list prints through List.toString, e.g. [uuidA, uuidB], or as null when it
		// was never set.
		String device = "Device=" + deviceName + "[" + deviceType + "], broadcastID=" + broadcastID + ", service="
				+ serviceUuid + "[" + protocolType + "]";
		return device;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality needs only matching MAC strings. If the other object's MAC is null, calling
		// equals on it throws a NullPointerException, which is caught, and false is returned. If
		// only this MAC is null, String.equals(null) returns false. So an instance with a null MAC
		// equals nothing, not even itself.
		try {
			if (obj instanceof LsDeviceInfo) {
				LsDeviceInfo device = (LsDeviceInfo) obj;
				return device.getMacAddress().equals(this.getMacAddress());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Agrees with equals by hashing only the MAC; a null MAC gives 0.
		return macAddress == null ? 0 : macAddress.hashCode();
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written, so no special content flags apply.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is the format shared with the Parcel constructor. A new field must go at
		// the same position in both, e.g. after manufactureId at the end.
		dest.writeString(deviceType);
		dest.writeString(password);
		dest.writeString(broadcastID);
		dest.writeString(deviceName);
		dest.writeString(deviceId);
		dest.writeString(modelNumber);
		dest.writeString(softwareVersion);
		dest.writeString(hardwareVersion);
		dest.writeString(firmwareVersion);
		dest.writeString(manufactureName);
		dest.writeString(protocolType);
		dest.writeString(macAddress);
		dest.writeInt(rssi);
		dest.writeStringList(serviceUuid);
		dest.writeInt(registerStatus);
		dest.writeString(manufactureId);
	}

	/**
	 * Required by the Parcelable contract; Android reads this public static field to rebuild
	 * instances from a Parcel and to create typed arrays.
	 */
	public static final Creator<LsDeviceInfo> CREATOR = new Creator<LsDeviceInfo>() {
		@Override
		public LsDeviceInfo createFromParcel(Parcel in) {
			return new LsDeviceInfo(in);
		}

		@Override
		public LsDeviceInfo[] newArray(int size) {
			// Returns an array of nulls; the caller fills it slot by slot.
			return new LsDeviceInfo[size];
		}
	};

	@Override
	public String toString() {
		// Lists every field, password included, with string values in single quotes and the ints
		// and the list unquoted.
		return "LsDeviceInfo{" +
				"deviceType='" + deviceType + '\'' +
				", password='" + password + '\'' +
				", broadcastID='" + broadcastID + '\'' +
				", deviceName='" + deviceName + '\'' +
				", deviceId='" + deviceId + '\'' +
				", modelNumber='" + modelNumber + '\'' +
				", softwareVersion='" + softwareVersion + '\'' +
				", hardwareVersion='" + hardwareVersion + '\'' +
				", firmwareVersion='" + firmwareVersion + '\'' +
				", manufactureName='" + manufactureName + '\'' +
				", protocolType='" + protocolType + '\'' +
				", macAddress='" + macAddress + '\'' +
				", rssi=" + rssi +
				", serviceUuid=" + serviceUuid +
				", registerStatus=" + registerStatus +
				", manufactureId='" + manufactureId + '\'' +
				'}';
	}
}
