package com.calrovia.ble.system.gatt.common;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.protocol.frame.ResponsePacket;

import java.util.UUID;

/**
 * Stand-in for the vendor BLE SDK's queued GATT request (package not in the tree): what to do (read, write,
 * enable, ...) on which characteristic, and for a write the chunk to write.
 */
public class BluetoothGattMessage {
    private final BluetoothGatt gatt;
    private final ResponsePacket dataPacket;
    private CharacteristicStatus action = CharacteristicStatus.UNKNOWN;
    private BluetoothGattCharacteristic characteristic;
    private String tag;
    private boolean logfilePermission = true;

    public BluetoothGattMessage(BluetoothGatt gatt) {
        this(gatt, null);
    }

    public BluetoothGattMessage(BluetoothGatt gatt, ResponsePacket dataPacket) {
        this.gatt = gatt;
        this.dataPacket = dataPacket;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public ResponsePacket getDataPacket() {
        return dataPacket;
    }

    public CharacteristicStatus getAction() {
        return action;
    }

    public void setAction(CharacteristicStatus action) {
        this.action = action;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }

    /** The characteristic's UUID, or for a write the characteristic it is written to. */
    public UUID getCharacteristicUUID() {
        if (characteristic != null) {
            return characteristic.getUuid();
        }
        return dataPacket == null ? null : dataPacket.getWriteCharacter();
    }

    public UUID getCharacteristicServiceUUID() {
        if (characteristic != null && characteristic.getService() != null) {
            return characteristic.getService().getUuid();
        }
        return dataPacket == null ? null : dataPacket.getServiceUUID();
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isLogfilePermission() {
        return logfilePermission;
    }

    public void setLogfilePermission(boolean logfilePermission) {
        this.logfilePermission = logfilePermission;
    }

    @Override
    public String toString() {
        return "GattMessage{" + action + ", " + getCharacteristicUUID() + (dataPacket == null ? "" : ", " + dataPacket.getResponseData()) + "}";
    }
}
