/*
 * Builds the weather command frame sent to a device, in one of two layouts chosen by device model.
 * encodeCmdBytes returns null for a null or empty item list. Otherwise, a model string containing
 * "453" goes to formatWeatherBytes, which writes the same header and records as the other branch
 * and then appends a city-name block. Both layouts start with the command byte from getCmd, a
 * four-byte update time and a one-byte item count, followed by a thirteen-byte record per item.
 * cityName is encoded only on the "453" path.
 */
package com.calrovia.plugin.ble.data.tracker.setting;

import com.calrovia.plugin.ble.data.LSDeviceSyncSetting;
import com.calrovia.plugin.ble.device.proto.A5.parser.A5ProtoEncoder;
import com.calrovia.plugin.ble.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

public class ATWeatherInfoSetting2 extends LSDeviceSyncSetting {
    private int updateTime;
    private List<ATWeatherItem2> weatherItems;
    private String cityName;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public List<ATWeatherItem2> getWeatherItems() {
        return weatherItems;
    }

    public void setWeatherItems(List<ATWeatherItem2> weatherItems) {
        this.weatherItems = weatherItems;
    }

    public ATWeatherInfoSetting2(int updateTime, List<ATWeatherItem2> weatherItems) {
        this.updateTime = updateTime;
        this.weatherItems = weatherItems;
        // This city is sent in the "453" layout unless setCityName replaces it.
        this.cityName = "---";
    }

    @Override
    public byte[] encodeCmdBytes() {
        if (weatherItems == null || weatherItems.size() <= 0) {
            return null;
        }
        // "453" models also expect the city name appended
        if (getDeviceModel()!=null && getDeviceModel().contains("453")) {
            return formatWeatherBytes();
        } else {
            List<ATWeatherItem2> lsATWeatherItem = this.getWeatherItems();
            // The record size of 13 covers seven single-byte fields and four sunrise/sunset bytes,
            // which leaves two bytes for the AQI. Two items give 1+4+1+26 = 32 bytes.
            byte[] cmdByteBuff = new byte[1 + 4 + 1 + 13 * lsATWeatherItem.size()];
            cmdByteBuff[0] = (byte) getCmd();
            int buffOffset = 1;
            byte[] bytesTime = ByteUtils.to4Bytes(this.getUpdateTime());
            System.arraycopy(bytesTime, 0, cmdByteBuff, buffOffset, bytesTime.length);
            buffOffset += bytesTime.length;
            // The count is cast to one byte, so lists over 255 wrap (256 becomes 0) even though
            // every record is still written.
            cmdByteBuff[buffOffset] = (byte) lsATWeatherItem.size();
            buffOffset += 1;
            for (int i = 0; i < lsATWeatherItem.size(); i++) {
                ATWeatherItem2 item = lsATWeatherItem.get(i);
                cmdByteBuff[buffOffset] = (byte) item.getWeatherState().getCommand();
                buffOffset += 1;
                // Each byte cast keeps only the low eight bits, so a temperature of -5 is sent as
                // 0xFB.
                cmdByteBuff[buffOffset] = (byte) item.getTemperature();
                buffOffset += 1;
                cmdByteBuff[buffOffset] = (byte) item.getTemperature1();
                buffOffset += 1;
                cmdByteBuff[buffOffset] = (byte) item.getTemperature2();
                buffOffset += 1;
                cmdByteBuff[buffOffset] = (byte) item.getWind();
                buffOffset += 1;
                cmdByteBuff[buffOffset] = (byte) item.getHumidity();
                buffOffset += 1;
                cmdByteBuff[buffOffset] = (byte) item.getUv();
                buffOffset += 1;
                // The AQI is narrowed to short first, so values above 32767 wrap; for example,
                // 40000 becomes -25536.
                byte[] bytesPm = ByteUtils.to4Bytes((short) item.getAqi());
                System.arraycopy(bytesPm, 0, cmdByteBuff, buffOffset, bytesPm.length);
                buffOffset += bytesPm.length;
                // Sunrise and then sunset take two bytes each, hour before minute, as
                // A5ProtoEncoder extracts them from the item's time values.
                cmdByteBuff[buffOffset] = (byte) A5ProtoEncoder.getTimeHourValue(item.getSunrise());
                buffOffset += 1;
                cmdByteBuff[buffOffset] = (byte) A5ProtoEncoder.getTimeMinuteValue(item.getSunrise());
                buffOffset += 1;
                cmdByteBuff[buffOffset] = (byte) A5ProtoEncoder.getTimeHourValue(item.getSunset());
                buffOffset += 1;
                cmdByteBuff[buffOffset] = (byte) A5ProtoEncoder.getTimeMinuteValue(item.getSunset());
                buffOffset += 1;
            }
            return cmdByteBuff;
        }
    }

    @Override
    public String toString() {
        return "ATWeatherInfoSetting2{" +
                ", updateTime=" + updateTime +
                ", weatherItems=" + weatherItems +
                ", cityName='" + cityName + '\'' +
                ", cmd=" + cmd +
                ", deviceModel='" + deviceModel + '\'' +
                '}';
    }

    @Override
    public int getCmd() {
        // Sets cmd to 0x31 on each call, so the field is updated as a side effect of encoding;
        // 0x31 fits in a byte unchanged.
        this.cmd = (byte) 0x31;
        return this.cmd;
    }

    public byte[] formatWeatherBytes() {
        byte[] cityName = ByteUtils.str2Bytes(this.cityName + "\0"); // 添加结束字符
        // The block is tag 0x01, one length byte, then the name bytes including the terminator, so
        // a name encoding to n bytes with its terminator yields n+2 bytes. The length byte wraps
        // once n passes 255.
        ByteBuffer cityNameByteBuffer = ByteBuffer.allocate(1 + cityName.length + 1).order(ByteOrder.LITTLE_ENDIAN);
        cityNameByteBuffer.put((byte) 0x01);
        cityNameByteBuffer.put((byte) cityName.length);
        cityNameByteBuffer.put(cityName);

        // The three puts fill the buffer exactly, so the position equals the capacity and the copy
        // is the whole backing array.
        byte[] cityNameByteArr = Arrays.copyOf(cityNameByteBuffer.array(), cityNameByteBuffer.position());
        System.err.println("cityName >> " + ByteUtils.byte2hex(cityNameByteArr));

        // There is no null or empty check here because the guard lives in encodeCmdBytes. Calling
        // this method directly with a null list throws NullPointerException.
        List<ATWeatherItem2> lsATWeatherItem = this.getWeatherItems();
        // The city block is sized in after the records, so two items with a six-byte block give
        // 32+6 = 38 bytes.
        byte[] cmdByteBuff = new byte[1 + 4 + 1 + 13 * lsATWeatherItem.size() + cityNameByteArr.length];
        cmdByteBuff[0] = (byte) getCmd();
        int buffOffset = 1;
        byte[] bytesTime = ByteUtils.to4Bytes(this.getUpdateTime());
        System.arraycopy(bytesTime, 0, cmdByteBuff, buffOffset, bytesTime.length);
        buffOffset += bytesTime.length;
        cmdByteBuff[buffOffset] = (byte) lsATWeatherItem.size();
        buffOffset += 1;
        for (int i = 0; i < lsATWeatherItem.size(); i++) {
            ATWeatherItem2 item = lsATWeatherItem.get(i);
            cmdByteBuff[buffOffset] = (byte) item.getWeatherState().getCommand();
            buffOffset += 1;
            cmdByteBuff[buffOffset] = (byte) item.getTemperature();
            buffOffset += 1;
            cmdByteBuff[buffOffset] = (byte) item.getTemperature1();
            buffOffset += 1;
            cmdByteBuff[buffOffset] = (byte) item.getTemperature2();
            buffOffset += 1;
            cmdByteBuff[buffOffset] = (byte) item.getWind();
            buffOffset += 1;
            cmdByteBuff[buffOffset] = (byte) item.getHumidity();
            buffOffset += 1;
            cmdByteBuff[buffOffset] = (byte) item.getUv();
            buffOffset += 1;
            byte[] bytesPm = ByteUtils.to4Bytes((short) item.getAqi());
            System.arraycopy(bytesPm, 0, cmdByteBuff, buffOffset, bytesPm.length);
            buffOffset += bytesPm.length;
            cmdByteBuff[buffOffset] = (byte) A5ProtoEncoder.getTimeHourValue(item.getSunrise());
            buffOffset += 1;
            cmdByteBuff[buffOffset] = (byte) A5ProtoEncoder.getTimeMinuteValue(item.getSunrise());
            buffOffset += 1;
            cmdByteBuff[buffOffset] = (byte) A5ProtoEncoder.getTimeHourValue(item.getSunset());
            buffOffset += 1;
            cmdByteBuff[buffOffset] = (byte) A5ProtoEncoder.getTimeMinuteValue(item.getSunset());
            buffOffset += 1;
        }
        // The city block goes last, at the offset left after the final record, which fills the
        // buffer to its end.
        System.arraycopy(cityNameByteArr, 0, cmdByteBuff, buffOffset, cityNameByteArr.length);
        return cmdByteBuff;
    }
}
