package com.talbeto.sdk.bean;

import com.talbeto.sdk.util.ByteUtils2;

/**
 * Reply to a bind request: the watch's result code and, when it asks for authentication, the
 * encryption version and the random data (kept as hex) that the auth step sends back.
 */
public class TGBindResult {

    private int result;
    private int encryptedVersion;
    private String randomData;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getEncryptedVersion() {
        return encryptedVersion;
    }

    public void setEncryptedVersion(int encryptedVersion) {
        this.encryptedVersion = encryptedVersion;
    }

    public String getRandomData() {
        return randomData;
    }

    public void setRandomData(byte[] randomData) {
        this.randomData = randomData == null ? null : ByteUtils2.toHex(randomData);
    }

    @Override
    public String toString() {
        return "TGBindResult{result=" + result + ", encryptedVersion=" + encryptedVersion
                + ", randomData='" + randomData + "'}";
    }
}
