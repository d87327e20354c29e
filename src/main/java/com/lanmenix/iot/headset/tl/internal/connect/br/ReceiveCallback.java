package com.lanmenix.iot.headset.tl.internal.connect.br;

import com.lanmenix.iot.headset.tl.internal.connect.common.BaseBRConnection;

/**
 * One callback may be shared by several connections; the connection argument tells them apart.
 */
public interface ReceiveCallback {
    /**
     * 接收到对端消息
     *
     * @param connection connection
     * @param message    message
     */
    void onReceive(BaseBRConnection connection, byte[] message);
}
