/*
 * Declares abstract hooks through which a subclass receives each GATT outcome: the BluetoothGatt
 * being created, connect, reconnect and cancel requests, link state changes, discovered services,
 * characteristic state changes, reads, notifications, writes and the timeout of each kind of
 * queued request. A subclass must also answer three queries: a tag for queued writes, whether
 * bytes are logged in full, and its current status text. Extending BaseDebugLogger gives every
 * implementation that logger's behaviour too.
 */
package com.calrovia.ble.system.gatt;

import android.bluetooth.BluetoothGatt;

import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.protocol.frame.ResponseType;
import com.calrovia.ble.system.gatt.common.BluetoothGattMessage;
import com.calrovia.ble.system.gatt.common.LSDeviceGattService;
import com.calrovia.plugin.ble.log.BaseDebugLogger;

import java.util.UUID;

/** What the GATT handler hands on to the worker that owns the link (BaseDeviceWorker fills these in). */
public abstract class IBluetoothGattHandlerListener extends BaseDebugLogger {
    protected abstract void postBluetoothGattCreated(BluetoothGatt gatt);

    protected abstract void postConnectionRequest(String macAddress);

    protected abstract void postDeviceReconnectRequest(String macAddress);

    /**
     * Beside the mapped DeviceConnectState, the numeric errorCode and newState are also passed, so
     * an implementation can log or branch on them.
     */
    protected abstract void postDeviceConnectStateChange(BluetoothGatt gatt, DeviceConnectState state, int errorCode, int newState);

    protected abstract void postCancelConnectionRequest(DisconnectStatus status);

    protected abstract void postGattServiceDiscovered(BluetoothGatt gatt, int status, LSDeviceGattService service);

    protected abstract void postCharacteristicActionStateChange(CharacteristicStatus status, UUID service, UUID characteristic);

    protected abstract void postCharacteristicRead(UUID service, UUID characteristic, byte[] data);

    protected abstract void postCharacteristicChange(UUID service, UUID characteristic, byte[] data);

    protected abstract void postCharacteristicWrite(UUID service, UUID characteristic, byte[] data, ResponseType type);

    /**
     * Each of the four timeout hooks gets the BluetoothGattMessage of the request that ran out,
     * one hook per request kind: read, write, enable and disable.
     */
    protected abstract void postReadCharacteristicTimeout(BluetoothGattMessage message);

    protected abstract void postWriteCharacteristicTimeout(BluetoothGattMessage message);

    protected abstract void postEnableCharacteristicTimeout(BluetoothGattMessage message);

    protected abstract void postDisableCharacteristicTimeout(BluetoothGattMessage message);

    /** A tag for write requests (the worker's step), kept on each queued write. */
    protected abstract String getWriteCharacteristicStatus();

    /** Whether a write's or notification's bytes go to the report log in full. */
    protected abstract boolean isEnableLogUpgradeFileAllData(UUID characteristic, int writeMode, byte[] data);

    /**
     * Public, unlike the other members, so callers that are neither subclasses nor in this package
     * can read the status.
     */
    public abstract String getCurrentStatus();
}
