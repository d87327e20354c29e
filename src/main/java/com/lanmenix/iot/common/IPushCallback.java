/*
 * Reports the result of a push to a device: acknowledged or failed.
 */
package com.lanmenix.iot.common;

public interface IPushCallback {
    void onPushError(Object data);

    void onPushAck(Object data);
}
