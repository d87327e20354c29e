/*
 * Watches characteristic notifications while a transfer runs and uses them only to reset the
 * manager's timer. Write callbacks are ignored, and nothing happens unless manager.running is
 * true.
 */
package com.cylalia.ble.file.transfer;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.cylalia.ble.callback.GattCallBacks;

/**
 * 类说明: 特征值的回调
 */

class CharacteristicWatcher implements GattCallBacks.CharacteristicCallBack {

    final FileTransferManager manager;

    CharacteristicWatcher(FileTransferManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt,
                                        BluetoothGattCharacteristic characteristic) {

        if (!manager.running) {
            return;
        }

        if (characteristic == null) {
            return;
        }

        // Only the first byte is checked. It is masked with 0xff so it compares as an unsigned
        // value; without the mask, a signed byte could never equal 0xD1, which is 209. Null or
        // empty values are skipped.
        if (characteristic.getValue() != null && characteristic.getValue().length > 0) {
            int firstByte = characteristic.getValue()[0] & 0xff;
            // 收到D1数据时重置超时计时
            if (firstByte == 0xD1) {
                if (manager.timer != null) {
                    manager.timer.reset();
                }
            }
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt,
                                      BluetoothGattCharacteristic characteristic, int status) {

    }
}
