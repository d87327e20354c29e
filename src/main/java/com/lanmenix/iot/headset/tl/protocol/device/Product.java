/*
 * Static helpers that classify product ids. getProductIdFromString gives 0 for null or empty text
 * and one fixed id for any other string, and the type checks compare the folded code with 5 or 6.
 */
package com.lanmenix.iot.headset.tl.protocol.device;

import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class Product {
    //需要工程的工程师，根据协议补充
    public static int getProductIdFromString(String productType) {
        if (TextUtils.isEmpty(productType)) {
            return 0;
        }
        return 396304;
    }

    public static boolean isTypeSix(final int productId) {
        return foldProductCode(productId) == 0x06;
    }

    public static boolean isTypeFive(final int productId) {
        return foldProductCode(productId) == 0x05;
    }

    public static boolean isTypeFiveOrSix(final int productId) {
        return isTypeFive(productId) || isTypeSix(productId);
    }

    /**
     * Folds the three low bytes of the product id into a 10-bit code.
     */
    public static int foldProductCode(final int productId) {
        final int mask = 0x03FF;
        final int l8bit = 0x00FF;
        final int hstart = 16;
        final int h8bit = 0xFF_0000;

        int low = (productId & l8bit);
        int mid = (productId & 0xFF00);
        int high = (productId & h8bit) >> hstart;
        // The low byte is shifted past the mask and never counts, so the result is the third byte
        // plus bits 8 and 9 of the id: 0x060000 folds to 6 (type six), and 0x06010F folds to
        // 0x106.
        return ((high + mid + (low << 16)) & mask) >> 0;
    }


    @Retention(RetentionPolicy.SOURCE)
    public
    @interface CLASS {
    }

}
