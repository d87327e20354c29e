/*
 * Holds one relax record: user and device ids, a date as a long, integer upload and merge values,
 * and an items string. RelaxDomainDao stores it in table t_relax, and the Parcelable wrapper
 * copies it field by field. Both depend on the field names and on the constructor's argument
 * order.
 */
package com.lanmenix.iot.common.domain;

import com.lanmenix.iot.common.model.IData;

import org.parceler.Parcel;

@Parcel
public class RelaxDomain implements IData, Cloneable {

    public static final long serialVersionUID = 0L;

    private String userId;

    private long date;

    private String deviceId;

    private int upload;

    private String items;

    private int isMergeData;

    /**
     * Argument order matches the t_relax column order, which RelaxDomainDao.readEntity relies on
     * when it passes cursor columns offset+0 through offset+5 by position.
     */
    public RelaxDomain(String userId, long date, String deviceId, int upload,
                       String items, int isMergeData) {
        this.userId = userId;
        this.date = date;
        this.deviceId = deviceId;
        this.upload = upload;
        this.items = items;
        this.isMergeData = isMergeData;
    }

    /**
     * Needed by the Parcelable wrapper's read, which creates an empty instance and then sets each
     * field reflectively.
     */
    public RelaxDomain() {
    }

    @Override
    public String toString() {
        return "RelaxDomain{" +
                "userId='" + userId + '\'' +
                ", date=" + date +
                ", deviceId='" + deviceId + '\'' +
                ", upload=" + upload +
                ", items='" + items +
                ", isMergeData='" + isMergeData + '\'' +
                '}';
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getDate() {
        return this.date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getItems() {
        return this.items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public int getUpload() {
        return this.upload;
    }

    public void setUpload(int upload) {
        this.upload = upload;
    }

    public int getIsMergeData() {
        return this.isMergeData;
    }

    public void setIsMergeData(int isMergeData) {
        this.isMergeData = isMergeData;
    }
}
