/*
 * Serializable holder that pairs a string id with an int in/out flag, plus a class-wide TYPE code,
 * and prints both fields in toString.
 */
package com.lanmenix.link.location.entity;

import java.io.Serializable;

public class GeofenceMsg implements Serializable {
    public static final int TYPE = 215;
    private String idStr;
    /**
     * A plain int with no range check; the constructor and setter store any value given.
     */
    private int inOrOut;

    public GeofenceMsg(String idStr, int inOrOut) {
        this.idStr = idStr;
        this.inOrOut = inOrOut;
    }

    public String getIdStr() {
        return idStr;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }

    public int getInOrOut() {
        return inOrOut;
    }

    public void setInOrOut(int inOrOut) {
        this.inOrOut = inOrOut;
    }

    @Override
    public String toString() {
        return "GeofenceMsg{" +
                "idStr='" + idStr + '\'' +
                ", inOrOut=" + inOrOut +
                '}';
    }
}
