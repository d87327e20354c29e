package com.ralvalia.ble.connector.error;

/**
 * A failure of the server step of bind or unbind.
 */
public class ServerError extends BleError {
    public ServerError(int code, String errorMsg) {
        super(code, errorMsg);
    }
}
