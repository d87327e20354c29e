/*
 * Routes GATT characteristic events into the protocol layer. Notified bytes that the firmware
 * logger recognizes as firmware frames go to it. All other bytes go to BleProtocolSender.receive,
 * and payloads shorter than 20 bytes are first copied into a 20-byte buffer. Every write callback
 * signals BleProtocolSender.onWriteComplete.
 */
package com.cylalia.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.cylalia.ble.callback.GattCallBacks;
import com.cylalia.ble.common.AppContextHolder;
import com.cylalia.ble.firmware.log.FirmwareLogger;
import com.cylalia.ble.protocol.handler.BleProtocolSender;

/**
 * Gatt接口实现的回调
 */

final class GattCharacteristicHandler implements
        GattCallBacks.CharacteristicCallBack {
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt,
                                        BluetoothGattCharacteristic characteristic) {
        byte[] bytes = characteristic.getValue();
        // Null or empty notifications are dropped before any routing.
        if (bytes == null || bytes.length == 0) {
            return;
        }
        // Firmware frames are consumed here and never reach the protocol receiver.
        if (FirmwareLogger.getInstance().isFirmwareFrame(bytes)) {
            FirmwareLogger.getInstance().handleFrame(bytes);
            return;
        }
        // 不足20字节的数据先补齐到20字节
        if (bytes.length < 20) {
            byte[] fixed = new byte[20];
            AppContextHolder.copyPadded(bytes, fixed);
            BleProtocolSender.receive(fixed);
        } else {
            BleProtocolSender.receive(bytes);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt,
                                      BluetoothGattCharacteristic characteristic, int status) {
        // The status is not checked, so a failed write signals completion just like a successful
        // one.
        BleProtocolSender.onWriteComplete();
    }
}
