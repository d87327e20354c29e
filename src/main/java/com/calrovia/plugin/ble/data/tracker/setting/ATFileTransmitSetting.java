/*
 * Encodes dial information as command 0x42. encodeCmdBytes turns the id, name and background name
 * into bytes with ByteUtils.str2Bytes and sizes a buffer from them. It then writes each string
 * behind its own length byte, among the fixed index, type and style fields. A null info or a null
 * id yields null.
 */
package com.calrovia.plugin.ble.data.tracker.setting;

import com.calrovia.plugin.ble.data.tracker.ATDialInfo;
import com.calrovia.plugin.ble.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * 传文件
 */
public class ATFileTransmitSetting extends ATFileSetting {

    /**
     * 自定义配表数据
     */
    private ATDialInfo info;


    public ATDialInfo getInfo() {
        return info;
    }

    public void setInfo(ATDialInfo info) {
        this.info = info;
    }

    public ATFileTransmitSetting(ATDialInfo info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "ATDialInfoSetting{" +
                "info=" + info +
                ", file=" + file +
                '}';
    }

    @Override
    public byte[] encodeCmdBytes() {
        if (info == null || info.getId() == null) {
            return null;
        }
        byte[] idBytes = ByteUtils.str2Bytes(info.getId());
        byte[] nameBytes = ByteUtils.str2Bytes(info.getName());
        byte[] backgroundNameBytes = ByteUtils.str2Bytes(info.getBackgroundName());

        // 7 个固定字节：命令、序号、id 长度、类型、名称长度、背景名长度、样式
        int size = 7;
        // Only non-empty arrays add to the size; a 3-byte id, a 4-byte name and an empty
        // background name give 7 + 3 + 4 = 14 bytes.
        if (idBytes != null && idBytes.length > 0)
            size += idBytes.length;
        if (nameBytes != null && nameBytes.length > 0)
            size += nameBytes.length;
        if (backgroundNameBytes != null && backgroundNameBytes.length > 0)
            size += backgroundNameBytes.length;
        // Any exception while filling the buffer, such as reading the length of a null name array,
        // is printed, and the method then returns null.
        try {
            ByteBuffer byteBuffer = ByteBuffer.allocate(size).order(ByteOrder.BIG_ENDIAN);
            byteBuffer.put((byte) getCmd());
            byteBuffer.put((byte) info.getIndex());
            // Each length is cast to a single byte and written just before the string bytes it
            // describes.
            byteBuffer.put((byte) idBytes.length);
            byteBuffer.put(idBytes);
            byteBuffer.put((byte) info.getType());
            byteBuffer.put((byte) nameBytes.length);
            byteBuffer.put(nameBytes);
            byteBuffer.put((byte) backgroundNameBytes.length);
            byteBuffer.put(backgroundNameBytes);
            byteBuffer.put((byte) info.getStyleId());
            return Arrays.copyOf(byteBuffer.array(), byteBuffer.position());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getCmd() {
        cmd = 0x42;
        return cmd;
    }

}
