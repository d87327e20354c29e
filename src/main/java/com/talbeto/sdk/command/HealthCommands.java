/*
 * Builds the request, switch and acknowledgement packets for health data and parses what the
 * device sends back. Step, sleep and heart-rate requests return stateful command objects that get
 * one onPartialResponse call per incoming packet: a type-1 packet with a date and counts, a type-2
 * packet with daily totals, and packets of any other type carrying item records. A packet whose
 * first byte echoes the command and whose second byte is 0xEE completes the response. Each of
 * these data kinds has a matching switch that sends the same two bytes but ends its chunk with 2
 * instead of 1. A command keeps its fields between packets, so reusing an instance appends to the
 * earlier result.
 */
package com.talbeto.sdk.command;

import android.os.Build;

import com.talbeto.sdk.TGLogger;
import com.talbeto.sdk.bean.TGBreathTrain;
import com.talbeto.sdk.bean.TGHeartRateData;
import com.talbeto.sdk.bean.TGSleepData;
import com.talbeto.sdk.bean.TGStepData;
import com.talbeto.sdk.bean.TGSyncHealth;
import com.talbeto.sdk.protocol.BaseProtocol;
import com.talbeto.sdk.protocol.CommandFrame;
import com.talbeto.sdk.protocol.Packet2;
import com.talbeto.sdk.util.DateUtils2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HealthCommands {

    /**
     * The second byte picks the data set, 8 when current is true and 7 otherwise; heartRateSwitch
     * sends the same pair.
     */
    public static Packet2<TGHeartRateData> heartRateRequest(boolean current) {
        return new HeartRateDataCommand((byte) 8, (byte) (current ? 8 : 7));
    }

    public static BaseProtocol.BufferedResponseProtocol<TGSyncHealth> syncHealthRequest() {
        return new BaseProtocol.BufferedResponseProtocol<TGSyncHealth>((byte) 8, (byte) 1, 1) {
            @Override
            protected TGSyncHealth parseResult(byte[] bytes) {
                ByteBuffer wrap = ByteBuffer.wrap(bytes);
                // Position 4 skips the reply's first four bytes, and each day count after it is
                // one unsigned byte, so a raw 0xFF reads as 255 rather than -1.
                wrap.order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) wrap).position(4);
                TGSyncHealth TGSyncHealth = new TGSyncHealth();
                TGSyncHealth.setStepDay(wrap.get() & 255);
                TGSyncHealth.setSleepDay(wrap.get() & 255);
                TGSyncHealth.setHeartRateDay(wrap.get() & 255);
                TGSyncHealth.setBpDay(wrap.get() & 255);
                return TGSyncHealth;
            }
        };
    }

    /**
     * Requests a breath-training record; its payload differs from breathTrainStart only in the
     * first byte, 0 here and 1 there.
     */
    public static Packet2<TGBreathTrain> breathTrainRequest() {
        return new CommandFrame((short) 4) {
            @Override
            protected byte[] buildPayload() {
                return new byte[]{0, 17, 0, 0, 0};
            }

            @Override
            protected TGBreathTrain parseResult(byte[] bytes) {
                ByteBuffer wrap = ByteBuffer.wrap(bytes);
                // After position 11 and four skipped bytes, the start time is the int at offset 15
                // and the end time at 19; after one skipped byte, average stress is at 24 and
                // average heart rate at 25, and after another skipped byte the two-byte item count
                // is at 27.
                wrap.order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) wrap).position(11);
                wrap.get();
                wrap.get();
                wrap.get();
                wrap.get();
                int startTime = wrap.getInt();
                int endTime = wrap.getInt();
                wrap.get();
                int avgStress = wrap.get() & 255;
                int avgHr = wrap.get() & 255;
                wrap.get();
                int count = wrap.getShort() & 65535;
                TGBreathTrain breathTrain = new TGBreathTrain();
                breathTrain.setStartUtcTime(startTime);
                // The zone's raw offset in milliseconds is turned into seconds and subtracted,
                // ignoring daylight saving; in UTC+8 that offset is 28800000 ms, so 28800 is taken
                // off.
                breathTrain.setStartTime(startTime - (Calendar.getInstance().getTimeZone().getRawOffset() / 1000));
                // Duration is the difference of the two ints, in the same unit the device uses for
                // both times.
                breathTrain.setDuration(endTime - startTime);
                breathTrain.setAvgStress(avgStress);
                breathTrain.setAvgHr(avgHr);
                // With a zero count setItems is never called, so no item list is attached to the
                // result.
                if (count > 0) {
                    List<TGBreathTrain.ItemBean> items = new ArrayList<>();
                    int offset = 0;
                    for (int i = 0; i < count; i++) {
                        TGBreathTrain.ItemBean item = new TGBreathTrain.ItemBean();
                        // The device sends cumulative offsets and each item keeps only the gap
                        // from the previous one, so 10, 25 and 40 become 10, 15 and 15.
                        int timeOffset = wrap.getShort() & 65535;
                        item.setOffset(timeOffset - offset);
                        item.setStressValue(wrap.get() & 255);
                        item.setHeartRate(wrap.get() & 255);
                        items.add(item);
                        offset = timeOffset;
                    }
                    breathTrain.setItems(items);
                }
                return breathTrain;
            }
        };
    }

    public static Packet2<TGStepData> stepDataRequest(boolean current) {
        return new StepDataCommand((byte) 8, (byte) (current ? 5 : 3));
    }

    public static Packet2<Void> heartRateSwitch(boolean current) {
        return new BaseProtocol.BufferedResponseProtocol<Void>((byte) 8, (byte) (current ? 8 : 7), 1) {
            // Uses the same byte pair as heartRateRequest, but the third chunk byte is 2 where the
            // data request sends 1.
            @Override
            public byte[] buildChunk(int mtu, byte first, byte second) {
                return new byte[]{first, second, 2};
            }
        };
    }

    /**
     * Sends bytes 8 and 2 and overrides nothing, unlike syncHealthRequest, which adds a parser.
     */
    public static BaseProtocol.BufferedResponseProtocol<Void> healthAck() {
        return new BaseProtocol.BufferedResponseProtocol<>((byte) 8, (byte) 2, 1);
    }

    /**
     * Uses the same frame as breathTrainRequest with a first payload byte of 1, and its parser
     * discards the reply and returns null.
     */
    public static Packet2<Void> breathTrainStart() {
        return new CommandFrame((short) 4) {
            @Override
            protected byte[] buildPayload() {
                return new byte[]{1, 17, 0, 0, 0};
            }

            @Override
            protected Void parseResult(byte[] bytes) {
                return null;
            }
        };
    }

    public static Packet2<Void> sleepSwitch(boolean current) {
        return new BaseProtocol.BufferedResponseProtocol<Void>((byte) 8, (byte) (current ? 6 : 4), 1) {
            // Pairs with sleepRequest: second byte 6 or 4, third chunk byte 2.
            @Override
            public byte[] buildChunk(int mtu, byte first, byte second) {
                return new byte[]{first, second, 2};
            }
        };
    }

    /**
     * sleepMinuteFromParts decides whether sleep minutes are copied from the header total or later
     * summed from the light, deep and eye-move minutes of the type-2 packet.
     */
    public static Packet2<TGSleepData> sleepRequest(boolean current, boolean sleepMinuteFromParts) {
        return new SleepDataCommand((byte) 8, (byte) (current ? 6 : 4), sleepMinuteFromParts);
    }

    public static Packet2<Void> stepSwitch(boolean current) {
        return new BaseProtocol.BufferedResponseProtocol<Void>((byte) 8, (byte) (current ? 5 : 3), 1) {
            // Pairs with stepDataRequest: second byte 5 or 3, third chunk byte 2.
            @Override
            public byte[] buildChunk(int mtu, byte first, byte second) {
                return new byte[]{first, second, 2};
            }
        };
    }

    /**
     * Builds one sleep record across packets; sleepData stays null until a type-1 packet with a
     * non-zero date arrives, and getResult then returns null.
     */
    public static class SleepDataCommand extends BaseProtocol.AbstractResponseProtocol<TGSleepData> {

        private TGSleepData sleepData;
        /**
         * Created once and handed to sleepData, so item packets append through this shared
         * reference.
         */
        private List<TGSleepData.ItemBean> items;
        private final boolean sleepMinuteFromParts;

        public SleepDataCommand(byte first, byte second, boolean sleepMinuteFromParts) {
            super(first, second, 1);
            this.sleepMinuteFromParts = sleepMinuteFromParts;
        }

        @Override
        public byte[] buildChunk(int mtu, byte first, byte second) {
            return new byte[]{first, second, 1};
        }

        @Override
        public TGSleepData getResult() {
            return getSleepData();
        }

        @Override
        public boolean isResponseComplete(byte[] bytes) {
            // Only a reply whose first byte echoes this command and whose second byte is 0xEE ends
            // the response; all others go to onPartialResponse.
            return bytes[0] == getFirstByte() && bytes.length > 1 && bytes[1] == (byte) 0xEE;
        }

        @Override
        protected void onPartialResponse(byte[] bytes) {
            ByteBuffer wrap = ByteBuffer.wrap(bytes);
            // Position 2 skips the two leading bytes; byte 2 is the packet type and byte 3 is
            // skipped.
            wrap.order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer) wrap).position(2);
            int packetType = wrap.get() & 255;
            wrap.get();
            if (1 == packetType) {
                int year = wrap.getShort() & 65535;
                byte month = wrap.get();
                byte day = wrap.get();
                // An all-zero date means no record, and returning here leaves any earlier state as
                // it was.
                if (year == 0 && month == 0 && day == 0) {
                    return;
                }
                if (sleepData == null) {
                    sleepData = new TGSleepData();
                }
                Date date;
                // The month arrives 1-based while both Calendar.Builder and the Date constructor
                // expect 0-based, so 3 becomes 2; the Date constructor also takes the year minus
                // 1900.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    date = new Calendar.Builder().setDate(year, (month - 1), day).build().getTime();
                } else {
                    date = new Date(year - 1900, month - 1, day);
                }
                sleepData.setDate(date);
                sleepData.setEndHour(wrap.get() & 255);
                sleepData.setEndMinute(wrap.get() & 255);
                int totalMinute = wrap.getShort() & 65535;
                // In parts mode only the total is set here and sleep minutes wait for the type-2
                // packet; otherwise the total also serves as the sleep minutes.
                if (sleepMinuteFromParts) {
                    sleepData.setTotalMinute(totalMinute);
                } else {
                    sleepData.setTotalMinute(totalMinute);
                    sleepData.setSleepMinute(totalMinute);
                }
                // This count caps how many items the item packets may add.
                sleepData.setItemCount(wrap.get() & 255);
                sleepData.setPacketCount(wrap.get() & 255);
                return;
            }
            if (2 == packetType) {
                if (sleepData != null) {
                    sleepData.setLightCount(wrap.get() & 255);
                    sleepData.setDeepCount(wrap.get() & 255);
                    sleepData.setWakeCount(wrap.get() & 255);
                    sleepData.setLightMinute(wrap.getShort() & 65535);
                    sleepData.setDeepMinute(wrap.getShort() & 65535);
                    sleepData.setSleepScore(wrap.get() & 255);
                    sleepData.setEyeMoveCount(wrap.get() & 255);
                    sleepData.setEyeMoveMinute(wrap.getShort() & 65535);
                    if (sleepMinuteFromParts) {
                        // For example light 200, deep 90 and eye-move 60 minutes give 350 sleep
                        // minutes.
                        int sleepMinute = sleepData.getLightMinute() + sleepData.getDeepMinute() + sleepData.getEyeMoveMinute();
                        sleepData.setSleepMinute(sleepMinute);
                    }
                } else {
                    TGLogger.w("no data!!!");
                }
                return;
            }
            // Any other packet type carries items and needs a header first; without one it is
            // logged and dropped.
            if (sleepData == null) {
                TGLogger.w("error data!!!");
                return;
            }
            if (items == null) {
                items = new ArrayList<>();
                sleepData.setItems(items);
            }
            // Items start at offset 4, two bytes each (status, then duration), and the loop stops
            // at the packet end or once itemCount items exist; with itemCount 5 and 3 items
            // stored, a 12-byte packet adds only 2.
            for (int i = 4; i < bytes.length && items.size() < sleepData.getItemCount(); i = i + 2) {
                if (wrap.position() + 2 > wrap.array().length) {
                    TGLogger.e(String.format("error data:%02x%02x", getFirstByte(), getSecondByte()));
                    return;
                }
                TGSleepData.ItemBean item = new TGSleepData.ItemBean();
                item.setStatus(wrap.get() & 255);
                item.setDuration(wrap.get() & 255);
                items.add(item);
            }
        }

        public TGSleepData getSleepData() {
            return sleepData;
        }
    }

    /**
     * Builds one step record across packets and decodes five-byte minute items; all, standCount
     * and dynamicFlag live on the instance, so mode tracking carries on across packet boundaries.
     */
    public static class StepDataCommand extends BaseProtocol.AbstractResponseProtocol<TGStepData> {

        private TGStepData stepData;
        private List<TGStepData.ItemBean> items;
        /**
         * Counts items decoded over the whole response; its value modulo 4 decides when
         * dynamicFlag clears.
         */
        private int all = 0;
        /**
         * Counts items whose low flag bits set dynamicFlag, and is copied into stepData after each
         * item packet.
         */
        private int standCount = 0;
        private boolean dynamicFlag = false;

        public StepDataCommand(byte first, byte second) {
            super(first, second, 1);
        }

        @Override
        public byte[] buildChunk(int mtu, byte first, byte second) {
            return new byte[]{first, second, 1};
        }

        @Override
        public TGStepData getResult() {
            return getStepData();
        }

        @Override
        public boolean isResponseComplete(byte[] bytes) {
            return bytes[0] == getFirstByte() && bytes.length > 1 && bytes[1] == (byte) 0xEE;
        }

        @Override
        public void onPartialResponse(byte[] bytes) {
            ByteBuffer wrap = ByteBuffer.wrap(bytes);
            wrap.order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer) wrap).position(2);
            int packetType = wrap.get() & 255;
            wrap.get();
            if (1 == packetType) {
                int year = wrap.getShort() & 65535;
                byte month = wrap.get();
                byte day = wrap.get();
                // An all-zero date means no record and leaves stepData untouched.
                if (year == 0 && month == 0 && day == 0) {
                    return;
                }
                if (stepData == null) {
                    stepData = new TGStepData();
                }
                stepData.setDate(DateUtils2.toDate(year, month, day));
                // Here the item count is a single byte, so at most 255, while the heart-rate
                // header uses two bytes.
                stepData.setMinuteOffset(wrap.getShort() & 65535);
                stepData.setPerMinute(wrap.get() & 255);
                stepData.setItemCount(wrap.get() & 255);
                stepData.setPacketCount(wrap.get() & 255);
                return;
            }
            if (2 == packetType) {
                if (stepData != null) {
                    // Totals are four little-endian ints in the order steps, calories, distance,
                    // active time.
                    stepData.setTotalSteps(wrap.getInt());
                    stepData.setTotalCal(wrap.getInt());
                    stepData.setTotalDistance(wrap.getInt());
                    stepData.setTotalActiveTime(wrap.getInt());
                } else {
                    TGLogger.w("no data!!!");
                }
            } else {
                if (stepData == null) {
                    TGLogger.w("error data!!!");
                    return;
                }
                if (items == null) {
                    items = new ArrayList<>();
                    stepData.setItems(items);
                }
                // The bound needs five bytes left from i, so a trailing partial item is never
                // read: a 20-byte packet yields items at 4, 9 and 14, and i = 19 fails because 19
                // > 15.
                for (int i = 4; i <= bytes.length - 5 && items.size() < stepData.getItemCount(); i += 5) {
                    if (wrap.position() + 5 > wrap.array().length) {
                        TGLogger.e(String.format("error data:%02x%02x", getFirstByte(), getSecondByte()));
                        break;
                    }
                    // each item packs steps, active time, calories and distance into five bytes
                    TGStepData.ItemBean item = new TGStepData.ItemBean();
                    int attr0 = wrap.getShort() & 65535;
                    int attr1 = wrap.getShort() & 65535;
                    int distance = wrap.get() & 255;
                    // While the flag is on, items get mode 0 without a check; only while it is off
                    // does an item test its low two bits, take mode 1 if either is set, and raise
                    // standCount.
                    if (dynamicFlag) {
                        item.setMode(0);
                    } else {
                        int stepFlag = attr0 & 3;
                        dynamicFlag = (stepFlag > 0);
                        item.setMode(dynamicFlag ? 1 : 0);
                        this.standCount += dynamicFlag ? 1 : 0;
                    }
                    // The flag clears on the item whose overall index is 3, 7, 11 and so on: a
                    // flag set at index 1 forces mode 0 on indexes 2 and 3, and index 4 checks
                    // again.
                    if (dynamicFlag && (all % 4 + 1) == 4) {
                        dynamicFlag = false;
                    }
                    // Step count is bits 2 to 13 of attr0, so attr0 0x0015 gives 5 steps with flag
                    // bits 01.
                    item.setStepCount(((attr0 & 16380) >> 2) & 4095);
                    // Active time puts attr0 bits 14-15 in its low two bits and attr1 bits 0-1
                    // above them: attr0 0x8000 with attr1 0x0001 gives 2 | 4 = 6.
                    item.setActiveTime(((attr0 & 49152) >> 14) | ((attr1 & 3) << 2));
                    // Calories are bits 2 to 11 of attr1, a 10-bit value.
                    item.setCalories((attr1 & 4092) >> 2);
                    // Distance takes the fifth byte as bits 4-11 and attr1 bits 12-15 as its low
                    // bits: byte 3 with attr1 0x2000 gives 48 + 2 = 50.
                    item.setDistance((distance << 4) | (attr1 & 61440) >> 12);

                    items.add(item);
                    all++;
                }
                stepData.setStandCount(standCount);
            }
        }

        public TGStepData getStepData() {
            return stepData;
        }
    }

    /**
     * Builds one heart-rate record; unlike the step and sleep parsers it reads byte 3 as the
     * payload length and uses it to bound item parsing.
     */
    public static class HeartRateDataCommand extends BaseProtocol.AbstractResponseProtocol<TGHeartRateData> {

        private TGHeartRateData heartRateData;
        private List<TGHeartRateData.ItemBean> items;

        public HeartRateDataCommand(byte first, byte second) {
            super(first, second, 1);
        }

        @Override
        public byte[] buildChunk(int mtu, byte first, byte second) {
            return new byte[]{first, second, 1};
        }

        @Override
        public TGHeartRateData getResult() {
            return getHeartRateData();
        }

        @Override
        public boolean isResponseComplete(byte[] bytes) {
            return bytes[0] == getFirstByte() && bytes.length > 1 && bytes[1] == (byte) 0xEE;
        }

        @Override
        protected void onPartialResponse(byte[] bytes) {
            ByteBuffer wrap = ByteBuffer.wrap(bytes);
            wrap.order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer) wrap).position(2);
            int packetType = wrap.get() & 255;
            int payloadLength = wrap.get() & 255;
            if (1 == packetType) {
                int year = wrap.getShort() & 65535;
                byte month = wrap.get();
                byte day = wrap.get();
                if (year == 0 && month == 0 && day == 0) {
                    return;
                }
                if (heartRateData == null) {
                    heartRateData = new TGHeartRateData();
                }
                heartRateData.setDate(DateUtils2.toDate(year, month, day));
                heartRateData.setMinuteOffset(wrap.getShort() & 65535);
                heartRateData.setSilentHr(wrap.get() & 255);
                // The item count takes two bytes here, allowing up to 65535 samples.
                heartRateData.setItemCount(wrap.getShort() & 65535);
                heartRateData.setPacketCount(wrap.get() & 255);
                return;
            }
            if (2 == packetType) {
                if (heartRateData != null) {
                    // Zone thresholds are single bytes and zone minutes two-byte values, read in
                    // the device's field order.
                    heartRateData.setBurnFatThreshold(wrap.get() & 255);
                    heartRateData.setAerobicThreshold(wrap.get() & 255);
                    heartRateData.setLimitThreshold(wrap.get() & 255);
                    heartRateData.setBurnFatMinutes(wrap.getShort() & 65535);
                    heartRateData.setAerobicMinutes(wrap.getShort() & 65535);
                    heartRateData.setLimitMinutes(wrap.getShort() & 65535);
                    heartRateData.setWarmUpThreshold(wrap.get() & 255);
                    heartRateData.setWarmUpMinutes(wrap.getShort() & 65535);
                    heartRateData.setAnaerobicThreshold(wrap.get() & 255);
                    heartRateData.setAnaerobicMinutes(wrap.getShort() & 65535);
                } else {
                    TGLogger.w("no data!!!");
                }
                return;
            }
            if (heartRateData == null) {
                TGLogger.w("error data!!!");
                return;
            }
            if (items == null) {
                items = new ArrayList<>();
                heartRateData.setItems(items);
            }
            // The minute gap starts at 0 in every packet, so gaps from zero-rate pairs at the end
            // of one packet are not carried into the next.
            int minute = 0;
            // Pairs are (minute delta, rate); reading stops at the packet end, after payloadLength
            // bytes past the four-byte header, or once itemCount samples exist, whichever comes
            // first.
            for (int i = 4; i < Math.min(bytes.length, payloadLength + 4) && items.size() < heartRateData.getItemCount(); i = i + 2) {
                if (wrap.position() + 2 > wrap.array().length) {
                    TGLogger.e(String.format("error data:%02x%02x", getFirstByte(), getSecondByte()));
                    return;
                }
                minute += wrap.get() & 255;
                int heartRate = wrap.get() & 255;
                // A zero rate adds no item, but its delta is kept for the next one: pairs (5,0)
                // and (3,72) yield one item at minute 8 with rate 72.
                if (heartRate != 0) {
                    items.add(new TGHeartRateData.ItemBean(minute, heartRate));
                    minute = 0;
                }
            }
        }

        public TGHeartRateData getHeartRateData() {
            return heartRateData;
        }
    }
}
