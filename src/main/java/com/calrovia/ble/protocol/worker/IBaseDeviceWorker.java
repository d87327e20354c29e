/*
 * Contract between the business centre and a worker for one scale: the centre registers its
 * callback, starts a link with a queue of protocol steps and a working status, either by address
 * or with a system BluetoothDevice, and later disconnects the worker, asks its state or frees its
 * thread.
 */
package com.calrovia.ble.protocol.worker;

import android.bluetooth.BluetoothDevice;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.business.BusinessCentreStatus;
import com.calrovia.ble.business.IDeviceBusinessListener;
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.protocol.stack.ProtocolMessage;

import java.util.Queue;

/** A worker runs one scale's link: connect, run its protocol steps, report to the business centre. */
public interface IBaseDeviceWorker {
    void registerDeviceCentreCallback(IDeviceBusinessListener callback);

    void connectDevice(String address, Queue<ProtocolMessage> protocolStack, BusinessCentreStatus workingStatus);

    void connectBluetoothDevice(BluetoothDevice device, Queue<ProtocolMessage> protocolStack, boolean isSystemConnected,
                                BusinessCentreStatus workingStatus);

    void disconnect();

    DeviceConnectState getDeviceConnectState();

    /**
     * In BaseDeviceWorker this drops pending work and quits the worker thread, so no events are
     * handled afterwards.
     */
    void clearWorkerHandler();

    String getSourceMacAddress();

    int getDeviceConnectCount();

    void onPushMessageNotify(BasePushMessage message);

    String getCurrentStatus();
}
