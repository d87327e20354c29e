/*
 * Describes one infrared sub-device attached to a gateway. It carries the device's identity,
 * gateway id, appliance type, brand, region, service provider id, remote id, extension JSON,
 * online flag and timestamps. Every field is public and each accessor only reads or writes its own
 * field, so callers can bypass the accessors. Nothing here validates the fields or keeps them
 * consistent with each other.
 */
package com.tuya.smart.optimus.infrared.bean;

public class InfraredSubDevBean {
    public String devId;
    public String devName;
    /**
     * Numeric record id held as a long, separate from the string devId.
     */
    public long id;
    public long gmtCreate;
    public long gmtModified;
    public String uid;
    /**
     * nullable，备注信息，以JSON存储，用以存储更多扩展内容
     */
    public String exts;
    /**
     * 网关id
     */
    public String gwId;
    /**
     * nullable，红外柜机位所在的设备类型，如空调
     */
    public int devTypeId;
    /**
     * Display name paired with devTypeId; the two are set independently, so the bean does not keep
     * them consistent.
     */
    public String devTypeName;
    /**
     * nullable，用这个id能获取控制所需的红外码
     */
    public int brandId;
    public String brandName;
    /**
     * nullable，家电行业中的品类
     */
    public String vender;
    /**
     * nullable 行政区域id，如北京市、上海市等
     */
    public int areaId;
    /**
     * An int here, while QuickStudyBean carries spId as a String, so copying between the two needs
     * a conversion.
     */
    public int spId;
    /**
     * nullable，遥控器id
     */
    public int remoteId;
    /**
     * nullable,标准数据模型
     */
    public boolean standardDp;
    /**
     * 设备在线状态
     */
    public boolean status;

    /**
     * Int fields whose comments say nullable cannot hold null and read as 0 when unset. For
     * areaId, brandId, devTypeId, remoteId and type, callers therefore cannot tell an unset value
     * from a real 0.
     */
    public int getAreaId() {
        return areaId;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getDevId() {
        return devId;
    }

    public String getDevName() {
        return devName;
    }

    public int getDevTypeId() {
        return devTypeId;
    }

    public String getDevTypeName() {
        return devTypeName;
    }

    public String getExts() {
        return exts;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    public String getGwId() {
        return gwId;
    }

    public long getId() {
        return id;
    }

    public int getRemoteId() {
        return remoteId;
    }

    public int getSpId() {
        return spId;
    }

    /**
     * Returns the online flag, which is false when never set.
     */
    public boolean getStatus() {
        return status;
    }

    /**
     * Reads the type field declared at the end of the class below the setters; as a primitive int
     * it is 0 when unset.
     */
    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getVender() {
        return vender;
    }

    public boolean isStandardDp() {
        return standardDp;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public void setDevTypeId(int devTypeId) {
        this.devTypeId = devTypeId;
    }

    public void setDevTypeName(String devTypeName) {
        this.devTypeName = devTypeName;
    }

    public void setExts(String exts) {
        this.exts = exts;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRemoteId(int remoteId) {
        this.remoteId = remoteId;
    }

    public void setSpId(int spId) {
        this.spId = spId;
    }

    public void setStandardDp(boolean standardDp) {
        this.standardDp = standardDp;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVender(String vender) {
        this.vender = vender;
    }

    /**
     * nullable，子设备类型
     */
    public int type;

}
