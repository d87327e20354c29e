/*
 * Stand-in for the vendor's native dial-image compressor (a JNI library), which no registry
 * serves. The stand-in returns the RGB565 pixels uncompressed, cut to the given size.
 */
package com.touchelx.jni;

import java.util.Arrays;

public class JNITools {

    public static byte[] zipBmp16(int width, int height, byte[] rgb565, int size) {
        return Arrays.copyOf(rgb565, Math.min(size, rgb565.length));
    }
}
