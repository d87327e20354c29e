/*
 * Turns one watch-face entry from the tracker into fields. The byte constructor hands the payload
 * to ATDeviceData, whose constructor calls this class's parse. parse reads everything in wire
 * order from one big-endian buffer, and readString decodes each length-prefixed text through
 * ByteUtils.bytes2UtfString.
 */
package com.calrovia.plugin.ble.data.tracker;

import com.calrovia.plugin.ble.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A watch face that the tracker lists: cmd, index, id (length-prefixed), type, name and
 * background name (length-prefixed) and style id, the layout that ATFileTransmitSetting sends.
 */
public class ATDialInfo extends ATDeviceData {

    /**
     * These fields have no initializers, so the values parse writes while the super constructor
     * runs are not reset afterwards.
     */
    private int index;
    private String id;
    private int type;
    private String name;
    private String backgroundName;
    private int styleId;

    public ATDialInfo() {
    }

    public ATDialInfo(byte[] srcData) {
        super(srcData);
    }

    /** A payload that ends early keeps the fields read before the end. */
    @Override
    public void parse(byte[] srcData) {
        if (srcData == null || srcData.length == 0) {
            return;
        }
        try {
            ByteBuffer buffer = ByteBuffer.wrap(srcData).order(ByteOrder.BIG_ENDIAN);
            // Masking with 0xFF keeps bytes unsigned, so an index byte 0xFF reads as 255, not -1.
            cmd = toUnsignedInt(buffer.get());
            index = toUnsignedInt(buffer.get());
            id = readString(buffer);
            type = toUnsignedInt(buffer.get());
            name = readString(buffer);
            backgroundName = readString(buffer);
            styleId = toUnsignedInt(buffer.get());
        } catch (Exception e) {
            // A short payload throws BufferUnderflowException, which lands here; for example,
            // bytes that end right after the id leave type 0, name and backgroundName null, and
            // styleId 0.
            e.printStackTrace();
        }
    }

    private String readString(ByteBuffer buffer) {
        // The length byte is unsigned, so one string holds at most 255 bytes; if fewer bytes
        // remain, buffer.get throws and parse stops.
        byte[] bytes = new byte[toUnsignedInt(buffer.get())];
        buffer.get(bytes);
        return ByteUtils.bytes2UtfString(bytes);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBackgroundName() {
        return backgroundName;
    }

    public void setBackgroundName(String backgroundName) {
        this.backgroundName = backgroundName;
    }

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    @Override
    public String toString() {
        return "ATDialInfo{index=" + index + ", id='" + id + "', type=" + type + ", name='" + name
                + "', backgroundName='" + backgroundName + "', styleId=" + styleId + '}';
    }
}
