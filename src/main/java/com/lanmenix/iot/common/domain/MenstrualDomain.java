/*
 * Holds one menstrual-status record: an optional database id, the owning userId, begin and end
 * values stored as long, an upload int and a list of MenstrualStatus. MenstrualDomainDao stores it
 * in the database, and MenstrualDomain$$Parcelable moves it between Android components.
 */
package com.lanmenix.iot.common.domain;

import com.lanmenix.iot.common.model.IData;
import com.lanmenix.iot.common.model.womenhealth.MenstrualStatus;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class MenstrualDomain implements IData {

    /**
     * Null until the row is inserted; the DAO then stores the row id that SQLite assigned here.
     */
    private Long id;

    /**
     * Saved in a single TEXT column through MenstrualStatusConverter; null stays null in both the
     * database and the parcel.
     */
    private List<MenstrualStatus> menstrualStatus;


    private String userId;

    private long menstrualBeginDate ;

    private long menstrualEndDate;

    private int upload;


    /**
     * Used by the DAO to build an entity from a cursor row, with the arguments in column order.
     */
    public MenstrualDomain( Long id,  List<MenstrualStatus> menstrualStatus, String userId, long menstrualBeginDate, long menstrualEndDate, int upload) {
        this.id = id;
        this.menstrualStatus = menstrualStatus;
        this.userId = userId;
        this.menstrualBeginDate = menstrualBeginDate;
        this.menstrualEndDate = menstrualEndDate;
        this.upload = upload;
    }

    /**
     * Needed by the parcel wrapper, which creates an empty instance and then fills in its fields.
     */
    public MenstrualDomain() {
    }

    public long getMenstrualBeginDate() {
        return menstrualBeginDate;
    }

    public void setMenstrualBeginDate(long menstrualBeginDate) {
        this.menstrualBeginDate = menstrualBeginDate;
    }

    public long getMenstrualEndDate() {
        return menstrualEndDate;
    }

    public void setMenstrualEndDate(long menstrualEndDate) {
        this.menstrualEndDate = menstrualEndDate;
    }

    public int getUpload() {
        return upload;
    }

    public void setUpload(int upload) {
        this.upload = upload;
    }

    public List<MenstrualStatus> getMenstrualStatus() {
        return menstrualStatus;
    }

    public void setMenstrualStatus(List<MenstrualStatus> menstrualStatus) {
        this.menstrualStatus = menstrualStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "MenstrualDomain{" +
                "id=" + id +
                ", menstrualStatus=" + menstrualStatus +
                ", userId='" + userId + '\'' +
                ", menstrualBeginDate=" + menstrualBeginDate +
                ", menstrualEndDate=" + menstrualEndDate +
                ", upload=" + upload +
                '}';
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
