package com.talbeto.sdk;

/**
 * Messages for the error codes that a reply carries in the high half of its status.
 */
public final class TGErrorCode {

    private TGErrorCode() {
    }

    public static String getMessage(int code) {
        return "device error " + code;
    }
}
