/*
 * Holds a named command with a type, two reserved bytes and a random salt drawn at construction;
 * it has no serialization of its own.
 */
package app.ble.transfer.packet;

import com.ralvalia.ble.connector.utils.ByteUtil;
import com.ralvalia.ble.connector.utils.RandomUtil;

import java.nio.ByteOrder;

/**
 * 命令数据包
 */
public class CommandPacket extends Packet2 {
    public byte[] reserved;//预留 0x00,0x00 [0,0] 2byte
    public byte type;
    public String name;
    public byte[] salt;

    public CommandPacket(String name, byte type) {
        reserved = new byte[2];
        byte[] bytes = ByteUtil.intToBytes(RandomUtil.randomInt(100, 65535), ByteOrder.LITTLE_ENDIAN);
        // The salt is the leading bytes of the little-endian random int, which are its low-order
        // bytes.
        salt = ByteUtil.getBytes(bytes, 0, 1);
        this.name = name;
        this.type = type;
    }
}
