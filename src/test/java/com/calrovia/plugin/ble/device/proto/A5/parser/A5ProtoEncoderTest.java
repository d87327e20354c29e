/*
 * Checks the static helpers of A5ProtoEncoder and the CRC and framing of A5FtpFile. The helpers
 * cover the 28-byte pedometer user-info command, timezone codes, conversion between serial number
 * and device id, reminder day masks and the random-pair reply. The user-info test compares against
 * the current clock, so it allows two seconds of drift.
 */
package com.calrovia.plugin.ble.device.proto.A5.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrovia.plugin.ble.data.tracker.ATUserInfo;
import com.calrovia.plugin.ble.data.tracker.setting.ATWeekDay;
import com.calrovia.plugin.ble.device.proto.A5.parser.ftp.A5FtpFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class A5ProtoEncoderTest {

    @Test
    public void defaultUserInfoEncodesTimeWeightHeightStepTargetAndDetectWindow() {
        // This is read before encoding, so the encoded time may be a second or two later, and the
        // check below allows for that.
        long now = System.currentTimeMillis() / 1000;
        byte[] cmd = A5ProtoEncoder.getPedometerUserInfoByte(A5ProtoEncoder.getDefaultPedometerUserInfo());
        assertEquals(28, cmd.length);
        assertEquals((byte) 0x50, cmd[0]);
        // Bytes 1 to 4 are a big-endian unsigned 32-bit second count. The mask keeps it positive
        // once it passes 2^31.
        long utc = ByteBuffer.wrap(cmd, 1, 4).getInt() & 0xFFFFFFFFL;
        assertTrue(Math.abs(utc - now) <= 2);
        // 60 kg and 1.7 m as IEEE 754 floats, big-endian
        assertArrayEquals(new byte[]{0x42, 0x70, 0x00, 0x00}, Arrays.copyOfRange(cmd, 5, 9));
        assertArrayEquals(new byte[]{0x3F, (byte) 0xD9, (byte) 0x99, (byte) 0x9A}, Arrays.copyOfRange(cmd, 9, 13));
        // 100000 steps
        assertArrayEquals(new byte[]{0x00, 0x01, (byte) 0x86, (byte) 0xA0}, Arrays.copyOfRange(cmd, 14, 18));
        // The last six bytes are the detect window named in the test; they are compared exactly as
        // the default user info produces them.
        assertArrayEquals(new byte[]{0, 1, 8, 0, 22, 0}, Arrays.copyOfRange(cmd, 22, 28));
    }

    @Test
    public void missingBodyDataSendsMarkersAndNoTargetLeavesZeros() {
        byte[] cmd = A5ProtoEncoder.getPedometerUserInfoByte(new ATUserInfo());
        // A blank ATUserInfo has no weight or height, so bytes 5 to 13 carry fixed markers in
        // place of the floats.
        assertArrayEquals(new byte[]{(byte) 0xFF, 0x00, 0x02, 0x58, (byte) 0xFE, 0x00, 0x00, (byte) 0xAF, 0},
                Arrays.copyOfRange(cmd, 5, 14));
        // With no step target, bytes 14 to 17 stay zero.
        assertArrayEquals(new byte[4], Arrays.copyOfRange(cmd, 14, 18));
        assertNull(A5ProtoEncoder.getPedometerUserInfoByte(null));
    }

    @Test
    public void timezoneCodeCountsQuarterHoursFrom0x30() {
        // 0x30 = 48 stands for GMT and each quarter hour adds one: +08:00 is 32 quarters, and 48 +
        // 32 = 80 = 0x50.
        assertEquals("50", A5ProtoEncoder.getTimezoneCode("GMT+08:00"));
        // -05:00 is -20 quarters: 48 - 20 = 28 = 0x1c, written as lowercase hex.
        assertEquals("1c", A5ProtoEncoder.getTimezoneCode("GMT-05:00"));
        // +08:30 is 34 quarters: 48 + 34 = 82 = 0x52.
        assertEquals("52", A5ProtoEncoder.getTimezoneCode("GMT+08:30"));
        // -12:30 would give 48 - 50 = -2, so the result is null. A string not in GMT±hh:mm form is
        // also null.
        assertNull(A5ProtoEncoder.getTimezoneCode("GMT-12:30"));
        assertNull(A5ProtoEncoder.getTimezoneCode("+8"));
    }

    @Test
    public void serialNumberAndDeviceIdConvertBothWays() {
        // The 16-digit serial splits into two 8-digit decimal halves, 1234 and 5678, and each
        // becomes six hex digits: 0x0004D2 and 0x00162E. The conversion back reverses this.
        assertEquals("0004D200162E", A5ProtoEncoder.toDeviceIDWithSN("0000123400005678"));
        assertEquals("0000123400005678", A5ProtoEncoder.toDeviceSNWithID("0004D200162E"));
        // A serial shorter than 16 digits gives null.
        assertNull(A5ProtoEncoder.toDeviceIDWithSN("1234"));
        // An id equal to the MAC address without colons (case differs here) gives null; any other
        // id is returned unchanged.
        assertNull(A5ProtoEncoder.parseDeviceId("AABBCCDDEEFF", "aa:bb:cc:dd:ee:ff"));
        assertEquals("112233445566", A5ProtoEncoder.parseDeviceId("112233445566", "aa:bb:cc:dd:ee:ff"));
    }

    @Test
    public void repeatDaysAndRandomCodeReply() {
        // Monday is bit 0 and Friday is bit 4: 0x01 | 0x10 = 0x11.
        assertEquals(0x11, A5ProtoEncoder.getReminderRepeatDay(Arrays.asList(ATWeekDay.Monday, ATWeekDay.Friday)));
        // Sunday is bit 6, which is 0x40.
        assertEquals(0x40, A5ProtoEncoder.getReminderRepeatDay(Arrays.asList(ATWeekDay.Sunday)));
        // The reply is 0x7B, then status 00 for a match or 01 otherwise, then the code's ASCII
        // bytes.
        assertArrayEquals(new byte[]{0x7B, 0x00, '1', '2'}, A5ProtoEncoder.getRandomResultForRandomPairCommand("12", true));
        assertArrayEquals(new byte[]{0x7B, 0x01, '1', '2'}, A5ProtoEncoder.getRandomResultForRandomPairCommand("12", false));
    }

    @Test
    public void ftpFileCrc32AndFrames() {
        A5FtpFile file = new A5FtpFile("watchface.bin", 8, "123456789".getBytes());
        // CRC-32 check value of "123456789"
        assertArrayEquals(new byte[]{(byte) 0xCB, (byte) 0xF4, 0x39, 0x26}, file.getCrc32());
        // getCrc32(0, 4) covers only the first four bytes, "1234".
        assertArrayEquals(new byte[]{(byte) 0x9B, (byte) 0xE3, (byte) 0xE0, (byte) 0xA3}, file.getCrc32(0, 4));
        // A frame size of 8 splits the nine bytes into frames of 8 and 1.
        assertEquals(2, file.frames.size());
        assertEquals(1, file.frames.toArray(new byte[0][])[1].length);
    }
}
