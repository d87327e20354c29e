/*
 * Decodes a dial-style listing reply into dialStyles, one unsigned style code per entry, kept in
 * arrival order. The reply starts with a command byte, an index byte and a count byte, followed by
 * that many style bytes. The items and deviceModel fields only pass through getters, setters and
 * toString, since parse never fills them.
 */
package com.calrovia.plugin.ble.data.tracker;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class ATDialStyleData extends ATDeviceData {

    private List<ATDialInfo> items;
    private int index;
    /**
     * Style count declared inside the reply, from 0 to 255. This value bounds the loop in parse,
     * not the array length.
     */
    private int len;
    private List<Integer> dialStyles;

    public List<ATDialInfo> getItems() {
        return items;
    }

    public void setItems(List<ATDialInfo> items) {
        this.items = items;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public List<Integer> getDialStyles() {
        return dialStyles;
    }

    public void setDialStyles(List<Integer> dialStyles) {
        this.dialStyles = dialStyles;
    }

    @Override
    public String toString() {
        return "ATDialStyleData{" +
                ", index=" + index +
                ", len=" + len +
                ", dialStyles=" + dialStyles +
                ", items=" + items +
                ", deviceModel='" + deviceModel + '\'' +
                '}';
    }

    public ATDialStyleData(byte[] srcData) {
        super(srcData);
    }

    @Override
    public void parse(byte[] srcData) {
        if (srcData != null && srcData.length > 0) {
            try {
                ByteBuffer buffer = ByteBuffer.wrap(srcData).order(ByteOrder.BIG_ENDIAN);
                //1.cmd
                cmd = toUnsignedInt(buffer.get());
                //2.index
                index = toUnsignedInt(buffer.get());
                //3.len
                len = toUnsignedInt(buffer.get());
                //4.dial styles
                dialStyles = new ArrayList<>();
                // For input {cmd, 0, 2, 0x05, 0xFF} the loop yields [5, 255]. If len exceeds the
                // bytes left, get throws, the catch prints it, and dialStyles keeps only the codes
                // read so far.
                for (int i = 0; i < len; i++) {
                    int styleType = toUnsignedInt(buffer.get());
                    // Inserting at index i while the list holds exactly i entries appends, so
                    // order matches the byte order.
                    dialStyles.add(i, styleType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
