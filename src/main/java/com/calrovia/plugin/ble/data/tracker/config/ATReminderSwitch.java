/*
 * Decodes a reminder on/off state received from the device: the config type picks which reminder
 * it belongs to, and the first payload byte becomes the state. It produces no command bytes of its
 * own and reports zero items.
 */
package com.calrovia.plugin.ble.data.tracker.config;

import com.calrovia.plugin.ble.data.tracker.setting.ATEventReminderType;
import com.calrovia.plugin.ble.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ATReminderSwitch extends ATConfigItem {

    private ATEventReminderType reminderType;

    public ATEventReminderType getReminderType() {
        return reminderType;
    }

    public void setReminderType(ATEventReminderType reminderType) {
        this.reminderType = reminderType;
    }

    /**
     * Holds the first payload byte as an unsigned value from 0 to 255, and stays 0 when no data
     * was given.
     */
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int countOfItem() {
        return 0;
    }

    @Override
    public String toString() {
        return "ATReminderSwitch{" +
                "reminderType=" + reminderType +
                ", state=" + state +
                ", type=" + type +
                '}';
    }

    public ATReminderSwitch(byte[] data, int type) {
        this.type = type;
        // DrinkWater is the fallback, so any type other than 0x24, 0x25, 0x26 or 0x16 is reported
        // as a drink-water reminder. For example, 0x30 yields DrinkWater.
        reminderType = ATEventReminderType.DrinkWater;
        if (0x24 == type) {
            reminderType = ATEventReminderType.Meditation;
        } else if (0x25 == type) {
            reminderType = ATEventReminderType.HeartRateAlert;
        } else if (0x26 == type) {
            reminderType = ATEventReminderType.GoalAchieved;
        } else if (0x16 == type) {
            reminderType = ATEventReminderType.Sedentary;
        }

        // The null and length check skips decoding for a missing payload, so buffer.get never
        // meets an empty buffer here.
        if (null != data && data.length > 0) {
            try {
                ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN);
                state = ByteUtils.toUnsignedInt(buffer.get());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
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
