/*
 * Checks two watch settings exchanges built from ProtocolCommands and ResponseParsers. A
 * physiological-cycle setting is encoded, then the same bytes, relabelled as the query reply, are
 * parsed back. A battery reply is parsed once with a last-charging time and once without. The
 * parsers are single-use BufferedResponseProtocol objects: onResponse is expected to give 2056 for
 * the reply that completes one and 0 for any reply after that, and getResult is read only
 * afterwards.
 */
package com.talbeto.sdk.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talbeto.sdk.bean.TGBatteryInfo;
import com.talbeto.sdk.bean.TGPhysiologicalCycle;
import com.talbeto.sdk.protocol.BaseProtocol.BufferedResponseProtocol;
import com.talbeto.sdk.util.DateUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsCommandsTest {

    @Test
    public void cycleSettingIsSentAndTheWatchCopyReadBack() {
        TGPhysiologicalCycle cycle = new TGPhysiologicalCycle();
        cycle.setEnable(true);
        cycle.setLastDate(DateUtils2.toDate(2024, 3, 1));
        cycle.setMenstrualDuration(5);
        cycle.setMenstrualCycleDays(28);
        cycle.setRemindMenstrual(2);
        cycle.setRemindOvulation(1);
        cycle.setRemindHour(9);
        cycle.setRemindMinute(30);

        // Only the first 13 bytes of the 20-byte chunk are compared, so whatever follows the
        // minute is unchecked; the year pair 0xE8, 7 is 232 + 7 × 256 = 2024.
        byte[] sent = ProtocolCommands.setPhysiologicalCycle(cycle).nextChunk(20);
        // command 3/19, then on, 2024 little-endian, month, day, 5, 28, 2, 1, 9:30
        assertArrayEquals(new byte[]{3, 19, 1, (byte) 0xE8, 7, 3, 1, 5, 28, 2, 1, 9, 30},
                Arrays.copyOf(sent, 13));

        // the watch answers the query 2/0xBF with the same body
        byte[] reply = sent.clone();
        reply[0] = 2;
        reply[1] = (byte) 0xBF;
        // A fresh parser is fed the setting's own body, so every field must survive the encode and
        // parse round trip.
        BufferedResponseProtocol<TGPhysiologicalCycle> query = ResponseParsers.physiologicalCycleParser();
        assertEquals(2056, query.onResponse(reply));
        TGPhysiologicalCycle read = query.getResult();
        assertTrue(read.isEnable());
        // Date equality compares milliseconds, so the rebuilt date must be the exact instant
        // toDate produced, not just the same day.
        assertEquals(cycle.getLastDate(), read.getLastDate());
        assertEquals(28, read.getMenstrualCycleDays());
        assertEquals(30, read.getRemindMinute());
        // a second reply is not taken
        assertEquals(0, query.onResponse(reply));
    }

    @Test
    public void batteryChargingTimeIsKeptOnlyWhenTheWatchHasOne() {
        BufferedResponseProtocol<TGBatteryInfo> query = ResponseParsers.batteryInfoParser();
        // type 1, 3700 mV, charging, 80 %, last charged 2024-03-15 07:30:05, full
        query.onResponse(new byte[]{2, 5, 1, 0x74, 0x0E, 1, 80, (byte) 0xE8, 7, 3, 15, 7, 30, 5, 1});
        TGBatteryInfo battery = query.getResult();
        // 3700 is the pair 0x74, 0x0E read low byte first: 116 + 14 × 256.
        assertEquals(3700, battery.getVoltage());
        assertEquals(80, battery.getLevel());
        // The day and second are read in the JVM's default time zone, so the expected 15 and 5
        // hold only if the parser builds the date in that zone.
        Calendar charged = Calendar.getInstance();
        charged.setTime(battery.getLastCharging());
        assertEquals(15, charged.get(Calendar.DAY_OF_MONTH));
        assertEquals(5, charged.get(Calendar.SECOND));
        assertTrue(battery.isFull());

        BufferedResponseProtocol<TGBatteryInfo> never = ResponseParsers.batteryInfoParser();
        // Charging byte 0, an all-zero date and no trailing full byte, one byte shorter than the
        // reply above; the parser must then leave lastCharging null and report not full.
        never.onResponse(new byte[]{2, 5, 1, 0x74, 0x0E, 0, 80, 0, 0, 0, 0, 0, 0, 0});
        assertNull(never.getResult().getLastCharging());
        assertFalse(never.getResult().isFull());
    }
}
