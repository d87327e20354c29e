package com.lanmenix.iot.headset.tl.common;

import com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo;
import com.lanmenix.iot.headset.tl.internal.message.IMessageSender;

/**
 * A sender on a GATT link, which also receives characteristic notifications.
 */
public interface IGattMessageSender extends IMessageSender {

    /** Hands a characteristic notification to the received callback. */
    void sendError(DeviceInfo deviceInfo, byte[] response);
}
