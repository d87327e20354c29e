package com.lanmenix.iot.headset.tl.internal.connect.common;

import android.os.Message;

/**
 * The listening end of an RFCOMM link: it accepts the peer, then prepares the socket for writes.
 */
public interface IServerConnection extends IConnection {

    void handleAcceptMessage(Message msg);

    void handleWriteDataInit();
}
