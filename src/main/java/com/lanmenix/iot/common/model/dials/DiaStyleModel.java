/*
 * Models one selectable watch-face style that Android can pass between components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the same five values in one order: checked as a
 * byte, then index, pos, dialType and the style ordinal. CREATOR ties that constructor to
 * Android's unparcelling.
 */
package com.lanmenix.iot.common.model.dials;

import android.os.Parcel;
import android.os.Parcelable;

/** A watch-face style in a selectable list: its number, place, type and style, and whether the user checked it. */
public class DiaStyleModel implements Parcelable {

    /**
     * Written as a single byte, 1 or 0, and read back as true for any non-zero byte.
     */
    private boolean checked;
    /** The dial's number on the device. */
    private int index;
    /** Its place in the shown list. */
    private int pos;
    private int dialType;
    private DialStyle dialStyle;

    public DiaStyleModel() {
    }

    /**
     * Must read in exactly the order writeToParcel writes; reordering either side shifts every
     * later field.
     */
    protected DiaStyleModel(Parcel in) {
        checked = in.readByte() != 0;
        index = in.readInt();
        pos = in.readInt();
        dialType = in.readInt();
        // -1 stands for a null dialStyle. Any other value indexes DialStyle.values(), so
        // reordering or removing enum constants changes what older parcels decode to.
        int style = in.readInt();
        dialStyle = style < 0 ? null : DialStyle.values()[style];
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Only a setter exists, yet pos is still written to and read from the parcel.
     */
    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getDialType() {
        return dialType;
    }

    public void setDialType(int dialType) {
        this.dialType = dialType;
    }

    public DialStyle getDialStyle() {
        return dialStyle;
    }

    public void setDialStyle(DialStyle dialStyle) {
        this.dialStyle = dialStyle;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(checked ? (byte) 1 : (byte) 0);
        dest.writeInt(index);
        dest.writeInt(pos);
        dest.writeInt(dialType);
        // Writes -1 for null, matching the check in the Parcel constructor.
        dest.writeInt(dialStyle == null ? -1 : dialStyle.ordinal());
    }

    public static final Creator<DiaStyleModel> CREATOR = new Creator<DiaStyleModel>() {
        @Override
        public DiaStyleModel createFromParcel(Parcel source) {
            return new DiaStyleModel(source);
        }

        @Override
        public DiaStyleModel[] newArray(int size) {
            return new DiaStyleModel[size];
        }
    };
}
