package com.calrovia.device.watchfacetool.imgsource;

import android.graphics.Bitmap;

import com.calrovia.device.watchfacetool.enums.ImageConvertType;

import okhttp3.OkHttpClient;

/**
 * Image source backed by an in-memory Bitmap. It passes no path to the superclass, so srcPath
 * stays null.
 */
public class BitMapImgSource extends ImgSoure {
    protected static OkHttpClient client = new OkHttpClient();
    private Bitmap bitmap;


    /**
     * @param bitmap      bitmap数据
     * @param imgType     BITMAP_BG 背景 ,BITMAP_THUMBNAIL 预览图
     * @param convertType 转换类型
     */
    public BitMapImgSource(Bitmap bitmap, int imgType, ImageConvertType convertType) {
        super(null, imgType, convertType);
        this.bitmap = bitmap;
    }

    /**
     * @return Bitmap
     */
    @Override
    public Bitmap getBitMap() {

        // Returns the same instance on every call, so the repeated calls in operation all see one
        // image.
        return bitmap;

    }
}
