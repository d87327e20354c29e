/*
 * Builds the event-reminder command for a tracker: a command byte, a reminder count, then each
 * reminder's record as made by ATEventRemindItem.toBytes.
 */
package com.calrovia.plugin.ble.data.tracker.setting;

import com.calrovia.plugin.ble.data.LSDeviceSyncSetting;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public class ATEventRemindSetting extends LSDeviceSyncSetting {

    /**
     * Upper bound on reminders sent in one command. Any items beyond the first four are left out.
     */
    public static final int MAX_NUMBER_OF_EVENT_REMINDS = 4;


    public ATEventRemindSetting(int remindNumbers, List<ATEventRemindItem> remindItems) {
        this.remindNumbers = remindNumbers;
        this.remindItems = remindItems;
    }

    /**
     * 事件提醒的数量
     */
    private int remindNumbers;

    /**
     * 事件提醒
     */
    private List<ATEventRemindItem> remindItems;

    public void setRemindNumbers(int remindNumbers) {
        this.remindNumbers = remindNumbers;
    }

    public List<ATEventRemindItem> getRemindItems() {
        return remindItems;
    }

    public void setRemindItems(List<ATEventRemindItem> remindItems) {
        this.remindItems = remindItems;
    }

    @Override
    public String toString() {
        return "ATAlarmClockSetting{" +
                "remindNumbers=" + remindNumbers +
                ", remindItems=" + remindItems +
                '}';
    }

    @Override
    public byte[] encodeCmdBytes() {
        if (this.remindItems != null && this.remindItems.size() > 0) {
            // For example, with six items the count becomes 4 and only items 0 to 3 are encoded.
            this.remindNumbers = Math.min(this.remindItems.size(), MAX_NUMBER_OF_EVENT_REMINDS);

            int length = 0;
            for (int i = 0; i < this.remindNumbers; i++) {
                ATEventRemindItem item = this.remindItems.get(i);
                // encoding updates the item's title length, so size from the encoded bytes
                int itemLength = item.toBytes().length;
                length += itemLength;
            }
            // Two extra bytes hold the command code and the reminder count. Two 18-byte records
            // make a 38-byte command.
            length += 2;

            // Every field put here is a single byte, so the little-endian order has no effect on
            // the output.
            ByteBuffer byteBuff = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
            // getCmd also stores 0x32 in the cmd field as it returns it.
            byteBuff.put((byte) getCmd());
            byteBuff.put((byte) this.remindNumbers);

            for (int i = 0; i < remindNumbers; i++) {
                // Each item is encoded a second time here. The buffer size assumes this pass gives
                // the same lengths as the sizing pass, or put overflows.
                byteBuff.put(this.remindItems.get(i).toBytes());
            }
            return byteBuff.array();
        }
        // A null or empty reminder list produces no command at all.
        return null;
    }

    @Override
    public int getCmd() {
        this.cmd = 0x32;
        return this.cmd;
    }
}
