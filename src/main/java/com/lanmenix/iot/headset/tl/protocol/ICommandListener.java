package com.lanmenix.iot.headset.tl.protocol;

/**
 * Callback for a single command; onFailure receives the status the device answered.
 */
public interface ICommandListener {
    void onSuccess();

    void onFailure(int type);
}
