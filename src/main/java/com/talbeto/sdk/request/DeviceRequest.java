package com.talbeto.sdk.request;

import com.talbeto.sdk.DeviceSession;
import com.talbeto.sdk.protocol.Packet2;

/**
 * A command of the new protocol: one packet exchange through the session's dispatcher.
 */
public class DeviceRequest<T> extends CommandMode<T> {

    public DeviceRequest(DeviceSession session, Packet2<T> packet) {
        super(session, packet);
    }
}
