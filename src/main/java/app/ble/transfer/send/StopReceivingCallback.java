/*
 * Handles the result of a stop-receiving call for one service and characteristic, and keeps the
 * transfer and both UUIDs so a failed stop can be issued again unchanged.
 */
package app.ble.transfer.send;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.transfer.BleTransfer;

import java.util.UUID;

public class StopReceivingCallback extends AsyncBleCallback<Void, BleError> {
    public final BleTransfer transfer;
    public final UUID services;
    public final UUID characteristics;


    public StopReceivingCallback(BleTransfer transfer, UUID services, UUID characteristics) {
        this.transfer = transfer;
        this.services = services;
        this.characteristics = characteristics;
    }

    @Override
    public void onFailure(BleError error) {
        // A failed stop calls stopReceivingPackage again for the same characteristic.
        // Success needs no action.
        transfer.stopReceivingPackage(services, characteristics);
    }

    /**
     * Nothing happens on success, so a stop that keeps failing is repeated until one succeeds.
     */
    @Override
    public void onSuccess(Void response) {

    }
}
