/*
 * Models a smart bulb whose switch, brightness, colour and scene values travel as bytes. The list
 * constructor copies function entries into fields, sets a flag bit in controlCode for each one
 * found, and packs the flagged values into controlBytes, one byte per flag from 0x02 up. The
 * byte-array constructor reads those flags back and rebuilds function entries from the bytes that
 * follow them. toNewBytes then frames the name and controlBytes behind the int 31 and controlCode.
 */
package com.calrovia.plugin.ble.data.tracker.iot;

import com.calrovia.plugin.ble.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description 灯泡
 */
public class ATIotLightBulb extends ATIotDevice{

    /**
     * Step value of this bulb. A list constructor with a Bright entry, or the setter, decides it,
     * and the byte-array constructor copies it into its Bright function.
     */
    private int brightnessStep = 10;

    /**
     * 开关状态
     */
    private int state;

    /**
     * LED亮度
     */
    private int brightness;
    /**
     * LED颜色
     */
    private int colour;

    /**
     * LED情景模式
     */
    private int scenes;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getBrightnessStep() {
        return brightnessStep;
    }

    /**
     * Writes the step of this bulb only.
     */
    public void setBrightnessStep(int brightnessStep) {
        // Has no effect on Bright entries the byte-array constructor has already built, since that
        // constructor copied the field while it still held its initial 10.
        this.brightnessStep = brightnessStep;
    }

    public int getColour() {
        return colour;
    }

    public void setColour(int colour) {
        this.colour = colour;
    }

    public int getScenes() {
        return scenes;
    }

    public void setScenes(int scenes) {
        this.scenes = scenes;
    }

    @Override
    public String toString() {
        return "ATIotLightBulb{" +
                "state=" + state +
                ", brightness=" + brightness +
                ", colour=" + colour +
                ", scenes=" + scenes +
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

    /**
     * Keeps the given list reference as iotFunctions and derives the fields from it. controlCode
     * starts at 0x0001 and gains 0x02, 0x04, 0x08 or 0x10 for each Switch, Bright, Color or Scene
     * entry. A repeated entry just overwrites its field, because OR-ing the same bit again changes
     * nothing. With a null or empty list, controlBytes stays null and controlCode stays 0x0001.
     */
    public ATIotLightBulb(List<ATIotFunctions> iotFunctions) {
        iotCategory = ATIotCategory.SmartBulb;
        this.iotFunctions = iotFunctions;
        controlCode = 0x0001;
        controlBytes = null;
        if (iotFunctions != null && iotFunctions.size() > 0) {
            for (ATIotFunctions function: iotFunctions) {
                ATIotFunctionsItem item = ATIotFunctionsItem.getFunctionsItem(function.getFunctionNameEnum());
                if (item == ATIotFunctionsItem.Online) {
                    // An Online entry marks the device Offline unless its current value is exactly
                    // 1. Without such an entry, workingState is left as it was.
                    workingState = ATIotWorkingState.Offline;
                    if (function.getCurrentValue() == 1) {
                        workingState = ATIotWorkingState.Online;
                    }
                }
                else if (item == ATIotFunctionsItem.Switch) {
                    state = function.getCurrentValue();
                    controlCode = controlCode | 0x02;
                }
                else if (item == ATIotFunctionsItem.Bright) {
                    brightness = function.getCurrentValue();
                    // The list's step replaces the default of 10; this is the only constructor
                    // that changes it.
                    brightnessStep = function.getStepValue();
                    controlCode = controlCode | 0x04;
                }
                else if (item == ATIotFunctionsItem.Color) {
                    colour = function.getCurrentValue();
                    controlCode = controlCode | 0x08;
                }
                else if (item == ATIotFunctionsItem.Scene) {
                    scenes = function.getCurrentValue();
                    controlCode = controlCode | 0x10;
                }
            }
            // isBitSet takes a bit position
            ByteBuffer buffer = ByteBuffer.allocate(32).order(ByteOrder.BIG_ENDIAN);
            // Values are packed in the fixed order state, brightness, colour, scenes, whatever
            // order the list had, which is the order the byte-array constructor reads them. Each
            // is cast to a byte, so 300 would go out as 44. With only Switch and Scene entries,
            // controlCode is 0x13 and controlBytes holds two bytes, state then scenes.
            if (ByteUtils.isBitSet(controlCode,1)) {
                buffer.put((byte)state);
            }
            if (ByteUtils.isBitSet(controlCode,2)) {
                buffer.put((byte)brightness);
            }
            if (ByteUtils.isBitSet(controlCode,3)) {
                buffer.put((byte)colour);
            }
            if (ByteUtils.isBitSet(controlCode,4)) {
                buffer.put((byte)scenes);
            }
            // At most four values fit into the 32-byte buffer here, so the copy trims the array to
            // the bytes actually written.
            controlBytes = Arrays.copyOf(buffer.array(),buffer.position());
        }
    }

    /**
     * Leaves iotFunctions and the value fields unset, with controlCode at 0x0001 and no
     * controlBytes, so toNewBytes sends the name alone.
     */
    public ATIotLightBulb() {
        iotCategory = ATIotCategory.SmartBulb;
        controlBytes = null;
        controlCode = 0x0001;
    }

    /**
     * Layout read: a 4-byte feature, a 4-byte controlCode, one length byte that is skipped, then
     * one byte for each of the flags 0x02, 0x04, 0x08 and 0x10 in that order; bit 0x01 has no
     * byte. For example, 00 00 00 1F, 00 00 00 07, 02, 01, 50 gives feature 31, state 1 and
     * brightness 80. Input shorter than its flags demand makes ByteBuffer throw
     * BufferUnderflowException.
     */
    public ATIotLightBulb(byte[] value) {
        super(value);
        iotCategory = ATIotCategory.SmartBulb;
        if (value != null && value.length > 0) {
            iotFunctions = new ArrayList<>();
            ByteBuffer byteBuffer = ByteBuffer.wrap(value).order(ByteOrder.BIG_ENDIAN);
            feature = byteBuffer.getInt();
            controlCode = byteBuffer.getInt();
            /// len
            byteBuffer.get();
            // Clearing state makes a frame without the 0x02 flag report 0.
            state = 0;
            if ((controlCode & 0x02) == 0x02) {
                state = ByteUtils.toUnsignedInt(byteBuffer.get());
                ATIotFunctions function = new ATIotFunctions();
                function.setType(ATIotFunctionsCategory.Switch.getValue());
                function.setCurrentValue(state);
                function.setModifyEnable(true);
                function.setFunctionNameEnum(ATIotFunctionsItem.Switch.getValue());
                iotFunctions.add(function);
            }

            if ((controlCode & 0x04) == 0x04) {
                brightness = ByteUtils.toUnsignedInt(byteBuffer.get());
                ATIotFunctions function = new ATIotFunctions();
                // Brightness is the only entry given the FluctuateSet type and a step. Switch uses
                // the Switch type, and colour and scene use FeatureList.
                function.setType(ATIotFunctionsCategory.FluctuateSet.getValue());
                // The step is not in the bytes; it comes from this bulb's field.
                function.setStepValue(brightnessStep);
                function.setCurrentValue(brightness);
                function.setModifyEnable(true);
                function.setFunctionNameEnum(ATIotFunctionsItem.Bright.getValue());
                iotFunctions.add(function);
            }
            if ((controlCode & 0x08) == 0x08) {
                colour = ByteUtils.toUnsignedInt(byteBuffer.get());
                ATIotFunctions function = new ATIotFunctions();
                function.setType(ATIotFunctionsCategory.FeatureList.getValue());
                function.setCurrentValue(colour);
                function.setModifyEnable(true);
                function.setFunctionNameEnum(ATIotFunctionsItem.Color.getValue());
                iotFunctions.add(function);

            }
            if ((controlCode & 0x10) == 0x10) {
                scenes = ByteUtils.toUnsignedInt(byteBuffer.get());
                ATIotFunctions function = new ATIotFunctions();
                function.setType(ATIotFunctionsCategory.FeatureList.getValue());
                function.setCurrentValue(scenes);
                function.setModifyEnable(true);
                function.setFunctionNameEnum(ATIotFunctionsItem.Scene.getValue());
                iotFunctions.add(function);
            }
        }
    }

    /**
     * Returns null unless both iotMac and name are non-empty; iotMac is checked but never written.
     * The frame is the int 31, the int controlCode, a length byte counting every byte after it, a
     * byte of name length plus one, the name bytes, a 0 terminator, then controlBytes if any. If
     * str2Bytes gives 4 bytes and controlBytes has 2, the length byte is 8, the name-length byte
     * is 5 and the frame is 17 bytes.
     */
    @Override
    public byte[] toNewBytes() {
        if (iotMac == null || iotMac.length() <= 0 || name == null || name.length() <= 0) {
            return null;
        }
        if (controlBytes != null && controlBytes.length > 0) {
            byte[] nameBytes = ByteUtils.str2Bytes(name);
            // The allocation leaves 9 spare bytes, which the final copy trims off.
            ByteBuffer buffer = ByteBuffer.allocate(nameBytes.length + 20 + controlBytes.length).order(ByteOrder.BIG_ENDIAN);
            buffer.putInt(31);
            buffer.putInt(controlCode);
            // Both count bytes are cast, so they wrap once their value passes 255.
            buffer.put((byte)(2 + nameBytes.length + controlBytes.length));
            buffer.put((byte)(nameBytes.length+1));
            buffer.put(nameBytes, 0, nameBytes.length);
            buffer.put((byte)0);
            buffer.put(controlBytes);
            return Arrays.copyOf(buffer.array(),buffer.position());
        }
        else {
            // Same frame without control bytes, so the length byte is the name length plus 2.
            byte[] nameBytes = ByteUtils.str2Bytes(name);
            ByteBuffer buffer = ByteBuffer.allocate(nameBytes.length + 20).order(ByteOrder.BIG_ENDIAN);
            buffer.putInt(31);
            buffer.putInt(controlCode);
            buffer.put((byte)(2 + nameBytes.length));
            buffer.put((byte)(nameBytes.length+1));
            buffer.put(nameBytes, 0, nameBytes.length);
            buffer.put((byte)0);
            return Arrays.copyOf(buffer.array(),buffer.position());
        }
    }
}
