/*
 * Serializable data holder for one key action entry, made of a display name, an action string and
 * a click count string, plus a checked flag. It also carries a left string, a top flag, a list
 * string and a click position, which no constructor sets and which are filled only through
 * setters. Only getShowName and getAction replace null with an empty string. The other reference
 * getters can return null.
 */
package com.lanmenix.air.headset.bean;

import java.io.Serializable;

public class KeyActionBean implements Serializable {
    private String showName;
    private String action;
    private String clickNumber;
    private boolean checked;
    private String leftString;
    private boolean isTop;
    private String listString;
    private int clickPosition;

    /**
     * Leaves every string null, both booleans false and clickPosition 0 until the setters run.
     */
    public KeyActionBean() {
    }

    public KeyActionBean(String showName, String action) {
        this.showName = showName;
        this.action = action;
    }

    /**
     * Leaves checked false; use the four-argument form or setChecked to mark the entry.
     */
    public KeyActionBean(String showName, String action, String clickNumber) {
        this.showName = showName;
        this.action = action;
        this.clickNumber = clickNumber;
    }

    public KeyActionBean(String showName, String action, String clickNumber, boolean checked) {
        this.showName = showName;
        this.action = action;
        this.clickNumber = clickNumber;
        this.checked = checked;
    }

    public String getShowName() {
        if (showName == null) {
            return "";
        }
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getAction() {
        if (action == null) {
            return "";
        }
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Unlike getShowName and getAction, this returns null when no click number was given.
     */
    public String getClickNumber() {
        return clickNumber;
    }

    public void setClickNumber(String clickNumber) {
        this.clickNumber = clickNumber;
    }

    public String getLeftString() {
        return leftString;
    }

    public void setLeftString(String leftString) {
        this.leftString = leftString;
    }

    /**
     * Writes the isTop field, which getTop reads back.
     */
    public void setTop(boolean top) {
        isTop = top;
    }

    public boolean getTop() {
        return isTop;
    }

    public void setListString(String listString) {
        this.listString = listString;
    }

    public String getListString() {
        return listString;
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    public int getClickPosition() {
        return clickPosition;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Prints raw fields, so unset strings show as null. clickNumber is followed by a fixed literal
     * suffix, and the fields are not printed in declaration order.
     */
    @Override
    public String toString() {
        return "KeyActionBean{" +
                ", clickNumber='" + clickNumber + "击内容" +
                "leftString=" + leftString +
                "'showName=" + showName +
                "', action='" + action + '\'' +
                ", isTop='" + isTop + "'" +
                ", clickPosition='" + clickPosition + "'" +
                ", listString='" + listString + "'}";
    }
}
