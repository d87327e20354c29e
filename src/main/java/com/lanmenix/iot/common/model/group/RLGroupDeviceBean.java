package com.lanmenix.iot.common.model.group;

import android.text.TextUtils;

import java.io.Serializable;

/** A device that may join a group, with whether it is selected as a member. */
public class RLGroupDeviceBean implements Serializable {
    private String devId;
    private String name;
    private boolean select;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The name, or the device id when the device has no name. */
    public String getShowName() {
        return TextUtils.isEmpty(name) ? devId : name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
