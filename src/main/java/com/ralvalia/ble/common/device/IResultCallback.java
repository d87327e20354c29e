package com.ralvalia.ble.common.device;

/**
 * Told whether the data handed over was stored, so the watch's copy may be dropped.
 */
public interface IResultCallback {
    void onResult(boolean succeed);
}
