package com.calrovia.ble.system.gatt.common;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 * Stand-in for the vendor BLE SDK's discovered-services view (package not in the tree): a scale's
 * characteristics sorted into readable, writable and notifying (enable) ones.
 */
public class LSDeviceGattService {
    private final List<UUID> gattServices = new ArrayList<>();
    private final Queue<BluetoothGattCharacteristic> readCharacteristics = new LinkedList<>();
    private final Queue<BluetoothGattCharacteristic> writeCharacteristics = new LinkedList<>();
    private final Queue<BluetoothGattCharacteristic> enableCharacteristics = new LinkedList<>();

    public LSDeviceGattService(List<BluetoothGattService> services) {
        if (services == null) {
            return;
        }
        for (BluetoothGattService service : services) {
            gattServices.add(service.getUuid());
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                int properties = characteristic.getProperties();
                if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                    readCharacteristics.add(characteristic);
                }
                if ((properties & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                    writeCharacteristics.add(characteristic);
                }
                if ((properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
                    enableCharacteristics.add(characteristic);
                }
            }
        }
    }

    public List<UUID> getGattServices() {
        return gattServices;
    }

    public Queue<BluetoothGattCharacteristic> getReadCharacteristics() {
        return readCharacteristics;
    }

    public Queue<BluetoothGattCharacteristic> getWriteCharacteristics() {
        return writeCharacteristics;
    }

    public Queue<BluetoothGattCharacteristic> getEnableCharacteristics() {
        return new LinkedList<>(enableCharacteristics);
    }

    public boolean isExistSupportedReadCharacteristic() {
        return !readCharacteristics.isEmpty();
    }

    public boolean isExistSupportedEnableCharacteristic() {
        return !enableCharacteristics.isEmpty();
    }

    /** Discovery counts when the scale offered any characteristic to write to or hear from. */
    public boolean isDiscoveredSucceed() {
        return !writeCharacteristics.isEmpty() || !enableCharacteristics.isEmpty();
    }
}
