package com.talbeto.sdk.exception;

/**
 * Failure of a device command, with the SDK's numeric error code.
 */
public class TGException extends Exception {
    /** Command cancelled before it finished. */
    public static final int CODE_CANCELED = 10000;
    /** No write confirmation (stage 0) or no reply (stage 1) in time: code + stage. */
    public static final int CODE_TIMEOUT = 10001;

    private final int code;

    public TGException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static TGException canceled() {
        return new TGException("command canceled", CODE_CANCELED);
    }

    public static TGException timeout(int stage) {
        return new TGException(stage == 0 ? "write timeout" : "response timeout", CODE_TIMEOUT + stage);
    }
}
