/*
 * Holds the state of one bound device (codes, identifiers, names, firmware versions, battery and
 * flags) as a mutable bean that Parceler can pass through Android parcels. Equality and hashing
 * depend only on the MAC address compared without regard to case, so two records that differ in
 * every other field still count as the same device in sets and maps. A few accessors add rules:
 * getShowName falls back to name, getBindTime turns null into 0, and setBindTime ignores null.
 * clone makes a shallow copy that shares every String and the bindTime Long.
 */
package com.lanmenix.iot.common.domain;

import android.text.TextUtils;

import com.lanmenix.iot.common.model.IData;

import org.parceler.Parcel;

import java.util.Locale;

/**
 * 绑定设备信息
 */
@Parcel
public class DeviceDomain implements IData, Cloneable{
    public static final long serialVersionUID = 0;

    public String code; //设备的连接码
    private String authCode; //设备的授权码
    private int crossTag; // 跨域标志
    /**
     * Package-private, and the parcel wrapper in this package reads and writes it directly.
     */
    boolean group;
    public boolean notifyStatus;
    private String userId;
    /**
     * Starts at 0 rather than null, but the long constructors and the parcel reader can still
     * store null, which getBindTime then hides.
     */
    private Long bindTime = Long.valueOf(0);
    private String deviceId; //设备标识码
    private String macAddress;
    private String name; //原广播的设备名
    private String showName; //重命名后的设备名
    private long uuid; //设备唯一UUID
    private int battStatus; //电池状态
    private String firmwareVersion; //固件版本
    private String needFirmwareVersion; //可升级的固件版本
    private int energe; //电量
    private int id;
    private int deviceType; //产品分类
    private int upload;
    /**
     * The parcel wrapper reads and writes this by reflection under this exact name.
     */
    private boolean mIsInDfuMode = false; //是否在升级模式
    private String imgUrl; //图片Url
    private String deviceLang;
    private int colorId;
    private String sn;
    private String activationTime;
    private boolean supportSplitRule = true; //是否支持拆分耳机规则,默认支持

    /**
     * Shallow copy via Object.clone, so primitives are copied and String and Long fields are
     * shared. If super.clone throws, this same instance is returned, so a caller that changes the
     * result would also change the original.
     */
    @Override
    public DeviceDomain clone() {
        DeviceDomain c;
        try {
            c = (DeviceDomain) super.clone();
        } catch (Exception e) {
            c = this;
        }
        return c;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public int getCrossTag() {
        return crossTag;
    }

    public void setCrossTag(int crossTag) {
        this.crossTag = crossTag;
    }


    /**
     * Used by the parcel reader, which then sets every field. Until then all fields keep their
     * declared defaults, such as bindTime 0 and supportSplitRule true.
     */
    public DeviceDomain() {
    }

    /**
     * Sets every field except code, authCode, crossTag and group, which stay null, null, 0 and
     * false, and supportSplitRule, which stays true. bindTime is assigned directly, so a null is
     * stored here even though setBindTime would refuse it.
     */
    public DeviceDomain(boolean notifyStatus, String userId, Long bindTime, String deviceId, String macAddress, String name, String showName, long uuid, int battStatus, String firmwareVersion, String needFirmwareVersion, int energe, int id, int deviceType, int upload, int colorId, String deviceLang, boolean mIsInDfuMode, String imgUrl,String sn,String activationTime) {
        this.notifyStatus = notifyStatus;
        this.userId = userId;
        this.bindTime = bindTime;
        this.deviceId = deviceId;
        this.macAddress = macAddress;
        this.name = name;
        this.showName = showName;
        this.uuid = uuid;
        this.battStatus = battStatus;
        this.firmwareVersion = firmwareVersion;
        this.needFirmwareVersion = needFirmwareVersion;
        this.energe = energe;
        this.id = id;
        this.deviceType = deviceType;
        this.upload = upload;
        this.colorId = colorId;
        this.deviceLang = deviceLang;
        this.mIsInDfuMode = mIsInDfuMode;
        this.imgUrl = imgUrl;
        this.sn = sn;
        this.activationTime = activationTime;

    }

    /**
     * Like the overload above, but it takes no activationTime, which stays null, and it takes
     * deviceLang last instead of after colorId. The two overloads are told apart by parameter
     * count, 21 against 20.
     */
    public DeviceDomain(boolean notifyStatus, String userId, Long bindTime, String deviceId, String macAddress, String name, String showName, long uuid, int battStatus, String firmwareVersion, String needFirmwareVersion, int energe, int id, int deviceType, int upload, int colorId, boolean mIsInDfuMode, String imgUrl,String sn,String deviceLang) {
        this.notifyStatus = notifyStatus;
        this.userId = userId;
        this.bindTime = bindTime;
        this.deviceId = deviceId;
        this.macAddress = macAddress;
        this.name = name;
        this.showName = showName;
        this.uuid = uuid;
        this.battStatus = battStatus;
        this.firmwareVersion = firmwareVersion;
        this.needFirmwareVersion = needFirmwareVersion;
        this.energe = energe;
        this.id = id;
        this.deviceType = deviceType;
        this.upload = upload;
        this.colorId = colorId;
        this.mIsInDfuMode = mIsInDfuMode;
        this.imgUrl = imgUrl;
        this.sn = sn;
        this.deviceLang = deviceLang;
    }

    /**
     * Devices are equal when their MAC addresses match ignoring case, e.g. "AA:BB" and "aa:bb".
     * A null MAC equals only another null MAC.
     */
    @Override
    public boolean equals(Object obj) {
        // A subclass instance also passes this check, so a subclass with the same MAC compares
        // equal.
        if (obj instanceof DeviceDomain) {
            String other = ((DeviceDomain) obj).getMacAddress();
            return other == null ? macAddress == null : other.equalsIgnoreCase(macAddress);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Lowercases with Locale.ROOT so MACs that differ only in case, which equals treats as
        // equal, also hash alike, and so the result does not depend on the device locale. A null
        // MAC hashes to 0.
        return macAddress == null ? 0 : macAddress.toLowerCase(Locale.ROOT).hashCode();
    }

    public boolean isNotifyStatus() {
        return notifyStatus;
    }

    public void setNotifyStatus(boolean notifyStatus) {
        this.notifyStatus = notifyStatus;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Never returns null, because a null field comes back as 0.
     */
    public Long getBindTime() {
        return bindTime == null?Long.valueOf(0):bindTime.longValue();
    }

    /**
     * Null is ignored and the previous value is kept. For example, a stored 1000 stays 1000 after
     * setBindTime(null), so this setter cannot clear the value to null.
     */
    public void setBindTime(Long bindTime) {
        if (bindTime != null){
            this.bindTime = bindTime;
        }
    }

    public String getDeviceLang() {
        return deviceLang;
    }

    public void setDeviceLang(String deviceLang) {
        this.deviceLang = deviceLang;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowName() {
        // Returns the renamed value unless it is null or empty, otherwise falls back to name. For
        // example, showName "" with name "Buds" gives "Buds", and if both are null the result is
        // null.
        return TextUtils.isEmpty(showName) ? name : showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public long getUuid() {
        return uuid;
    }

    public void setUuid(long uuid) {
        this.uuid = uuid;
    }

    public int getBattStatus() {
        return battStatus;
    }

    public void setBattStatus(int battStatus) {
        this.battStatus = battStatus;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public int getEnerge() {
        return energe;
    }

    public void setEnerge(int energe) {
        this.energe = energe;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getUpload() {
        return upload;
    }

    public void setUpload(int upload) {
        this.upload = upload;
    }

    public boolean getMIsInDfuMode() {
        return mIsInDfuMode;
    }

    public void setMIsInDfuMode(boolean IsInDfuMode) {
        this.mIsInDfuMode = IsInDfuMode;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    /**
     * Returns the same flag as isNotifyStatus.
     */
    public boolean getNotifyStatus() {
        return notifyStatus;
    }

    public boolean isSupportSplitRule() {
        return supportSplitRule;
    }

    public void setSupportSplitRule(boolean supportSplitRule) {
        this.supportSplitRule = supportSplitRule;
    }

    public String getNeedFirmwareVersion() {
        return needFirmwareVersion;
    }

    public void setNeedFirmwareVersion(String needFirmwareVersion) {
        this.needFirmwareVersion = needFirmwareVersion;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getActivationTime() {
        return activationTime;
    }

    public void setActivationTime(String activationTime) {
        this.activationTime = activationTime;
    }

    @Override
    public String toString() {
        // Prints raw fields, so bindTime may show null and showName shows the stored value rather
        // than the getShowName fallback. authCode and crossTag are left out.
        return "DeviceDomain{" +
                "code='" + code + '\'' +
                ", group=" + group +
                ", colorId=" + colorId +
                ", supportSplitRule=" + supportSplitRule +
                ", notifyStatus=" + notifyStatus +
                ", userId='" + userId + '\'' +
                ", bindTime=" + bindTime +
                ", deviceId='" + deviceId + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", name='" + name + '\'' +
                ", showName='" + showName + '\'' +
                ", uuid=" + uuid +
                ", battStatus=" + battStatus +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", needFirmwareVersion='" + needFirmwareVersion + '\'' +
                ", energe=" + energe +
                ", id=" + id +
                ", deviceType=" + deviceType +
                ", upload=" + upload +
                ", mIsInDfuMode=" + mIsInDfuMode +
                ", imgUrl='" + imgUrl + '\'' +
                ", deviceLang='" + deviceLang + '\'' +
                ", sn=" + sn +
                ", activationTime=" + activationTime +
                '}';
    }
}
