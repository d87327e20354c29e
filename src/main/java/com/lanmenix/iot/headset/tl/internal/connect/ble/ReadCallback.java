package com.lanmenix.iot.headset.tl.internal.connect.ble;

/**
 * Result of one characteristic read. onRead returns true when the value was taken.
 */
public interface ReadCallback {

    boolean onRead(byte[] value);

    void onError(Throwable throwable);
}
