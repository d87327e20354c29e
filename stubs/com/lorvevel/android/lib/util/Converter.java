/* Stand-in for the vendor earbud SDK (Lorvevel), which no registry serves: the members the LD
 * vendor layer calls, with no device behind them. */
package com.lorvevel.android.lib.util;

public final class Converter {

    private Converter() {
    }

    /** "0A1B" gives {0x0A, 0x1B}; an odd trailing digit is dropped. */
    public static byte[] hexStringToByteArray(String hex) {
        int length = hex.length() / 2;
        byte[] out = new byte[length];
        for (int i = 0; i < length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static String byteArrayToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
