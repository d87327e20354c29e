/*
 * Models an IoT headset and converts between three forms: a list of ATIotFunctions, an incoming
 * byte record, and the outgoing record built by toNewBytes. controlCode is a bit mask in which
 * bits 1 to 6 flag battery, left battery, right battery, game mode, noise reduction and sound
 * effect. The two non-byte constructors also set bit 0. controlBytes holds one byte per flagged
 * field, in that bit order, and toNewBytes appends it after the name.
 */
package com.calrovia.plugin.ble.data.tracker.iot;

import com.calrovia.plugin.ble.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

public class ATIotHeadset extends ATIotDevice {
    private int battery;
    private int leftBattery;
    private int rightBattery;
    private int gameMode;
    private int noiseMode;
    private int soundEffect;

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getLeftBattery() {
        return leftBattery;
    }

    public void setLeftBattery(int leftBattery) {
        this.leftBattery = leftBattery;
    }

    public int getRightBattery() {
        return rightBattery;
    }

    public void setRightBattery(int rightBattery) {
        this.rightBattery = rightBattery;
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
        return "ATIotHeadset{" +
                "battery=" + battery +
                ", leftBattery=" + leftBattery +
                ", rightBattery=" + rightBattery +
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
     * Entries can come in any order: each recognised item sets its field and its bit, and the
     * values are then written in bit order, not list order. For example, LeftBattery=80 and
     * GameMode=1 give controlCode 1|4|16 = 21 and controlBytes {80, 1}. A null or empty list
     * leaves controlBytes null.
     */
    public ATIotHeadset(List<ATIotFunctions> functions, ATIotSyncState state) {
        super();
        this.syncState = state;
        this.iotCategory = ATIotCategory.Headset;
        this.iotFunctions = functions;
        controlCode = 1;
        controlBytes = null;
        if (functions != null && functions.size() > 0) {

            for (ATIotFunctions func : functions
            ) {
                ATIotFunctionsItem itemEnum = ATIotFunctionsItem.getFunctionsItem(func.getFunctionNameEnum());
                // Only an item named ONLINE reaches this branch, where a value of 1 means Online
                // and anything else Offline. An item named OFFLINE resolves to Offline, which no
                // branch here handles.
                if (itemEnum == ATIotFunctionsItem.Online) {
                    this.workingState = ATIotWorkingState.Offline;
                    if (func.getCurrentValue() == 1) {
                        this.workingState = ATIotWorkingState.Online;
                    }
                } else if (itemEnum == ATIotFunctionsItem.BoxBattery || itemEnum == ATIotFunctionsItem.Battery) {
                    this.battery = func.getCurrentValue();
                    controlCode |= 1 << 1;
                } else if (itemEnum == ATIotFunctionsItem.LeftBattery) {
                    this.leftBattery = func.getCurrentValue();
                    controlCode |= 1 << 2;
                } else if (itemEnum == ATIotFunctionsItem.RightBattery) {
                    this.rightBattery = func.getCurrentValue();
                    controlCode |= 1 << 3;
                } else if (itemEnum == ATIotFunctionsItem.GameMode) {
                    this.gameMode = func.getCurrentValue();
                    controlCode |= 1 << 4;
                } else if (itemEnum == ATIotFunctionsItem.NoiseReduction) {
                    this.noiseMode = func.getCurrentValue();
                    controlCode |= 1 << 5;
                } else if (itemEnum == ATIotFunctionsItem.SoundEffect) {
                    this.soundEffect = func.getCurrentValue();
                    controlCode |= 1 << 6;
                }

            }
            // There are at most six one-byte values, so 32 bytes is enough. Each value is cast to
            // byte, keeping only its low 8 bits, and the copy trims the buffer to the bytes
            // written.
            ByteBuffer controlByteBuffer = ByteBuffer.allocate(32).order(ByteOrder.BIG_ENDIAN);
            if (ByteUtils.isBitSet(controlCode, 1)) {
                controlByteBuffer.put((byte) this.battery);
            }
            if (ByteUtils.isBitSet(controlCode, 2)) {
                controlByteBuffer.put((byte) this.leftBattery);
            }
            if (ByteUtils.isBitSet(controlCode, 3)) {
                controlByteBuffer.put((byte) this.rightBattery);
            }
            if (ByteUtils.isBitSet(controlCode, 4)) {
                controlByteBuffer.put((byte) this.gameMode);
            }
            if (ByteUtils.isBitSet(controlCode, 5)) {
                controlByteBuffer.put((byte) this.noiseMode);
            }
            if (ByteUtils.isBitSet(controlCode, 6)) {
                controlByteBuffer.put((byte) this.soundEffect);
            }
            this.controlBytes = Arrays.copyOf(controlByteBuffer.array(), controlByteBuffer.position());
        }
    }

    /**
     * Creates a headset whose controlCode has only bit 0 and which has no control bytes, so
     * toNewBytes takes its name-only branch.
     */
    public ATIotHeadset() {
        super();
        this.iotCategory = ATIotCategory.Headset;
        controlCode = 1;
        controlBytes = null;
    }

    /**
     * Reads a 4-byte feature, a 4-byte controlCode and a length byte. It then reads one signed
     * byte each for game mode, noise mode and sound effect when bits 4, 5 and 6 are set, and adds
     * a matching modifiable ATIotFunctions entry for each. Too few bytes throws
     * BufferUnderflowException, which is not caught here.
     */
    public ATIotHeadset(byte[] srcData) {
        super(srcData);
        this.iotCategory = ATIotCategory.Headset;
        controlCode = 1;
        if (srcData != null && srcData.length > 0) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(srcData).order(ByteOrder.BIG_ENDIAN);
            feature = byteBuffer.getInt();
            controlCode = byteBuffer.getInt();
            // payload length, not used
            byteBuffer.get();
            if ((controlCode & (1 << 4)) == (1 << 4)) {
                this.gameMode = byteBuffer.get();
                ATIotFunctions gameModeFunction = new ATIotFunctions();
                // Game mode is exposed as an on/off switch, while noise and sound-effect modes
                // below are FeatureList choices.
                gameModeFunction.setType(ATIotFunctionsCategory.Switch.getValue());
                gameModeFunction.setCurrentValue(this.gameMode);
                gameModeFunction.setModifyEnable(true);
                gameModeFunction.setFunctionNameEnum(ATIotFunctionsItem.GameMode.getValue());
                this.iotFunctions.add(gameModeFunction);
            }
            if ((controlCode & (1 << 5)) == (1 << 5)) {
                this.noiseMode = byteBuffer.get();
                ATIotFunctions modeFunction = new ATIotFunctions();
                modeFunction.setType(ATIotFunctionsCategory.FeatureList.getValue());
                modeFunction.setCurrentValue(this.noiseMode);
                modeFunction.setModifyEnable(true);
                modeFunction.setFunctionNameEnum(ATIotFunctionsItem.NoiseReduction.getValue());
                this.iotFunctions.add(modeFunction);
            }
            if ((controlCode & (1 << 6)) == (1 << 6)) {
                this.soundEffect = byteBuffer.get();
                ATIotFunctions modeFunction = new ATIotFunctions();
                modeFunction.setType(ATIotFunctionsCategory.FeatureList.getValue());
                modeFunction.setCurrentValue(this.soundEffect);
                modeFunction.setModifyEnable(true);
                modeFunction.setFunctionNameEnum(ATIotFunctionsItem.SoundEffect.getValue());
                this.iotFunctions.add(modeFunction);
            }
        }
    }

    /**
     * Returns null unless iotMac and name are both non-empty. The layout is feature int,
     * controlCode int, total-length byte, name-length byte, name bytes, a 0 terminator, then
     * controlBytes if any.
     */
    @Override
    public byte[] toNewBytes(){
        if(this.iotMac != null && this.iotMac.length() > 0 && this.name != null && this.name.length() > 0){
            if(this.controlBytes != null && this.controlBytes.length > 0){
                // Sends 127 unless syncState is Add, in which case feature repeats controlCode.
                int feature=127;
                byte[] nameBytes = ByteUtils.str2Bytes(this.name);
                if(this.syncState == ATIotSyncState.Add){
                    feature=this.controlCode;
                }
                // The allocation is larger than needed: 11 header and terminator bytes plus the
                // name and controls are written, and the copy trims the rest. With a 5-byte name
                // and 2 control bytes this gives 18 bytes, a total-length byte of 9 and a
                // name-length byte of 6.
                ByteBuffer byteBuffer = ByteBuffer.allocate(nameBytes.length+20+this.controlBytes.length).order(ByteOrder.BIG_ENDIAN);
                byteBuffer.putInt(feature);
                byteBuffer.putInt(this.controlCode);
                // The total length counts the name-length byte, the name, its terminator and the
                // controls, and the name length includes the terminator. Lengths above 255 keep
                // only their low 8 bits.
                byteBuffer.put((byte)(nameBytes.length+2+this.controlBytes.length));
                byteBuffer.put((byte)(nameBytes.length+1));
                byteBuffer.put(nameBytes,0,nameBytes.length);
                byteBuffer.put((byte)0);
                byteBuffer.put(this.controlBytes);
                return  Arrays.copyOf(byteBuffer.array(),byteBuffer.position());
            }
            else {
                // This branch writes the same header, but feature is always 127 whatever syncState
                // is, and only the name and terminator follow, so the total length is name plus 2.
                int feature=127;
                byte[] nameBytes = ByteUtils.str2Bytes(this.name);
                ByteBuffer byteBuffer = ByteBuffer.allocate(nameBytes.length+20).order(ByteOrder.BIG_ENDIAN);
                byteBuffer.putInt(feature);
                byteBuffer.putInt(this.controlCode);
                byteBuffer.put((byte)(nameBytes.length+2));
                byteBuffer.put((byte)(nameBytes.length+1));
                byteBuffer.put(nameBytes,0,nameBytes.length);
                byteBuffer.put((byte)0);
                return  Arrays.copyOf(byteBuffer.array(),byteBuffer.position());
            }
        }
        return null;
    }

}
