/*
 * Parcelable BaseMessage whose data is a Boolean. The flag travels through a Parcel as an int,
 * written and read after the type.
 */
package com.lanmenix.link.location.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.lanmenix.iot.common.eventbus.BaseMessage;

/**
 * gps搜星结果
 */
public class GpsStateEvent extends BaseMessage<Boolean> implements Parcelable {
    public GpsStateEvent(int type, Boolean data) {
        super(type, data);
    }

    public GpsStateEvent(Parcel in) {
        // Java evaluates arguments left to right, so the first int read is the type and the second
        // is the flag. Any non-zero flag reads back as true: 1 gives true, 0 gives false.
        super(in.readInt(), in.readInt() == 0 ? false : true);
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(type);
        // Encodes true as 1 and false as 0, the form the Parcel constructor decodes.
        dest.writeInt(data ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GpsStateEvent> CREATOR = new Creator<GpsStateEvent>() {
        @Override
        public GpsStateEvent createFromParcel(@NonNull Parcel in) {
            return new GpsStateEvent(in);
        }

        @Override
        public GpsStateEvent[] newArray(int size) {
            return new GpsStateEvent[size];
        }
    };
}
