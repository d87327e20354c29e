/*
 * Playback timeline data that Gson fills from JSON keys count and items, made of a count plus a
 * list of time pieces. Each piece holds a start, an end and a type as longs. Both classes are
 * Parcelable, and each writes and reads its fields in one fixed order, so the outer list parcels
 * its pieces through their own writeToParcel and CREATOR.
 */
package com.lanmenix.aiot.contract.camera.info.playback;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaybackTimePieceInfo implements Parcelable {
    /**
     * Gson maps the JSON key count here. It is stored on its own and is not checked against the
     * size of mItems.
     */
    @SerializedName(value = "count")
    private int mCount;
    /**
     * Gson maps the JSON array items to this list. It stays null when the key is absent and
     * nothing sets it.
     */
    @SerializedName(value = "items")
    private List<TimePieceInfo> mItems;
    public PlaybackTimePieceInfo(){

    }
    /**
     * Reads the count and then the list, matching the order in writeToParcel.
     */
    private PlaybackTimePieceInfo(Parcel in){
        mCount = in.readInt();
        // The TimePieceInfo class loader lets the parcel find that class's CREATOR when it
        // rebuilds each list element.
        mItems = in.readArrayList(TimePieceInfo.class.getClassLoader());
    }
    public int getCount() {
        return mCount;
    }

    public void setCount(int mCount) {
        this.mCount = mCount;
    }

    public List<TimePieceInfo> getItems() {
        return mItems;
    }

    public void setItems(List<TimePieceInfo> mItems) {
        this.mItems = mItems;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mCount);
        // writeList writes each element as a Parcelable, so every item goes through
        // TimePieceInfo.writeToParcel. A null list is written as a null marker and read back as
        // null.
        out.writeList(mItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PlaybackTimePieceInfo> CREATOR = new Parcelable.Creator<PlaybackTimePieceInfo>() {
        public PlaybackTimePieceInfo createFromParcel(Parcel in) {
            return new PlaybackTimePieceInfo(in);
        }
        public PlaybackTimePieceInfo[] newArray(int size) {
            return new PlaybackTimePieceInfo[size];
        }
    };

    /**
     * A single playback segment with a start, an end and a type. Units and the meaning of type
     * come from the JSON source and are not interpreted here.
     */
    public static class TimePieceInfo implements Parcelable {
        @SerializedName(value = "startTime")
        private long mStartTime;
        @SerializedName(value = "endTime")
        private long mEndTime;
        /**
         * Type is held as a long, both in the JSON mapping and in the parcel.
         */
        @SerializedName(value = "type")
        private long mType;

        public TimePieceInfo(){

        }
        /**
         * Reads start, end and type in the same order writeToParcel writes them. A mismatch would
         * swap the fields silently because all three are longs.
         */
        private TimePieceInfo(Parcel in) {
            mStartTime = in.readLong();
            mEndTime = in.readLong();
            mType = in.readLong();
        }


        public long getStartTime() {
            return mStartTime;
        }

        public void setStartTime(long mStartTime) {
            this.mStartTime = mStartTime;
        }

        public long getEndTime() {
            return mEndTime;
        }

        public void setEndTime(long mEndTime) {
            this.mEndTime = mEndTime;
        }

        public long getType() {
            return mType;
        }

        public void setType(long mType) {
            this.mType = mType;
        }


        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeLong(mStartTime);
            out.writeLong(mEndTime);
            out.writeLong(mType);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Required by Android to rebuild pieces, including when the outer list is read back.
         */
        public static final Parcelable.Creator<TimePieceInfo> CREATOR = new Parcelable.Creator<TimePieceInfo>() {
            public TimePieceInfo createFromParcel(Parcel in) {
                return new TimePieceInfo(in);
            }
            public TimePieceInfo[] newArray(int size) {
                return new TimePieceInfo[size];
            }
        };
    }
}
