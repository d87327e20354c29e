package com.talbeto.sdk;

import com.talbeto.sdk.bean.TGDevice;

/**
 * Connection events of every watch the manager holds, each with the watch's address: state
 * changes (as TGConnectionListener's codes: 0 disconnected, 1 connecting, ...), the watch ready,
 * and errors.
 */
public interface TGConnectCallback {

    void onConnectStateChange(String address, int state);

    void onReady(TGDevice device);

    void onError(String address, int errorCode);
}
