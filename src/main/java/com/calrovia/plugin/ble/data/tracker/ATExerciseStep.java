/*
 * Decodes one exercise step record from the raw bytes kept by ATDeviceData, reading big-endian
 * fields in a fixed order and then a run of 16-bit step counts. The header is 12 bytes: command,
 * category, mode, a 4-byte UTC time and an offset byte, then a 2-byte remaining count and a 2-byte
 * data size. parse decodes srcData, the bytes held by the base class, and the getters expose what
 * it decoded.
 */
package com.calrovia.plugin.ble.data.tracker;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class ATExerciseStep extends ATDeviceData{
    private ATExerciseType category;
    private int mode;
    private long utc;
    private int offset;//原始值以5s为单位
    private int remainCount; //后续数据条数
    private int dataSize;
    private int steps[];

    public ATExerciseType getCategory() {
        return category;
    }

    public void setCategory(ATExerciseType category) {
        this.category = category;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public long getUtc() {
        return utc;
    }

    public void setUtc(long utc) {
        this.utc = utc;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    public int getDataSize() {
        return dataSize;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    public int[] getSteps() {
        return steps;
    }

    public void setSteps(int[] steps) {
        this.steps = steps;
    }

    @Override
    public String toString() {
        return "ATExerciseStep{" +
                "category=" + category +
                ", mode=" + mode +
                ", utc=" + utc +
                ", offset=" + offset +
                ", remainCount=" + remainCount +
                ", dataSize=" + dataSize +
                ", steps=" + Arrays.toString(steps) +
                '}';
    }

    public ATExerciseStep(byte[] data) {
        super(data);
    }

    @Override
    public void parse(byte[] data) {
        // Null or empty source bytes skip decoding and leave every field as it was.
        if(null != this.srcData && this.srcData.length>0){
            try{
                ByteBuffer dataBuffer = ByteBuffer.wrap(this.srcData).order(ByteOrder.BIG_ENDIAN);
                this.cmd = toUnsignedInt(dataBuffer.get());
                this.category = ATExerciseType.getDataType(toUnsignedInt(dataBuffer.get()));
                this.mode = toUnsignedInt(dataBuffer.get());
                // getInt is signed, so a time with the top bit set is widened to a negative long.
                this.utc = dataBuffer.getInt();
                this.measureTime = formatUtcTime(this.utc);
                // The raw unit is 5 seconds, so a byte of 3 gives an offset of 15.
                this.offset = toUnsignedInt(dataBuffer.get()) *5;
                this.remainCount = toUnsignedInt(dataBuffer.getShort());
                this.dataSize = toUnsignedInt(dataBuffer.getShort());

                //剩余字节为步数数据，每2字节一条
                int stepStartPosition = dataBuffer.position();
                // Everything after the 12-byte header is step data; with 18 source bytes that is 6
                // bytes, or 3 steps.
                byte stepBytes []= new byte[this.srcData.length - stepStartPosition];
                System.arraycopy(this.srcData, stepStartPosition, stepBytes,0, stepBytes.length);

                // The array holds the smaller of dataSize and the number of whole 2-byte steps
                // present, and the loop fills exactly that many.
                this.steps = new int[Math.min(this.dataSize, stepBytes.length / 2)];
                int srcPos =0;
                int destPos =0;
                while(destPos < this.steps.length){
                    byte [] stepItem = new byte[2];
                    System.arraycopy(stepBytes, srcPos, stepItem, 0, stepItem.length);
                    // Each step is an unsigned big-endian pair, ranging from 0 to 65535.
                    this.steps[destPos]= byte2Uint16(stepItem,ByteOrder.BIG_ENDIAN);

                    srcPos+=2;
                    destPos++;

                }

            }catch (Exception ex)
            {
                // A buffer shorter than the header throws during the header reads; the exception
                // is printed and swallowed, so fields read before it keep their new values and the
                // rest stay unchanged.
                ex.printStackTrace();
            }
        }
    }
}
