/*
 * Checks the byte layouts that the weather, language and file-transfer settings produce. Each test
 * builds a setting, calls encodeCmdBytes and compares the result with an array built by hand. The
 * file-transfer test also parses the encoded bytes back from their hex string and compares the
 * fields. Empty or null input is shown to give null rather than a shortened command.
 */
package com.calrovia.plugin.ble.data.tracker.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calrovia.plugin.ble.data.tracker.ftp.ATFtpFileType;
import com.calrovia.plugin.ble.data.tracker.ftp.send.ATFtpReq;
import com.calrovia.plugin.ble.utils.ByteUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WeatherAndLanguageSettingTest {

    @Test
    public void weatherPushIsCommandTimeCountAndFiveBytesADay() {
        ATWeatherItem day = new ATWeatherItem();
        day.setWeatherState(ATWeatherType.Fog);
        day.setTemperature1(25);
        day.setTemperature2(-3);
        day.setAqi(300);
        // The time 0x5F5E1000 goes out as four big-endian bytes after the command byte, followed
        // by a one-byte day count, here 1.
        ATWeatherInfoSetting setting = new ATWeatherInfoSetting(0x5F5E1000, Collections.singletonList(day));
        // Each day takes five bytes: the state's command, the high temperature, the low
        // temperature as a signed byte (-3 becomes 0xFD), and the AQI as two big-endian bytes (300
        // = 0x012C).
        byte[] expected = {(byte) 0xA6, 0x5F, 0x5E, 0x10, 0x00, 0x01,
                (byte) ATWeatherType.Fog.getCommand(), 25, (byte) 0xFD, 0x01, 0x2C};
        assertArrayEquals(expected, setting.encodeCmdBytes());
        assertEquals(0xA6, setting.getCmd());
        // An empty day list encodes to null, not to a header without days.
        assertNull(new ATWeatherInfoSetting(0, new ArrayList<ATWeatherItem>()).encodeCmdBytes());
    }

    @Test
    public void detailedWeatherAddsCurrentConditionsAndSunTimes() {
        ATWeatherItem2 day = new ATWeatherItem2();
        day.setWeatherState(ATWeatherType.SunnyDay);
        day.setTemperature(20);
        day.setTemperature1(24);
        day.setTemperature2(12);
        day.setWind(3);
        day.setHumidity(60);
        day.setUv(5);
        day.setAqi(42);
        day.setSunrise("06:05");
        day.setSunset("18:40");
        ATWeatherInfoSetting2 setting = new ATWeatherInfoSetting2(1, Collections.singletonList(day));
        byte[] bytes = setting.encodeCmdBytes();
        // Time 1 gives 00 00 00 01, then the count 1, then thirteen day bytes: state, current,
        // high, low, wind, humidity, UV, AQI as two bytes (0, 42), sunrise hour and minute (6, 5),
        // and sunset hour and minute (18, 40).
        byte[] days = {0, 0, 0, 1, 1, (byte) ATWeatherType.SunnyDay.getCommand(), 20, 24, 12, 3, 60, 5,
                0, 42, 6, 5, 18, 40};
        // One command byte plus the eighteen bytes above makes 19, so with no device model set no
        // city block follows.
        assertEquals(19, bytes.length);
        assertEquals(0x31, bytes[0]);
        assertArrayEquals(days, Arrays.copyOfRange(bytes, 1, 19));

        // "453" models get the city block after the days: 01, length with NUL, name, NUL
        setting.setDeviceModel("LS453");
        setting.setCityName("Oslo");
        byte[] withCity = setting.encodeCmdBytes();
        assertArrayEquals(days, Arrays.copyOfRange(withCity, 1, 19));
        // "Oslo" is four bytes, so the length byte 5 includes the trailing NUL.
        assertArrayEquals(new byte[]{1, 5, 'O', 's', 'l', 'o', 0}, Arrays.copyOfRange(withCity, 19, withCity.length));
    }

    @Test
    public void languageIsNulTerminatedWithFourZeroBytes() {
        // Command byte 170 (0xAA) comes first, then the code's ASCII bytes, one NUL and four more
        // zero bytes.
        assertArrayEquals(new byte[]{(byte) 170, 'e', 'n', 0, 0, 0, 0, 0}, new ATLanguageSetting("en").encodeCmdBytes());
        // A null language code encodes to null.
        assertNull(new ATLanguageSetting(null).encodeCmdBytes());
    }

    @Test
    public void ftpRequestEncodesAndParsesBack() {
        ATFtpReq req = new ATFtpReq();
        req.setFileType(ATFtpFileType.Dial);
        req.setFileName("a.bin");
        byte[] bytes = req.encodeCmdBytes();
        // 0x41, session id (4, little-endian), type, name length with NUL, name, NUL
        assertEquals(0x41, bytes[0]);
        // Offset 6 is the name-length byte: "a.bin" is five bytes plus the NUL, which makes 6.
        assertEquals(6, bytes[6]);
        assertEquals(0, bytes[bytes.length - 1]);
        // The parsing constructor takes the hex string form, so this round trip also relies on
        // ByteUtils.byte2hexString.
        ATFtpReq parsed = new ATFtpReq(ByteUtils.byte2hexString(bytes));
        // The session id is never set here, so the check only requires the parsed value to equal
        // the encoded one.
        assertEquals(req.getsId(), parsed.getsId());
        assertEquals("a.bin", parsed.getFileName());
        assertEquals(req.getFileType(), parsed.getFileType());
    }
}
