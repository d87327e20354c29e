/*
 * Parcelable wrapper around one byte array for Parcel-based messaging; writeToParcel and the
 * Parcel constructor handle the single field symmetrically, and CREATOR rebuilds instances.
 */
package com.lanmenix.iot.bracelet.contract.nfctransmit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ByteMessage implements Parcelable {

    private byte[] bytes;

    public ByteMessage() {
    }

    protected ByteMessage(Parcel in) {
        // A null array written by writeToParcel reads back as null; the array is kept by
        // reference.
        bytes = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByteArray(bytes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ByteMessage> CREATOR = new Creator<ByteMessage>() {
        @Override
        public ByteMessage createFromParcel(Parcel in) {
            return new ByteMessage(in);
        }

        @Override
        public ByteMessage[] newArray(int size) {
            return new ByteMessage[size];
        }
    };

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
