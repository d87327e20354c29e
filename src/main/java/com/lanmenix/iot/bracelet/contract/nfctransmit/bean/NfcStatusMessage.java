/*
 * Parcelable that carries a single flag for whether NFC is open, encoded as one byte because
 * writeToParcel writes 1 for true and 0 for false.
 */
package com.lanmenix.iot.bracelet.contract.nfctransmit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NfcStatusMessage implements Parcelable {

    public NfcStatusMessage() {
    }

    private boolean isNfcOpen;

    protected NfcStatusMessage(Parcel in) {
        // Any nonzero byte decodes as true, though writeToParcel only ever writes 1 or 0; the
        // field is false until setNfcOpen is called.
        isNfcOpen = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (isNfcOpen ? 1 : 0));
    }

    public void setNfcOpen( boolean nfcOpen) {
        isNfcOpen = nfcOpen;
    }

    public boolean isNfcOpen() {
        return isNfcOpen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NfcStatusMessage> CREATOR = new Creator<NfcStatusMessage>() {
        @Override
        public NfcStatusMessage createFromParcel(Parcel in) {
            return new NfcStatusMessage(in);
        }

        @Override
        public NfcStatusMessage[] newArray(int size) {
            return new NfcStatusMessage[size];
        }
    };


}
