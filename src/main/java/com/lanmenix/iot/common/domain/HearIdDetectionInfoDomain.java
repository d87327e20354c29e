/*
 * Holds ten fields with one getter and setter each and implements IData. id and createTime are
 * boxed Long so they can be null, whereas uploadStatus is a primitive int.
 */
package com.lanmenix.iot.common.domain;

import com.lanmenix.iot.common.model.IData;

/** A hearing test result of a headset (uid, headset address), with its data as JSON and its upload status. */
public class HearIdDetectionInfoDomain implements IData {

    /**
     * Null until the record is inserted: HearIdDetectionInfoDomainDao then leaves the key unbound
     * so the database assigns one, and writes the new row id back here.
     */
    private Long id;
    private String userId;
    private String uid;
    private String name;
    private String tempName;
    private String address;
    /**
     * A null createTime is stored as SQL NULL, unlike a primitive, which would default to 0.
     */
    private Long createTime;
    private String localIndex;
    private String data;
    /**
     * Defaults to 0 on a new instance; the matching column is NOT NULL, so a value is always
     * written.
     */
    private int uploadStatus;

    /**
     * Every field starts null or 0; the DAO builds entities this way before filling them through
     * setters.
     */
    public HearIdDetectionInfoDomain() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTempName() {
        return tempName;
    }

    public void setTempName(String tempName) {
        this.tempName = tempName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getLocalIndex() {
        return localIndex;
    }

    public void setLocalIndex(String localIndex) {
        this.localIndex = localIndex;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }
}
