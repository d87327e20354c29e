/*
 * Groups one activity snapshot: step, calories and distance counters, the latest heart-rate and
 * blood-oxygen samples, and a DeviceProperty. The outer class and its counters are plain fields
 * that default to 0. Only the two sample classes implement Parcelable. Each sample class writes an
 * int and then a long, and its Parcel constructor reads them back in that same order.
 */
package com.ralvalia.ble.common.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Not Parcelable itself, so only the nested samples can be passed through a Parcel directly.
 */
public class DeviceActivities {


    private int calories;
    /**
     * This reference and both sample references start as null, and toString prints null for any of
     * them that is unset.
     */
    private DeviceProperty deviceProperty;
    private int distance;
    private BloodOxygen lastBloodOxygen;
    private HeartRate lastHeartRate;
    private int step;

    public int getCalories() {
        return calories;
    }

    public DeviceProperty getDeviceProperty() {
        return deviceProperty;
    }

    public int getDistance() {
        return distance;
    }

    public BloodOxygen getLastBloodOxygen() {
        return lastBloodOxygen;
    }

    public HeartRate getLastHeartRate() {
        return lastHeartRate;
    }

    public int getStep() {
        return step;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public void setDeviceProperty(DeviceProperty deviceProperty) {
        this.deviceProperty = deviceProperty;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setLastBloodOxygen(BloodOxygen lastBloodOxygen) {
        this.lastBloodOxygen = lastBloodOxygen;
    }

    public void setLastHeartRate(HeartRate lastHeartRate) {
        this.lastHeartRate = lastHeartRate;
    }

    public void setStep(int step) {
        this.step = step;
    }

    @Override
    public String toString() {
        return "DeviceActivities{" +
                "step=" + step +
                ", calories=" + calories +
                ", distance=" + distance +
                ", lastHeartRate=" + lastHeartRate +
                ", lastBloodOxygen=" + lastBloodOxygen +
                ", deviceProperty=" + deviceProperty +
                '}';
    }

    /**
     * A blood-oxygen reading paired with a long time value.
     */
    public static class BloodOxygen implements Parcelable{


        private int value;
        private long time;

        public long getTime() {
            return time;
        }

        public int getValue() {
            return value;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setValue(int value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "BloodOxygen{" +
                    "value=" + value +
                    ", time=" + time +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The layout is one int followed by one long. The Parcel constructor must read in this
            // same order, or the long would be assembled from the wrong bytes.
            dest.writeInt(this.value);
            dest.writeLong(this.time);
        }

        public BloodOxygen() {
        }

        /**
         * Used by CREATOR to rebuild an instance. It consumes exactly the int and the long written
         * by writeToParcel.
         */
        public BloodOxygen(Parcel in) {
            this.value = in.readInt();
            this.time = in.readLong();
        }

        /**
         * Android looks up this static field to recreate BloodOxygen objects and arrays from a
         * Parcel.
         */
        public static final Creator<BloodOxygen> CREATOR = new Creator<BloodOxygen>() {
            @Override
            public BloodOxygen createFromParcel(Parcel source) {
                return new BloodOxygen(source);
            }

            @Override
            public BloodOxygen[] newArray(int size) {
                return new BloodOxygen[size];
            }
        };
    }

    /**
     * A heart-rate sample with the same int-then-long parcel layout as BloodOxygen.
     */
    public static class HeartRate implements Parcelable{


        private int rate;
        private long time;

        public int getRate() {
            return rate;
        }

        public long getTime() {
            return time;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }

        public void setTime(long time) {
            this.time = time;
        }

        @Override
        public String toString() {
            return "HeartRate{" +
                    "rate=" + rate +
                    ", time=" + time +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must stay in step with the order read in the Parcel constructor below.
            dest.writeInt(this.rate);
            dest.writeLong(this.time);
        }

        public HeartRate() {
        }

        public HeartRate(Parcel in) {
            this.rate = in.readInt();
            this.time = in.readLong();
        }

        public static final Creator<HeartRate> CREATOR = new Creator<HeartRate>() {
            @Override
            public HeartRate createFromParcel(Parcel source) {
                return new HeartRate(source);
            }

            @Override
            public HeartRate[] newArray(int size) {
                return new HeartRate[size];
            }
        };
    }
}
