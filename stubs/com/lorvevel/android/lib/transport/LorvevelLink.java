/* Stand-in for the vendor earbud SDK (Lorvevel), which no registry serves: the members the LD
 * vendor layer calls, with no device behind them. */
package com.lorvevel.android.lib.transport;

import android.content.Context;

import com.lorvevel.android.lib.transport.connection.OnLorvevelConnStateListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SPP link to the earbuds. With no device behind the stand-in, a connect attempt reports
 * connecting and then a connection timeout.
 */
public class LorvevelLink {
    private final Map<String, OnLorvevelConnStateListener> connListeners = new ConcurrentHashMap<>();
    private final Map<String, PacketParser.OnLorvevelRespTimeoutListener> timeoutListeners = new ConcurrentHashMap<>();
    private String mAddressReconnect;
    private boolean connected;

    public LorvevelLink(Context context) {
    }

    public void connect(String address) {
        mAddressReconnect = address;
        for (OnLorvevelConnStateListener listener : connListeners.values()) {
            listener.OnConnecting();
        }
        for (OnLorvevelConnStateListener listener : connListeners.values()) {
            listener.OnConnectionTimeout();
        }
    }

    public void disconnect() {
        if (!connected) {
            return;
        }
        connected = false;
        for (OnLorvevelConnStateListener listener : connListeners.values()) {
            listener.OnDisconnected();
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void registerOnConnStateListener(String key, OnLorvevelConnStateListener listener) {
        connListeners.put(key, listener);
    }

    public void unregisterOnConnStateListener(String key) {
        connListeners.remove(key);
    }

    public void registerOnRespTimeoutListener(String key, PacketParser.OnLorvevelRespTimeoutListener listener) {
        timeoutListeners.put(key, listener);
    }
}
