/*
 * Value object for a device card's link: the state can change after construction, but the two
 * timestamps cannot. Equality and hashing use all three fields, so a card whose state or times
 * have moved compares unequal to its old copy.
 */
package com.oplus.mydevices.sdk.device;

import java.util.Objects;

/** A device's link state with the times it last connected and disconnected (ms). */
public class Connection {
    private ConnectState connectState;
    private long lastConnectTime;
    private long lastDisconnectTime;

    public Connection(ConnectState connectState, long lastConnectTime, long lastDisconnectTime) {
        this.connectState = connectState;
        this.lastConnectTime = lastConnectTime;
        this.lastDisconnectTime = lastDisconnectTime;
    }

    public ConnectState getConnectState() {
        return connectState;
    }

    public void setConnectState(ConnectState connectState) {
        this.connectState = connectState;
    }

    public long getLastConnectTime() {
        return lastConnectTime;
    }

    public long getLastDisconnectTime() {
        return lastDisconnectTime;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) is false.
        if (!(o instanceof Connection)) {
            return false;
        }
        Connection that = (Connection) o;
        // Both times must match exactly too: two CONNECTED links with different last connect times
        // are not equal.
        return connectState == that.connectState && lastConnectTime == that.lastConnectTime
                && lastDisconnectTime == that.lastDisconnectTime;
    }

    @Override
    public int hashCode() {
        return Objects.hash(connectState, lastConnectTime, lastDisconnectTime);
    }

    @Override
    public String toString() {
        return "Connection{" + connectState + ", connect=" + lastConnectTime + ", disconnect=" + lastDisconnectTime + "}";
    }
}
