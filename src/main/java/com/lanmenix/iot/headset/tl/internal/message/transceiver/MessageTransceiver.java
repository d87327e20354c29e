/*
 * Routes one device's traffic through two TLVDataProcesser instances that share a single
 * IDeviceInteraction. Outgoing bytes from send go through the primary processer and leave via
 * write. Outgoing bytes from sendRawWithCallback go through the secondary processer and leave via
 * writeNoResponse. Bytes given to sendRaw or sendResponse enter the primary or secondary receive
 * path, and the result is reported to the registered callback as onMessageReceived or
 * onMessageSent. The two processers are told apart by reference in dataWriter and
 * dataReceiveListener, and a connection state of 3 for this device stops both of them.
 */
package com.lanmenix.iot.headset.tl.internal.message.transceiver;

import com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo;
import com.lanmenix.iot.headset.tl.internal.connect.IDeviceInteraction;
import com.lanmenix.iot.headset.tl.internal.connect.common.Callback;
import com.lanmenix.iot.headset.tl.internal.datatype.listener.ConnectionStateListener;
import com.lanmenix.iot.headset.tl.internal.datatype.listener.IDeviceMsgReceivedCallback;
import com.lanmenix.iot.headset.tl.internal.logger.LogUtil;
import com.lanmenix.iot.headset.tl.internal.message.DataReceiveListener;
import com.lanmenix.iot.headset.tl.internal.message.DataWriter;
import com.lanmenix.iot.headset.tl.internal.message.IDataProcesser;
import com.lanmenix.iot.headset.tl.internal.message.IMessageSender;
import com.lanmenix.iot.headset.tl.internal.message.IMessageWrapper;

/**
 * This class handles the sending and receiving of messages for a device.<br>
 * It maintains a request queue and a response queue for processing incoming and outgoing messages.<br>
 * The class also manages device connections through a {@link IDeviceInteraction} instance.<br>
 * It provides methods to send messages, set callbacks for received messages, and handle connection state changes.
 **/
public class MessageTransceiver implements IMessageSender {

    private static final String TAG = "MessageTransceiver";

    /**
     * 设备实体信息.
     */
    private final DeviceInfo deviceInfo;

    private final IDeviceInteraction deviceInteraction;

    private final IMessageWrapper messageWrapper;

    private IDeviceMsgReceivedCallback messageCallback;

    private IDataProcesser primaryProcesser;

    private IDataProcesser secondaryProcesser;

    private final ConnectionStateListener connectionStateListener = new ConnectionStateListener() {
        @Override
        public void onConnectionStateChanged(final DeviceInfo deviceInfo, final int state, final int reason) {
            // Events for any device arrive here; only state code 3 whose address equals this
            // transceiver's device address clears the queues, and a null address on either side is
            // ignored.
            if (state == 3 && deviceInfo != null && MessageTransceiver.this.deviceInfo != null) {
                String address = MessageTransceiver.this.deviceInfo.getDeviceAddress();
                if (address != null && address.equals(deviceInfo.getDeviceAddress())) {
                    clearQueues();
                }
            }
        }
    };

    /**
     * Constructs a new instance of the MessageTransceiver class.<br>
     *
     * @param deviceInfo   the {@link DeviceInfo} object representing the remote device
     * @param connectLayer the {@link IDeviceInteraction} object for managing device connections
     */
    public MessageTransceiver(DeviceInfo deviceInfo, final IDeviceInteraction connectLayer, final IMessageWrapper messageWrapper) {
        this.deviceInfo = deviceInfo;
        this.deviceInteraction = connectLayer;
        this.messageWrapper = messageWrapper;
        // Field initializers for dataWriter and dataReceiveListener run before this constructor
        // body, so both are already set when initProcessers hands them to the processers.
        initProcessers();
        // The listener stays registered until close removes it.
        connectLayer.addConnectionStateListener(connectionStateListener);
    }

    /**
     * Stops both processers, which drops their queued outgoing packets and incoming chunks and
     * resets their buffers, but leaves their threads running so sending can continue afterwards.
     */
    protected void clearQueues() {
        LogUtil.debug(TAG, "cleanMessageQueue");
        if (primaryProcesser != null) {
            primaryProcesser.stop();
        }
        if (secondaryProcesser != null) {
            secondaryProcesser.stop();
        }
    }

    private void initProcessers() {
        primaryProcesser = new TLVDataProcesser(deviceInfo, dataWriter, messageWrapper);
        // The secondary is built with messageWrapper.copy() rather than the reference the primary
        // holds, because each processer calls pack, split and reset on its own wrapper.
        secondaryProcesser = new TLVDataProcesser(deviceInfo, dataWriter, messageWrapper.copy());

        // Both processers share one listener, which compares the processer reference to choose the
        // callback method.
        primaryProcesser.setDataReceiveListener(dataReceiveListener);
        secondaryProcesser.setDataReceiveListener(dataReceiveListener);

    }

    @Override
    public void send(final DeviceInfo deviceInfo, final byte[] data, Callback<Void> writeCallback) {
        // The deviceInfo argument is not used; the processer writes to the DeviceInfo it was built
        // with, and dataWriter routes its chunks to write.
        primaryProcesser.writeWithCallback(data, writeCallback);
    }

    @Override
    public void sendRawWithCallback(final DeviceInfo deviceInfo, final byte[] data, Callback<Void> writeCallback) {
        // The secondary processer's chunks are routed by dataWriter to writeNoResponse.
        secondaryProcesser.writeWithCallback(data, writeCallback);
    }

    @Override
    public void setReceivedCallback(IDeviceMsgReceivedCallback callback) {
        this.messageCallback = callback;
    }

    @Override
    public void sendRaw(DeviceInfo deviceInfo, byte[] response) {
        // The bytes enter the primary processer's receive path, where they are queued, reassembled
        // and parsed, and are then reported through onMessageReceived.
        primaryProcesser.write(response);
    }

    @Override
    public void sendResponse(DeviceInfo deviceInfo, byte[] response) {
        // Feeds the secondary processer's receive path, whose finished messages are reported
        // through onMessageSent.
        secondaryProcesser.write(response);
    }

    @Override
    public void close() {
        LogUtil.debug(TAG, "release");
        // The listener is removed first, so no state event can call clearQueues while the
        // processers are being released.
        deviceInteraction.removeConnectionStateListener(connectionStateListener);
        clearQueues();
        releaseQueues();
    }

    private void releaseQueues() {
        if(primaryProcesser != null) {
            primaryProcesser.release();
        }
        if(secondaryProcesser != null) {
            secondaryProcesser.release();
        }
    }

    private final DataWriter dataWriter = new DataWriter() {
        @Override
        public int write(IDataProcesser processer, byte[] content, Callback<Void> callback) {
            // Routing is by object identity: primary chunks use write, secondary chunks use
            // writeNoResponse, and any other processer gets -11 with nothing written.
            if (processer == primaryProcesser) {
                return deviceInteraction.write(processer.getDeviceInfo(), content, callback);
            } else if (processer == secondaryProcesser) {
                return deviceInteraction.writeNoResponse(processer.getDeviceInfo(), content, callback);
            }
            return -11;
        }
    };

    private DataReceiveListener dataReceiveListener = new DataReceiveListener() {

        @Override
        public void onDataReceived(IDataProcesser processer, byte[] data) {
            DeviceInfo deviceInfo = processer.getDeviceInfo();
            // Data from a processer with no device info is logged and dropped.
            if (deviceInfo == null) {
                LogUtil.error(TAG, "The device info is null when receive data.");
                return;
            }
            if (processer == primaryProcesser) {
                // With no callback registered, reassembled messages are discarded.
                if (messageCallback != null) {
                    messageCallback.onMessageReceived(deviceInfo, data);
                }
            } else if (processer == secondaryProcesser) {
                if (messageCallback != null) {
                    messageCallback.onMessageSent(deviceInfo, data);
                }
            }
        }
    };
}
