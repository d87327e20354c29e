package com.calrovia.plugin.ble.device.proto;

/**
 * One decoded packet of the A5 protocol as the workers read it: serial number, command version
 * and command (hex), the packet data as hex, the content bytes, and its CRC check.
 */
public interface IProtoPacket {

    String getPacketSerialNumber();

    String getCommandVersion();

    String getPacketCommand();

    String getData();

    byte[] getContentData();

    boolean isVerified();

    long getCalculatedCrc();

    long getCrc32Value();
}
