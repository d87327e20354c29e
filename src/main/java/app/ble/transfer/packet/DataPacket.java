/*
 * Serializes a packet as prefix then payload; the buffer reserves exactly two bytes for the
 * prefix, so a longer prefix overflows.
 */
package app.ble.transfer.packet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 数据包，由前缀和数据组成
 */
public class DataPacket extends Packet2 {
    public byte[] payload;
    public byte[] prefix;//2byte


    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(payload.length + 2).order(ByteOrder.LITTLE_ENDIAN);

        buffer.put(prefix);

        buffer.put(payload);

        return buffer.array();
    }
}
