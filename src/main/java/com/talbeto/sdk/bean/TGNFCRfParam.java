package com.talbeto.sdk.bean;

/**
 * One RF parameter of the watch's NFC reader: its type and raw value.
 */
public class TGNFCRfParam {

    private int type;
    private byte[] data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
