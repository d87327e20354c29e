package com.lanmenix.iot.headset.tl.protocol;

import com.lanmenix.iot.headset.tl.protocol.packet.Packet;

/**
 * Outgoing side. sendPacket is for commands, which may be timed; sendReply answers a received
 * packet.
 */
public interface IPacketSender {
    /**
     * Sends the command packet to specific address.
     *
     * @param deviceId the identifier of the target device.
     * @param packet the packet to send.
     */
    void sendPacket(String deviceId, Packet packet);

    /**
     * Sends the reply packet to specific address.
     *
     * @param deviceId the identifier of the target device.
     * @param packet the packet to send.
     */
    void sendReply(String deviceId, Packet packet);
}
