package com.ralvalia.ble.connector.device;

import java.io.Serializable;

/**
 * The BLE peer a connector links to: its address and name and the link options the connector
 * reads (whether to request the MTU, to prefer the 2M PHY, and how long to delay the discovery
 * callback, in ms).
 */
public class ConnectDevice implements Serializable {
    private String mac;
    /** Not "name": the watch protocol's PbDevice keeps its own name field, and one JSON form (Gson) takes no two. */
    private String deviceName;
    private boolean requestMtu = true;
    private boolean enablePhy2M;
    private long delayCallback;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return deviceName;
    }

    public void setName(String name) {
        this.deviceName = name;
    }

    public boolean isRequestMtu() {
        return requestMtu;
    }

    public void setRequestMtu(boolean requestMtu) {
        this.requestMtu = requestMtu;
    }

    public boolean isEnablePhy2M() {
        return enablePhy2M;
    }

    public void setEnablePhy2M(boolean enablePhy2M) {
        this.enablePhy2M = enablePhy2M;
    }

    public long getDelayCallback() {
        return delayCallback;
    }

    public void setDelayCallback(long delayCallback) {
        this.delayCallback = delayCallback;
    }
}
