/*
 * Decodes day records from hand-built response packets fed straight into the Packet2 requests that
 * HealthCommands builds, with no Bluetooth involved. The tests feed header, summary and item
 * packets, then read getResult. Most end with the closing {8, 0xEE} packet, which onResponse
 * answers with 2056; the data packets checked give 1024.
 */
package com.talbeto.sdk.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talbeto.sdk.bean.TGHeartRateData;
import com.talbeto.sdk.bean.TGSleepData;
import com.talbeto.sdk.bean.TGStepData;
import com.talbeto.sdk.protocol.Packet2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HealthCommandsTest {

    @Test
    public void stepDayIsAssembledFromHeaderTotalsAndPackedItems() throws Exception {
        Packet2<TGStepData> request = HealthCommands.stepDataRequest(false);
        // The request's chunks carry 8 and 3, the two bytes every step response below starts with.
        assertEquals(8, request.nextChunk(20)[0]);
        assertEquals(3, request.nextChunk(20)[1]);
        // header: 2024-03-15, start minute 0, 15 min per item, 3 items, 1 packet
        assertEquals(1024, request.onResponse(new byte[]{8, 3, 1, 0, (byte) 0xE8, 7, 3, 15, 0, 0, 15, 3, 1}));
        // totals: 1200 steps, 80 kcal, 900 m, 25 min (little-endian ints)
        assertEquals(1024, request.onResponse(new byte[]{8, 3, 2, 0, (byte) 0xB0, 4, 0, 0, 80, 0, 0, 0,
                (byte) 0x84, 3, 0, 0, 25, 0, 0, 0}));
        // items of 5 bytes: attr0 0x0191, attr1 0x3029, distance 2 (twice), then an empty one
        assertEquals(1024, request.onResponse(new byte[]{8, 3, 3, 0,
                (byte) 0x91, 1, 0x29, 0x30, 2,
                (byte) 0x91, 1, 0x29, 0x30, 2,
                0, 0, 0, 0, 0, 0}));
        assertEquals(2056, request.onResponse(new byte[]{8, (byte) 0xEE}));

        TGStepData day = request.getResult();
        Calendar date = Calendar.getInstance();
        date.setTime(day.getDate());
        // The header's year bytes 0xE8, 7 are little-endian: 0xE8 + 7 × 256 = 2024.
        assertEquals(2024, date.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, date.get(Calendar.MONTH));
        assertEquals(15, date.get(Calendar.DAY_OF_MONTH));
        // The totals are little-endian too: 0xB0, 4 gives 176 + 1024 = 1200 steps, and 0x84, 3
        // gives 132 + 768 = 900 m.
        assertEquals(1200, day.getTotalSteps());
        assertEquals(900, day.getTotalDistance());
        // The header's item count of 3 is met by the two filled items plus the all-zero one, which
        // is kept as an entry.
        assertEquals(3, day.getItems().size());
        TGStepData.ItemBean first = day.getItems().get(0);
        // These four values and the mode all come from the first item's five bytes 0x91, 1, 0x29,
        // 0x30, 2.
        assertEquals(100, first.getStepCount());
        assertEquals(4, first.getActiveTime());
        assertEquals(10, first.getCalories());
        assertEquals(35, first.getDistance());
        assertEquals(1, first.getMode());
        // the movement flag covers the rest of its group of four: the next item is not counted again
        assertEquals(0, day.getItems().get(1).getMode());
        assertEquals(1, day.getStandCount());
    }

    @Test
    public void heartRateSkipsZeroReadingsAndReadsOnlyThePayloadLength() throws Exception {
        Packet2<TGHeartRateData> request = HealthCommands.heartRateRequest(false);
        // readings before any header are dropped
        assertEquals(1024, request.onResponse(new byte[]{8, 7, 3, 2, 1, 70}));
        assertNull(request.getResult());
        // header: 2024-03-15, start minute 60, resting 58, 5 readings, 1 packet
        request.onResponse(new byte[]{8, 7, 1, 10, (byte) 0xE8, 7, 3, 15, 60, 0, 58, 5, 0, 1});
        // payload length 6: (5,0) (3,72) (2,80); the pair after it is not read
        request.onResponse(new byte[]{8, 7, 3, 6, 5, 0, 3, 72, 2, 80, 1, 90});
        assertEquals(2056, request.onResponse(new byte[]{8, (byte) 0xEE}));

        TGHeartRateData day = request.getResult();
        assertEquals(60, day.getMinuteOffset());
        assertEquals(58, day.getSilentHr());
        assertEquals(2, day.getItems().size());
        // The zero reading is skipped but its offset is kept: 5 + 3 gives 8 for the reading 72,
        // while 80 keeps its own offset 2.
        assertEquals(8, day.getItems().get(0).getOffset());
        assertEquals(72, day.getItems().get(0).getData());
        assertEquals(2, day.getItems().get(1).getOffset());
        assertEquals(80, day.getItems().get(1).getData());
    }

    @Test
    public void sleepMinutesComeFromThePartsOnlyWhenAsked() throws Exception {
        // The header's 0xE0, 1 reads as 480 little-endian (224 + 256), the total minutes both
        // requests report.
        byte[] header = {8, 4, 1, 0, (byte) 0xE8, 7, 3, 15, 7, 30, (byte) 0xE0, 1, 2, 1};
        // light 200, deep 90, score 85, eye-move 60 minutes
        byte[] summary = {8, 4, 2, 0, 3, 2, 1, (byte) 200, 0, 90, 0, 85, 2, 60, 0};
        byte[] items = {8, 4, 3, 0, 1, 120, 2, 90, 3, 30};

        Packet2<TGSleepData> fromParts = HealthCommands.sleepRequest(false, true);
        fromParts.onResponse(header);
        fromParts.onResponse(summary);
        fromParts.onResponse(items);
        fromParts.onResponse(new byte[]{8, (byte) 0xEE});
        TGSleepData night = fromParts.getResult();
        assertEquals(480, night.getTotalMinute());
        // Built from the parts, sleep minutes are light + deep + eye-move: 200 + 90 + 60 = 350.
        // (byte) 200 is stored as -56, so it must be read unsigned.
        assertEquals(350, night.getSleepMinute());
        assertEquals(7, night.getEndHour());
        assertEquals(85, night.getSleepScore());
        // the header's item count (2) bounds the items read
        assertEquals(2, night.getItems().size());
        assertEquals(90, night.getItems().get(1).getDuration());

        // Without parts, the sleep minutes are the header's 480, and the result is readable after
        // the summary, with no items or closing packet.
        Packet2<TGSleepData> fromHeader = HealthCommands.sleepRequest(false, false);
        fromHeader.onResponse(header);
        fromHeader.onResponse(summary);
        assertEquals(480, fromHeader.getResult().getSleepMinute());
    }
}
