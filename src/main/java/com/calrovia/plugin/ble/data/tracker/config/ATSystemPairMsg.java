/*
 * Decodes a system pairing status from a payload, treating a first byte of exactly 1 as true. It
 * sets no config type and yields no command bytes.
 */
package com.calrovia.plugin.ble.data.tracker.config;

import com.calrovia.plugin.ble.utils.ByteUtils;

public class ATSystemPairMsg extends ATConfigItem {

    private boolean state;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "ATSystemPairMsg{" +
                "state=" + state +
                '}';
    }

    public ATSystemPairMsg(byte[] data) {

        if (null != data && data.length > 0) {
            // Any other first byte, such as 0 or 2, gives false, as does null or empty data.
            state = 1 == ByteUtils.toUnsignedInt(data[0]);
        }
    }

    @Override
    public int countOfItem() {
        return 0;
    }

    @Override
    public byte[] encodeCmdBytes() {
        return null;
    }

    @Override
    public int getCmd() {
        return 0;
    }
}
