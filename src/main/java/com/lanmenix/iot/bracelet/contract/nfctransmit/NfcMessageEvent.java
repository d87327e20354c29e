package com.lanmenix.iot.bracelet.contract.nfctransmit;

import android.os.Parcelable;

/**
 * One reply of the NFC transmit to its client as it is logged: a status code (0), the event type
 * the client matches requests by, and the message (may be null).
 */
public class NfcMessageEvent {
    private final int code;
    private final int eventType;
    private final Parcelable message;

    public NfcMessageEvent(int code, int eventType, Parcelable message) {
        this.code = code;
        this.eventType = eventType;
        this.message = message;
    }
}
