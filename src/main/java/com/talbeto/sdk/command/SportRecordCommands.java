/*
 * Builds the requests for reading sport records under command byte 0x9: one returns the stored
 * record count, one collects a single record from several reply frames, and one acknowledges a
 * record. The record query sends sub-command 0x4 with a trailing 1. Each frame passed to
 * onPartialResponse picks a section by its byte at index 2, and that section fills one
 * TGSportRecord held in the anonymous object. A frame echoing both command bytes with 0 at index 2
 * is the end marker. The acknowledge request sends the same sub-command with a trailing 0 and
 * yields null.
 */
package com.talbeto.sdk.command;

import android.os.Build;

import com.talbeto.sdk.bean.TGSportRecord;
import com.talbeto.sdk.protocol.BaseProtocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 运动记录
 */
public class SportRecordCommands {

    public static BaseProtocol.BufferedResponseProtocol<Integer> queryRecordCount() {
        return new BaseProtocol.BufferedResponseProtocol((byte) 0x9, (byte) 0x7, 1) {
            @Override
            protected Object parseResult(byte[] bytes) {
                return parseRecordCount(bytes);
            }

            protected Integer parseRecordCount(byte[] bytes) {
                // The count is the byte at index 2 read as unsigned, so it ranges from 0 to 255.
                return bytes[2] & 0xFF;
            }
        };
    }

    /**
     * 查询运动记录
     */
    public static BaseProtocol<TGSportRecord> querySportRecord() {
        return new BaseProtocol.AbstractResponseProtocol((byte) 0x9, (byte) 0x4, 1) {

            private TGSportRecord sportRecord;
            private List<TGSportRecord.HeartRateItem> heartRates;

            @Override
            public byte[] buildChunk(int mtu, byte firstByte, byte secondByte) {
                // The request is just the two command bytes and a 1; the acknowledge request puts
                // 0 in that position instead.
                return new byte[]{firstByte, secondByte, 1};
            }

            @Override
            public boolean isResponseComplete(byte[] response) {
                // A frame counts as the end only when it echoes both command bytes and holds 0 at
                // index 2; data frames carry their section type in that position.
                return response[0] == getFirstByte() && response.length > 2
                        && response[1] == getSecondByte() && response[2] == 0;
            }

            @Override
            public void onPartialResponse(byte[] response) {
                // Wrapping from offset 2 skips the two command bytes, so the first read is the
                // section type; a frame too short for its section's reads throws
                // BufferUnderflowException.
                ByteBuffer buffer = ByteBuffer.wrap(response, 2, response.length - 2);
                // Little-endian order applies to every getShort and getInt below, so bytes 0x2C
                // 0x01 read as 300.
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                int type = buffer.get() & 0xFF;
                if (type == 1) {
                    // Only section 1 creates the record; sections 2 and 3 and the heart-rate
                    // frames write into it, so they need section 1 to have arrived earlier in the
                    // same exchange.
                    if (sportRecord == null) {
                        sportRecord = new TGSportRecord();
                    }

                    buffer.get();
                    // The year is an offset from 2000, so a byte of 24 gives 2024.
                    int year = (buffer.get() & 0xFF) + 2000;
                    int month = buffer.get();
                    int date = buffer.get();
                    Date d;
                    // Calendar.Builder exists only from API 26; older releases use the deprecated
                    // Date constructor, which takes years since 1900. Both get the 1-based device
                    // month minus one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        d = new Calendar.Builder().setDate(year, month - 1, date).build().getTime();
                    } else {
                        d = new Date(year - 1900, month - 1, date);
                    }
                    int hour = buffer.get();
                    int minute = buffer.get();
                    int second = buffer.get();
                    // The time of day is set on the Date in the device's default time zone after
                    // the day has been built.
                    d.setHours(hour);
                    d.setMinutes(minute);
                    d.setSeconds(second);
                    sportRecord.setDate(d);
                    sportRecord.setMinHr(buffer.get() & 0xFF);
                    // Average pace is an unsigned 16-bit value; the two shorts after it are read
                    // and discarded.
                    sportRecord.setAvgPaceSecs(buffer.getShort() & 0xFFFF);
                    buffer.getShort();
                    buffer.getShort();

                } else if (type == 2) {
                    buffer.get();
                    sportRecord.setType(buffer.get() & 0xFF);
                    // Steps and distance are read as signed 32-bit ints, while duration and
                    // calories are masked to unsigned 16-bit values.
                    sportRecord.setStep(buffer.getInt());
                    sportRecord.setDuration(buffer.getShort() & 0xFFFF);
                    sportRecord.setCalories(buffer.getShort() & 0xFFFF);
                    sportRecord.setDistance(buffer.getInt());

                } else if (type == 3) {
                    buffer.get();
                    sportRecord.setAvgHr(buffer.get() & 0xFF);
                    sportRecord.setMaxHr(buffer.get() & 0xFF);
                    sportRecord.setWarmUp(buffer.get() & 0xFF);
                    sportRecord.setFatBurning(buffer.get() & 0xFF);
                    sportRecord.setAerobicExercise(buffer.get() & 0xFF);
                    sportRecord.setAnaerobicExercise(buffer.get() & 0xFF);
                    sportRecord.setExtremeExercise(buffer.get() & 0xFF);
                    sportRecord.setAvgStrideFrequency(buffer.getShort() & 0xFFFF);
                    sportRecord.setAvgStrideLength(buffer.get() & 0xFF);
                    // Speeds arrive as unsigned 16-bit values and are multiplied by 10 before
                    // storing, so a raw 123 becomes 1230.
                    sportRecord.setAvgSpeed((buffer.getShort() & 0xFFFF) * 10);
                    sportRecord.setMaxSpeed((buffer.getShort() & 0xFFFF) * 10);
                    sportRecord.setMinSpeed((buffer.getShort() & 0xFFFF) * 10);

                } else {
                    // The list is created and attached to the record on the first heart-rate
                    // frame; later frames append to the same list, so samples keep their arrival
                    // order across frames.
                    if (heartRates == null) {
                        heartRates = new ArrayList<>();
                        sportRecord.setHearts(heartRates);
                    }

                    // A heart-rate frame gives a count byte and then that many one-byte samples; a
                    // count of 0 adds nothing.
                    int count = buffer.get() & 0xFF;
                    for (int i = 0; i < count; i++) {
                        TGSportRecord.HeartRateItem heartRate = new TGSportRecord.HeartRateItem();
                        heartRate.setHeartrate(buffer.get() & 0xFF);
                        heartRates.add(heartRate);
                    }
                }
            }

            @Override
            public Object getResult() {
                return getRecord();
            }

            // Returns null when no section-1 frame arrived.
            public TGSportRecord getRecord() {
                return sportRecord;
            }
        };

    }

    /**
     * 确认收到运动记录
     */
    public static BaseProtocol<Void> acknowledgeSportRecord() {
        return new BaseProtocol.AbstractResponseProtocol((byte) 0x9, (byte) 0x4, 1) {
            @Override
            public byte[] buildChunk(int mtu, byte firstByte, byte secondByte) {
                return new byte[]{firstByte, secondByte, 0};
            }

            @Override
            public boolean isResponseComplete(byte[] response) {
                return response[0] == getFirstByte() && response.length > 2
                        && response[1] == getSecondByte() && response[2] == 0;
            }

            // Frame contents are ignored; only the completion check matters for this request.
            @Override
            public void onPartialResponse(byte[] response) {

            }

            @Override
            public Object getResult() {
                return getNullResult();
            }

            public Void getNullResult() {
                return null;
            }
        };

    }

}
