/*
 * Converts between hex text and byte arrays in both directions. bytesToHex writes two upper-case
 * digits per byte, and hexToBytes reads that form back.
 */
package com.lanmenix.iot.headset.contract.utils;

import java.util.Locale;

public class HexUtil {
    public static byte[] hexToBytes(String hexString) {
        if (hexString == null) {
            return null;
        }
        // Spaces are removed first, so "0A 1B" parses like "0A1B". Halving the length drops an odd
        // trailing digit.
        hexString = hexString.replace(" ", "");
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            // Each pair is parsed in base 16 and narrowed, so "FF" gives 255 and then byte -1. A
            // non-hex pair throws NumberFormatException.
            result[i] = (byte) Integer.parseInt(hexString.substring(2 * i, 2 * i + 1) + hexString.substring(2 * i + 1, 2 * i + 2), 16);
        }
        return result;
    }

    public static String bytesToHex(byte[] byteList) {
        if (byteList == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder("");
        String stmp;
        for (byte aByteList : byteList) {
            // Masking with 0xFF turns byte -1 into 255, giving "ff" rather than a sign-extended
            // value. Single digits get a leading zero.
            stmp = (Integer.toHexString(aByteList & 0xFF));
            if (stmp.length() == 1) {
                sb.append("0" + stmp);
            } else {
                sb.append(stmp);
            }

        }
        return sb.toString().toUpperCase(Locale.US).trim();

    }
}
