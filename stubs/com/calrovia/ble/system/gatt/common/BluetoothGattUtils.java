package com.calrovia.ble.system.gatt.common;

import android.bluetooth.BluetoothGattCharacteristic;

import com.calrovia.ble.tools.BluetoothUtils;

import java.util.Collection;

/** Stand-in for the vendor BLE SDK's GATT helpers (package not in the tree). */
public class BluetoothGattUtils {
    /** The characteristic whose short id (e.g. "A640") or full UUID is the given name; null when none. */
    public static BluetoothGattCharacteristic getCharacteristic(String name, Collection<BluetoothGattCharacteristic> characteristics) {
        if (name == null || characteristics == null) {
            return null;
        }
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            if (name.equalsIgnoreCase(BluetoothUtils.getSimpleUUID(characteristic.getUuid()))
                    || name.equalsIgnoreCase(characteristic.getUuid().toString())) {
                return characteristic;
            }
        }
        return null;
    }

    public static String formatBluetoothGattCharacteristic(BluetoothGattCharacteristic characteristic, String kind) {
        return kind + " characteristic=" + BluetoothUtils.getSimpleUUID(characteristic.getUuid()) + "; service="
                + BluetoothUtils.getSimpleUUID(characteristic.getService() == null ? null : characteristic.getService().getUuid())
                + "; properties=" + characteristic.getProperties();
    }
}
