/*
 * Wraps a native image-rectification engine that is reached through a long handle passed to every
 * native call. A caller fills a Builder and calls build, which runs create: nativeCreate makes the
 * instance, then init, the optional watermark, the calibration data and the optional crop are
 * applied in that order. Any false result releases the engine and yields null. A successfully
 * built instance rectifies frames with process until release frees the native side.
 */
package com.lanmenix.iot.utils.image.jni;

import android.graphics.Rect;

public class ImageRectifier {

    static {
        // Both native libraries load once, when the class is first initialized; if either is
        // absent, an UnsatisfiedLinkError is thrown before any method of the class can run.
        System.loadLibrary("imageRectifier");
        System.loadLibrary("OPPORectify");
    }

    /**
     * Native handle used by every instance call; it is assigned only in the constructor and is not
     * changed by release.
     */
    private long mNativePrt;
    // 矫正模式
    public static final int DC_MODE_IMAGE = 0;    // 图片矫正
    public static final int DC_MODE_VIDEO = 1;    // 视频矫正
    public static final int DC_MODE_BURST = 2;  // 连拍矫正
    // 支持YUV格式
    public static final int IMAGE_FORMAT_YUV_NV12 = 0x101; // YUV nv12格式
    public static final int IMAGE_FORMAT_YUV_NV21 = 0x100; // YUV nv21格式

    public static class Builder {
        private Rect watermarkRect;
        private int watermarkParam;
        private int calibParam;
        private byte[] calibData;
        private Rect cropRect;
        /**
         * Left unset, initMode stays 0, the value of DC_MODE_IMAGE, so a build without setInitMode
         * initializes in image mode.
         */
        int initMode;
        public Builder() {

        }

        public Builder setWaterMark(Rect rect, int waterParam) {
            this.watermarkRect = rect;
            this.watermarkParam = waterParam;
            return this;
        }

        /**
         * Calibration is the only setting create applies unconditionally, so this must be called
         * with a non-null array before build; otherwise reading its length in setCalibInfo throws
         * NullPointerException.
         */
        public Builder setCalib(byte[] calibData, int calibParam) {
            this.calibData = calibData;
            this.calibParam = calibParam;
            return this;
        }

        public Builder setCrop(Rect rect) {
            this.cropRect = rect;
            return this;
        }
        public Builder setInitMode(int mode) {
            this.initMode = mode;
            return this;
        }

        public ImageRectifier build() {
            return create(this);
        }
    }

    private static ImageRectifier create(Builder builder) {
        ImageRectifier imageRectifier = nativeCreate();
        if(imageRectifier == null) {
            return null;
        }

        // Every step after nativeCreate calls release on the half-configured engine before
        // returning null, so a null from build leaves the caller nothing to free.
        if(!imageRectifier.init(builder.initMode)) {
            imageRectifier.release();
            return null;
        }

        if(builder.watermarkRect != null) {
            // The Rect is passed as origin plus size: Rect(10, 20, 110, 70) becomes x=10, y=20,
            // w=100, h=50.
            if(!imageRectifier.setWaterMarkInfo(builder.watermarkRect.left, builder.watermarkRect.top,
                    builder.watermarkRect.width(), builder.watermarkRect.height(), builder.watermarkParam)) {
                imageRectifier.release();
                return null;
            }
        }

        if(!imageRectifier.setCalibInfo(builder.calibData, builder.calibParam)) {
            imageRectifier.release();
            return null;
        }

        if(builder.cropRect != null) {
            if(!imageRectifier.setCropSize(builder.cropRect.left, builder.cropRect.top,
                    builder.cropRect.width(), builder.cropRect.height())) {
                imageRectifier.release();
                return null;
            }
        }

        return imageRectifier;
    }

    ImageRectifier(long ptr) {
        mNativePrt = ptr;
    }

    private boolean init(int initMode) {
        return nativeInit(mNativePrt, initMode);
    }

    private boolean setCropSize(int x, int y, int w, int h) {
        return nativeSetCropSize(mNativePrt, x, y, w, h);
    }

    private boolean setWaterMarkInfo(int x, int y, int w, int h, int watermarkParam) {
        return nativeSetWaterMarkInfo(mNativePrt, x, y, w, h, watermarkParam);
    }

    private boolean setCalibInfo(byte[] pAdvInfo, int infoNum) {
        // The array length is passed separately so the native side gets the data size; infoNum is
        // forwarded unchanged.
        return nativeSetCalibInfo(mNativePrt, pAdvInfo, pAdvInfo.length, infoNum);
    }

    /**
     * Sends one frame with its width, height and format to the native engine through the stored
     * handle and returns the array the native call produces.
     */
    public byte[] process(byte[] data, int w, int h, int format) {
        return nativeProcess(mNativePrt, data, w, h, format);
    }

    public boolean release() {
        return nativeRelease(mNativePrt);
    }

    private static native ImageRectifier nativeCreate();
    private static native boolean nativeInit(long ptr, int initMode);
    private static native boolean nativeSetCropSize(long ptr, int x, int y, int w, int h);
    private static native boolean nativeSetWaterMarkInfo(long ptr, int x, int y, int w, int h, int watermarkParam);
    private static native boolean nativeSetCalibInfo(long ptr, byte[] pAdvInfo, int infoSize, int infoNum);
    private static native byte[] nativeProcess(long ptr, byte[] data, int w, int h, int format);
    private static native boolean nativeRelease(long ptr);
}
