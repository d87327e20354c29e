package com.lanmenix.iot.headset.tl.internal.message;

import com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo;
import com.lanmenix.iot.headset.tl.internal.connect.IDeviceInteraction;
import com.lanmenix.iot.headset.tl.internal.logger.LogUtil;
import com.lanmenix.iot.headset.tl.internal.message.transceiver.MessageTransceiver;
import com.lanmenix.iot.headset.tl.internal.message.transceiver.PolayH10MessageTransceiver;

/**
 * 消息发送器工厂。
 */
public class MessageTransceiverFactory {

    /**
     * Create message sender.
     *
     * @param deviceInfo the device info
     * @param gatt       the device interaction
     * @param messageWrapper the message wrapper
     * @return the message sender
     */
    public static IMessageSender create(DeviceInfo deviceInfo, IDeviceInteraction gatt, IMessageWrapper messageWrapper) {
        // deviceInfo must be non-null. Only product type 111 gets PolayH10MessageTransceiver,
        // which is not given deviceInfo. Every other value, unknown ones included, gets
        // MessageTransceiver.
        LogUtil.debug("MessageTransceiverFactory","ProductType:"+deviceInfo.getProductType());
        // 111 为 Polay H10
        IMessageSender messageSender = deviceInfo.getProductType() != 111 ?
            new MessageTransceiver(deviceInfo, gatt, messageWrapper) : new PolayH10MessageTransceiver(gatt, messageWrapper);
        return messageSender;
    }
}
