/* Stand-in for the vendor earbud SDK (Lorvevel), which no registry serves: the members the LD
 * vendor layer calls, with no device behind them. */
package com.lorvevel.android.lib.transport.connection;

public interface OnLorvevelConnStateListener {
    void OnConnected(String address);

    void OnConnecting();

    void OnDisConnecting();

    void OnDisconnected();

    void OnConnectionTimeout();

    void OnUnexpectedDisconnected();
}
