/*
 * Abstract sink for connection events from the BLE layer. Subclasses must handle connected,
 * connecting, failure, disconnect and received bytes, while the PHY and MTU hooks default to doing
 * nothing. Each send method calls its matching on method directly on the calling thread, with no
 * queuing or thread switch.
 */
package com.ralvalia.ble.connector.callback;

import com.ralvalia.ble.connector.error.BleError;

import java.util.UUID;

/**
 * 底层回调 AsyncBleConnectCallback
 */
public abstract class AsyncBleConnectCallback {

    public abstract void onConnected();

    public abstract void onConnecting();

    public abstract void onFailure(BleError exception);

    public abstract void onDisconnected(BleError exception);

    public abstract void onReceiveBytes(UUID serviceId, UUID characterId, byte[] data);

    public void onPhyUpdate(int txPhy, int rxPhy) {

    }

    public void onPhyRead(int txPhy, int rxPhy) {
    }

    public void onMtuChanged(int mtu){

    }

    /**
     * Runs synchronously, so an exception thrown by the subclass propagates back to whoever sent
     * the event.
     */
    public void sendConnectedMessage() {
        onConnected();
    }

    public void sendConnectingMessage() {
        onConnecting();
    }

    public void sendFailureMessage(BleError exception) {
        onFailure(exception);
    }

    public void sendDisconnectedMessage(BleError exception) {
        onDisconnected(exception);
    }

    public void sendReceiveBytesMessage(UUID serviceId, UUID characterId, byte[] data) {
        onReceiveBytes(serviceId, characterId, data);
    }

    public void sendPhyUpdateMessage(int txPhy, int rxPhy) {
        onPhyUpdate(txPhy, rxPhy);
    }

    public void sendPhyReadMessage(int txPhy, int rxPhy) {
        onPhyRead(txPhy, rxPhy);
    }

    public void sendMtuChangedMessage(int mtu) {
        onMtuChanged(mtu);
    }


}
