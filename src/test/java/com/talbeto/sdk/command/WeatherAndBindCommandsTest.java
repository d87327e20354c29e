/*
 * Checks the bytes WeatherCommands builds for detailed weather and for a city name, taking each
 * command's first chunk with nextChunk(20). Also checks the request BindCommands.bindDevice sends,
 * and how it parses a device reply with random data and one without.
 */
package com.talbeto.sdk.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talbeto.sdk.bean.TGBindResult;
import com.talbeto.sdk.bean.TGWeather;
import com.talbeto.sdk.protocol.BaseProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WeatherAndBindCommandsTest {

    /**
     * Builds a forecast day with only the three fields that each day adds to the detailed weather
     * chunk.
     */
    private static TGWeather.FutureWeather day(int type, int max, int min) {
        TGWeather.FutureWeather day = new TGWeather.FutureWeather();
        day.setType(type);
        day.setMaxTemp(max);
        day.setMinTemp(min);
        return day;
    }

    @Test
    public void detailedWeatherIsElevenBytesThenThreeADay() {
        TGWeather weather = new TGWeather();
        weather.setType(1);
        weather.setCurrentTemp(-5);
        weather.setMaxTemp(2);
        weather.setMinTemp(-9);
        weather.setHumidity(80);
        weather.setUv(1);
        weather.setPm(35);
        weather.setSunriseHour(8);
        weather.setSunriseMinute(45);
        weather.setSunsetHour(15);
        weather.setSunsetMinute(30);
        weather.setFutureWeatherList(Arrays.asList(day(2, 3, -4), day(3, 1, -7)));
        byte[] chunk = WeatherCommands.syncWeatherDetail(weather).nextChunk(20);
        // The expected chunk is 2 header bytes, 11 bytes of current weather in setter order and 3
        // bytes (type, max, min) per forecast day: 2 + 11 + 2 × 3 = 19. Negative temperatures go
        // out as signed bytes, so -5 stays -5.
        assertArrayEquals(new byte[]{0x0A, 0x04, 1, -5, 2, -9, 80, 1, 35, 8, 45, 15, 30, 2, 3, -4, 3, 1, -7}, chunk);
    }

    @Test
    public void cityNameIsCutTo17Bytes() {
        // The name is 20 ASCII bytes; the chunk holds two leading bytes, a length byte and at most
        // 17 name bytes, 3 + 17 = 20, so the name's last 3 bytes are dropped.
        byte[] name = "Llanfairpwllgwyngyll".getBytes();
        byte[] chunk = WeatherCommands.syncWeatherName(name).nextChunk(20);
        assertEquals(17, chunk[2]);
        assertArrayEquals(Arrays.copyOf(name, 17), Arrays.copyOfRange(chunk, 3, 20));
    }

    @Test
    public void bindReplyCarriesResultAndRandomData() {
        BaseProtocol.BufferedResponseProtocol<TGBindResult> bind = BindCommands.bindDevice((byte) 1);
        byte[] request = bind.nextChunk(20);
        // Only bytes 2 to 5 are checked; the final 1 matches the byte passed to bindDevice.
        assertArrayEquals(new byte[]{(byte) 0xF3, 0, 0, 1}, Arrays.copyOfRange(request, 2, 6));

        // The reply echoes the request's first two bytes. Then come the result 2, a 3 that equals
        // the number of random bytes after the version byte 1, and those bytes, which are expected
        // back as uppercase hex with no separators.
        assertEquals(2056, bind.onResponse(new byte[]{request[0], request[1], 2, 3, 1, (byte) 0xAA, (byte) 0xBB, (byte) 0xCC}));
        assertEquals(2, bind.getResult().getResult());
        assertEquals(1, bind.getResult().getEncryptedVersion());
        assertEquals("AABBCC", bind.getResult().getRandomData());

        BaseProtocol.BufferedResponseProtocol<TGBindResult> plain = BindCommands.bindDevice((byte) 1);
        // With only a zero result and a zero after it, no random bytes follow, and randomData must
        // be null.
        plain.onResponse(new byte[]{request[0], request[1], 0, 0});
        assertNull(plain.getResult().getRandomData());
        // a second reply is not taken
        assertEquals(0, plain.onResponse(new byte[]{request[0], request[1], 5, 0}));
    }
}
