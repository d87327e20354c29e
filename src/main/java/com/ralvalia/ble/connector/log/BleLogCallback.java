package com.ralvalia.ble.connector.log;

/**
 * Receives the stack's log lines, so the host app writes them to its own log.
 */
public interface BleLogCallback {
    void verbose(String tag, String msg);

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);
}
