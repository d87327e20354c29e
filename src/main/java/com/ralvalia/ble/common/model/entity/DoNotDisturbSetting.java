/*
 * Describes a do-not-disturb setup: a mode, a list of time windows and three int flags that use 1
 * for on and 0 for off. Only durations gets a null-safe getter. writeToParcel puts raiseToWake
 * before mode and durations, and the Parcel constructor must read in that exact order. The mode
 * travels as its ordinal, so the order of the DndMode constants is part of the parcel format.
 * DndDuration is Parcelable as well and carries a start and end hour and minute plus a tag.
 */
package com.ralvalia.ble.common.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DoNotDisturbSetting implements Parcelable {

    /**
     * mode : DndMode
     * durations : [{"startTimeHour":18,"startTimeMinute":50,"endTimeHour":21,"endTimeMinute":50}]
     */
    private DndMode mode;
    /**
     * May be null. getDurations then returns a new empty list that is not stored, so items added
     * to that list are lost.
     */
    private List<DndDuration> durations;

    /**
     * raiseToWake
     * 1 for open,0 for close
     */
    private int raiseToWake;
    /**
     * homeVibrate
     * 1 for open,0 for close
     */
    private int homeVibrate;

    /**
     * lunchMode
     * 1 for open,0 for close
     */
    private int lunchModeEnable;

    public List<DndDuration> getDurations() {
        return durations == null ? new ArrayList<>() : durations;
    }

    public int getHomeVibrate() {
        return homeVibrate;
    }

    public int getLunchModeEnable() {
        return lunchModeEnable;
    }

    public DndMode getMode() {
        return mode;
    }

    public int getRaiseToWake() {
        return raiseToWake;
    }

    public void setDurations(List<DndDuration> durations) {
        this.durations = durations;
    }

    public void setHomeVibrate(int homeVibrate) {
        this.homeVibrate = homeVibrate;
    }

    public void setLunchModeEnable(int lunchModeEnable) {
        this.lunchModeEnable = lunchModeEnable;
    }

    public void setMode(DndMode mode) {
        this.mode = mode;
    }

    public void setRaiseToWake(int raiseToWake) {
        this.raiseToWake = raiseToWake;
    }

    @Override
    public String toString() {
        return "DoNotDisturbSetting{" +
                "mode=" + mode +
                ", durations=" + durations +
                ", raiseToWake=" + raiseToWake +
                ", homeVibrate=" + homeVibrate +
                ", lunchModeEnable=" + lunchModeEnable +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order differs from the declaration order: raiseToWake, mode, durations,
        // homeVibrate, lunchModeEnable. The constructor mirrors this sequence.
        dest.writeInt(this.raiseToWake);
        // A null mode is encoded as -1. Otherwise the ordinal is written, for example SMART as 2,
        // so reordering the DndMode constants changes what a stored number decodes to.
        dest.writeInt(this.mode == null ? -1 : this.mode.ordinal());
        dest.writeList(this.durations);
        dest.writeInt(this.homeVibrate);
        dest.writeInt(this.lunchModeEnable);
    }

    public DoNotDisturbSetting() {
    }

    public DoNotDisturbSetting(Parcel in) {
        this.raiseToWake = in.readInt();
        int tmpMode = in.readInt();
        // Indexes values() directly, so only -1 or an ordinal produced by writeToParcel is valid
        // here. Any other number throws ArrayIndexOutOfBoundsException.
        this.mode = tmpMode == -1 ? null : DndMode.values()[tmpMode];
        // A fresh list is needed because readList adds to the list passed in.
        this.durations = new ArrayList<>();
        in.readList(this.durations, DndDuration.class.getClassLoader());
        this.homeVibrate = in.readInt();
        this.lunchModeEnable = in.readInt();
    }

    public static final Parcelable.Creator<DoNotDisturbSetting> CREATOR = new Parcelable.Creator<DoNotDisturbSetting>() {
        @Override
        public DoNotDisturbSetting createFromParcel(Parcel source) {
            return new DoNotDisturbSetting(source);
        }

        @Override
        public DoNotDisturbSetting[] newArray(int size) {
            return new DoNotDisturbSetting[size];
        }
    };

    /**
     * Declaration order matters, because ordinals are what get written to the Parcel.
     */
    public enum DndMode {

        /**
         * 常时
         */
        ALWAYS,
        /**
         * 不开启
         */
        DISABLE,
        /**
         * 智能开启
         */
        SMART,
        /**
         * 定时开启
         */
        TIMING
    }

    /**
     * One do-not-disturb window. Nothing checks that the hours and minutes are in range or that
     * the end comes after the start, so an overnight window such as 22:00 to 06:00 is stored
     * exactly as given.
     */
    public static class DndDuration implements Parcelable {

        /**
         * Constant tag strings that callers can pass to setTag.
         */
        public static final String TAG_DEFAULT = "default";

        public static final String TAG_TIMING = "Timing";

        /**
         * startTimeHour : 0
         * startTimeMinute : 0
         * endTimeHour : 0
         * endTimeMinute : 0
         */

        private int startTimeHour;
        private int startTimeMinute;
        private int endTimeHour;
        private int endTimeMinute;
        private String tag;


        public int getEndTimeHour() {
            return endTimeHour;
        }

        public int getEndTimeMinute() {
            return endTimeMinute;
        }

        public int getStartTimeHour() {
            return startTimeHour;
        }

        public int getStartTimeMinute() {
            return startTimeMinute;
        }

        /**
         * Returns "" for a null tag, whereas toString reads the field and prints null.
         */
        public String getTag() {
            return tag == null ? "" : tag;
        }

        public void setEndTimeHour(int endTimeHour) {
            this.endTimeHour = endTimeHour;
        }

        public void setEndTimeMinute(int endTimeMinute) {
            this.endTimeMinute = endTimeMinute;
        }

        public void setStartTimeHour(int startTimeHour) {
            this.startTimeHour = startTimeHour;
        }

        public void setStartTimeMinute(int startTimeMinute) {
            this.startTimeMinute = startTimeMinute;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {
            return "DndDuration{" +
                    "startTimeHour=" + startTimeHour +
                    ", startTimeMinute=" + startTimeMinute +
                    ", endTimeHour=" + endTimeHour +
                    ", endTimeMinute=" + endTimeMinute +
                    ", tag='" + tag + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The four ints are followed by the tag. writeString accepts null, and readString in
            // the constructor gives null back.
            dest.writeInt(this.startTimeHour);
            dest.writeInt(this.startTimeMinute);
            dest.writeInt(this.endTimeHour);
            dest.writeInt(this.endTimeMinute);
            dest.writeString(this.tag);
        }

        public DndDuration() {
        }

        public DndDuration(Parcel in) {
            this.startTimeHour = in.readInt();
            this.startTimeMinute = in.readInt();
            this.endTimeHour = in.readInt();
            this.endTimeMinute = in.readInt();
            this.tag = in.readString();
        }

        public static final Creator<DndDuration> CREATOR = new Creator<DndDuration>() {
            @Override
            public DndDuration createFromParcel(Parcel source) {
                return new DndDuration(source);
            }

            @Override
            public DndDuration[] newArray(int size) {
                return new DndDuration[size];
            }
        };
    }
}
