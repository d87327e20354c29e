/*
 * Models a speaker with battery, game mode, noise reduction and sound effect values, flagged in
 * controlCode by 0x02, 0x04, 0x08 and 0x10. The list constructor sets fields and flags from
 * function entries and packs the flagged values into controlBytes in that fixed order. The
 * byte-array constructor reads them back and adds function entries for the last three. toNewBytes
 * frames the name and controlBytes behind the int 31 and controlCode.
 */
package com.calrovia.plugin.ble.data.tracker.iot;

import com.calrovia.plugin.ble.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

/**
 * @Description 智能音箱
 */
public class ATIotSpeaker extends ATIotDevice{

    /**
     * 电池电量
     */
    private int battery;
    /**
     * 游戏模式
     */
    private int gameMode;

    /**
     * 降噪模式
     */
    private int noiseMode;

    /**
     * 音效
     */
    private int soundEffect;

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getGameMode() {
        return gameMode;
    }

    public void setGameMode(int gameMode) {
        this.gameMode = gameMode;
    }

    public int getNoiseMode() {
        return noiseMode;
    }

    public void setNoiseMode(int noiseMode) {
        this.noiseMode = noiseMode;
    }

    public int getSoundEffect() {
        return soundEffect;
    }

    public void setSoundEffect(int soundEffect) {
        this.soundEffect = soundEffect;
    }

    @Override
    public String toString() {
        return "ATIotSpeaker{" +
                "battery=" + battery +
                ", gameMode=" + gameMode +
                ", noiseMode=" + noiseMode +
                ", soundEffect=" + soundEffect +
                ", name='" + name + '\'' +
                ", workingState=" + workingState +
                ", iotMac='" + iotMac + '\'' +
                ", iotCategory=" + iotCategory +
                ", syncState=" + syncState +
                '}';
    }

    /**
     * Sets only the category; controlCode, controlBytes and iotFunctions are not assigned here.
     */
    public ATIotSpeaker() {
        iotCategory = ATIotCategory.SmartSpeaker;
    }

    /**
     * Battery, GameMode, NoiseReduction and SoundEffect entries set the flags 0x02, 0x04, 0x08 and
     * 0x10, and a later duplicate overwrites its field. An Online entry sets workingState Online
     * only for a value of 1, otherwise Offline. A null or empty list leaves controlCode at 0x0001
     * and controlBytes null.
     */
    public ATIotSpeaker(List<ATIotFunctions> iotFunctions) {
        iotCategory = ATIotCategory.SmartSpeaker;
        this.iotFunctions = iotFunctions;
        controlCode = 0x0001;
        controlBytes = null;
        if (iotFunctions != null && iotFunctions.size() > 0) {
            for (ATIotFunctions function: iotFunctions) {
                ATIotFunctionsItem item = ATIotFunctionsItem.getFunctionsItem(function.getFunctionNameEnum());
                if (item == ATIotFunctionsItem.Online) {
                    workingState = ATIotWorkingState.Offline;
                    if (function.getCurrentValue() == 1) {
                        workingState = ATIotWorkingState.Online;
                    }
                }
                else if (item == ATIotFunctionsItem.Battery) {
                    battery = function.getCurrentValue();
                    controlCode = controlCode | 0x02;
                }
                else if (item == ATIotFunctionsItem.GameMode) {
                    gameMode = function.getCurrentValue();
                    controlCode = controlCode | 0x04;
                }
                else if (item == ATIotFunctionsItem.NoiseReduction) {
                    noiseMode = function.getCurrentValue();
                    controlCode = controlCode | 0x08;
                }
                else if (item == ATIotFunctionsItem.SoundEffect) {
                    soundEffect = function.getCurrentValue();
                    controlCode = controlCode | 0x10;
                }
            }
            // isBitSet takes a bit position
            ByteBuffer buffer = ByteBuffer.allocate(32).order(ByteOrder.BIG_ENDIAN);
            // Values are packed in the order battery, game mode, noise mode, sound effect
            // regardless of list order, each truncated to one byte. With only GameMode and
            // SoundEffect entries, controlCode is 0x15.
            if (ByteUtils.isBitSet(controlCode,1)) {
                buffer.put((byte)battery);
            }
            if (ByteUtils.isBitSet(controlCode,2)) {
                buffer.put((byte)gameMode);
            }
            if (ByteUtils.isBitSet(controlCode,3)) {
                buffer.put((byte)noiseMode);
            }
            if (ByteUtils.isBitSet(controlCode,4)) {
                buffer.put((byte)soundEffect);
            }
            // The copy trims the 32-byte buffer to the at most four bytes written.
            controlBytes = Arrays.copyOf(buffer.array(),buffer.position());
        }
    }

    /**
     * Reads a 4-byte feature, a 4-byte controlCode and a skipped length byte. Then one byte each
     * is read for bits 0x02, 0x04, 0x08 and 0x10, in that order.
     */
    public ATIotSpeaker(byte[] value) {
        // Function entries are appended to iotFunctions as ATIotDevice(byte[]) left it.
        super(value);
        iotCategory = ATIotCategory.SmartSpeaker;
        if (value != null && value.length > 0) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(value).order(ByteOrder.BIG_ENDIAN);
            feature = byteBuffer.getInt();
            controlCode = byteBuffer.getInt();
            /// len
            byteBuffer.get();
            // Battery is read into its field but, unlike the other three values, gets no function
            // entry.
            if ((controlCode & 0x02) == 0x02) {
                // A plain get() sign-extends, so a byte 0xC8 gives -56 here. The same holds for
                // the three reads below.
                battery = byteBuffer.get();
            }
            if ((controlCode & 0x04) == 0x04) {
                gameMode = byteBuffer.get();
                ATIotFunctions function = new ATIotFunctions();
                // Game mode gets the Switch type; noise mode and sound effect get FeatureList.
                function.setType(ATIotFunctionsCategory.Switch.getValue());
                function.setCurrentValue(gameMode);
                function.setModifyEnable(true);
                function.setFunctionNameEnum(ATIotFunctionsItem.GameMode.getValue());
                iotFunctions.add(function);
            }
            if ((controlCode & 0x08) == 0x08) {
                noiseMode = byteBuffer.get();
                ATIotFunctions function = new ATIotFunctions();
                function.setType(ATIotFunctionsCategory.FeatureList.getValue());
                function.setCurrentValue(noiseMode);
                function.setModifyEnable(true);
                function.setFunctionNameEnum(ATIotFunctionsItem.NoiseReduction.getValue());
                iotFunctions.add(function);
            }
            if ((controlCode & 0x10) == 0x10) {
                soundEffect = byteBuffer.get();
                ATIotFunctions function = new ATIotFunctions();
                function.setType(ATIotFunctionsCategory.FeatureList.getValue());
                function.setCurrentValue(soundEffect);
                function.setModifyEnable(true);
                function.setFunctionNameEnum(ATIotFunctionsItem.SoundEffect.getValue());
                iotFunctions.add(function);
            }
        }
    }

    /**
     * Same frame as the bulb's: null without a non-empty iotMac and name, then the int 31,
     * controlCode, length byte, name-length byte, name, 0 and controlBytes. For a 3-byte name and
     * four control bytes, the length byte is 9 and the frame is 18 bytes.
     */
    @Override
    public byte[] toNewBytes() {
        if (iotMac == null || iotMac.length() <= 0 || name == null || name.length() <= 0) {
            return null;
        }
        if (controlBytes != null && controlBytes.length > 0) {
            byte[] nameBytes = ByteUtils.str2Bytes(name);
            ByteBuffer buffer = ByteBuffer.allocate(nameBytes.length + 20 + controlBytes.length).order(ByteOrder.BIG_ENDIAN);
            buffer.putInt(31);
            buffer.putInt(controlCode);
            buffer.put((byte)(2 + nameBytes.length + controlBytes.length));
            buffer.put((byte)(nameBytes.length+1));
            buffer.put(nameBytes, 0, nameBytes.length);
            buffer.put((byte)0);
            buffer.put(controlBytes);
            return Arrays.copyOf(buffer.array(),buffer.position());
        }
        else {
            // Without controlBytes, the length byte is just the name length plus 2.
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
