/*
 * Decodes a big-endian frame of recorded events: a seven-byte header made of a one-byte command
 * and three unsigned 16-bit fields (remain count, data offset, data size), followed by a list of
 * eight-byte items. parse fills the fields that the getters return and writes the command into the
 * inherited cmd field. The setters and toString only hold and show that state.
 */
package com.calrovia.plugin.ble.data.tracker;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class ATBuriedPointData extends ATDeviceData{
    private int remainCount;
    private int dataOffset;
    private int dataSize;
    private List<ATBuriedPointItem> items;

    public int getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    public int getDataOffset() {
        return dataOffset;
    }

    public void setDataOffset(int dataOffset) {
        this.dataOffset = dataOffset;
    }

    public int getDataSize() {
        return dataSize;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    public List<ATBuriedPointItem> getItems() {
        return items;
    }

    public void setItems(List<ATBuriedPointItem> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "ATBuriedPointData{" +
                "remainCount=" + remainCount +
                ", dataOffset=" + dataOffset +
                ", dataSize=" + dataSize +
                ", items=" + items +
                '}';
    }

    public ATBuriedPointData(byte[] data) {
        super(data);
    }

    @Override
    public void parse(byte[] data) {
        // A null or empty array leaves every field as it was, including items.
        if (data == null || data.length <= 0) {
            return;
        } else {
            // A frame shorter than the header, or with fewer than eight bytes after it, throws
            // BufferUnderflowException, which the catch prints. Fields read before the failure
            // keep their new values, and items may be left as an empty list.
            try {
                ByteBuffer byteBuffer = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN);
                this.cmd = toUnsignedInt(byteBuffer.get());
                this.remainCount = toUnsignedInt(byteBuffer.getShort());
                this.dataOffset = toUnsignedInt(byteBuffer.getShort());
                this.dataSize = toUnsignedInt(byteBuffer.getShort());
                // The item count comes from the bytes actually present, not from dataSize. For
                // example, a 23-byte frame leaves 16 bytes, read as two items; a 26-byte frame
                // also gives two items, with its last three bytes ignored.
                int count = data.length - byteBuffer.position();
                byte[] list = new byte[count];
                byteBuffer.get(list, 0, count);
                ByteBuffer byteBuffer2 = ByteBuffer.wrap(list).order(ByteOrder.BIG_ENDIAN);
                this.items = new ArrayList<>();

                // each item: 4-byte utc, 2-byte menu code, 2-byte event code
                long utc;
                int menuCode,eventCode;
                do {
                    // getInt is signed, so a value with its top bit set is sign-extended into a
                    // negative long.
                    utc = byteBuffer2.getInt();
                    menuCode = toUnsignedInt(byteBuffer2.getShort());
                    eventCode = toUnsignedInt(byteBuffer2.getShort());
                    ATBuriedPointItem item = new ATBuriedPointItem();
                    item.setUtc(utc);
                    item.setEventCode(eventCode);
                    item.setMenuCode(menuCode);
                    this.items.add(item);
                }
                while (count - byteBuffer2.position() >= 8);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
