/*
 * Converts between raw bytes and gzip format. compress packs bytes into a gzip stream in memory;
 * decompress unpacks gzip bytes and decodes them as text in a named charset. Both work wholly in
 * memory and copy data through small fixed buffers.
 */
package com.heytap.weather.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZipUtil {

    public static byte[] compress(byte[] data) throws IOException {
        try {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzip;
            gzip = new GZIPOutputStream(outputStream);
            byte[] buffer = new byte[1024];
            int offset;
            while ((offset = inputStream.read(buffer, 0, buffer.length)) != -1) {
                gzip.write(buffer, 0, offset);
            }
            // finish writes the gzip trailer of CRC and length, so even an empty input gives a
            // non-empty result of header plus trailer.
            gzip.finish();
            gzip.flush();
            gzip.close();
            inputStream.close();
            return outputStream.toByteArray();
        } catch (IOException e) {
            // Any stream error is rethrown with a message and the original exception as its cause.
            throw new IOException("gzip to inputStream failure", e);
        }
    }

    public static String decompress(byte[] data, String charset) throws IOException {
        // Null or empty input gives null, while a valid gzip of zero bytes gives the empty string.
        if (data == null || data.length == 0) {
            return null;
        }
        ByteArrayOutputStream b = null;
        ByteArrayInputStream in = null;
        GZIPInputStream gzip = null;
        try {
            b = new ByteArrayOutputStream();
            in = new ByteArrayInputStream(data);
            gzip = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int offset;
            // read returns -1 at the end of the gzip data; a corrupt header or checksum throws
            // IOException instead.
            while ((offset = gzip.read(buffer)) >= 0) {
                b.write(buffer, 0, offset);
            }
            // An unknown charset name throws UnsupportedEncodingException, and the finally block
            // still closes the streams.
            String result = b.toString(charset);
            b.close();
            in.close();
            return result;
        } finally {
            if (gzip != null) {
                gzip.close();
            }
            if (b != null) {
                b.close();
            }
            if (in != null) {
                in.close();
            }
        }
    }
}
