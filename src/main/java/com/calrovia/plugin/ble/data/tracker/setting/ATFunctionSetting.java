/*
 * Encodes a request that switches one device function on or off. The chosen function type's
 * command code follows the 0xAD command byte. The on/off flag is written as a single bit in the
 * last byte of a seven-byte settings block appended after it.
 */
package com.calrovia.plugin.ble.data.tracker.setting;

import com.calrovia.plugin.ble.data.LSDeviceSyncSetting;
import com.calrovia.plugin.ble.utils.ByteUtils;

public class ATFunctionSetting extends LSDeviceSyncSetting {

    private ATFunctionType type;

    private boolean enable;

    public ATFunctionType getType() {
        return type;
    }

    public void setType(ATFunctionType type) {
        this.type = type;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    private ATFunctionSetting() {

    }

    public ATFunctionSetting(boolean enable, ATFunctionType type) {
        this.type = type;
        this.enable = enable;
    }

    @Override
    public byte[] encodeCmdBytes() {
        byte[] temp = new byte[10];
        temp[0] = (byte) getCmd();
        byte[] timestamp = ByteUtils.to4Bytes((short) getType().command);

        System.arraycopy(timestamp, 0, temp, 1, timestamp.length);
        int from = 1 + timestamp.length;
        // Only the bit for the current type is set, and only when enabled, so disabling leaves the
        // whole block zero. The bits are heartbeat collection 0, screen power-on 1, manual
        // exercise 2, low battery 3 and scroll display 4. For example, scrollDisplay enabled gives
        // setting[6] = 0x10.
        byte[] setting = new byte[7];
        if (getType() == ATFunctionType.ScreenPowerOn) {
            setting[6] |= isEnable() ? 1 << 1 : 0;
        }
        if (getType() == ATFunctionType.ManualExerciseMode) {
            setting[6] |= isEnable() ? 1 << 2 : 0;
        }

        if (getType() == ATFunctionType.LowBatteryReminder) {
            setting[6] |= isEnable() ? 1 << 3 : 0;
        }

        if (getType() == ATFunctionType.HeartbeatDataCollect) {
            setting[6] |= isEnable() ? 1 : 0;
        }


        if (getType() == ATFunctionType.scrollDisplay) {
            setting[6] |= isEnable() ? 1 << 4 : 0;
        }


        System.arraycopy(setting, 0, temp, from, 7);
        return temp;
    }

    @Override
    public int getCmd() {
        // Each call writes 0xAD into the inherited cmd field before returning it.
        this.cmd = 0xAD;
        return this.cmd;
    }
}
