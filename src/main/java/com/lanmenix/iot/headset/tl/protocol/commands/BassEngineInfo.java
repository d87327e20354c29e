/*
 * Holds a bass setting range (minimum, maximum and current value) plus a type code, and carries it
 * across Android Parcels. writeToParcel writes four ints in a fixed order. The Parcel constructor
 * and readFromParcel read them back in that same order, so all three must change together.
 */
package com.lanmenix.iot.headset.tl.protocol.commands;

import android.os.Parcel;
import android.os.Parcelable;

public class BassEngineInfo implements Parcelable {

    /**
     * Sums one unit per field: 1 + 1 + 1 + 1 = 4.
     */
    public static int FULL_LENGTH = 1 +// min value
            1 +// max value
            1 +// cur value
            1;// type

    private int mMinValue;
    private int mMaxValue;
    private int mCurrentValue;
    /**
     * Stays -1 on objects made with the no-argument constructor until setType is called. The
     * Parcel constructor overwrites it.
     */
    private int type = -1;

    /**
     * Rebuilds instances through readInfo, which calls the protected Parcel constructor.
     */
    public static final Creator<BassEngineInfo> CREATOR = new Creator<BassEngineInfo>() {
        @Override
        public BassEngineInfo createFromParcel(Parcel in) {
            return readInfo(in);
        }

        @Override
        public BassEngineInfo[] newArray(int size) {
            return newInfoArray(size);
        }

        public BassEngineInfo readInfo(Parcel in) {
            return new BassEngineInfo(in);
        }

        public BassEngineInfo[] newInfoArray(int size) {
            return new BassEngineInfo[size];
        }
    };

    /**
     * Reads fields in writeToParcel order. A Parcel carries no field names, so reordering either
     * side would swap values.
     */
    protected BassEngineInfo(Parcel in) {
        mMinValue = in.readInt();
        mMaxValue = in.readInt();
        mCurrentValue = in.readInt();
        type = in.readInt();
    }

    public BassEngineInfo() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMinValue(int minValue) {
        mMinValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
    }

    public void setCurrentValue(int currentValue) {
        mCurrentValue = currentValue;
    }

    public int getMinValue() {
        return mMinValue;
    }

    public int getMaxValue() {
        return mMaxValue;
    }

    public int getCurrentValue() {
        return mCurrentValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "BassEngineInfo{" +
                "mMinValue=" + mMinValue +
                ", mMaxValue=" + mMaxValue +
                ", mCurrentValue=" + mCurrentValue +
                ", type=" + type +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mMinValue);
        dest.writeInt(mMaxValue);
        dest.writeInt(mCurrentValue);
        dest.writeInt(type);
    }

    /**
     * Overwrites this existing instance from a Parcel in the same four-int order, instead of
     * creating a new one.
     */
    public void readFromParcel(Parcel in) {
        mMinValue = in.readInt();
        mMaxValue = in.readInt();
        mCurrentValue = in.readInt();
        type = in.readInt();
    }
}
