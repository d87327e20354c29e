/*
 * Holds the two-byte lead that session and chunk-list packets write first.
 */
package app.ble.transfer.packet;

/**
 * 数据包相关常量的封装
 */
public class PacketConstants {
    public static final byte[] prefix = new byte[]{0x00, 0x00};
}
