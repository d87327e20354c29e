/*
 * Sends and reports GATT messages without queuing, splitting or parsing. send and
 * sendRawWithCallback pass bytes straight to the connect layer's write and writeNoResponse.
 * sendRaw, sendResponse and sendError hand the bytes unchanged to the registered callback as
 * received, sent and error events on the caller's thread, and each call does nothing when its
 * target is null.
 */
package com.lanmenix.iot.headset.tl.internal.message.transceiver;

import com.lanmenix.iot.headset.tl.common.IGattMessageSender;
import com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo;
import com.lanmenix.iot.headset.tl.internal.connect.IDeviceInteraction;
import com.lanmenix.iot.headset.tl.internal.connect.common.Callback;
import com.lanmenix.iot.headset.tl.internal.datatype.listener.IDeviceMsgReceivedCallback;
import com.lanmenix.iot.headset.tl.internal.message.IMessageWrapper;

public class PolayH10MessageTransceiver implements IGattMessageSender {
    private final IDeviceInteraction deviceInteraction;
    private final IMessageWrapper messageWrapper;
    private IDeviceMsgReceivedCallback messageCallback;

    public PolayH10MessageTransceiver(final IDeviceInteraction deviceInteraction, final IMessageWrapper messageWrapper) {
        this.deviceInteraction = deviceInteraction;
        this.messageWrapper = messageWrapper;
    }

    @Override
    public void send(DeviceInfo deviceInfo, byte[] response, Callback<Void> writeCallback) {
        // With a null connect layer nothing is written and writeCallback is never called here.
        if (deviceInteraction != null) {
            deviceInteraction.write(deviceInfo, response, writeCallback);
        }
    }

    @Override
    public void sendRawWithCallback(DeviceInfo deviceInfo, byte[] response, Callback<Void> writeCallback) {
        if (deviceInteraction != null) {
            deviceInteraction.writeNoResponse(deviceInfo, response, writeCallback);
        }
    }

    @Override
    public void setReceivedCallback(IDeviceMsgReceivedCallback callback) {
        this.messageCallback = callback;
    }

    @Override
    public void sendRaw(DeviceInfo deviceInfo, byte[] response) {
        // Nothing goes to the device; the bytes are reported to the callback as a received
        // message.
        if(messageCallback != null) {
            messageCallback.onMessageReceived(deviceInfo, response);
        }
    }

    @Override
    public void sendResponse(DeviceInfo deviceInfo, byte[] response) {
        if(messageCallback != null) {
            messageCallback.onMessageSent(deviceInfo, response);
        }
    }

    @Override
    public void sendError(final DeviceInfo deviceInfo, final byte[] response) {
        if(messageCallback != null) {
            messageCallback.onMessageError(deviceInfo, response);
        }
    }

    /**
     * Empty because no threads are started and no listener is registered with the connect layer.
     */
    @Override
    public void close() {
    }
}
