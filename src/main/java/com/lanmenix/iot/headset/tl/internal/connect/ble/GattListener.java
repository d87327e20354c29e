/*
 * Internal callbacks from a GATT connection; GattDevice implements them anonymously and
 * rebroadcasts each one to its GattDeviceListeners, adding the device.
 */
package com.lanmenix.iot.headset.tl.internal.connect.ble;

import java.util.UUID;

interface GattListener {

    void onConnected();


    void onConnecting();


    void onDisconnected(int status);


    void onReadComplete(int status, int requestId);


    void onWriteComplete(int status, int requestId);


    void onCharacteristicChanged(UUID service, UUID characteristic, byte[] value);


    void onConnectionLost();
}
