/*
 * Parcelable event message that pairs an integer event code with an AID string. The parcel layout
 * puts the int first and the string second, the reverse of the field declaration order, and both
 * writeToParcel and the Parcel constructor follow that layout.
 */
package com.lanmenix.iot.bracelet.contract.nfctransmit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WalletEventMessage implements Parcelable {

    /**
     * 卡种类
     */
    private String walletAid;
    /**
     * 事件
     */
    private int walletEvent;


    public WalletEventMessage() {
    }

    /**
     * The int must be read before the string because writeToParcel writes it first; changing the
     * order on only one side would corrupt both fields.
     */
    protected WalletEventMessage(Parcel in) {
        walletEvent = in.readInt();
        walletAid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(walletEvent);
        parcel.writeString(walletAid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WalletEventMessage> CREATOR = new Creator<WalletEventMessage>() {
        @Override
        public WalletEventMessage createFromParcel(Parcel in) {
            return new WalletEventMessage(in);
        }

        @Override
        public WalletEventMessage[] newArray(int size) {
            return new WalletEventMessage[size];
        }
    };

    public int getWalletEvent() {
        return walletEvent;
    }

    public void setWalletEvent(int walletEvent) {
        this.walletEvent = walletEvent;
    }

    public String getWalletAid() {
        return walletAid;
    }

    public void setWalletAid(String walletAid) {
        this.walletAid = walletAid;
    }
}
