/*
 * Parcelable holder for one analysed block's dominant frequency and volume, passed from the
 * recording loop to the lamp handler.
 */
package com.lanmenix.iot.lamp.main.musicRhythm.music;

import android.os.Parcel;
import android.os.Parcelable;

public class Sound implements Parcelable {

    public double mFrequency;
    public double mVolume;

    /**
     * Reads the fields in the same order writeToParcel writes them, frequency and then volume;
     * changing one order requires changing the other.
     */
    protected Sound(Parcel in) {
        mFrequency = in.readDouble();
        mVolume = in.readDouble();
    }

    public Sound() {
    }

    public static final Creator<Sound> CREATOR = new Creator<Sound>() {
        @Override
        public Sound createFromParcel(Parcel in) {
            return new Sound(in);
        }

        @Override
        public Sound[] newArray(int size) {
            return new Sound[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mFrequency);
        dest.writeDouble(mVolume);
    }
}
