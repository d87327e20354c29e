/*
 * Builds a command packet made of the shared prefix, marker byte 0x01 and the command byte,
 * followed by the listed chunks.
 */
package app.ble.transfer.packet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public class ChunkListPacket extends Packet2 {
    public byte command;
    public List<byte[]> chunks;

    public ChunkListPacket(byte command) {
        this.command = command;
    }


    public byte[] toBytes() {
        // Each chunk is counted as two bytes, so three chunks give 4 + 6 = 10, and a longer chunk
        // overflows the buffer.
        int size = 4;//prefix + 0x01 + command
        if (chunks != null)
            size += chunks.size() * 2;
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);

        buffer.put(PacketConstants.prefix);//0,1

        buffer.put((byte) 0x01);//2

        buffer.put(command);//3

        if (chunks != null) {
            int chunksSize = chunks.size();
            for (int i = 0; i < chunksSize; i++) {
                buffer.put(chunks.get(i));//[4,n]
            }
        }

        return buffer.array();
    }
}
