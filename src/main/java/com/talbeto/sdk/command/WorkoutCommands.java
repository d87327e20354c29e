/*
 * Builds the workout requests under command byte 0x20: a status query and setters whose replies
 * are read at fixed offsets, plus two multi-frame transfers, one for a workout's sample log and
 * one for its summary. Both transfers send sub-command 0x3 with the caller's workOutType value and
 * a kind byte, which is 2 for the sample log and 1 for the summary. They accept reply frames that
 * start with 0x21 and the same kind byte, and copy each frame's payload from offset 6 into a
 * buffer whose size the caller gives. When onFinished runs, the filled buffer is parsed into a
 * WorkoutDetail or a WorkoutSummary, which getResult returns. Gaps in frame indexes are only
 * logged.
 */
package com.talbeto.sdk.command;

import com.talbeto.sdk.TGLogger;
import com.talbeto.sdk.bean.IndexedValue;
import com.talbeto.sdk.bean.TGWorkoutRecord;
import com.talbeto.sdk.bean.WorkoutDetail;
import com.talbeto.sdk.bean.WorkoutSummary;
import com.talbeto.sdk.protocol.BaseProtocol;
import com.talbeto.sdk.util.ByteUtils2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.Date;

public class WorkoutCommands {

    public static BaseProtocol.BufferedResponseProtocol<IndexedValue<Integer>> queryWorkoutStatus() {
        return new BaseProtocol.BufferedResponseProtocol((byte) 0x20, (byte) 0x1, 4) {
            @Override
            protected Object parseResult(byte[] response) {
                return parseStatus(response);
            }

            protected IndexedValue<Integer> parseStatus(byte[] response) {
                // The byte at index 2 is passed as it is, and the byte at index 3 as an unsigned
                // value from 0 to 255.
                return new IndexedValue<>(response[2], response[3] & 0xFF);
            }
        };
    }

    public static BaseProtocol.BufferedResponseProtocol<IndexedValue<Integer>> setWorkoutStatus(int workoutType, int enabled) {
        return new BaseProtocol.BufferedResponseProtocol((byte) 0x20, (byte) 0x2, 4) {
            @Override
            public byte[] buildChunk(int mtu, byte firstByte, byte secondByte) {
                // The request carries the workout type and the enabled value, each narrowed to one
                // byte.
                return new byte[]{firstByte, secondByte, (byte) workoutType, (byte) enabled};
            }

            @Override
            protected Object parseResult(byte[] response) {
                return parseStatus(response);
            }

            protected IndexedValue<Integer> parseStatus(byte[] response) {
                // Unlike queryWorkoutStatus, the value is read by ByteUtils2.readInt starting at
                // offset 3.
                return new IndexedValue<>(response[2], ByteUtils2.readInt(response, 3));
            }
        };
    }

    public static BaseProtocol.BufferedResponseProtocol<IndexedValue<Void>> setWorkoutEnabled(boolean enabled) {
        return new BaseProtocol.BufferedResponseProtocol((byte) 0x20, (byte) 0x5, 4) {
            @Override
            public byte[] buildChunk(int mtu, byte firstByte, byte secondByte) {
                // The flag is inverted on the wire: true is sent as 0 and false as 1.
                return new byte[]{firstByte, secondByte, (byte) (enabled ? 0 : 1)};
            }

            @Override
            protected Object parseResult(byte[] response) {
                return parseStatus(response);
            }

            protected IndexedValue<Void> parseStatus(byte[] response) {
                // Only the status byte is kept, as an unsigned value; the value part is null.
                return new IndexedValue<>(response[2] & 0xFF, null);
            }
        };
    }

    public static BaseProtocol<IndexedValue<Void>> setWorkoutFlag(int workoutType, boolean enabled) {
        return new BaseProtocol.BufferedResponseProtocol((byte) 0x20, (byte) 0x4, 4) {
            @Override
            public byte[] buildChunk(int mtu, byte firstByte, byte secondByte) {
                // Same inverted encoding as setWorkoutEnabled, with the workout type byte placed
                // before it.
                return new byte[]{firstByte, secondByte, (byte) workoutType, (byte) (enabled ? 0 : 1)};
            }

            @Override
            protected Object parseResult(byte[] response) {
                return parseStatus(response);
            }

            protected IndexedValue<Void> parseStatus(byte[] response) {
                // Here the status byte is passed without masking, unlike in setWorkoutEnabled.
                return new IndexedValue<>(response[2], null);
            }
        };
    }

    /**
     * The first argument goes into the request's third byte, and responseSize fixes the receive
     * buffer's capacity in bytes.
     */
    public static BaseProtocol<WorkoutDetail> workoutRecords(int workOutType, int responseSize) {
        return new WorkoutRecordsCommand((byte) 0x20, (byte) 0x3, workOutType, responseSize);
    }

    public static BaseProtocol<WorkoutSummary> workoutSummary(int workOutType, int responseSize) {
        return new WorkoutSummaryCommand((byte) 0x20, (byte) 0x3, workOutType, responseSize);
    }

    public static class WorkoutRecordsCommand extends BaseProtocol.AbstractResponseProtocol {
        /**
         * The receive buffer is created on the first frame and gathers payloads across frames; its
         * position shows how much has been stored.
         */
        private ByteBuffer buffer;
        private WorkoutDetail result;
        /**
         * Starts at 0, so the first data frame is expected to carry index 1.
         */
        private int lastIndex = 0;
        private final int count;
        private final int capacity;

        public WorkoutRecordsCommand(byte firstByte, byte secondByte, int count, int capacity) {
            super(firstByte, secondByte, 0x4);
            this.count = count;
            this.capacity = capacity;
        }

        @Override
        public byte[] buildChunk(int mtu, byte firstByte, byte secondByte) {
            // Kind byte 2 asks for the sample log; the summary command sends 1 in this position.
            return new byte[]{firstByte, secondByte, (byte) count, 2};
        }

        @Override
        public boolean matches(byte[] response) {
            // Besides the base match, accepts data frames that begin with 0x21 0x02, which carry
            // the sample log.
            return super.matches(response) || (response[0] == 0x21 && response.length > 1 && response[1] == 0x02);
        }

        @Override
        public boolean isResponseComplete(byte[] response) {
            // A frame echoing the request's command bytes ends the transfer; data frames start
            // with 0x21 rather than 0x20, so they never count as complete.
            return response[0] == getFirstByte() && response.length > 1 && response[1] == getSecondByte();
        }

        @Override
        public void onPartialResponse(byte[] response) {
            if (buffer == null) {
                // Little-endian order is set here because the later parse reads multi-byte fields
                // from this buffer.
                buffer = ByteBuffer.allocate(capacity);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
            }

            if (buffer != null && !isResponseComplete(response)) {
                // A frame index read by ByteUtils2.readUnsigned sits ahead of the payload, which
                // starts at offset 6. A jump from 3 to 5 logs a miss, but the frame is still
                // stored.
                int index = ByteUtils2.readUnsigned(response, 2, 4);
                if ((lastIndex + 1) != index) {
                    TGLogger.e("miss data, prevIndex=" + lastIndex + ", index=" + index);
                }
                lastIndex = index;

                // Copies no more than the space left. With capacity 100 and 96 bytes already
                // stored, a 20-byte payload keeps only 4 bytes and the rest is dropped.
                int capacity = this.capacity - buffer.position();
                int len = Math.min(capacity, response.length - 6);
                buffer.put(response, 6, len);
            }
        }

        @Override
        public void onFinished() {
            // Parsing waits until the transfer ends so that the whole buffer is available.
            result = parseRecords();
        }

        public WorkoutDetail getWorkoutDetail() {
            return result;
        }

        @Override
        public Object getResult() {
            return getWorkoutDetail();
        }

        private WorkoutDetail parseRecords() {
            WorkoutDetail detail = new WorkoutDetail();
            // Offsets add up: each item's one-byte delta goes onto the running time, so deltas 5,
            // 3 and 10 give offsets 5, 8 and 18.
            int time = 0;
            // each item takes 8 bytes: type, time delta, then type-specific data
            for (int i = 0; i < buffer.array().length; i += 8) {
                ((Buffer) buffer).position(i);
                // Moving to each multiple of 8 skips whatever an item leaves unread. The loop
                // covers the whole backing array up to its capacity, and unfilled zero bytes match
                // no type and add nothing to the time.
                int itemType = buffer.get() & 0xFF;
                time += buffer.get() & 0xFF;
                if (itemType == 1) {
                    WorkoutDetail.TrackPoint point = new WorkoutDetail.TrackPoint();
                    point.setOffset(time);
                    // Longitude, latitude and altitude moves are read as signed 16-bit values.
                    point.setLonDelta(buffer.getShort());
                    point.setLatDelta(buffer.getShort());
                    point.setAltitudeDelta(buffer.getShort());
                    detail.add(point);

                } else if (itemType == 2) {
                    int heartRate = buffer.get() & 0xFF;
                    // The heart rate is one unsigned byte, from 0 to 255.
                    detail.add(new TGWorkoutRecord.HeartRate(time, heartRate));

                } else if (itemType == 3 || itemType == 4) {
                    int event = buffer.get() & 0xFF;
                    detail.add(new TGWorkoutRecord.Event(time, event));

                } else if (itemType == 5 || itemType == 6 || itemType == 7) {
                    // Types 5, 6 and 7 share one unsigned 16-bit layout, and the type is passed on
                    // so each Pace item keeps which of the three it is.
                    int pace = (buffer.getShort() & 0xFFFF);
                    detail.add(new TGWorkoutRecord.Pace(itemType, time, pace));

                } else if (itemType == 8) {
                    // The rowing value is an unsigned 16-bit little-endian value.
                    int rowing = (buffer.getShort() & 0xFFFF);
                    detail.add(new TGWorkoutRecord.Rowing(time, rowing));
                }
            }
            return detail;
        }
    }

    /**
     * Handles frames the same way as WorkoutRecordsCommand, but asks for kind 1, accepts 0x21 0x01
     * frames and parses the buffer as one summary with a fixed layout.
     */
    public static class WorkoutSummaryCommand extends BaseProtocol.AbstractResponseProtocol {
        private ByteBuffer buffer;
        private WorkoutSummary result;
        private int lastIndex = 0;
        private final int count;
        private final int capacity;

        public WorkoutSummaryCommand(byte firstByte, byte secondByte, int count, int capacity) {
            super(firstByte, secondByte, 0x4);
            this.count = count;
            this.capacity = capacity;
        }

        @Override
        public byte[] buildChunk(int mtu, byte firstByte, byte secondByte) {
            // Kind byte 1 asks for the summary.
            return new byte[]{firstByte, secondByte, (byte) count, 1};
        }

        @Override
        public boolean matches(byte[] response) {
            return super.matches(response) || (response[0] == 0x21 && response.length > 1 && response[1] == 0x01);
        }

        @Override
        public boolean isResponseComplete(byte[] response) {
            return response[0] == getFirstByte() && response.length > 1 && response[1] == getSecondByte();
        }

        @Override
        public void onPartialResponse(byte[] response) {
            if (buffer == null) {
                buffer = ByteBuffer.allocate(capacity);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
            }

            if (buffer != null && !isResponseComplete(response)) {
                int index = ByteUtils2.readUnsigned(response, 2, 4);
                if ((lastIndex + 1) != index) {
                    TGLogger.e("miss data, prevIndex=" + lastIndex + ", index=" + index);
                }
                lastIndex = index;

                int capacity = this.capacity - buffer.position();
                int len = Math.min(capacity, response.length - 6);
                buffer.put(response, 6, len);
            }
        }

        @Override
        public void onFinished() {
            result = parseSummary();
        }

        public WorkoutSummary getWorkoutSummary() {
            return result;
        }

        @Override
        public Object getResult() {
            return getWorkoutSummary();
        }

        /**
         * Reads the fields strictly in order from position 0; if the capacity is smaller than this
         * layout, a read past the limit throws BufferUnderflowException.
         */
        private WorkoutSummary parseSummary() {
            ((Buffer) buffer).position(0);
            WorkoutSummary result = new WorkoutSummary();
            buffer.getShort();
            result.setType(buffer.get() & 0xFF);

            // Read as a signed 32-bit int and then widened to long, so multiplying by 1000 cannot
            // overflow.
            long epochTime = buffer.getInt();
            // The device timestamp is seconds in local time. Subtracting the zone offset in effect
            // at that time, daylight saving included, turns it into epoch seconds. At UTC+8, 28800
            // seconds are subtracted.
            epochTime -= Calendar.getInstance().getTimeZone().getOffset(epochTime * 1000) / 1000;
            result.setDate(new Date(epochTime * 1000));

            // The int after the timestamp is skipped; durations, calories, distance and steps
            // follow as signed 32-bit little-endian values.
            buffer.getInt();
            result.setDuration(buffer.getInt());
            result.setWarmUpDuration(buffer.getInt());
            result.setFatBurningDuration(buffer.getInt());
            result.setAerobicDuration(buffer.getInt());
            result.setCalories(buffer.getInt());
            result.setDistance(buffer.getInt());
            result.setStep(buffer.getInt());
            result.setAvgHr(buffer.get() & 0xFF);
            result.setMaxHr(buffer.get() & 0xFF);
            result.setMinHr(buffer.get() & 0xFF);
            // Speeds are unsigned 16-bit values multiplied by 10, so a raw 250 is stored as 2500.
            result.setAvgSpeed((buffer.getShort() & 0xFFFF) * 10);
            result.setMaxSpeed((buffer.getShort() & 0xFFFF) * 10);
            result.setMinSpeed((buffer.getShort() & 0xFFFF) * 10);
            // The three paces are unsigned 16-bit values stored as they are.
            result.setAvgPaceSecs(buffer.getShort() & 0xFFFF);
            result.setMaxPace(buffer.getShort() & 0xFFFF);
            result.setMinPace(buffer.getShort() & 0xFFFF);
            result.setAvgStrideFrequency(buffer.getInt());
            result.setAvgStrideLength(buffer.getInt());
            // From here the layout mixes 16-bit counts with a single-byte paddle frequency, so
            // moving any read shifts every field after it.
            result.setPaddleNum(buffer.getShort() & 0xFFFF);
            result.setPaddleFrq(buffer.get() & 0xFF);
            result.setBoxingNum(buffer.getShort() & 0xFFFF);
            result.setAvgSkipFrq(buffer.getShort() & 0xFFFF);
            result.setSkipNum(buffer.getShort() & 0xFFFF);
            result.setDumbbellNum(buffer.getShort() & 0xFFFF);
            result.setRelax(buffer.getShort() & 0xFFFF);
            result.setWarmUp(buffer.getShort() & 0xFFFF);
            result.setFatBurning(buffer.getShort() & 0xFFFF);
            result.setAerobicExercise(buffer.getShort() & 0xFFFF);
            result.setAnaerobicExercise(buffer.getShort() & 0xFFFF);
            result.setExtremeExercise(buffer.getShort() & 0xFFFF);
            return result;
        }
    }
}
