/*
 * Feeds the parser from SportRecordCommands.querySportRecord a sport record spread over four
 * numbered chunks and an empty end chunk, then checks the fields rebuilt from them. Every chunk
 * starts 9, 4 and an index, and index 0 closes the record; chunks before the end are expected to
 * give 1024, the end chunk 2056, and any chunk after that 0.
 */
package com.talbeto.sdk.command;

import static org.junit.Assert.assertEquals;

import com.talbeto.sdk.bean.TGSportRecord;
import com.talbeto.sdk.protocol.BaseProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SportRecordCommandsTest {

    @Test
    public void recordIsAssembledFromItsChunksUntilTheEndChunk() throws Exception {
        BaseProtocol<TGSportRecord> query = SportRecordCommands.querySportRecord();
        // start: 2024-03-15 07:30:00, min HR 60, average pace 300 s
        assertEquals(1024, query.onResponse(new byte[]{9, 4, 1, 0, 24, 3, 15, 7, 30, 0, 60, 0x2C, 0x01, 0, 0, 0, 0}));
        // totals: type 5, 1000 steps, 1800 s, 250 kcal, 5000 m (little-endian)
        assertEquals(1024, query.onResponse(new byte[]{9, 4, 2, 0, 5, (byte) 0xE8, 3, 0, 0, 8, 7, (byte) 0xFA, 0, (byte) 0x88, 0x13, 0, 0}));
        // zones and speeds (raw speeds are scaled by 10)
        assertEquals(1024, query.onResponse(new byte[]{9, 4, 3, 0, 120, (byte) 150, 1, 2, 3, 4, 5, (byte) 0xAA, 0, 90, 25, 0, 30, 0, 20, 0}));
        assertEquals(1024, query.onResponse(new byte[]{9, 4, 4, 3, 100, 110, 120}));
        assertEquals(2056, query.onResponse(new byte[]{9, 4, 0}));

        TGSportRecord record = query.getResult();
        Calendar start = Calendar.getInstance();
        start.setTime(record.getDate());
        // The year byte 24 is expected back as 2024, and the month byte 3 as Calendar.MARCH,
        // because Calendar counts months from 0.
        assertEquals(2024, start.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, start.get(Calendar.MONTH));
        assertEquals(7, start.get(Calendar.HOUR_OF_DAY));
        // 300 is the pair 0x2C, 0x01 read low byte first: 44 + 256.
        assertEquals(300, record.getAvgPaceSecs());
        // 1000 = 0xE8 + 3 × 256 = 232 + 768; the duration 1800 = 8 + 7 × 256 and the distance 5000
        // = 0x88 + 0x13 × 256 = 136 + 4864.
        assertEquals(1000, record.getStep());
        assertEquals(1800, record.getDuration());
        assertEquals(5000, record.getDistance());
        assertEquals(150, record.getMaxHr());
        // 170 is the pair 0xAA, 0; the raw speeds 25 and 20 come back as 250 and 200 after the
        // scale of 10.
        assertEquals(170, record.getAvgStrideFrequency());
        assertEquals(250, record.getAvgSpeed());
        assertEquals(200, record.getMinSpeed());
        // The fourth chunk carries a 3 followed by three heart-rate bytes, 100, 110 and 120, so
        // the third sample is 120.
        assertEquals(3, record.getHearts().size());
        assertEquals(120, record.getHearts().get(2).getHeartrate());
        // nothing is taken after the end chunk
        assertEquals(0, query.onResponse(new byte[]{9, 4, 4, 1, 99}));
    }
}
