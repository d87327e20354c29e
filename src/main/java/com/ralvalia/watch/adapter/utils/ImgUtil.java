/*
 * Turns an Android Bitmap into a file holding a 16-byte header followed by one 16-bit RGB565 value
 * per pixel. convertRyfb packs each pixel, sums the pixel bytes into a checksum, builds the
 * header, then writes everything in one call. Any exception, such as from a null bitmap or a
 * failed write, is logged and yields false.
 */
package com.ralvalia.watch.adapter.utils;

import android.graphics.Bitmap;

import com.ralvalia.ble.common.utils.FileUtil;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.ble.connector.utils.ExceptionUtils;

import java.nio.ByteBuffer;

public class ImgUtil {
    public static boolean convertRyfb(Bitmap rgbBitmap, String dstFilePath) {
        try {
            int width = rgbBitmap.getWidth();
            int height = rgbBitmap.getHeight();
            int[] pixelArray = new int[width * height];
            rgbBitmap.getPixels(pixelArray, 0, width, 0, 0, width, height);
            // Keeps the top 5 red, 6 green and 5 blue bits and drops alpha, then swaps the two
            // bytes; for example, opaque red 0xFFFF0000 gives 0xF800, held as 0x00F8.
            for (int j = 0; j < pixelArray.length; j++) {
                int rgb = pixelArray[j];
                int b = (rgb & 0x000000FF) >> 3;
                int g = (rgb & 0x0000FF00) >> 10;
                int r = (rgb & 0x00FF0000) >> 19;
                int result = (r << 11) | (g << 5) | b;
                int low = result & 0xFF;
                int high = (result & 0xFF00) >> 8;
                pixelArray[j] = (low << 8) | high;
            }

            //创建RGB565数据
            byte[] data565 = new byte[width * height * 2];
            byte[] rgb565 = new byte[2];
            ByteBuffer byteBuffer = ByteBuffer.wrap(data565);
            int i = 0;
            int len = pixelArray.length;
            int tmp;
            while (i < len) {
                tmp = pixelArray[i];
                // Undoes the earlier swap, so each pixel is written high byte first: the red above
                // becomes F8 00.
                rgb565[1] = (byte) ((tmp >> 8) & 0xFF);
                rgb565[0] = (byte) (tmp & 0xFF);
                byteBuffer.put(rgb565);
                i++;
            }

            //计算checkSum
            int checkSum = 0;
            // Sums bytes as unsigned values; the int wraps on very large images.
            for (byte b : data565) {
                checkSum += (b & 0xFF);
            }

            //创建header
            int[] headerArray = new int[]{0x62667972, 0x6, width, height, checkSum};
            byte[] headerByte = new byte[16];
            ByteBuffer byteBufferForHeader = ByteBuffer.wrap(headerByte);
            int headerLen = headerArray.length;
            byte[] little4Bytes = new byte[4];
            // Entries 0, 1 and 4 take 4 little-endian bytes, and width and height take 2 each:
            // 4+4+2+2+4 = 16.
            for (int j = 0; j < headerLen; j++) {
                tmp = headerArray[j];
                if (j == 0 || j == 1 || j == 4) {
                    little4Bytes[3] = (byte) ((tmp >> 24) & 0xFF);
                    little4Bytes[2] = (byte) ((tmp >> 16) & 0xFF);
                    little4Bytes[1] = (byte) ((tmp >> 8) & 0xFF);
                    little4Bytes[0] = (byte) (tmp & 0xFF);
                    byteBufferForHeader.put(little4Bytes);
                } else {
                    rgb565[1] = (byte) ((tmp >> 8) & 0xFF);
                    rgb565[0] = (byte) (tmp & 0xFF);
                    byteBufferForHeader.put(rgb565);
                }
            }

            //生成最新的ryfb数据并写入文件
            byte[] newData = new byte[16 + data565.length];
            ByteBuffer byteBufferRyfb = ByteBuffer.wrap(newData);
            byteBufferRyfb.put(headerByte);
            byteBufferRyfb.put(data565);
            FileUtil.writeBytes(dstFilePath, byteBufferRyfb.array());
            return true;
        } catch (Exception e) {
            BleLogger.e("ImgUtil", ExceptionUtils.getStackMessage(e));
        }
        return false;
    }
}
