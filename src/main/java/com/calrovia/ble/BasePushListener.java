package com.calrovia.ble;

/** Answer to a setting pushed to a scale: written and acknowledged, or failed with an ErrorCode value. */
public abstract class BasePushListener {
    public void onSuccess(String macAddress) {
    }

    public void onFailure(int errorCode) {
    }
}
