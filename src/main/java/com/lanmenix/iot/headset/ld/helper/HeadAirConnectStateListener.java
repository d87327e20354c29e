/*
 * Callbacks for connect with the device MAC, disconnect, and timeout.
 */
package com.lanmenix.iot.headset.ld.helper;

public interface HeadAirConnectStateListener {

    void OnConnected(String mac);

    void OnDisconnected();

    void OnConnectionTimeout();
}
