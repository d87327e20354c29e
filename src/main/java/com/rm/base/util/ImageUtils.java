/*
 * Reads an image file's width and height without decoding its pixels. Both methods return (0, 0)
 * for a missing file, and the File form passes its path to the path form.
 */
package com.rm.base.util;

import android.graphics.BitmapFactory;
import android.util.Pair;

import java.io.File;

public class ImageUtils {

    /**
     * 通过 图片文件获取图片的大小
     *
     * @param file
     * @return
     */
    public static Pair<Integer, Integer> getImageSize(File file) {
        if (!FileUtils.isFileExists(file)) {
            return new Pair<>(0, 0);
        }
        return getImageSizeByPath(file.getPath());
    }

    /**
     * 通过 图片路径获取图片的大小  宽(width),高(height)
     *
     * @param imagePath
     * @return
     */
    public static Pair<Integer, Integer> getImageSizeByPath(String imagePath) {
        if (!FileUtils.isFileExists(imagePath)) {
            return new Pair<>(0, 0);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and returns
        // null, so no pixel memory is used. A file that cannot be decoded leaves both values at
        // -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        return new Pair<>(options.outWidth, options.outHeight);
    }

}
