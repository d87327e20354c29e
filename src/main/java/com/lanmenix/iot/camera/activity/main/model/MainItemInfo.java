/*
 * Parcelable holder for one main-screen item made of three ints, a type and the resource ids for
 * an icon and a name, which are filled in through setters after the no-arg constructor.
 */
package com.lanmenix.iot.camera.activity.main.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MainItemInfo implements Parcelable {

    private int mType;
    private int mIconRes;

    private int mNameRes;

    public MainItemInfo() {
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them; changing one order
     * without the other would swap values.
     */
    private MainItemInfo(Parcel in) {
        mType = in.readInt();
        mIconRes = in.readInt();
        mNameRes = in.readInt();
    }

    public int getType() {
        return mType;
    }

    public void setType(final int type) {
        mType = type;
    }

    public int getIconRes() {
        return mIconRes;
    }

    public void setIconRes(final int iconRes) {
        mIconRes = iconRes;
    }

    public int getNameRes() {
        return mNameRes;
    }

    public void setNameRes(final int nameRes) {
        mNameRes = nameRes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mType);
        dest.writeInt(mIconRes);
        dest.writeInt(mNameRes);
    }

    /**
     * Parcel uses this to rebuild items through the private parcel constructor.
     */
    public static final Creator<MainItemInfo> CREATOR = new Creator<MainItemInfo>() {
        @Override
        public MainItemInfo createFromParcel(Parcel source) {
            return new MainItemInfo(source);
        }

        @Override
        public MainItemInfo[] newArray(int size) {
            return new MainItemInfo[size];
        }
    };

    public @interface Type {
    }
}
