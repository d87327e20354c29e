/*
 * Checks WorkoutCommands.workoutRecords: the exact request it sends, then the parsing of two
 * detail packets and an end reply into a WorkoutDetail. Each packet is a six-byte header followed
 * by eight-byte items of type, time delta and six data bytes. The expected offsets show that each
 * item's time is the running total of the deltas across packets.
 */
package com.talbeto.sdk.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.talbeto.sdk.bean.WorkoutDetail;
import com.talbeto.sdk.protocol.BaseProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WorkoutCommandsTest {

    @Test
    public void detailItemsAreReadAtTheirRunningTimes() throws Exception {
        BaseProtocol<WorkoutDetail> request = WorkoutCommands.workoutRecords(2, 32);
        // The whole first chunk must be exactly these four bytes.
        assertArrayEquals(new byte[]{0x20, 0x03, 2, 2}, request.nextChunk(20));
        // packet 1: track point after 5 s (lon +100, lat -50, alt +2), heart rate 120 after 3 s more
        assertEquals(1024, request.onResponse(new byte[]{0x21, 0x02, 0, 0, 0, 1,
                1, 5, 100, 0, (byte) 0xCE, (byte) 0xFF, 2, 0,
                2, 3, 120, 0, 0, 0, 0, 0}));
        // packet 2: pause event after 2 s, pace of kind 5 (330 s) after 4 s
        assertEquals(1024, request.onResponse(new byte[]{0x21, 0x02, 0, 0, 0, 2,
                3, 2, 3, 0, 0, 0, 0, 0,
                5, 4, 0x4A, 0x01, 0, 0, 0, 0}));
        assertEquals(2056, request.onResponse(new byte[]{0x20, 0x03, 0}));

        WorkoutDetail detail = request.getResult();
        WorkoutDetail.TrackPoint point = detail.getTrackPoints().get(0);
        assertEquals(5, point.getOffset());
        assertEquals(100, point.getLonDelta());
        // -50 is the pair 0xCE, 0xFF read low byte first as a signed 16-bit value, 0xFFCE.
        assertEquals(-50, point.getLatDelta());
        assertEquals(2, point.getAltitudeDelta());
        // Offsets add up across items and packets: 5, then 5 + 3 = 8 for the heart rate, 8 + 2 =
        // 10 for the pause and 10 + 4 = 14 for the pace.
        assertEquals(8, detail.getHearts().get(0).getOffset());
        assertEquals(120, detail.getHearts().get(0).getValue());
        assertEquals(10, detail.getEvents().get(0).getOffset());
        assertEquals(3, detail.getEvents().get(0).getEventType());
        assertEquals(14, detail.getPaceData().get(0).getOffset());
        // 330 is the pair 0x4A, 0x01: 74 + 256.
        assertEquals(330, detail.getPaceData().get(0).getValue());
    }
}
