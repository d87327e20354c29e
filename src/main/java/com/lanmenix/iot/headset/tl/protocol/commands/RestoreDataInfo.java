/*
 * Holds one restore record made of a type, an index and a payload. toBytes writes one type byte,
 * two index bytes via ProtocolUtil.writeBytes, then the payload. getSize returns that same length,
 * or 0 whenever toBytes would return null.
 */
package com.lanmenix.iot.headset.tl.protocol.commands;

import com.lanmenix.iot.headset.tl.protocol.ProtocolUtil;

import java.nio.ByteBuffer;

public class RestoreDataInfo {
    private int type;
    private int index;
    private byte[] data;

    public RestoreDataInfo(int type, int index, byte[] data){
        this.type = type;
        this.index = index;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * 将信息转为字节数组: 类型(1字节) + 索引(2字节) + 数据; 无数据时返回 null
     */
    public byte[] toBytes(){
        byte[] result = null;
        if(null != data && data.length != 0){
            // Example: 4 payload bytes give a 7-byte array and a getSize of 7. The type keeps only
            // its low 8 bits and the index its low 16.
            ByteBuffer buffer = ByteBuffer.allocate(data.length + 3);
            buffer.put((byte)type);
            byte[] indexData = new byte[2];
            ProtocolUtil.writeBytes((short)index, indexData, 0, 2, true);
            buffer.put(indexData);
            buffer.put(data);
            result = buffer.array();
        }

        return result;
    }

    /**
     * 获取当前信息的字节数, 无数据时为 0
     */
    public int getSize(){
        int size = 0;
        if(null != data && data.length != 0){
            size =  data.length + 3;
        }
        return size;
    }
}
