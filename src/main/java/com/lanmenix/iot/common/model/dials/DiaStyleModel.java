package com.lanmenix.iot.common.model.dials;

import android.os.Parcel;

import java.io.Serializable;

/** A watch-face style in a selectable list: it keeps whether the user checked it. */
public class DiaStyleModel implements Serializable {

    private boolean checked;

    public DiaStyleModel() {
    }

    protected DiaStyleModel(Parcel in) {
        checked = in.readByte() != 0;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(checked ? (byte) 1 : (byte) 0);
    }
}
