/*
 * Computes lowercase hexadecimal MD5 digests of files and strings; both hash methods digest their
 * input with MessageDigest and hand the bytes to toHex, which writes two characters per byte, high
 * nibble first.
 */
package com.lanmenix.iot.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    private static final char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        final StringBuilder ret = new StringBuilder(bytes.length << 1);
        for (int i = 0; i < bytes.length; i++) {
            // Masking after the shift drops sign extension: for byte 0xAB (-85), -85 >> 4 is -6
            // and -6 & 0x0f is 10, giving 'a', then -85 & 0x0f is 11, giving 'b'.
            ret.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0f]);
            ret.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return ret.toString();
    }

    /**
     * 获取一个文件的md5值
     *
     * @return md5 value
     */
    public static String getFileMd5(File file) throws IOException {
        FileInputStream in = null;
        FileChannel ch = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            ch = in.getChannel();
            // The whole file is mapped read-only and digested in one update, so no read loop is
            // needed.
            MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            md5.update(byteBuffer);

            return toHex(md5.digest());
        } catch (NoSuchAlgorithmException e) {
            // Only the missing-algorithm case becomes unchecked; open or map failures leave as
            // IOException.
            throw new RuntimeException(e);
        } finally {
            IOUtil.closeQuietly(in);
            IOUtil.closeQuietly(ch);
        }
    }

    /**
     * 获取字符串的md5值
     *
     * @param str 源字符串
     * @return md5值
     */
    public static String getStringMd5(String str) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Encoding as UTF-8 keeps the digest independent of the platform charset; a null str
            // throws.
            digest = md.digest(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return toHex(digest);
    }
}
