package com.ralvalia.watch.protocol.callback;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;

/**
 * Result callback of one protocol request (a PB or JSON request to the watch).
 */
public abstract class AsyncProtocolCallback<T, E extends BleError> extends AsyncBleCallback<T, E> {
}
