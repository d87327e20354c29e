package com.lanmenix.iot.headset.tl.protocol;

import android.text.TextUtils;

import com.lanmenix.iot.common.log.LogUtil;

public class ProtocolUtil  {

    /**
     * Maps an integer value to a target array as bytes.
     *
     * @param value the integer value to map.
     * @param target the target array.
     * @param offset the offset of the target array.
     * @param length the byte count of expected result, max value is 4(means use
     * all bytes of an integer).
     * @param bigEndian if true is given, the least significant byte is written
     * first; otherwise the most significant byte is written first.
     */
    public static void writeBytes(int value, byte[] target, int offset, int length, boolean bigEndian) {
        // Length 0 is also rejected; only 1 to 4 are accepted.
        if (length <= 0 || length > 4) {
            throw new IndexOutOfBoundsException("Length must be between 0 and 4");
        }
        if (target.length < offset + length) {
            throw new IndexOutOfBoundsException("The targeted location must be contained in the target array.");
        }

        if (bigEndian) {
            int mask = 0xFF;
            int pos = 0;
            for (int i = length - 1; i >= 0; i--) {
                target[offset + length - 1 - i] = (byte) ((value & (mask << pos)) >> pos);
                pos += 8;
            }
        } else {
            int mask = 0xFF;
            int start = 8 * (length - 1);
            for (int i = 0; i < length; i++) {
                target[offset + i] = (byte) ((value & (mask << start)) >> start);
                start -= 8;
            }
        }
    }

    /**
     * Transforms the byte array to an integer.
     *
     * @param array the target byte array.
     * @param offset the offset of the target array.
     * @param length the length of the integer we intended to transform, max
     * value is 4(means use all bytes of an integer).
     * @param bigEndian if true is given, the last byte is the most significant
     * one; otherwise the first byte is.
     * @return the derived integer according to the passed byte array.
     */
    public static int readInt(byte[] array, int offset, int length, boolean bigEndian) {
        if (length <= 0 || length > 4) {
            throw new IndexOutOfBoundsException("Length must be between 0 and 4");
        }

        int result = 0;
        int startPos = 8 * (length - 1);

        if (bigEndian) {
            for (int i = offset + length - 1; i >= offset; i--) {
                result |= (array[i] & 0xFF) << startPos;
                startPos -= 8;
            }
        } else {
            for (int i = offset; i < offset + length; i++) {
                result |= (array[i] & 0xFF) << startPos;
                startPos -= 8;
            }
        }

        return result;
    }

    /**
     * Transforms a byte array into a HEX string representation.
     *
     * @param array the byte array to transform.
     * @return the corresponding HEX string.
     */
    public static String toHex(byte[] array) {
        if (array == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(array.length * 2);
        for (int i = 0; i < array.length; i++) {
            sb.append(String.format("0x%02x ", array[i]));
        }
        return sb.toString();
    }

    /**
     * Transfer "000102...0E” to "00:01:02:0E“
     */
    public static String toColonHex(byte[] array, int offset, int length, boolean bigEndian) {
        int max = offset + length;

        // Returns null, rather than throwing, when the range runs past the array.
        if (max > array.length) {
            return null;
        }

        StringBuilder sb = new StringBuilder(18);
        // Reverses the order: {0x00, 0x01, 0x02}, bigEndian true gives "02:01:00".
        if (bigEndian) {
            for (int i = max - 1; i >= offset; i--) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02x", array[i]));
            }
        } else {
            for (int i = offset; i < max; i++) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02x", array[i]));
            }
        }

        return sb.toString();
    }

    /*
     * Parse mac from String to 6 bytes
     */
    public static boolean parseMac(String macString, byte[] target, int offset, boolean bigEndian) {
        if (TextUtils.isEmpty(macString)) {
            LogUtil.saveDebug(" mac empty ");
            return false;
        }

        String[] macArray = macString.split(":");
        if (macArray.length != 6) {
            LogUtil.saveDebug("mac error");
            return false;
        }

        if (target.length < offset + 6) {
            LogUtil.saveDebug(  "target array length error");
            return false;
        }

        for (int i = 0; i < 6; i++) {
            int value;
            try {
                if (bigEndian) {
                    value = Integer.parseInt(macArray[5 - i], 16);
                } else {
                    value = Integer.parseInt(macArray[i], 16);
                }
            } catch (Exception e) {
                LogUtil.saveDebug("parse mac exception mac = " + macString);
                return false;
            }
            // Groups are not limited to two digits; only the low byte of the parsed value is kept,
            // so "1FF" stores 0xFF.
            target[offset + i] = (byte) (value & 0xFF);
        }

        return true;
    }
    /**
     * Formats a version string by putting dots before the last two digits,
     * e.g. "240032" becomes "2400.3.2".
     *
     * @param originVersion the raw version string
     */
    public static String formatVersion(String originVersion) {
        // Null or empty is returned unchanged.
        if (TextUtils.isEmpty(originVersion)) {
            return originVersion;
        }

        StringBuilder nvVersionBuilder = new StringBuilder();
        int length = originVersion.length();
        if (length > 2) {
            nvVersionBuilder.append(originVersion.substring(0, length - 2));
            nvVersionBuilder.append(".");
            nvVersionBuilder.append(originVersion.charAt(length - 2));
            nvVersionBuilder.append(".");
            nvVersionBuilder.append(originVersion.charAt(length - 1));
        } else if (length == 2) {
            nvVersionBuilder.append("0.");
            nvVersionBuilder.append(originVersion.charAt(0));
            nvVersionBuilder.append(".");
            nvVersionBuilder.append(originVersion.charAt(1));
        } else {
            nvVersionBuilder.append("0.0.");
            nvVersionBuilder.append(originVersion);
        }

        return nvVersionBuilder.toString();
    }


    /**
     * Takes the lowest byte of an integer.
     *
     * @param value the target integer to transform.
     * @return the lowest byte of the value.
     */
    public static byte toByte(int value) {
        return (byte) (value & 0xFF);
    }

    /**
     * Converts signed byte to corresponding unsigned integer.
     *
     * @param value the signed value to transform.
     * @return the corresponding unsigned value.
     */
    public static int toUnsigned(byte value) {
        return value & 0xFF;
    }

    /**
     * Compares and then returns the smaller one of two integers.
     *
     * @param left the first value to compare
     * @param right the second value to compare
     * @return the smaller value
     */
    public static final int min(int left, int right) {
        return left < right ? left : right;
    }
}
