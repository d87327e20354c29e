/*
 * Contract for NFC card operations on a BLE device: syncing pay cards, setting or removing
 * per-card swipe times, updating or deleting a card, selecting an AID, switching NFC on or off,
 * and querying through a callback. The error, start and end hooks and authenticate have empty
 * defaults, so an implementer only has to supply the abstract operations.
 */
package com.lanmenix.iot.bracelet.contract.nfctransmit;

import com.lanmenix.iot.common.devices.BleDevice;

import java.util.List;

public interface INfcTransmitInterface {
    /**
     * Unless an implementation overrides this, every device is reported as not supported.
     */
    default boolean isSupported() {
        return false;
    }

    void syncPayCards(BleDevice device, List<PayCardConfig> list);

    void removeCardsSwipeTime(BleDevice device, CardSwipeSetting.CardsSwipeTime swipeTime);

    void setCardsSwipeTime(BleDevice device, CardSwipeSetting.CardsSwipeTime swipeTime);

    void updateCard(BleDevice device, String accountInfo);

    void deleteCard2(BleDevice device, String accountInfo);

    interface OnGetDataListener<T> {

        void onDataReceived(BleDevice device, T data);

        void onDataComplete(BleDevice device);
    }

    void selectAid(BleDevice device, String aid);

    void setNfcEnabled(BleDevice device, boolean enabled);

    void queryWithCallback(BleDevice device, TransmitCallback callback);

    default void onTransmitError(String transmitId, int code, String description) {

    }

    default void onTransmitStart(BleDevice device) {

    }

    default void onTransmitEnd(BleDevice device) {

    }

    void unregisterCallback(BleDevice device, TransmitCallback callback);

    void stopTransmit(BleDevice device);

    interface TransmitCallback {

    }

    /**
     * Empty by default: the listener is never called and the timeout is ignored unless an
     * implementation overrides it.
     */
    default void authenticate(BleDevice device, onAuthListener listener, int timeout){

    }

    /** Hears the watch's answer to a white-card authorization (as IonAuthListener.onAuthor does across processes). */
    interface onAuthListener {
        void onAuthor(BleDevice device, int type);
    }

}
