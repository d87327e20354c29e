package com.lanmenix.iot.headset.tl.protocol;

/**
 * Callback for a single command; onError receives an integer type.
 */
public interface ICommandListener {
    void onComplete();

    void onError(int type);
}
