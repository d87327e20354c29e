package com.lanmenix.iot.headset.contract.data.callback;

/**
 * Connection state of a headset, as an index into ConnectStatus.values().
 */
public class ConnectStatusData extends BaseCallbackData {
    private int connectStatus;

    public ConnectStatusData(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public int getConnectStatus() {
        return connectStatus;
    }
}
