/*
 * Serializes a weather forecast into a device command frame: the command byte from getCmd, a
 * four-byte update time, a one-byte item count, then a five-byte record per item. encodeCmdBytes
 * returns null instead of a frame when the item list is null or empty, so callers must treat null
 * as nothing to send.
 */
package com.calrovia.plugin.ble.data.tracker.setting;

import com.calrovia.plugin.ble.data.LSDeviceSyncSetting;
import com.calrovia.plugin.ble.utils.ByteUtils;

import java.util.List;

public class ATWeatherInfoSetting extends LSDeviceSyncSetting {

    private int updateTime;

    private List<ATWeatherItem> weatherItems;

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public List<ATWeatherItem> getWeatherItems() {
        return weatherItems;
    }

    public void setWeatherItems(List<ATWeatherItem> weatherItems) {
        this.weatherItems = weatherItems;
    }
    public ATWeatherInfoSetting(int updateTime, List<ATWeatherItem> weatherItems) {
        this.updateTime = updateTime;
        this.weatherItems = weatherItems;
    }

    @Override
    public byte[] encodeCmdBytes() {
        if (weatherItems == null || weatherItems.size() <= 0) {
            return null;
        }
        List<ATWeatherItem> lsATWeatherItem = this.getWeatherItems();
        // The size is fixed up front, so three items give 1+4+1+15 = 21 bytes. Each arraycopy
        // relies on the to4Bytes output fitting the slot reserved for it, or it throws
        // IndexOutOfBoundsException.
        byte[] cmdByteBuff = new byte[1 + 4 + 1 + 5 * lsATWeatherItem.size()];
        cmdByteBuff[0] = (byte) getCmd();
        int buffOffset = 1;
        byte[] bytesTime = ByteUtils.to4Bytes(this.getUpdateTime());
        System.arraycopy(bytesTime, 0, cmdByteBuff, buffOffset, bytesTime.length);
        buffOffset += bytesTime.length;
        // The count is cast to one byte, so lists over 255 wrap (256 items writes 0) while the
        // buffer still holds every record.
        cmdByteBuff[buffOffset] = (byte) lsATWeatherItem.size();
        buffOffset += 1;

        for (int i = 0; i < lsATWeatherItem.size(); i++) {
            ATWeatherItem item = lsATWeatherItem.get(i);
            cmdByteBuff[buffOffset] = (byte) item.getWeatherState().getCommand();
            buffOffset += 1;
            // Narrowing to byte keeps the low eight bits, so a temperature of -5 is sent as 0xFB.
            cmdByteBuff[buffOffset] = (byte) item.getTemperature1();
            buffOffset += 1;
            cmdByteBuff[buffOffset] = (byte) item.getTemperature2();
            buffOffset += 1;
            byte[] bytesPm = ByteUtils.to4Bytes((short) item.getAqi());
            System.arraycopy(bytesPm, 0, cmdByteBuff, buffOffset, bytesPm.length);
            buffOffset += bytesPm.length;
        }
        return cmdByteBuff;
    }

    @Override
    public int getCmd() {
        // Assigns the inherited cmd field on every call, so encodeCmdBytes leaves it set to 0xA6.
        cmd = 0xA6;
        return cmd;
    }
}
