/*
 * Static helpers for Bluetooth state and GATT. They read the default adapter, drop a link's
 * service cache through reflection, and test a characteristic's property bits. Each helper returns
 * false or an empty set when the adapter, gatt, or characteristic is missing, so none of them
 * throws for a null argument.
 */
package com.ralvalia.ble.connector.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.ralvalia.ble.connector.log.BleLogger;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Set;

public final class BleUtil {
    private BleUtil() {
    }

    public static boolean isBleEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static Set<BluetoothDevice> getSystemBondedDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // When there is no adapter or it returns no bonded set, the result is an empty set, never
        // null.
        if (adapter == null || adapter.getBondedDevices() == null) {
            return Collections.emptySet();
        }
        return adapter.getBondedDevices();
    }

    /** Drops the phone's cached services of this link (the hidden BluetoothGatt.refresh). */
    public static boolean clearGattCache(BluetoothGatt gatt) {
        if (gatt == null) {
            return false;
        }
        try {
            // refresh is not a public BluetoothGatt method, so it is looked up by name at runtime.
            Method refresh = gatt.getClass().getMethod("refresh");
            return (Boolean) refresh.invoke(gatt);
        } catch (Exception e) {
            BleLogger.e("ralvalia-ble-util", "clearGattCache " + e);
            return false;
        }
    }

    public static boolean isCharacteristicReadable(BluetoothGattCharacteristic characteristic) {
        return hasProperty(characteristic, BluetoothGattCharacteristic.PROPERTY_READ);
    }

    public static boolean isCharacteristicWritable(BluetoothGattCharacteristic characteristic) {
        return hasProperty(characteristic, BluetoothGattCharacteristic.PROPERTY_WRITE);
    }

    public static boolean isCharacteristicNoRspWritable(BluetoothGattCharacteristic characteristic) {
        return hasProperty(characteristic, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
    }

    public static boolean isCharacteristicNotifiable(BluetoothGattCharacteristic characteristic) {
        return hasProperty(characteristic, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    }

    public static boolean isCharacteristicIndicatable(BluetoothGattCharacteristic characteristic) {
        return hasProperty(characteristic, BluetoothGattCharacteristic.PROPERTY_INDICATE);
    }

    /**
     * This is a bit test on the property mask. For example, a mask of 0x0A combines READ (0x02)
     * and WRITE (0x08). isCharacteristicReadable and isCharacteristicWritable return true for it,
     * while isCharacteristicNoRspWritable (0x04) and isCharacteristicNotifiable (0x10) return
     * false.
     */
    private static boolean hasProperty(BluetoothGattCharacteristic characteristic, int property) {
        return characteristic != null && (characteristic.getProperties() & property) != 0;
    }
}
