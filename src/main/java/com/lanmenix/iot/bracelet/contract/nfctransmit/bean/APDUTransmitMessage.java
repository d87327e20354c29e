/*
 * Parcelable message that carries an APDU command as raw bytes, plus a request id and a channel
 * id, so it can pass through Parcel-based IPC. writeToParcel writes the request id, then the
 * bytes, then the channel id, and the Parcel constructor reads them back in that same order.
 * CREATOR is what the framework calls to rebuild instances. The array is stored and returned by
 * reference.
 */
package com.lanmenix.iot.bracelet.contract.nfctransmit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class APDUTransmitMessage implements Parcelable {

    /**
     * 交易Id
     */
    private String walletRequestId;
    /**
     *  APDU 指令
     */
    private byte[] walletChannelAPDU;
    /**
     * 通道id
     */
    private String walletChannelId;

    public APDUTransmitMessage() {
    }

    public String getWalletRequestId() {
        return walletRequestId;
    }

    public void setWalletRequestId(String walletRequestId) {
        this.walletRequestId = walletRequestId;
    }

    public byte[] getWalletChannelAPDU() {
        return walletChannelAPDU;
    }

    public void setWalletChannelAPDU(byte[] walletChannelAPDU) {
        this.walletChannelAPDU = walletChannelAPDU;
    }

    public String getWalletChannelId() {
        return walletChannelId;
    }

    public void setWalletChannelId(String walletChannelId) {
        this.walletChannelId = walletChannelId;
    }

    /**
     * Reads must follow writeToParcel's order exactly; swapping two lines would misread each slot.
     */
    protected APDUTransmitMessage(Parcel in) {
        walletRequestId = in.readString();
        // createByteArray yields null when a null array was written, so a null APDU round-trips.
        walletChannelAPDU = in.createByteArray();
        walletChannelId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(walletRequestId);
        parcel.writeByteArray(walletChannelAPDU);
        parcel.writeString(walletChannelId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<APDUTransmitMessage> CREATOR = new Creator<APDUTransmitMessage>() {
        @Override
        public APDUTransmitMessage createFromParcel(Parcel in) {
            return new APDUTransmitMessage(in);
        }

        @Override
        public APDUTransmitMessage[] newArray(int size) {
            return new APDUTransmitMessage[size];
        }
    };
}
