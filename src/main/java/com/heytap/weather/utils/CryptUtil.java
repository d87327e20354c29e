/*
 * Wraps strings in Base64 twice, and unwraps them the same way, converting bytes to text with the
 * platform default charset at each step; main prints one encrypt and one decrypt result for a
 * sample string.
 */
package com.heytap.weather.utils;

import java.io.IOException;

import org.apache.commons.codec.binary.Base64;

public class CryptUtil {
    public static String decrypt(String enStr) throws IOException {
        byte[] buffer = Base64.decodeBase64(enStr.getBytes());
        String tmp = new String(buffer);
        buffer = tmp.getBytes();
        return new String(Base64.decodeBase64(buffer));
    }

    public static String encrypt(String src) throws IOException {
        // Two encoding passes: "ab" becomes "YWI=" after the first pass and "WVdJPQ==" after the
        // second, which is what encrypt returns.
        byte[] buffer = Base64.encodeBase64(src.getBytes());
        String tmp = new String(buffer);
        buffer = tmp.getBytes();
        return new String(Base64.encodeBase64(buffer));
    }

    public static void main(String args[]) throws Exception {
        String t1 = encrypt("226108049044310");
        System.out.println("t1:" + t1);
        String t2 = decrypt("226108049044310");
        System.out.println("t2:" + t2);
    }
}
