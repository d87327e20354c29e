/*
 * Parcelable and also Serializable reply to a channel-open request, holding a channel id and the
 * response APDU bytes. writeToParcel writes the id and then the bytes, the Parcel constructor
 * reads them in that same order, and CREATOR rebuilds instances. Both fields are null after the
 * no-argument constructor.
 */
package com.lanmenix.iot.bracelet.contract.nfctransmit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class OpenChannelReplyMessage implements Parcelable, Serializable {


    /**
     * 通道ID
     */
    private String walletChannelId;
    /**
     * APDU
     */
    private byte[] walletResponseAPDU;

    public OpenChannelReplyMessage() {
    }

    /**
     * The order must match writeToParcel, string first and then byte array; a null array reads
     * back as null, and the getter and setter keep the array by reference.
     */
    protected OpenChannelReplyMessage(Parcel in) {
        walletChannelId = in.readString();
        walletResponseAPDU = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(walletChannelId);
        parcel.writeByteArray(walletResponseAPDU);
    }

    public static final Creator<OpenChannelReplyMessage> CREATOR = new Creator<OpenChannelReplyMessage>() {
        @Override
        public OpenChannelReplyMessage createFromParcel(Parcel in) {
            return new OpenChannelReplyMessage(in);
        }

        @Override
        public OpenChannelReplyMessage[] newArray(int size) {
            return new OpenChannelReplyMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getWalletChannelId() {
        return walletChannelId;
    }

    public void setWalletChannelId(String walletChannelId) {
        this.walletChannelId = walletChannelId;
    }

    public byte[] getWalletResponseAPDU() {
        return walletResponseAPDU;
    }

    public void setWalletResponseAPDU(byte[] walletResponseAPDU) {
        this.walletResponseAPDU = walletResponseAPDU;
    }
}
