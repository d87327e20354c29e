/*
 * Loads the image for the ImgSoure writer by downloading srcPath over HTTP and decoding the body
 * into a Bitmap. One OkHttpClient is shared by all instances.
 */
package com.calrovia.device.watchfacetool.imgsource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.calrovia.device.watchfacetool.Utils.LogUtils;
import com.calrovia.device.watchfacetool.WatchFaceTool;
import com.calrovia.device.watchfacetool.enums.ImageConvertType;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetImgSource extends ImgSoure {
    protected static OkHttpClient client = new OkHttpClient();

    /**
     * @param srcPath     背景路径
     * @param imgType     BITMAP_BG 背景 ,BITMAP_THUMBNAIL 预览图
     * @param convertType 转换类型
     */
    public NetImgSource(String srcPath, int imgType, ImageConvertType convertType) {
        super(srcPath, imgType, convertType);
    }

    /**
     * @return Bitmap
     */
    @Override
    public Bitmap getBitMap() {
        // execute is synchronous, so the calling thread blocks until the response arrives; on
        // Android this cannot be the main thread. Returns null on a non-success status, on any
        // exception, or when BitmapFactory cannot decode the body.
        try {
            Request request = new Request.Builder()
                    .url(Uri.decode(srcPath))
                    .build();
            // try-with-resources closes the response once decoding is done.
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    Bitmap bmp = BitmapFactory.decodeStream(response.body().byteStream());
                    return bmp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i(WatchFaceTool.TAG, "NetImgSource 生成图片失败" + e.getMessage());
        }
        return null;
    }
}
