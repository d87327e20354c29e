/*
 * Carries the description of one IoT device as plain mutable fields, read and written through
 * getters and setters, with no parsing, validation or encoding of its own.
 */
package com.calrovia.plugin.ble.data.tracker.iot;

import java.util.List;

public class ATIotInfo {
    private int attId;
    private int devSerial;
    private int devClass;
    /**
     * devID and devIconID start as empty strings rather than null, so reading them before any
     * setter never yields null, though the setters still accept null.
     */
    private String devID = "";
    private String devIconID = "";
    /**
     * devAtts and status stay null until set. setDevAtts keeps the caller's list reference, so
     * later changes to that list show up here.
     */
    private List<ATIotAtts> devAtts;
    private ATIotStatus status;
    /**
     * Both update flags default to false and are only stored; nothing in this class reads them.
     */
    private boolean updateFull;
    private boolean updateName;

    public int getAttId() {
        return attId;
    }

    public void setAttId(int attId) {
        this.attId = attId;
    }

    public ATIotStatus getStatus() {
        return status;
    }

    public void setStatus(ATIotStatus status) {
        this.status = status;
    }

    public int getDevSerial() {
        return devSerial;
    }

    public void setDevSerial(int devSerial) {
        this.devSerial = devSerial;
    }

    public int getDevClass() {
        return devClass;
    }

    public void setDevClass(int devClass) {
        this.devClass = devClass;
    }

    public String getDevID() {
        return devID;
    }

    public void setDevID(String devID) {
        this.devID = devID;
    }

    public String getDevIconID() {
        return devIconID;
    }

    public void setDevIconID(String devIconID) {
        this.devIconID = devIconID;
    }

    public List<ATIotAtts> getDevAtts() {
        return devAtts;
    }

    public void setDevAtts(List<ATIotAtts> devAtts) {
        this.devAtts = devAtts;
    }

    public boolean isUpdateFull() {
        return updateFull;
    }

    public void setUpdateFull(boolean updateFull) {
        this.updateFull = updateFull;
    }

    public boolean isUpdateName() {
        return updateName;
    }

    public void setUpdateName(boolean updateName) {
        this.updateName = updateName;
    }

    /**
     * Renders every field: a null devAtts or status appears as "null", and a list is printed
     * through its elements' own toString.
     */
    @Override
    public String toString() {
        return "ATIotInfo{" +
                ", attId=" + attId +
                ", devSerial=" + devSerial +
                ", devClass=" + devClass +
                ", devID='" + devID + '\'' +
                ", devIconID='" + devIconID + '\'' +
                ", devAtts=" + devAtts +
                ", status=" + status +
                ", updateFull=" + updateFull +
                ", updateName=" + updateName +
                '}';
    }
}
