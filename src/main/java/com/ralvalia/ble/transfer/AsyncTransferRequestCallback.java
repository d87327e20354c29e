/*
 * Base for the wait on a device acknowledgement of a transfer stage: each send method calls
 * onResponse or onFailure directly on the caller's thread, with no handler post.
 */
package com.ralvalia.ble.transfer;

import app.ble.transfer.packet.ChunkListPacket;

import com.ralvalia.ble.connector.error.BleError;

import java.util.UUID;

/**
 * Waits for the device's acknowledgement packet of a transfer stage.
 */
public abstract class AsyncTransferRequestCallback<E extends BleError> {

    public abstract void onResponse(UUID serviceUuid, UUID characteristicUuid, ChunkListPacket response);

    public abstract void onFailure(E error);

    /**
     * The response arrives as a parsed ChunkListPacket, not raw bytes.
     */
    public void sendResponseMessage(UUID serviceUuid, UUID characteristicUuid, ChunkListPacket response) {
        onResponse(serviceUuid, characteristicUuid, response);
    }

    public void sendFailureMessage(E error) {
        onFailure(error);
    }
}
