/*
 * Event-bus message that carries one long countdown value on top of the BaseMessage type. It is
 * Parcelable: writeToParcel writes the type and then the value, and the Parcel constructor reads
 * them back in the same order. The CREATOR uses that constructor, so the write and read order must
 * stay in step.
 */
package com.lanmenix.link.location.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanmenix.iot.common.eventbus.BaseMessage;

public class TimeEvents extends BaseMessage implements Parcelable {
    private long countime;

    public TimeEvents(int type) {
        super(type);
    }

    public long getCountime() {
        return countime;
    }

    /**
     * Returns this typed as BaseMessage so the call can be chained into a post. A caller that
     * needs getCountime afterwards must cast back to TimeEvents.
     */
    public BaseMessage setCountime(long countime) {
        this.countime = countime;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type goes first because the Parcel constructor reads an int for super(...) before it
        // reads the long.
        dest.writeInt(super.getType());
        dest.writeLong(countime);
    }

    protected TimeEvents(Parcel in) {
        super(in.readInt());
        this.countime = in.readLong();
    }

    public static final Parcelable.Creator<TimeEvents> CREATOR = new Parcelable.Creator<TimeEvents>() {
        @Override
        public TimeEvents createFromParcel(Parcel source) {
            return new TimeEvents(source);
        }

        @Override
        public TimeEvents[] newArray(int size) {
            return new TimeEvents[size];
        }
    };


    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }
}
