/*
 * A Parcelable holder for a key setting's position, TWS flag and SettingsWrapperInfo, so the
 * setting can be passed between Android components. The Parcel constructor must read fields in the
 * order writeToParcel writes them: int, then byte, then parcelable.
 */
package com.lanmenix.iot.headset.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanmenix.iot.headset.contract.bean.SettingsInfo;

public class ItemKeySetting implements Parcelable {
    private int position;
    private boolean isTwsDevice;
    private SettingsWrapperInfo configInfo;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isTwsDevice() {
        return isTwsDevice;
    }

    public void setIsTwsDevice(boolean twsDevice) {
        isTwsDevice = twsDevice;
    }

    public SettingsWrapperInfo getSettingsInfo() {
        return configInfo;
    }

    public void setSettingsInfo(SettingsWrapperInfo info) {
        configInfo = info;
    }

    public ItemKeySetting() {
    }

    private ItemKeySetting(Parcel in) {
        position = in.readInt();
        // True is stored as byte 0 and false as 1, matching writeToParcel; changing only one side
        // flips the flag.
        isTwsDevice = in.readByte() == 0;
        // The wrapper is rebuilt with SettingsInfo's class loader, whatever SettingsWrapperInfo
        // type was written.
        configInfo = in.readParcelable(SettingsInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeByte((byte) (isTwsDevice ? 0 : 1));
        dest.writeParcelable(configInfo, flags);
    }

    public static final Creator<ItemKeySetting> CREATOR = new Creator<ItemKeySetting>() {
        @Override
        public ItemKeySetting createFromParcel(Parcel in) {
            return new ItemKeySetting(in);
        }

        @Override
        public ItemKeySetting[] newArray(int size) {
            return new ItemKeySetting[size];
        }
    };
}
