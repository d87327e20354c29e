/*
 * Supplies a GATT setting hook for the GPS upgrade that sets the write type of the given
 * characteristic before it is used.
 */
package com.cylalia.ble.watch;

import android.bluetooth.BluetoothGattCharacteristic;

import com.cylalia.ble.bluetooth.setting.BluetoothGattSettingListener;

class CharacteristicWriteTypeListener implements BluetoothGattSettingListener.IListener{
    final GpsUpgradeTask owner;

    CharacteristicWriteTypeListener(GpsUpgradeTask owner) {
        this.owner = owner;
    }

    @Override
    public BluetoothGattCharacteristic addParaToCharacteristic(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        //Agps升级的时候需要将写的Characteristic设置为 WRITE_TYPE_NO_RESPONSE
        bluetoothGattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        // The same object that was passed in is changed and returned, so the caller's
        // characteristic keeps the no-response write type afterwards.
        return bluetoothGattCharacteristic;
    }
}
