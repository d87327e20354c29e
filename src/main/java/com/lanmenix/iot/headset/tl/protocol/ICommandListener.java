package com.lanmenix.iot.headset.tl.protocol;

/**
 * Callback for a single command; onFail receives the status the device answered.
 */
public interface ICommandListener {
    void onSuccess();

    void onFail(int type);
}
