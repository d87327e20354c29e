/*
 * Converts watch-face images into 16-bit RGB565 bytes with a 4-byte little-endian size header, and
 * prepares bitmaps by scaling, framing and alpha-masking. tranBitmapRgb565 runs each ImgSoure's
 * operation against one shared root path and then emits that path. The three byte encoders read
 * pixels row by row, two bytes per pixel, and differ in rounding and byte order. addBorder and
 * crop recycle bitmaps passed to them, so callers must not reuse those afterwards.
 */
package com.calrovia.device.watchfacetool.Utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.text.TextUtils;

import com.calrovia.device.watchfacetool.imgsource.ImgSoure;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposables;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

public class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    /**
     * 将图片转成特定格式
     */
    public static ObservableSource<String> tranBitmapRgb565(final String rootPath, final List<ImgSoure> bitMapConfigs) {
        // Errors never reach onError, and onComplete always follows: an empty string means either
        // a missing root path or a failed conversion, so subscribers must check for it.
        return new ObservableSource<String>() {
            @Override
            public void subscribe(Observer<? super String> observer) {
                // Hands out an empty disposable, so the work cannot be cancelled and runs
                // synchronously inside subscribe.
                observer.onSubscribe(Disposables.empty());
                try {
                    if (TextUtils.isEmpty(rootPath)) {
                        LogUtils.i(TAG, "表盘资源跟路径为null");
                        observer.onNext("");
                        return;
                    }

                    // Sources run in list order against the same root; an exception from any one
                    // skips the rest and turns the emission into the empty string.
                    for (ImgSoure soure : bitMapConfigs) {
                        soure.operation(rootPath);
                    }

                    observer.onNext(rootPath);

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i(TAG, "图片格式转换异常==" + e.getMessage());
                    observer.onNext("");
                } finally {
                    observer.onComplete();
                }
            }
        };
    }


    /**
     * Truncates each channel to its top bits and drops alpha; pure red (255,0,0) gives bytes 0xF8
     * 0x00, white gives 0xFF 0xFF.
     */
    public static byte[] rgb565(Bitmap bt) {
        //图片左上角起始位置为原点(0,0)描述A的坐标为(x1,y1)，B的坐标为(x2,y2)
        int x1, y1, x2, y2;
        int R, G, B;
        x1 = 0;
        //x1、y1是矩形的左上角坐标
        y1 = 0;
        //x2、y2是矩形的宽和高
        x2 = bt.getWidth();
        y2 = bt.getHeight();
        int size = x2 * y2 * 2;
        //获取每个像素点的RGB值
        byte colBuff[] = new byte[size];
        int count = 0;
        for (int i = y1; i < y2; i++) {
            for (int j = x1; j < x2; j++) {
                //获取指定横坐标,纵坐标的像素点
                int col = bt.getPixel(j, i);
                R = Color.red(col);
                G = Color.green(col);
                B = Color.blue(col);
                // First byte: red bits 7..3 and green bits 7..5; second byte: green bits 4..2 on
                // top, blue bits 7..3 below.
                colBuff[count] = (byte) ((R & 0xF8) | ((G >> 5) & 0x07));
                colBuff[count + 1] = (byte) (((G << 3) & 0xE0) | (B >> 3 & 0x1F));
                count += 2;
            }
        }
        ByteBuffer byteBuffer = ByteBuffer.allocate(size + 4).order(ByteOrder.LITTLE_ENDIAN);
        // Height starts at bit 21, width at bit 10, plus the constant 4; for 240x240 this is
        // 503316480 + 245760 + 4 = 503562244. Width must stay under 2048 to keep clear of the
        // height bits.
        int data = (y2 << 21) + 4 + (x2 << 10);
        byteBuffer.putInt(data);
        byteBuffer.put(colBuff, 0, size);
        return Arrays.copyOf(byteBuffer.array(), byteBuffer.position());
    }

    /**
     * Rounds a channel to a multiple of 2^(8 - bits), since the subtraction binds before the
     * shift, with exact halves rounded down. With 5 bits the step is 8: 12 is 1.5 steps and gives
     * 8, while 255 is 31.875 steps and gives 256.
     */
    private static int formatPixel(int pixel, int color_mark_count) {
        int num = 1 << 8 - color_mark_count;
        return new BigDecimal((float) pixel / (float) num).setScale(0, BigDecimal.ROUND_HALF_DOWN).intValue() * num;
    }

    /**
     * Same layout and header as rgb565, but channels are rounded to the nearest step instead of
     * truncated; any exception is printed and yields null.
     */
    public static byte[] image2RGB565Bmp(Bitmap bitmap) {
        try {
            int imageHeight = bitmap.getHeight();
            int imageWigth = bitmap.getWidth();
            LogUtils.i(TAG, "image2RGB565Bmp |imageWigth=" + imageWigth + "; imageHeight=" + imageHeight + "; isSupportAlpha=");
            int index = 0;
            int count = 120;
            ByteBuffer byteBuffer = ByteBuffer.allocate(imageHeight * imageWigth * 2).order(ByteOrder.LITTLE_ENDIAN);
            for (int i = 0; i < bitmap.getHeight(); i++) {
                for (int j = 0; j < bitmap.getWidth(); j++) {
                    int pix = bitmap.getPixel(j, i);
                    int red = (pix & 0xFF0000) >> 16;
                    int green = (pix & 0xFF00) >> 8;
                    int blue = (pix & 0xFF);
                    int rgb565;
                    int rf = formatPixel(red, 5);
                    int gf = formatPixel(green, 6);
                    int bf = formatPixel(blue, 5);
                    // Rounding can reach 256 for every channel, one step past its field, so values
                    // are clamped to the highest one that fits.
                    if (rf > 0xF8) rf = 0xF8;
                    if (gf > 0xFC) gf = 0xFC;
                    if (bf > 0xF8) bf = 0xF8;
                    // rf << 8 fills bits 15..11 and gf << 3 bits 10..5, because both are already
                    // multiples of their steps; blue shifts down into bits 4..0.
                    rgb565 = (rf << 8) | (gf << 3) | bf >> 3;
                    if (index < count) {
                        index++;
                    }
                    //高位在前
                    byteBuffer.put((byte) ((rgb565 >> 8) & 0xff));
                    byteBuffer.put((byte) (rgb565 & 0xff));
                }
            }
            byte[] colBuff = Arrays.copyOf(byteBuffer.array(), byteBuffer.position());
            ByteBuffer buffer = ByteBuffer.allocate(colBuff.length + 4).order(ByteOrder.LITTLE_ENDIAN);
            int headData = (imageHeight << 21) + 4 + (imageWigth << 10);
            buffer.putInt(headData);
            buffer.put(colBuff, 0, colBuff.length);
            return Arrays.copyOf(buffer.array(), buffer.position());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Truncating encoder whose header lacks the constant 4 and whose pixel bytes are reordered in
     * 4-byte groups; odd widths or any exception return null.
     */
    public static byte[] image2RGBBmp(Bitmap bitmap) {
        try {
            ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getWidth() * 2 * bitmap.getHeight() + 4).order(ByteOrder.BIG_ENDIAN);
            ByteBuffer rgbBuffer = ByteBuffer.allocate(bitmap.getWidth() * 2 * bitmap.getHeight()).order(ByteOrder.LITTLE_ENDIAN);
            // An even width makes every row a multiple of 4 bytes, so the int-by-int copy below
            // uses up the pixel buffer exactly.
            if (bitmap.getWidth() % 2 != 0) {
                return null;
            } else {
                int headData = 0 + (bitmap.getHeight() << 21) + (bitmap.getWidth() << 10);

                // Header bytes go low byte first by hand, although this buffer is big-endian.
                byteBuffer.put((byte) (headData & 0xff));
                byteBuffer.put((byte) ((headData >> 8) & 0xff));
                byteBuffer.put((byte) ((headData >> 16) & 0xff));
                byteBuffer.put((byte) ((headData >> 24) & 0xff));

                for (int i = 0; i < bitmap.getHeight(); i++) {
                    for (int j = 0; j < bitmap.getWidth(); j++) {
                        int pix = bitmap.getPixel(j, i);
                        int r = (pix >> 16 & 0xFF) >> 3;
                        int g = (pix >> 8 & 0xFF) >> 2;
                        int b = (pix & 0xFF) >> 3;

                        int rgb565 = (r << 11) | (g << 5) | b;

                        rgbBuffer.put((byte) ((rgb565 >> 8) & 0xff));
                        rgbBuffer.put((byte) (rgb565 & 0xff));
                    }
                }
                // Re-reading as little-endian ints and writing big-endian reverses each 4-byte
                // group: bytes h0 l0 h1 l1 come out as l1 h1 l0 h0.
                rgbBuffer.position(0);
                while (rgbBuffer.position() < rgbBuffer.capacity()) {
                    byteBuffer.putInt(rgbBuffer.getInt());
                }

                return Arrays.copyOf(byteBuffer.array(), byteBuffer.position());
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Result has the original's size: black fill, border centred, original drawn on top. A
     * 240-pixel original with a 200-pixel border puts the border at offset 20; a larger border
     * gets a negative offset and is clipped.
     */
    public static Bitmap addBorder(Bitmap originalBitmap, Bitmap borderBitmap) {
        Bitmap sizeEdit = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sizeEdit);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawColor(Color.BLACK);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawBitmap(borderBitmap, (originalBitmap.getWidth() - borderBitmap.getWidth()) / 2.0F, (originalBitmap.getHeight() - borderBitmap.getHeight()) / 2.0F, paint);
        canvas.drawBitmap(originalBitmap, 0.0F, 0.0F, paint);
        originalBitmap.recycle();
        borderBitmap.recycle();
        return sizeEdit;
    }

    /**
     * Mask pixel 0 clears the pixel; a fully opaque mask pixel leaves it unchanged; any other
     * alpha replaces the pixel's alpha and keeps its RGB. Only mask is recycled.
     */
    public static Bitmap crop(Bitmap from, Bitmap mask) {
        Bitmap finalBitmap = resize(from, (float) mask.getWidth(), (float) mask.getHeight());
        // setPixel needs a mutable bitmap.
        if (!finalBitmap.isMutable()) {
            finalBitmap = finalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        int width = finalBitmap.getWidth();
        int height = finalBitmap.getHeight();

        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                int maskPixel = mask.getPixel(x, y);
                if (maskPixel == 0) {
                    finalBitmap.setPixel(x, y, 0);
                } else {
                    // -16777216 is 0xFF000000 and 16777215 is 0x00FFFFFF, masking alpha and RGB
                    // respectively.
                    maskPixel = maskPixel & -16777216;
                    if (maskPixel != -16777216) {
                        int fromPixel = finalBitmap.getPixel(x, y);
                        fromPixel = fromPixel & 16777215;
                        finalBitmap.setPixel(x, y, fromPixel | maskPixel);
                    }
                }
            }
        }

        mask.recycle();
        return finalBitmap;
    }

    private static int[] getBitmapArray(Bitmap bitmap) {
        int[] bitmapArray = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(bitmapArray, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return bitmapArray;
    }

    /**
     * Each axis scales on its own, so aspect is not kept: 480x320 to 240x240 uses factors 0.5 and
     * 0.75.
     */
    public static Bitmap resize(Bitmap bitmap, float width, float height) {
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(width / (float) originWidth, height / (float) originHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, originWidth, originHeight, matrix, true);
    }
}
