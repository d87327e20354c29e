/*
 * Builds the eight-byte header that opens a send: prefix, marker 0x00, command, a two-byte packet
 * count and a two-byte random session id; create fills in the count and the id.
 */
package app.ble.transfer.packet;

import com.ralvalia.ble.connector.utils.ByteUtil;
import com.ralvalia.ble.connector.utils.RandomUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 会话数据包
 */
public class SessionPacket extends Packet2 {
    public byte[] length;//2byte
    public byte command;

    public byte[] sessionId;//2byte


    public SessionPacket(byte command) {
        this.command = command;
    }

    /**
     * For count 300 the little-endian int is 2C 01 00 00, so length becomes 2C 01, and counts
     * above 65535 lose their high bytes.
     */
    public static SessionPacket create(int count) {
        SessionPacket header = new SessionPacket((byte) 0x00);
        byte[] bytes = ByteUtil.intToBytes(count, ByteOrder.LITTLE_ENDIAN);
        header.length = ByteUtil.getBytes(bytes, 0, 1);
        bytes = ByteUtil.intToBytes(RandomUtil.randomInt(100, 65535), ByteOrder.LITTLE_ENDIAN);
        header.sessionId = ByteUtil.getBytes(bytes, 0, 1);

        return header;
    }


    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);

        buffer.put(PacketConstants.prefix);//0,1

        buffer.put((byte) 0x00);//2

        buffer.put(command);//3

        // Needs length from create, because the constructor alone leaves it null.
        buffer.put(length);//4,5

        if (sessionId == null) {
            sessionId = new byte[2];
        }
        buffer.put(sessionId);//6,7
        return buffer.array();
    }

    /**
     * Reads the id back as an unsigned value, so bytes 34 12 give 0x1234 = 4660; -1 means there is
     * no two-byte id.
     */
    public int getSessionId() {
        if (sessionId != null && sessionId.length == 2) {
            byte[] bytes = {sessionId[0], sessionId[1], (byte) 0, (byte) 0};
            return ByteUtil.bytesToInt(bytes, ByteOrder.LITTLE_ENDIAN);
        }
        return -1;
    }
}
