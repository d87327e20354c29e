/*
 * Keeps one Device per address in a map, choosing the concrete type from the product type on first
 * connect, and routes every device's events through a single shared listener into msgCallback and
 * the base class's posted notifications. connect also records the device as currentDevice, which
 * is what getConnectedDevice reports. getState, write, writeNoResponse, disconnect and release
 * look the device up by the address of the DeviceInfo they are given. release removes the map
 * entry, so the next connect to that address builds a fresh device.
 */
package com.lanmenix.iot.headset.tl.internal.connect.impl;

import android.content.Context;

import com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo;
import com.lanmenix.iot.headset.tl.internal.connect.Device;
import com.lanmenix.iot.headset.tl.internal.connect.ble.DeviceListener;
import com.lanmenix.iot.headset.tl.internal.connect.ble.GattDevice;
import com.lanmenix.iot.headset.tl.internal.connect.br.BRClientDevice;
import com.lanmenix.iot.headset.tl.internal.connect.br.BRDeviceListener;
import com.lanmenix.iot.headset.tl.internal.connect.br.BRServiceDevice;
import com.lanmenix.iot.headset.tl.internal.datatype.listener.IDeviceMsgReceivedCallback;
import com.lanmenix.iot.headset.tl.internal.logger.LogUtil;
import com.lanmenix.iot.headset.tl.internal.message.utils.HexUtil;
import com.lanmenix.iot.headset.tl.utils.BtLogUtils;

import java.util.HashMap;
import java.util.Map;

public class DeviceInteractionImpl extends BaseDeviceInteraction {
    private final Context context;
    private final IDeviceMsgReceivedCallback msgCallback;
    private Device currentDevice;
    /**
     * Keyed by getDeviceAddress(); two connects with the same address share one Device and one
     * listener registration.
     */
    private Map<String, Device> devices = new HashMap<>();

    /**
     * One instance serves every device in the map, so callbacks tell sources apart only by their
     * Device argument.
     */
    private DeviceListener listener = new BRDeviceListener() {

        @Override
        public void onReceiveMessage(Device device, byte[] streamData) {
            LogUtil.debug("DeviceInteractionImpl", "onReceiveMessage :" + HexUtil.bytesToHex(streamData));
            if (msgCallback != null) {
                msgCallback.onMessageReceived(device.getDeviceInfo(), streamData);
            }
        }

        @Override
        public void onReceiveData(Device device, byte[] data) {
            LogUtil.debug("DeviceInteractionImpl", "onReceiveData ");
            if (msgCallback != null) {
                msgCallback.onMessageSent(device.getDeviceInfo(), data);
            }
        }

        @Override
        public void onConnected(Device device) {
            handleConnected(device);
        }

        @Override
        public void onConnecting(Device device) {
            postConnected(device);
        }

        @Override
        public void onConnectFailed(Device device) {

        }

        @Override
        public void onConnectionLost(Device device, int code) {
            postDisconnectedWithCode(device, code);
        }
    };

    public DeviceInteractionImpl(Context context, IDeviceMsgReceivedCallback msgCallback) {
        // Only the application context is kept, so long-lived devices do not hold a shorter-lived
        // context such as an Activity.
        this.context = context.getApplicationContext();
        this.msgCallback = msgCallback;
    }

    @Override
    public void release(DeviceInfo deviceInfo) {
        if(null == deviceInfo){
            return;
        }
        // disconnect repeats the same address lookup; after it the entry is removed, the listener
        // detached and the device released. An unknown address does nothing beyond that disconnect
        // call.
        disconnect(deviceInfo);
        Device device = devices.get(deviceInfo.getDeviceAddress());
        if (device != null) {
            devices.remove(deviceInfo.getDeviceAddress());
            device.removeListener(listener);
            device.release();
        }
    }

    @Override
    public int getState(DeviceInfo deviceInfo) {
        // Both a null DeviceInfo and an address missing from the map give 3, the same value the
        // base class returns with no device.
        if (null == deviceInfo) {
            return 3;
        }
        Device operatedDevice = devices.get(deviceInfo.getDeviceAddress());
        if (operatedDevice != null) {
            return operatedDevice.getConnectionState();
        }
        return 3;
    }

    @Override
    protected Device getDevice() {
        return currentDevice;
    }

    @Override
    public void connect(DeviceInfo deviceInfo) {
        if (null == deviceInfo) {
            postStateChangedWithCode(null, 1001);
            return;
        }
        LogUtil.debug("DeviceInteractionImpl", "connectDevice " + BtLogUtils.maskMacAddress(deviceInfo.getDeviceAddress()));
        // currentDevice moves to this device; devices connected earlier stay in the map until
        // released.
        currentDevice = getOrCreateDevice(deviceInfo);
        currentDevice.connect();
    }

    private Device getOrCreateDevice(DeviceInfo deviceInfo) {
        Device operatedDevice = this.devices.get(deviceInfo.getDeviceAddress());
        // The listener is added only when the device is created, so repeated connects do not
        // register it again.
        if (operatedDevice == null) {
            operatedDevice = createDevice(deviceInfo);
            this.devices.put(deviceInfo.getDeviceAddress(), operatedDevice);
            operatedDevice.addListener(listener);
        }
        return operatedDevice;
    }

    private Device createDevice(DeviceInfo deviceInfo) {
        LogUtil.debug("DeviceInteractionImpl", "createDevice:" + deviceInfo.getProductType());
        Device operatedDevice = null;
        // The product type alone picks the class: 111 gives a GattDevice, 112 a BRServiceDevice
        // and 113 a BRClientDevice. The GattDevice and BRClientDevice branches pass a null
        // too-long-time callback.
        switch (deviceInfo.getProductType()) {
            case 113:
                operatedDevice = new BRClientDevice(context, deviceInfo, null);
                break;
            case 112:
                operatedDevice = new BRServiceDevice(context, deviceInfo);
                break;
            case 111:
                operatedDevice = new GattDevice(context, deviceInfo, null);
                break;
            case -1:
            case 1:
                // these and any other product types use a BR client
            default:
                operatedDevice = new BRClientDevice(context, deviceInfo, null);
                break;
        }
        return operatedDevice;
    }

    @Override
    public void disconnect(DeviceInfo deviceInfo) {
        // A null DeviceInfo is only logged; nothing is posted to listeners.
        if(null == deviceInfo){
            LogUtil.debug("DeviceInteractionImpl", "disconnectDevice deviceInfo == null ");
            return;
        }
        Device operatedDevice = this.devices.get(deviceInfo.getDeviceAddress());
        if (operatedDevice != null) {
            operatedDevice.setMtu(1002);
        }
    }

    @Override
    public int write(DeviceInfo deviceInfo, byte[] bytes, com.lanmenix.iot.headset.tl.internal.connect.common.Callback<Void> callback) {
        // write reports both failure cases to the callback as well as returning -11, and it checks
        // the callback for null first.
        if (null == deviceInfo) {
            LogUtil.error("DeviceInteractionImpl", "sendMessage deviceInfo == null !!!");
            if (callback != null) {
                callback.onError(new RuntimeException("deviceInfo null"), -11);
            }
            return -11;
        }
        Device operatedDevice = this.devices.get(deviceInfo.getDeviceAddress());
        if (operatedDevice != null) {
            // Returns the device's own result code.
            return operatedDevice.write(bytes, callback);
        } else {
            LogUtil.error("DeviceInteractionImpl", "sendMessage device == null  !!! ");
            if (callback != null) {
                callback.onError(new RuntimeException("device null"), -11);
            }
        }
        return -11;
    }

    @Override
    public int writeNoResponse(DeviceInfo deviceInfo, byte[] buffer, com.lanmenix.iot.headset.tl.internal.connect.common.Callback<Void> callback) {
        // Unlike write, writeNoResponse returns -11 here without calling the callback.
        if (null == deviceInfo) {
            LogUtil.debug("DeviceInteractionImpl", "sendData deviceInfo == null ");
            return -11;
        }
        Device operatedDevice = this.devices.get(deviceInfo.getDeviceAddress());
        if (operatedDevice != null) {
            return operatedDevice.writeNoResponse(buffer, callback);
        }
        return -11;
    }

    private void handleConnected(Device device) {
        postConnecting(device);
    }
}
