/*
 * Abstract base with empty methods, so a worker overrides only the link events it needs. When
 * BaseDeviceWorker makes these calls, it posts each one to its worker thread, so they run one at a
 * time in posting order rather than on the thread that delivered the GATT event.
 */
package com.calrovia.ble.protocol.worker;

import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.protocol.frame.ResponseType;
import com.calrovia.ble.system.gatt.common.LSDeviceGattService;

import java.util.UUID;

/** Link events BaseDeviceWorker hands to a worker's protocol logic (on the worker's thread). */
public abstract class IBaseDeviceWorkerListener {
    public void onConnectionStateChange(String address, DeviceConnectState connectState) {
    }

    public void onConnectionRequestNotify(String deviceAddress) {
    }

    /**
     * Called only after a discovery that succeeded; a failed discovery arrives instead as
     * onConnectionStateChange with CONNECTED_FAILED.
     */
    public void onServicesDiscover(LSDeviceGattService gattServices) {
    }

    public void onCharacteristicStatusChange(CharacteristicStatus status, boolean isEnable, UUID serviceUUID, UUID characteristicUUID) {
    }

    public void onCharacteristicWrite(UUID serviceUuid, UUID characteristicUuid, byte[] data, ResponseType type) {
    }

    public void onCharacteristicRead(UUID serviceUuid, UUID characteristicUuid, byte[] data) {
    }

    public void onCharacteristicChange(UUID serviceUuid, UUID characteristicUuid, byte[] data) {
    }
}
