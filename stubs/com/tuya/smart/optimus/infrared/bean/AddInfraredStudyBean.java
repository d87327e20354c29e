// Stand-in for the Tuya infrared remote SDK (not served by any registry): called members only.
package com.tuya.smart.optimus.infrared.bean;

import java.util.List;

/** A remote made of learned keys. */
public class AddInfraredStudyBean {
    private String productId;
    private int devTypeId;
    private String devId;
    private String devName;
    private int type;
    private String remoteName;
    private long remoteId;
    private int brandId;
    private String brandName;
    private List<InfraredStudyCodeBean> keyCodeList;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getDevTypeId() {
        return devTypeId;
    }

    public void setDevTypeId(int devTypeId) {
        this.devTypeId = devTypeId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    public long getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(long remoteId) {
        this.remoteId = remoteId;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public List<InfraredStudyCodeBean> getKeyCodeList() {
        return keyCodeList;
    }

    public void setKeyCodeList(List<InfraredStudyCodeBean> keyCodeList) {
        this.keyCodeList = keyCodeList;
    }
}
