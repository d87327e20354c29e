package app.ble.transfer.send.util;

import app.ble.transfer.packet.DataPacket;

import com.ralvalia.ble.connector.utils.ByteUtil;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Cuts a transfer's bytes into data packets of at most payloadSize bytes. Each packet carries its
 * sequence number (from 1, as the receiver expects) as two little-endian bytes in its prefix.
 */
public final class PacketSplitter {
    private PacketSplitter() {
    }

    public static int count(int length, int payloadSize) {
        return (length + payloadSize - 1) / payloadSize;
    }

    public static List<DataPacket> split(byte[] data, int count, int payloadSize) {
        List<DataPacket> packets = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            DataPacket packet = new DataPacket();
            packet.prefix = ByteUtil.getBytes(ByteUtil.intToBytes(i + 1, ByteOrder.LITTLE_ENDIAN), 0, 1);
            int end = Math.min(data.length, (i + 1) * payloadSize) - 1;
            packet.payload = ByteUtil.getBytes(data, i * payloadSize, end);
            packets.add(packet);
        }
        return packets;
    }
}
