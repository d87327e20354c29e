/*
 * Lists the watch-face models. Each pairs an image conversion type with border and background
 * image names and a thumbnail size, all fixed final fields set once by the constructor.
 */
package com.lanmenix.iot.bracelet.calrovia;

import com.calrovia.device.watchfacetool.enums.ImageConvertType;

/**
 * 精通表盘颜色类型
 */
public enum LSWatchFaceModel {
    //尺寸222*268
    Uranus(ImageConvertType.RGBA, "ls_uranus_border.png", "ls_uranus_bg.png", 222, 268),
    //尺寸106*203
    Louis(ImageConvertType.Louis, "ls_louis_border.png", "ls_louis_bg.png", 106, 203),
    ;
    /**
     * 表盘图片转换类型
     */
    public final ImageConvertType convertType;
    /**
     * 表盘边框名字
     */
    public final String borderName;
    /**
     * 背景图片名字
     */
    public final String bgName;
    /**
     * 表盘预览图的宽高
     */
    public final float thumbWidth;
    /**
     * With thumbWidth this gives the preview size: Uranus is 222 by 268 and Louis 106 by 203,
     * passed as ints and widened to float.
     */
    public final float thumbHeight;

    LSWatchFaceModel(ImageConvertType convertType, String borderName, String bgName, float width, float height) {
        this.convertType = convertType;
        this.borderName = borderName;
        this.bgName = bgName;
        this.thumbWidth = width;
        this.thumbHeight = height;
    }
}
