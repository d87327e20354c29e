/*
 * Holds a title, a description, an on/off switch state and a permission string in mPermission. It
 * can be built with only the switch state and then filled in through setters, or built completely
 * with the four-argument constructor. toString prints all four fields.
 */
package com.lanmenix.link.bean;

public class JurisdictionBean {
    private String title;
    private String desc;

    private boolean switchState;

    private String mPermission;

    /**
     * Leaves title, desc and mPermission null until their setters are called.
     */
    public JurisdictionBean(boolean switchState) {
        this.switchState = switchState;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isSwitchState() {
        return switchState;
    }

    public void setSwitchState(boolean switchState) {
        this.switchState = switchState;
    }

    public String getmPermission() {
        return mPermission;
    }

    public void setmPermission(String mPermission) {
        this.mPermission = mPermission;
    }

    public JurisdictionBean(String title, String desc, boolean switchState, String mPermission) {
        this.title = title;
        this.desc = desc;
        this.switchState = switchState;
        this.mPermission = mPermission;
    }

    @Override
    public String toString() {
        return "JurisdictionBean{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", switchState=" + switchState +
                ", mPermission='" + mPermission + '\'' +
                '}';
    }
}
