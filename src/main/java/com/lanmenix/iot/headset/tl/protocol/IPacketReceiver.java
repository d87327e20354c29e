package com.lanmenix.iot.headset.tl.protocol;

import com.lanmenix.iot.headset.tl.protocol.packet.Packet;

/**
 * Receiving side; deviceId identifies the device the packet came from.
 */
public interface IPacketReceiver {
    /**
     * Receives a packet from the specified device.
     *
     * @param deviceId the identifier of the device packet comes from.
     * @param packet the data packet.
     */
    void onPacketReceived(String deviceId, Packet packet);
}
