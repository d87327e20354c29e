/*
 * Checks the parsing of exercise records. `record` builds a frame from a command header, the
 * shared four-byte UTC and a tail of ints. `ATExerciseHeartRate` reads a workout type and mode
 * only for command 229 and counts other commands as running. `ATExerciseStep` reads its step
 * counts as big-endian pairs.
 */
package com.calrovia.plugin.ble.data.tracker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExerciseRecordsTest {

    // 2024-03-15 07:30:00 UTC
    private static final byte[] UTC = {0x65, (byte) 0xF3, (byte) 0xF8, (byte) 0xF8};

    /**
     * Concatenates the header, the four UTC bytes and the tail; each int is cut to a byte, so
     * values above 127 wrap.
     */
    private static byte[] record(byte[] header, int... rest) {
        byte[] tail = new byte[rest.length];
        for (int i = 0; i < rest.length; i++) {
            tail[i] = (byte) rest[i];
        }
        byte[] out = Arrays.copyOf(header, header.length + 4 + tail.length);
        System.arraycopy(UTC, 0, out, header.length, 4);
        System.arraycopy(tail, 0, out, header.length + 4, tail.length);
        return out;
    }

    @Test
    public void workoutHeartRateReadsTypeModeAndRates() {
        // cmd 229 carries the workout type (4, indoor run) and mode; offset 2 x 5 s; 3 rates
        ATExerciseHeartRate workout = new ATExerciseHeartRate(record(new byte[]{(byte) 229, 4, 1},
                2, 0, 0, 0, 3, 120, 130, 140));
        assertEquals(ATExerciseType.IndoorRunning, workout.getCategory());
        assertEquals(1, workout.getMode());
        assertEquals(1, workout.getType());
        assertEquals(1710487800L, workout.getUtc());
        // The offset byte 2 is in five-second units: 2 × 5 = 10.
        assertEquals(10, workout.getOffset());
        assertEquals(Arrays.asList(120, 130, 140), workout.getHeartRates());

        // other commands have no workout bytes and count as running
        ATExerciseHeartRate plain = new ATExerciseHeartRate(record(new byte[]{(byte) 0xE2},
                1, 0, 0, 0, 1, 99));
        assertEquals(ATExerciseType.Running, plain.getCategory());
        assertEquals(Arrays.asList(99), plain.getHeartRates());
    }

    @Test
    public void workoutStepsAreBigEndianPairs() {
        ATExerciseStep steps = new ATExerciseStep(record(new byte[]{(byte) 0xE6, 2, 0},
                12, 0, 1, 0, 2, 0x01, 0x2C, 0x00, 0x64));
        assertEquals(ATExerciseType.Walking, steps.getCategory());
        // The offset byte 12 becomes 12 × 5 = 60, in the same five-second units.
        assertEquals(60, steps.getOffset());
        assertEquals(1, steps.getRemainCount());
        // The step pairs are read high byte first: 0x01, 0x2C gives 300 and 0x00, 0x64 gives 100.
        assertArrayEquals(new int[]{300, 100}, steps.getSteps());
    }
}
