/*
 * Extends the base setting record with the option lists a settings screen needs, and makes it
 * Parcelable so it can be passed between Android components. Each option is described by parallel
 * int arrays: ids, name resource ids and, optionally, description resource ids. The record also
 * holds a multi-select flag and a map of nested settings keyed by integer. writeToParcel writes
 * the parent's fields first and then this class's fields, and the private Parcel constructor,
 * reached through CREATOR, reads them back in exactly that order, so both sides must change
 * together.
 */
package com.lanmenix.iot.headset.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanmenix.iot.headset.contract.bean.SettingsInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

public class SettingsWrapperInfo extends SettingsInfo implements Parcelable {
    private final int[] mOptionalValueNameRes;
    private final int[] mOptionalValueDescRes;
    private int[] mOptionalValueId;
    private boolean mIsMultiSelectedValue;
    /**
     * Starts as the shared immutable empty map, so entries cannot be put into it until
     * setSubSettingsInfoMap supplies a map; after a parcel round trip it is a new HashMap.
     */
    private Map<Integer, SettingsWrapperInfo> mSubSettingsInfoMap = Collections.emptyMap();

    public SettingsWrapperInfo(int settingType, int defaultValue, int currentValue, int[] optionalValueId,
                               int[] optionalValueNameRes, int[] optionalValueDescRes) {
        super(settingType, defaultValue, currentValue);
        mOptionalValueId = optionalValueId;
        mOptionalValueNameRes = optionalValueNameRes;
        mOptionalValueDescRes = optionalValueDescRes;
    }

    public SettingsWrapperInfo(int settingType, int defaultValue, int currentValue, int[] optionalValueId,
                               int[] optionalValueNameRes) {
        // Leaves the description array null, and the parcel methods write and read it back as
        // null.
        this(settingType, defaultValue, currentValue, optionalValueId, optionalValueNameRes, null);
    }

    private SettingsWrapperInfo(Parcel in) {
        super(in);
        mOptionalValueId = in.createIntArray();
        mOptionalValueNameRes = in.createIntArray();
        mOptionalValueDescRes = in.createIntArray();
        // The flag is stored inverted: writeToParcel writes 1 for false and 0 for true, so a read
        // byte of 0 restores true.
        mIsMultiSelectedValue = in.readByte() == 0;

        // Uses this class's loader so nested SettingsWrapperInfo values in the map can be
        // recreated.
        mSubSettingsInfoMap = in.readHashMap(SettingsWrapperInfo.class.getClassLoader());
    }

    public static final Creator<SettingsWrapperInfo> CREATOR = new Creator<SettingsWrapperInfo>() {
        @Override
        public SettingsWrapperInfo createFromParcel(Parcel source) {
            return new SettingsWrapperInfo(source);
        }

        @Override
        public SettingsWrapperInfo[] newArray(int size) {
            return new SettingsWrapperInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeIntArray(mOptionalValueId);
        dest.writeIntArray(mOptionalValueNameRes);
        dest.writeIntArray(mOptionalValueDescRes);
        dest.writeByte((byte) ((!mIsMultiSelectedValue) ? 1 : 0));

        dest.writeMap(mSubSettingsInfoMap);
    }

    public int[] getOptionalValueDescRes() {
        return mOptionalValueDescRes;
    }

    public int[] getOptionalValueId() {
        return mOptionalValueId;
    }

    public void setOptionalValueId(int[] optionalValueId) {
        mOptionalValueId = optionalValueId;
    }

    public int[] getOptionalValueNameRes() {
        return mOptionalValueNameRes;
    }

    public boolean isMultiSelectedValue() {
        return mIsMultiSelectedValue;
    }

    public void setIsMultiSelectedValue(boolean isMultiSelectedValue) {
        mIsMultiSelectedValue = isMultiSelectedValue;
    }

    public Map<Integer, SettingsWrapperInfo> getSubSettingsInfoMap() {
        return mSubSettingsInfoMap;
    }

    public void setSubSettingsInfoMap(Map<Integer, SettingsWrapperInfo> subSettingsInfoMap) {
        mSubSettingsInfoMap = subSettingsInfoMap;
    }

    @Override
    public String toString() {
        return "SettingsWrapperInfo{" +
                "mIsMultiSelectedValue=" + mIsMultiSelectedValue +
                ", mOptionalValueId=" + Arrays.toString(mOptionalValueId) +
                ", mOptionalValueNameRes=" + Arrays.toString(mOptionalValueNameRes) +
                ", mOptionalValueDescRes=" + Arrays.toString(mOptionalValueDescRes) +
                '}';
    }
}
