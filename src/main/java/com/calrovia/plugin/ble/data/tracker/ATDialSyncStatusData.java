/*
 * Decodes a dial sync status reply. The first byte is the command code, and the second, read as
 * unsigned 0 to 255, is mapped to an ATDialSyncStatus through getSyncStatus.
 */
package com.calrovia.plugin.ble.data.tracker;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ATDialSyncStatusData extends ATDeviceData {
    private ATDialSyncStatus status;

    public ATDialSyncStatus getStatus() {
        return status;
    }

    public void setStatus(ATDialSyncStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "ATDialSyncStatusData{" +
                "status=" + status +
                '}';
    }

    public ATDialSyncStatusData(byte[] srcData) {
        super(srcData);
    }

    @Override
    public void parse(byte[] srcData) {
        if (srcData != null && srcData.length > 0) {
            try {
                ByteBuffer buffer = ByteBuffer.wrap(srcData).order(ByteOrder.BIG_ENDIAN);
                cmd = toUnsignedInt(buffer.get());
                int value = toUnsignedInt(buffer.get());
                // With a one-byte input the second get throws before this assignment, so status
                // keeps its prior value.
                status = ATDialSyncStatus.getSyncStatus(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
