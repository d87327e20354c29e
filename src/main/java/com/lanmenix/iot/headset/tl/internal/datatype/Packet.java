/*
 * Parses a raw frame into a command id, transfer id, flags and payload, and toBytes rebuilds the
 * same layout. The two-byte header fields go through ProtocolUtil in little-endian order, and
 * getUniqueKey packs the transfer id and command id into one int key.
 */
package com.lanmenix.iot.headset.tl.internal.datatype;

import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.headset.tl.internal.message.utils.HexUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 协议包
 */
public class Packet {
    
    private int commandId = -1;

    private int transferId = -1;

    private int flags = -1;

    private byte[] payload = null;

    /**
     * TransferId is at index 2 (0-based).
     * <p>
     * source:
     * 0 ~ 1 = CommondId
     * 2 ~ 2 = TransferId
     * 3 ~ 4 = Flags
     * 5 ~ ... = payload
     *
     * @param source 原数据
     */
    public Packet(byte[] source) throws SDKException {
        // TLV协议只需要通过前五个字节定位mTransferId
        int payloadLength = source.length - 5; // 5即commondId,TransferId,flags的长度.commandId:2, TransferId:1,flags:2
        // Input shorter than the 5-byte header is logged as hex and rejected with an SDKException;
        // exactly 5 bytes gives an empty payload, and the copy below is skipped.
        if (payloadLength < 0) {
            LogUtil.saveVerbose("create packet exception source = " + HexUtil.bytesToHex(source));
            throw new SDKException(3);
        }
        // Little-endian read, so bytes 0x34, 0x12 give command id 0x1234.
        commandId = ProtocolUtil.readInt(source, 0, 2, true);
        transferId = ((int) source[2]) ;
        flags = ProtocolUtil.readInt(source, 3, 2, true);
        payload = new byte[payloadLength];
        if (payloadLength > 0) {
            System.arraycopy(source, 5, payload, 0, payloadLength);
        }
        LogUtil.saveVerbose("create packet , payloadLength = " + payloadLength + " , mTransferId = " + HexUtil.toHex(transferId) + " , mCommandId = " + HexUtil.toHex(commandId));

    }

    /**
     * 复原协议包
     *
     * @return the byte[]
     */
    public byte[] toBytes() {
        // The header is written back at the positions and in the byte order the constructor read
        // it, so toBytes on a parsed packet returns bytes equal to its source.
        byte[] bytes = new byte[payload.length + 5];
        ProtocolUtil.writeInt(commandId, bytes, 0, 2, true);
        ProtocolUtil.writeInt(transferId, bytes, 2, 1, true);
        ProtocolUtil.writeInt(flags, bytes, 3, 2, true);

        System.arraycopy(payload, 0, bytes, 5, payload.length);
        return bytes;
    }

    public int getCommandId() {
        return commandId;
    }

    public int getUniqueKey(){
        // The transfer id fills bit 16 and up, and the low 15 bits of the command id sit below it,
        // so bit 15 of the command id is dropped. For example, transfer 3 with command 0x8001
        // gives 0x30001, the same key as command 0x0001.
        int  uniqueKey = transferId << 16 | (commandId & 0x7FFF);
        return uniqueKey;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }
}
