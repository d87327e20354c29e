/*
 * Serializable description of one infrared sub-device under a gateway: ids, brand, device type,
 * remote id, timestamps, status, a free-form exts string and a name. Three derived checks read
 * these fields on every call and cache nothing, so each reflects the current values. isStudy
 * parses exts as JSON, isDiySubDev tests brandId, and isHasScreen compares devName to HAS_SCREEN.
 */
package com.lanmenix.aiot.contract.accontroller.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RlInfraredSubDevBean implements Serializable{

    private String devId;
    private long gmtModified;
    private String brandName;
    private long gmtCreate;
    private String vender;
    private int type;
    private int spId;
    private int remoteId;
    private int devTypeId;
    private boolean standardDp;

    /**
     * Returns true only when exts is JSON with a "study" entry whose integer value is 1. For
     * example, {"study":1} gives true and {"study":0} gives false. getInt also coerces the string
     * "1" to 1.
     */
    public boolean isStudy() {
        try {
            JSONObject jsonObject = new JSONObject(getExts());
            return jsonObject.getInt("study") == 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private String uid;
    private int areaId;
    private int brandId;
    private String devTypeName;
    private long id;
    private String gwId;
    private boolean status;
    /**
     * Free-form JSON text; isStudy reads its "study" entry.
     */
    private String exts;
    private String devName;

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setVender(String vender) {
        this.vender = vender;
    }

    public String getVender() {
        return vender;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setSpId(int spId) {
        this.spId = spId;
    }

    public int getSpId() {
        return spId;
    }

    public void setRemoteId(int remoteId) {
        this.remoteId = remoteId;
    }

    public int getRemoteId() {
        return remoteId;
    }

    public void setDevTypeId(int devTypeId) {
        this.devTypeId = devTypeId;
    }

    public int getDevTypeId() {
        return devTypeId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setDevTypeName(String devTypeName) {
        this.devTypeName = devTypeName;
    }

    public String getDevTypeName() {
        return devTypeName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getGwId() {
        return gwId;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean getStatus() {
        return status;
    }

    public boolean isStandardDp() {
        return standardDp;
    }

    public void setStandardDp(boolean standardDp) {
        this.standardDp = standardDp;
    }

    public String getExts() {
        return exts;
    }

    public void setExts(String exts) {
        this.exts = exts;
    }


    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    /**
     * True exactly when brandId is 0. An int field defaults to 0, so a bean whose brandId was
     * never set also returns true.
     */
    public boolean isDiySubDev() {
        return brandId ==0;
    }

    /**
     * HAS_SCREEN is the value isHasScreen looks for in devName.
     */
    public static final String HAS_SCREEN = "hasScreen";
    public static final String NONE_SCREEN = "noneScreen";
    /**
     * Compares against devName, not a separate field. A sub-device named "hasScreen" reports a
     * screen; any other name, including null, does not.
     */
    public boolean isHasScreen() {
        return HAS_SCREEN.equals(getDevName());
    }

}
