/*
 * Subclasses IProtoWorker for the A5 protocol with every override left empty, so connecting,
 * disconnecting, handling messages and push notifications, and posting connection, reconnect, MTU
 * and characteristic timeouts all do nothing here.
 */
package com.calrovia.plugin.ble.device.proto.A5;

import android.bluetooth.BluetoothDevice;
import android.os.Message;

import com.calrovia.plugin.ble.device.logic.IBConnectMode;
import com.calrovia.plugin.ble.device.logic.control.push.IPushMessage;
import com.calrovia.plugin.ble.device.proto.IProtoMessage;
import com.calrovia.plugin.ble.device.proto.IProtoWorker;
import com.calrovia.plugin.ble.link.gatt.IBGattMessage;

import java.util.Queue;

public class A5GattClient extends IProtoWorker {

    /**
     * 构造函数
     *
     * @param mAddress
     */
    public A5GattClient(String mAddress) {
        // Passes the device address to IProtoWorker, which is all the work this class does.
        super(mAddress);
    }

    @Override
    protected void parseHandlerMessage(Message msg) {

    }

    @Override
    public void onPushMessageNotify(IPushMessage pushMessage) {

    }

    @Override
    protected void postConnectionTimeoutMessage() {

    }

    @Override
    protected void postDisableCharacteristicTimeout(IBGattMessage msg) {

    }

    @Override
    protected void postEnableCharacteristicTimeout(IBGattMessage msg) {

    }

    @Override
    protected void postReadCharacteristicTimeout(IBGattMessage msg) {

    }

    @Override
    protected void postRequestMtuTimeout(IBGattMessage msg) {

    }

    @Override
    protected void postDeviceReconnectMessage() {

    }

    /**
     * Neither connect method opens a link or uses the cache queue, so callers get no connection
     * through this client.
     */
    @Override
    public void connectDevice(String broadcastId, Queue<IProtoMessage> cacheQueue, IBConnectMode connection) {
    }

    @Override
    public void connectBluetoothDevice(BluetoothDevice btDevice, Queue<IProtoMessage> cacheQueue, boolean isAutoConnect, IBConnectMode connection) {
    }

    @Override
    public void disconnect() {

    }
}
