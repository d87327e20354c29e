/*
 * Encodes weather data and place or description text into request objects under command byte 0xA,
 * each with its own sub-command. Every numeric field is narrowed to one byte, which keeps only its
 * low 8 bits. Text is sent as a length byte followed by bytes the caller has already encoded. The
 * basic weather request writes into the default buffer and caps the forecast at three days. The
 * detailed request adds sunrise and sunset times and sends every forecast day. The city request is
 * a chunked-send protocol given one finished array.
 */
package com.talbeto.sdk.command;

import com.talbeto.sdk.bean.TGWeather;
import com.talbeto.sdk.protocol.BaseProtocol;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * 天气指令
 */
public class WeatherCommands {

    /**
     * 发送天气
     */
    public static BaseProtocol.BufferedResponseProtocol<Void> syncWeather(TGWeather weather) {
        BaseProtocol.BufferedResponseProtocol<Void> command = new BaseProtocol.BufferedResponseProtocol<>((byte) 0xA, (byte) 0x1);
        // The default buffer's size is set by the protocol class; the 7 current-weather bytes plus
        // up to 9 forecast bytes must fit in it.
        ByteBuffer buffer = command.getDefaultBuffer();
        buffer.put((byte) weather.getType());
        buffer.put((byte) weather.getCurrentTemp());
        buffer.put((byte) weather.getMaxTemp());
        buffer.put((byte) weather.getMinTemp());
        buffer.put((byte) weather.getHumidity());
        buffer.put((byte) weather.getUv());
        buffer.put((byte) weather.getPm());

        List<TGWeather.FutureWeather> futureList = weather.getFutureWeatherList();
        if (futureList != null) {
            // At most three forecast days are written, at three bytes each, so a list of five
            // entries sends only the first three, which is 9 bytes.
            for (int i = 0; i < Math.min(3, futureList.size()); ++i) {
                TGWeather.FutureWeather futureWeather = futureList.get(i);
                buffer.put((byte) futureWeather.getType());
                buffer.put((byte) futureWeather.getMaxTemp());
                buffer.put((byte) futureWeather.getMinTemp());
            }
        }

        return command;
    }

    /**
     * 发送城市名称
     */
    public static BaseProtocol.BufferedResponseProtocol<Void> syncWeatherName(byte[] charset) {
        // The name is cut to 0x11 (17) bytes, and the length byte gives the cut size, so a 20-byte
        // name sends 17 followed by its first 17 bytes.
        int length = Math.min(charset.length, 0x11);
        BaseProtocol.BufferedResponseProtocol<Void> command = new BaseProtocol.BufferedResponseProtocol<>((byte) 0xA, (byte) 0x2);
        ByteBuffer buffer = command.getDefaultBuffer();
        buffer.put((byte) length);
        buffer.put(charset, 0, length);
        return command;
    }

    /**
     * 发送天气
     */
    public static BaseProtocol.BufferedResponseProtocol<Void> syncWeatherDetail(TGWeather weather) {
        BaseProtocol.BufferedResponseProtocol<Void> command = new BaseProtocol.BufferedResponseProtocol<>((byte) 0xA, (byte) 0x4);
        List<TGWeather.FutureWeather> futureList = weather.getFutureWeatherList();
        int size = futureList == null ? 0 : futureList.size();

        // Asks for room for the 11 fixed bytes plus 3 per forecast day, so three days need 20
        // bytes; unlike syncWeather, this request sends every forecast entry.
        ByteBuffer buffer = command.ensureBuffer(1 + 10 + size * 3);
        buffer.put((byte) weather.getType());
        buffer.put((byte) weather.getCurrentTemp());
        buffer.put((byte) weather.getMaxTemp());
        buffer.put((byte) weather.getMinTemp());
        buffer.put((byte) weather.getHumidity());
        buffer.put((byte) weather.getUv());
        buffer.put((byte) weather.getPm());
        // Sunrise and sunset each go as a separate hour byte and minute byte.
        buffer.put((byte) weather.getSunriseHour());
        buffer.put((byte) weather.getSunriseMinute());
        buffer.put((byte) weather.getSunsetHour());
        buffer.put((byte) weather.getSunsetMinute());

        if (futureList != null) {
            for (TGWeather.FutureWeather futureWeather : futureList) {
                buffer.put((byte) futureWeather.getType());
                buffer.put((byte) futureWeather.getMaxTemp());
                buffer.put((byte) futureWeather.getMinTemp());
            }
        }

        return command;
    }

    /**
     * 发送天气描述
     */
    public static BaseProtocol.BufferedResponseProtocol<Void> syncWeatherText(byte[] charset) {
        BaseProtocol.BufferedResponseProtocol<Void> command = new BaseProtocol.BufferedResponseProtocol<>((byte) 0xA, (byte) 0x5);
        ByteBuffer buffer = ByteBuffer.allocate(charset.length + 1);
        buffer.put((byte) charset.length);
        buffer.put(charset);
        // The command buffer gets the length byte and then the text, so a 10-byte description
        // becomes 11 bytes starting with 0x0A.
        command.ensureBuffer(charset.length + 1).put((byte) charset.length).put(charset);
        return command;
    }

    /**
     * 发送天气地区
     */
    public static BaseProtocol.ChunkedSendProtocol syncWeatherCity(byte[] charset) {
        BaseProtocol.ChunkedSendProtocol command = new BaseProtocol.ChunkedSendProtocol((byte) 0xA, (byte) 0x3);
        // The array holds exactly one length byte plus the text, so buffer.array() is the complete
        // payload handed to setData.
        ByteBuffer buffer = ByteBuffer.allocate(charset.length + 1);
        buffer.put((byte) charset.length);
        buffer.put(charset);
        command.setData(buffer.array());
        return command;
    }

}
