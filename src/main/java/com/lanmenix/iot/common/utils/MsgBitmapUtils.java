/*
 * Converts an Android Bitmap into a packed image of 1 bit per pixel and returns it in a
 * MonochromeData holder along with the padded row width and the height. convertToMonochrome first
 * writes one byte per pixel (0 or 1) into a scratch array, padding each row with zeros. It then
 * packs every 8 of those bytes into one output byte.
 */
package com.lanmenix.iot.common.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Msg图标图片转单色
 */
public class MsgBitmapUtils {
    /**
     * 转单色
     * @param bmp
     * @return 单色数据，每个像素一个bit，以4字节对齐
     */
    public static MonochromeData convertToMonochrome(Bitmap bmp) {
        // 位图宽度需要以4个字节对齐
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // Rounds the width up to a multiple of 32 pixels so each packed row fills whole 4-byte
        // words; a width of 50 gives (50+31)/32 = 2 words, so 64 pixels or 8 bytes per row.
        int alignedWidth = ((width + 31) / 32) * 4 * 8;
        // 单色比特数组
        byte[] bits = new byte[alignedWidth * height];
        // 单色压缩字节数组, 压缩保存数组以8字节单色生成1字节
        byte[] monochromeBits = new byte[bits.length / 8];
        // 输入彩色的转单色, 写入比特数组
        for (int y = 0, i = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x, ++i) {
                int pix = bmp.getPixel(x, y);
                final int r = Color.red(pix);
                final int g = Color.green(pix);
                final int b = Color.blue(pix);
                // Only the red channel decides: a pixel whose red is below 255 becomes a set bit,
                // so white and any colour with full red, such as pure red, stay clear.
                if (r < 255) {
                    bits[i] = 1;
                } else {
                    bits[i] = 0;
                }
            }
            // 位图宽度需要以4个字节对齐
            if (alignedWidth > width) {
                for (int x = width; x < alignedWidth; ++x, ++i) {
                    bits[i] = 0;
                }
            }
        }

        // 将单色比特数组压缩为8bits为1个字节的数组
        for (int y = 0; y < bits.length; y += 8) {
            byte tmp = 0;
            // Shifting before OR-ing puts the first pixel of each group in the highest bit, so
            // pixels 1,0,0,0,0,0,0,1 pack to 0x81.
            for (int x = 0; x < 8; x++) {
                tmp <<= 1;
                byte cur = (byte) (bits[y + x] & 0x01);
                tmp |= cur;
            }
            monochromeBits[y / 8] = tmp;
        }

        MonochromeData monochromeData = new MonochromeData();
        monochromeData.setAlignedWidth(alignedWidth);
        monochromeData.setHeight(height);
        monochromeData.setBits(monochromeBits);
        return monochromeData;
    }

    public static class MonochromeData {
        /**
         * 单色位图和原始位图之宽度的关系为：<br>
         * alignedWidth ＞＝ width，且是4的倍数
         */
        private int alignedWidth;
        /**
         * 位图高度
         */
        private int height;
        /**
         * 位图像素单色，以1bit代表1个像素
         */
        private byte[] bits;

        public int getAlignedWidth() {
            return alignedWidth;
        }

        void setAlignedWidth(int alignedWidth) {
            this.alignedWidth = alignedWidth;
        }

        public int getHeight() {
            return height;
        }

        void setHeight(int height) {
            this.height = height;
        }

        public byte[] getBits() {
            return bits;
        }

        void setBits(byte[] bits) {
            this.bits = bits;
        }
    }
}
