/*
 * Wraps a java.util.TimeZone resolved from an ID into a Parcelable snapshot holding the ID, a
 * short name, a long display name and the raw offset. The constructor computes these values once.
 * The TimeZone object itself is transient and is not parceled. An instance rebuilt from a Parcel
 * therefore resolves it again from id, lazily, the first time getDstSavings, getOffsetTime or
 * isInDaylightTime runs.
 */
package com.ralvalia.ble.common.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Date;
import java.util.TimeZone;

public class TimezoneInfo implements Parcelable {

    private String id;
    private String name;
    private String displayName;

    /**
     * Not written by writeToParcel, so it is null after the Parcel constructor until one of the
     * lazy getters looks it up by id.
     */
    private transient TimeZone timeZone;

    /**
     * Standard-time offset in milliseconds, fixed at construction; daylight saving is added only
     * in getOffsetTime.
     */
    private int rawOffset;

    public TimezoneInfo(String id) {
        timeZone = TimeZone.getTimeZone(id);
        if (timeZone == null) {
            timeZone = TimeZone.getDefault();
        }
        this.id = timeZone.getID();
        // Keeps the part after the last slash, so "America/New_York" gives "New_York"; an ID
        // without a slash is used whole.
        if (this.id.contains("/")) {
            name = this.id.substring(this.id.lastIndexOf("/") + 1);
        } else {
            name = this.id;
        }
        // Covers an ID ending in a slash, where the substring is empty.
        if (TextUtils.isEmpty(name)) {
            name = this.id;
        }
        // Picks the daylight or standard long name from the moment of construction, so the value
        // does not follow later DST changes.
        displayName = timeZone.getDisplayName(timeZone.inDaylightTime(new Date()), TimeZone.LONG);
        this.rawOffset = timeZone.getRawOffset();
    }

    public String getDisplayName() {
        return displayName != null ? displayName : "";
    }

    /**
     * Returns the DST savings in milliseconds only while the zone is in daylight time now,
     * otherwise 0.
     */
    public int getDstSavings() {
        if (timeZone == null) {
            timeZone = TimeZone.getTimeZone(id);
        }
        if (timeZone != null && timeZone.inDaylightTime(new Date())) {
            return timeZone.getDSTSavings();
        }
        return 0;
    }

    public String getId() {
        return id != null ? id : "";
    }

    public String getName() {
        return name != null ? name : "";
    }

    /**
     * Returns the current total offset in seconds: a rawOffset of -18000000 ms plus 3600000 ms of
     * DST in summer gives -14400.
     */
    public int getOffsetTime() {
        if (timeZone == null) {
            timeZone = TimeZone.getTimeZone(id);
        }
        if (timeZone != null) {
            return (rawOffset + (timeZone.inDaylightTime(new Date()) ? timeZone.getDSTSavings() : 0)) / 1000;
        } else {
            return 0;
        }
    }

    public int getRawOffset() {
        return rawOffset;
    }

    public boolean isInDaylightTime() {
        if (timeZone == null) {
            timeZone = TimeZone.getTimeZone(id);
        }
        if (timeZone != null)
            return timeZone.inDaylightTime(new Date());
        else
            return false;
    }

    @Override
    public String toString() {
        // Calls getDstSavings and getOffsetTime, so printing an unparceled instance also resolves
        // the transient TimeZone.
        return "TimezoneInfo{" +
                "name='" + name + '\'' +
                ", id=" + id +
                ", rawOffset=" + rawOffset +
                ", dstSavings=" + getDstSavings() +
                ", offsetTime=" + getOffsetTime() +
                ", displayName=" + displayName +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the reads in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(displayName);
        dest.writeInt(rawOffset);
    }

    /**
     * Leaves timeZone null; the lazy getters fill it on first use.
     */
    public TimezoneInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        this.displayName = in.readString();
        rawOffset = in.readInt();
    }

    public static final Parcelable.Creator<TimezoneInfo> CREATOR = new Parcelable.Creator<TimezoneInfo>() {
        public TimezoneInfo createFromParcel(Parcel source) {
            return new TimezoneInfo(source);
        }

        public TimezoneInfo[] newArray(int size) {
            return new TimezoneInfo[size];
        }
    };
}
