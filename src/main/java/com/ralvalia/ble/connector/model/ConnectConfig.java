package com.ralvalia.ble.connector.model;

/**
 * Link settings of a connector: the MTU to request and the connect and MTU timeouts, in ms.
 */
public class ConnectConfig {
    private int mtu = 247;
    private long connectTimeout = 40 * 1000L;
    private long mtuTimeout = 30 * 1000L;

    public int getMtu() {
        return mtu;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public long getMtuTimeout() {
        return mtuTimeout;
    }

    public void setMtuTimeout(long mtuTimeout) {
        this.mtuTimeout = mtuTimeout;
    }

    @Override
    public String toString() {
        return "ConnectConfig{mtu=" + mtu + ", connectTimeout=" + connectTimeout + ", mtuTimeout=" + mtuTimeout + "}";
    }
}
