package com.heytap.weather.utils;

import java.util.Base64;

/** Standard Base64, as the weather service reads and writes it. */
public class Base64Util {

    public static Base64.Encoder getEncoder() {
        return Base64.getEncoder();
    }

    public static Base64.Decoder getDecoder() {
        return Base64.getDecoder();
    }
}
