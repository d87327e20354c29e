/*
 * Parcelable wrapper around a single String for Parcel-based messaging; writeToParcel writes
 * exactly the one string that the Parcel constructor reads back, and CREATOR rebuilds instances
 * from a Parcel.
 */
package com.lanmenix.iot.bracelet.contract.nfctransmit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StringMessage implements Parcelable {

    private String string;

    public StringMessage() {
    }

    protected StringMessage(Parcel in) {
        // readString returns null when null was written, so an unset string round-trips as null.
        string = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(string);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StringMessage> CREATOR = new Creator<StringMessage>() {
        @Override
        public StringMessage createFromParcel(Parcel in) {
            return new StringMessage(in);
        }

        @Override
        public StringMessage[] newArray(int size) {
            return new StringMessage[size];
        }
    };

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }
}
