/*
 * Decodes one record at the given offset: a type byte, then a four-byte use time read through
 * ProtocolUtil.readInt.
 */
package com.lanmenix.iot.headset.tl.protocol.commands;

import com.lanmenix.iot.headset.tl.protocol.ProtocolUtil;

public class UseTimeInfo {

    private final int type;
    private int useTime = 0;

    protected UseTimeInfo(int offset, byte[] data) {
        // The byte is sign-extended, so type codes above 0x7F come out negative.
        type = data[offset + 0];
        useTime = ProtocolUtil.readInt(data, offset + 1, 4, true);
    }

    public int getType() {
        return type;
    }

    public int getUseTime() {
        return useTime;
    }
}
