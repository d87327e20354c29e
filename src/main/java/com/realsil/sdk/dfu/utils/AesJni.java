/*
 * Wraps a native AES routine: the class loads its native library once, and encryptRange copies a
 * slice of a buffer and encrypts it into a fresh array.
 */
package com.realsil.sdk.dfu.utils;

import sdk.common.core.log.logger.Logger;

public class AesJni {
    static {
        try {
            System.loadLibrary("AesJni");
        } catch (UnsatisfiedLinkError | Exception e) {
            e.printStackTrace();
            Logger.error(e.toString());
        }
    }

    public native boolean aesInit(int i, byte[] bArr);

    public native void aes_encrypt(byte[] input, byte[] output);

    /**
     * Throws if offset plus length runs past src; an Exception from the native call leaves the
     * returned array zero-filled.
     */
    public byte[] encryptRange(byte[] src, int offset, int length) {
        byte[] data = new byte[length];
        byte[] encryptData = new byte[length];
        System.arraycopy(src, offset, data, 0, length);
        try {
            aes_encrypt(data, encryptData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptData;
    }
}
