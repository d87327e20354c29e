/*
 * Carries a dial-plate command between Android components as a Parcelable: a dial id, a command
 * type, a list of dial style models and device dial info. writeToParcel writes the element class
 * name, id, command type, typed list and dial info in that order. The Parcel constructor reads
 * them back in the same order and uses the class name to find the elements' CREATOR by reflection.
 */
package com.lanmenix.iot.bracelet.contract.configs;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanmenix.iot.bracelet.contract.model.DeviceDialsInfo;
import com.lanmenix.iot.common.config.IConfig;
import com.lanmenix.iot.common.model.dials.DiaStyleModel;

import java.util.ArrayList;
import java.util.List;

public class DialPlateConfig<D extends DiaStyleModel> implements Parcelable, IConfig {
    private int mDialPlateId;
    private List<D> mDialPlateData;
    /**
     * Expected to hold one of the constants below, but setCmdType stores any int without checking.
     */
    private int cmdType;
    private DeviceDialsInfo mDeviceDialInfo;

    public static final int GET_DIAL_INFO = 1;
    public static final int TYPE_ADD_DIAL = 2;
    public static final int TYPE_DELETE_DIAL = 3;
    public static final int TYPE_END_TRAN = 4;
    public static final int TYPE_SET_DIAL = 5;

    /**
     * The read order here must mirror writeToParcel exactly, because a Parcel has no field tags;
     * swapping two reads would put values into the wrong fields.
     */
    protected DialPlateConfig(Parcel in) {
        String className = in.readString();
        mDialPlateId = in.readInt();
        cmdType = in.readInt();
        // No class name means the list was null or empty, so only the length int written by
        // writeTypedList is consumed: -1 gives null and 0 gives a new empty list.
        if (className == null) {
            mDialPlateData = in.readInt() < 0 ? null : new ArrayList<D>();
        } else try {
            // The named class must expose a public static CREATOR field, since getField only sees
            // public members. The unchecked cast assumes that creator builds D instances.
            mDialPlateData = in.createTypedArrayList((Parcelable.Creator<D>) Class.forName(className).getField("CREATOR").get(null));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Uses DeviceDialsInfo's own class loader to resolve the nested Parcelable.
        mDeviceDialInfo = in.readParcelable(DeviceDialsInfo.class.getClassLoader());
    }

    /**
     * Builds a raw DialPlateConfig, so the element type D is not checked when reading.
     */
    public static final Creator<DialPlateConfig> CREATOR = new Creator<DialPlateConfig>() {
        @Override
        public DialPlateConfig createFromParcel(Parcel in) {
            return new DialPlateConfig(in);
        }

        @Override
        public DialPlateConfig[] newArray(int size) {
            return new DialPlateConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Element 0 names the class read back for every element, so all elements should share
        // that class. A null or empty list sends no class name.
        dest.writeString(mDialPlateData == null || mDialPlateData.isEmpty() ? null : mDialPlateData.get(0).getClass().getName());
        dest.writeInt(mDialPlateId);
        dest.writeInt(cmdType);
        dest.writeTypedList(mDialPlateData);
        dest.writeParcelable(mDeviceDialInfo, flags);
    }

    public DialPlateConfig() {

    }


    public int getDialPlateId() {
        return mDialPlateId;
    }

    public DialPlateConfig setDialPlateId(int mDialPlateId) {
        this.mDialPlateId = mDialPlateId;
        return this;
    }

    public List<D> getDialPlateData() {
        return mDialPlateData;
    }

    /**
     * Returns the raw DialPlateConfig type, so a chained call after it loses the type argument D.
     */
    public DialPlateConfig setDialPlateData(List<D> mDialPlateData) {
        this.mDialPlateData = mDialPlateData;
        return this;
    }

    public int getCmdType() {
        return cmdType;
    }

    public void setCmdType(int cmdType) {
        this.cmdType = cmdType;
    }

    public DeviceDialsInfo getmDeviceDialInfo() {
        return mDeviceDialInfo;
    }

    public void setmDeviceDialInfo(DeviceDialsInfo mDeviceDialInfo) {
        this.mDeviceDialInfo = mDeviceDialInfo;
    }

    @Override
    public String toString() {
        return "DialPlateConfig{" +
                "mDialPlateId=" + mDialPlateId +
                ", cmdType=" + cmdType +
                ", mDialPlateData=" + mDialPlateData +
                ", mDeviceDialInfo=" + mDeviceDialInfo +
                '}';
    }
}
