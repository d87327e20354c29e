package com.calrovia.device.watchfacetool.enums;

/**
 * Selects the pixel encoding that ImgSoure.operation writes for the binary image.
 */
public enum ImageConvertType {
    /**
     * 乌拉诺 RGBA图片格式模式 450R0表盘
     */
    RGBA,
    /**
     * RGB图片格式模式 453R0 表盘
     */
    Louis,
}
