/*
 * Receives GATT client events and forwards them to a DfuController2. When newState is 512, it
 * resets the controller, queues event 2 with sub-event 0x10, moves to state 264 and sends command
 * 0x0600. A failed send drops back to state 512. When newState is 0, it reports error 6 if the
 * controller is busy and then sets state 1025. Discovered services and changed characteristics go
 * to static handlers on DfuController2.
 */
package com.realsil.sdk.dfu.utils;

import android.bluetooth.BluetoothDevice;

import com.realsil.sdk.dfu.DfuError;
import com.realsil.sdk.dfu.event.DfuEvent;
import com.realsil.sdk.dfu.event.DfuSubEvent;

import java.util.ArrayList;

import vendor.core.base.bluetooth.gatt.client.GattCharacteristicData;
import vendor.core.base.bluetooth.gatt.client.GattClientCallback;
import vendor.core.base.bluetooth.gatt.client.GattServiceData;
import vendor.core.base.util.log.Logger;

public class DfuStepHandler
        extends GattClientCallback {

    /**
     * Must be set before the GATT client delivers callbacks; no handler checks it for null.
     */
    public DfuController2 controller;

    @Override
    public void onConnectionError(int disconnectCause) {
        super.onConnectionError(disconnectCause);
    }

    @Override
    public void onConnectionStateChanged(BluetoothDevice gatt, boolean status, int newState) {
        super.onConnectionStateChanged(gatt, status, newState);

        if (newState == 512) {
            controller.reset();

            controller.pendingEvent = new DfuEvent(2);
            // A new list replaces the old one, so sub-events queued in an earlier session are
            // dropped.
            controller.pendingSubEvents = new ArrayList<>();
            controller.pendingSubEvents.add(new DfuSubEvent(0x10));

            controller.updateState(264);
            if (!DfuController2.getCommandClient(controller)
                    .sendCommand((short) 0x0600, null)) {
                Logger.debug(controller.
                        tag, controller.getStatusInfo().toString());
                controller.updateState(512);
            }
        } else if (newState == 0) {
            // The error is reported only while busy, but state 1025 is set in both cases.
            if (controller.isBusy()) {
                controller.notifyError(DfuError.fromCode(6));
            }
            controller.updateState(1025);
        }
    }

    @Override
    public void onServiceDiscovered(GattServiceData service) {
        super.onServiceDiscovered(service);
        DfuController2.handleService(
                controller, service);
    }

    @Override
    public void onCharacteristicChanged(GattCharacteristicData chr) {
        super.onCharacteristicChanged(chr);

        try {
            // Any exception from characteristic handling is logged here and does not leave the
            // callback.
            DfuController2.handleCharacteristic(
                    controller, chr);
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }
}
