/*
 * Holds an air conditioner's switch, temperature, mode and wind-speed values and converts them
 * between a function list, a parsed byte record and an outgoing byte record. Bits 1 to 4 of
 * controlCode mark which of those four values are present. Each encoder and decoder here walks
 * those bits in that fixed order, using one byte per value. The list constructor fills
 * controlBytes, which toNewBytes appends after the name. The byte constructor instead rebuilds
 * iotFunctions from a record.
 */
package com.calrovia.plugin.ble.data.tracker.iot;

import com.calrovia.plugin.ble.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

/**
 * iot 空调
 **/
public class ATIotAirConditioners extends ATIotDevice {
    /**
     * Switch value: 2 is the default the constructors mark as off, and the byte constructor
     * replaces it only when controlCode bit 1 is set.
     */
    private int state;
    private int temperature;
    private int mode;
    private int windSpeed;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }

    @Override
    public String toString() {
        return "ATIotAirConditioners{" +
                "state=" + state +
                ", temperature=" + temperature +
                ", mode=" + mode +
                ", windSpeed=" + windSpeed +
                ", index=" + index +
                ", name='" + name + '\'' +
                ", nodeState=" + nodeState +
                ", workingState=" + workingState +
                ", iotMac='" + iotMac + '\'' +
                ", iotCategory=" + iotCategory +
                ", syncState=" + syncState +
                ", controlCode=" + controlCode +
                '}';
    }

    public ATIotAirConditioners(List<ATIotFunctions> functions) {
        this.iotCategory = ATIotCategory.AirConditioners;
        this.state = 2;
        this.iotFunctions = functions;
        this.controlBytes = null;
        // Bit 0 starts set, and the loop adds bits 1 to 4 per recognized entry; for example,
        // Switch and Temperature entries give 1 | 2 | 4 = 7.
        this.controlCode = 1;
        // A null or empty list leaves controlBytes null, so toNewBytes takes its name-only branch.
        if (null != functions && functions.size() > 0) {
            for (ATIotFunctions functionsItem : functions) {
                ATIotFunctionsItem item = ATIotFunctionsItem.getFunctionsItem(functionsItem.getFunctionNameEnum());
                // Online only sets workingState and adds no control bit or byte; any value other
                // than 1 means Offline.
                if (item == ATIotFunctionsItem.Online) {
                    this.workingState = ATIotWorkingState.Offline;
                    if (functionsItem.getCurrentValue() == 1) {//在线状态
                        this.workingState = ATIotWorkingState.Online;
                    }
                } else if (item == ATIotFunctionsItem.Switch) {
                    // A repeated entry of the same kind overwrites the earlier value, and since
                    // its bit is already set it still yields one byte.
                    this.state = functionsItem.getCurrentValue();
                    this.controlCode |= 1 << 1;
                } else if (item == ATIotFunctionsItem.Temperature) {
                    this.temperature = functionsItem.getCurrentValue();
                    this.controlCode |= 1 << 2;
                } else if (item == ATIotFunctionsItem.Mode) {
                    this.mode = functionsItem.getCurrentValue();
                    this.controlCode |= 1 << 3;
                } else if (item == ATIotFunctionsItem.WindSpeed) {
                    this.windSpeed = functionsItem.getCurrentValue();
                    this.controlCode |= 1 << 4;
                }
            }
            // Bytes follow bit order (switch, temperature, mode, wind speed) whatever the list
            // order, so at most 4 of the 32 bytes are used; each value keeps only its low 8 bits.
            ByteBuffer buffer = ByteBuffer.allocate(32).order(ByteOrder.BIG_ENDIAN);
            if (ByteUtils.isBitSet(controlCode, 1)) {//开关
                buffer.put((byte) this.state);
            }
            if (ByteUtils.isBitSet(controlCode, 2)) {//温度
                buffer.put((byte) this.temperature);
            }
            if (ByteUtils.isBitSet(controlCode, 3)) {//模式
                buffer.put((byte) this.mode);
            }
            if (ByteUtils.isBitSet(controlCode, 4)) {//风速
                buffer.put((byte) this.windSpeed);
            }
            // Trims to the bytes written; for example, state 1 and temperature 26 give {1, 26}.
            this.controlBytes = Arrays.copyOf(buffer.array(), buffer.position());
        }
    }

    public ATIotAirConditioners() {
        //默认状态关
        this.state = 2;
        this.iotCategory = ATIotCategory.AirConditioners;
    }

    /**
     * Reads a 4-byte feature, a 4-byte controlCode and one length byte, then one unsigned byte per
     * set bit 1 to 4 in the same order the list constructor writes them; a record too short for
     * this makes ByteBuffer throw BufferUnderflowException.
     */
    public ATIotAirConditioners(byte[] value) {
        super(value);
        this.iotCategory = ATIotCategory.AirConditioners;
        // With null or empty input it returns before state gets its default, so state stays 0 and
        // no functions are added.
        if (null == value || value.length <= 0)
            return;

        ByteBuffer buffer = ByteBuffer.wrap(value).order(ByteOrder.BIG_ENDIAN);
        this.feature = buffer.getInt();
        this.controlCode = buffer.getInt();
        //长度字节,跳过
        buffer.get();
        //当前功能状态  默认关
        this.state = 2;
        //开关
        if ((this.controlCode & 1 << 1) == 1 << 1) {
            // The unsigned read keeps values 128 to 255 positive; for example, byte 0xC8 gives
            // 200.
            this.state = ByteUtils.toUnsignedInt(buffer.get());
            ATIotFunctions item = new ATIotFunctions();
            item.setType(ATIotFunctionsCategory.Switch.getValue());
            item.setCurrentValue(this.state);
            item.setModifyEnable(true);
            item.setFunctionNameEnum(ATIotFunctionsItem.Switch.getValue());
            this.iotFunctions.add(item);
        }
        //温度
        if ((this.controlCode & 1 << 2) == 1 << 2) {
            this.temperature = ByteUtils.toUnsignedInt(buffer.get());
            ATIotFunctions item = new ATIotFunctions();
            item.setType(ATIotFunctionsCategory.FeatureList.getValue());
            item.setCurrentValue(this.temperature);
            item.setModifyEnable(true);
            item.setFunctionNameEnum(ATIotFunctionsItem.Temperature.getValue());
            this.iotFunctions.add(item);
        }
        //模式
        if ((this.controlCode & 1 << 3) == 1 << 3) {
            this.mode = ByteUtils.toUnsignedInt(buffer.get());
            ATIotFunctions item = new ATIotFunctions();
            item.setType(ATIotFunctionsCategory.FeatureList.getValue());
            item.setCurrentValue(this.mode);
            item.setModifyEnable(true);
            item.setFunctionNameEnum(ATIotFunctionsItem.Mode.getValue());
            this.iotFunctions.add(item);
        }
        //风速
        if ((this.controlCode & 1 << 4) == 1 << 4) {
            // With controlCode 0x12 only bits 1 and 4 are set, so the byte after the length byte
            // is state and the next one is windSpeed.
            this.windSpeed = ByteUtils.toUnsignedInt(buffer.get());
            ATIotFunctions item = new ATIotFunctions();
            item.setType(ATIotFunctionsCategory.FeatureList.getValue());
            item.setCurrentValue(this.windSpeed);
            item.setModifyEnable(true);
            item.setFunctionNameEnum(ATIotFunctionsItem.WindSpeed.getValue());
            this.iotFunctions.add(item);
        }
    }

    /**
     * Returns null unless both iotMac and name are non-empty; otherwise it writes the int 31,
     * controlCode, a length byte counting the rest, a name-length-plus-one byte, the name, a 0x00
     * terminator, then any controlBytes.
     */
    @Override
    public byte[] toNewBytes() {
        if (null == this.iotMac || this.iotMac.length() <= 0)
            return null;
        if (null == this.name || this.name.length() <= 0)
            return null;
        // Example: a name encoding to 2 bytes with controlBytes {1, 26} gives length byte 6,
        // name-length byte 3 and a 15-byte record.
        if (null != this.controlBytes && this.controlBytes.length > 0) {
            byte[] nameBytes = ByteUtils.str2Bytes(this.name);
            // The 20 spare bytes exceed the 11 fixed header, length and terminator bytes, and the
            // copy below trims the unused tail.
            ByteBuffer buffer = ByteBuffer.allocate(nameBytes.length + 20 + this.controlBytes.length).order(ByteOrder.BIG_ENDIAN);
            //指标
            buffer.putInt(31);
            //控制代码
            buffer.putInt(this.controlCode);
            //功能内容的长度
            buffer.put((byte) (2 + nameBytes.length + this.controlBytes.length));
            buffer.put((byte) (1 + nameBytes.length));
            buffer.put(nameBytes, 0, nameBytes.length);
            buffer.put((byte) 0x00);
            buffer.put(this.controlBytes);
            return Arrays.copyOf(buffer.array(), buffer.position());
        } else {
            // Same layout without control bytes, so the length byte is 2 plus the name length.
            byte[] nameBytes = ByteUtils.str2Bytes(this.name);
            ByteBuffer buffer = ByteBuffer.allocate(nameBytes.length + 20).order(ByteOrder.BIG_ENDIAN);
            //指标
            buffer.putInt(31);
            //控制代码
            buffer.putInt(this.controlCode);
            //功能内容的长度
            buffer.put((byte) (2 + nameBytes.length));
            buffer.put((byte) (1 + nameBytes.length));
            buffer.put(nameBytes, 0, nameBytes.length);
            buffer.put((byte) 0x00);
            return Arrays.copyOf(buffer.array(), buffer.position());
        }
    }
}
