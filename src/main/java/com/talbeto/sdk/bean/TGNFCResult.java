package com.talbeto.sdk.bean;

/**
 * The reader's answer to an NFC command: result code (0 success, 0xEF length mismatch) and its data.
 */
public class TGNFCResult {

    private int code;
    private byte[] data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
