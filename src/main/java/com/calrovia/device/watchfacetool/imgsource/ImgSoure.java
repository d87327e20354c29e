/*
 * Writes one image, supplied by a subclass through getBitMap, into an unpacked watch face resource
 * directory. operation picks the target paths from imgType: a fixed background path, or for a
 * thumbnail the first file in the first subfolder of each thumbnail folder. It saves the bitmap as
 * PNG, then writes a binary copy whose pixel format follows convertType. srcPath is kept here for
 * subclasses that load from it.
 */
package com.calrovia.device.watchfacetool.imgsource;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.calrovia.device.watchfacetool.Utils.BitmapUtils;
import com.calrovia.device.watchfacetool.Utils.FileTool;
import com.calrovia.device.watchfacetool.enums.ImageConvertType;

import java.io.File;

public abstract class ImgSoure {
    /**
     * These are the imgType values; with any other value, operation finds no paths and writes
     * nothing.
     */
    public static final int BITMAP_BG = 0;//背景
    public static final int BITMAP_THUMBNAIL = 1;//预览图
    public String srcPath;
    private ImageConvertType convertType;
    private int imgType;
    private static final String XML_PATH = "WFTemplate.xml";
    private static final String BG_PATH = "Resource/WatchFace/B000/background000.bin";
    private static final String THUMBNAI_PATH = "Resource/Thumbnail";
    private static final String BG_PNG_PATH = "Resource/WatchFace_png/B000/background000.png";
    private static final String THUMBNAI_PNG_PATH = "Resource/Thumbnail_png";

    /**
     * @param srcPath     背景路径
     * @param imgType     BITMAP_BG 背景 ,BITMAP_THUMBNAIL 预览图
     * @param convertType 转换类型
     */
    public ImgSoure(String srcPath, int imgType, ImageConvertType convertType) {
        this.srcPath = srcPath;
        this.imgType = imgType;
        this.convertType = convertType;
    }


    /**
     * @return Bitmap
     */
    public abstract Bitmap getBitMap();

    /**
     * dir is joined to the relative paths by plain string concatenation, so it must end with a
     * separator. getBitMap is called once per write, up to three times, so a subclass that loads
     * on each call loads up to three times.
     */
    public void operation(String dir) throws Exception {
        String thumbnailPath = "";
        String thumbnailPngPath = "";
        try {
            if (imgType == BITMAP_BG) {
                thumbnailPath = dir + BG_PATH;
                thumbnailPngPath = dir + BG_PNG_PATH;
            } else if (imgType == BITMAP_THUMBNAIL) {
                // 只取第一个子目录中的第一个文件
                File file = new File(dir + THUMBNAI_PATH);
                if (file.exists() && file.isDirectory()) {
                    // Only the first entry of each listing is used, and File.listFiles returns
                    // entries in no guaranteed order.
                    File[] files = file.listFiles();
                    if (files != null && files.length > 0) {
                        File[] files2 = files[0].listFiles();
                        if (files2 != null && files2.length > 0) {
                            thumbnailPath = files2[0].getAbsolutePath();
                        }
                    }
                }
                File pngFile = new File(dir + THUMBNAI_PNG_PATH);
                if (pngFile.exists() && pngFile.isDirectory()) {
                    File[] files = pngFile.listFiles();
                    if (files != null && files.length > 0) {
                        File[] files2 = files[0].listFiles();
                        if (files2 != null && files2.length > 0) {
                            thumbnailPngPath = files2[0].getAbsolutePath();
                        }
                    }
                }
            }

            // Nothing is written unless a PNG target was found.
            if (!TextUtils.isEmpty(thumbnailPngPath)) {
                FileTool.saveBitmap(thumbnailPngPath, getBitMap());
                if (!TextUtils.isEmpty(thumbnailPath)) {
                    FileTool.delParentDir(thumbnailPath);
                }
                // Louis uses image2RGBBmp; every other type, RGBA included, uses image2RGB565Bmp.
                FileTool.writeFile(thumbnailPath, convertType == ImageConvertType.Louis ? BitmapUtils.image2RGBBmp(getBitMap()) : BitmapUtils.image2RGB565Bmp(getBitMap()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure becomes a plain Exception with a fixed message; the cause is only
            // printed.
            throw new Exception("图片格式转换失败");
        }
    }


}
