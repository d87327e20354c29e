/*
 * Models one protocol frame as a 5-byte header followed by a payload: a 2-byte command id, a
 * 1-byte transfer id and a 2-byte data length. Outgoing frames are built from fields and
 * serialized with toBytes, while incoming ones are parsed from raw bytes by the array constructor.
 * Bit 0x8000 of the command id marks a response: reply sets it, isResponse tests it, and
 * getCommandId and getKey mask it out, so a request and its reply share one key.
 */
package com.lanmenix.iot.headset.tl.protocol.packet;

import com.lanmenix.iot.headset.tl.internal.logger.LogUtil;
import com.lanmenix.iot.headset.tl.internal.message.utils.HexUtil;
import com.lanmenix.iot.headset.tl.protocol.ProtocolUtil;
import com.lanmenix.iot.headset.tl.protocol.SDKException;

import java.util.Arrays;

public class Packet {
    private int commandId = -1;
    private int transferId = -1;
    private int dataLength = -1;
    private byte[] data = null;

    /**
     * The data array must be non-null because its length is read here, and the array is stored as
     * given rather than copied.
     */
    protected Packet(int commandId, int transferId, byte[] data) {
        this.commandId = commandId;
        this.transferId = transferId;
        this.data = data;

        this.dataLength = data.length;
    }

    // Header layout: command id (2 bytes), transfer id (1 byte), data length (2 bytes), then the data.
    protected Packet(byte[] packetData) throws SDKException {
        // The payload is whatever follows the header, so a 7-byte frame gives 2 payload bytes, and
        // input shorter than 5 bytes throws SDKException(3).
        int dataLength = packetData.length - 5;
        if (dataLength < 0) {
            throw new SDKException(3);
        }
        this.commandId = ProtocolUtil.readInt(packetData, 0, 2, true);
        // Masking turns the signed byte into the range 0..255, so byte -1 becomes 255.
        this.transferId = (packetData[2] & 0xff);
        this.dataLength = ProtocolUtil.readInt(packetData, 3, 2, true);

        data = new byte[dataLength];
        LogUtil.debug("Packet1", "payloadLength = " + dataLength
                + " , mTransferId = " + HexUtil.toHex(transferId) + " , mCommandId = " + HexUtil.toHex(commandId));

        if (dataLength > 0) {
            System.arraycopy(packetData, 5, data, 0, dataLength);
        }
    }

    protected static Packet reply(Packet notify, byte[] data) {
        return new Packet(notify.getCommandId() | 0x8000, notify.getTransferId(), data);
    }

    public byte[] getData() {
        return data;
    }

    public byte[] toBytes() {
        byte[] packetData = new byte[data.length + 5];
        ProtocolUtil.writeBytes(commandId, packetData, 0, 2, true);
        ProtocolUtil.writeBytes(transferId, packetData, 2, 1, true);
        ProtocolUtil.writeBytes(dataLength, packetData, 3, 2, true);

        System.arraycopy(data, 0, packetData, 5, data.length);
        return packetData;
    }

    public int getCommandId() {
        return commandId & 0x7FFF;
    }

    public int getRawCommandId() {
        return commandId;
    }

    protected int getTransferId() {
        return transferId & 0xFF;
    }

    public int getKey() {
        // For example, transfer id 0x03 and raw command 0x8105 give key 0x030105.
        return (((transferId & 0xFF) << 16) | (commandId & 0x7FFF));
    }


    public String toDebugString(boolean withData) {
        StringBuilder sb = new StringBuilder();
        sb.append("key ");
        sb.append(Integer.toHexString(getKey()));

        if (withData && data != null) {
            sb.append(Arrays.toString(data));
        }

        return sb.toString();
    }

    public Packet withoutData() {
        return new Packet(commandId, transferId, new byte[0]);
    }

    public boolean isResponse() {
        return (commandId & 0x8000) != 0;
    }


    @Override
    public String toString() {
        return "Packet{" +
                "mCommandId=" + commandId + "mCommandIdHex=" + HexUtil.toHex(commandId) +
                ", mTransferId=" + transferId +
                ", mDataLength=" + dataLength +
                ", mData=" + HexUtil.bytesToHex(data) +
                '}';
    }


}
