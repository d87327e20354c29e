/*
 * Encodes text with ZXing's QRCodeWriter at the requested pixel size. The bit matrix is then
 * copied row by row into an ARGB colour array, and the bitmap is built from that array.
 */
package com.lanmenix.link.zxing.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR code images drawn with ZXing's encoder.
 */
public final class CodeUtils {

    private CodeUtils() {
    }

    /** A black-on-white QR code of size x size pixels with a one-module margin. */
    public static Bitmap createQrCode(String content, int size, ErrorCorrectionLevel level) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        // The quiet zone is one module wide, narrower than the encoder's default.
        hints.put(EncodeHintType.MARGIN, 1);
        // Throws WriterException when the content cannot fit at the chosen correction level; the
        // encoder also rejects empty content.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Example: with size 4, pixel (x=1, y=2) goes to index 2*4+1 = 9; matrix.get takes
                // the column first.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
