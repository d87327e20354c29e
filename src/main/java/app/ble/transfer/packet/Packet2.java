package app.ble.transfer.packet;

/**
 * 充当传输数据的结构体
 */
public abstract class Packet2 {
}
