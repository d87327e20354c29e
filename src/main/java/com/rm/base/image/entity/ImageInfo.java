/*
 * Reads an image URL's width, height and size query parameters into numbers and offers sizing
 * helpers built on them. The constructor parses the URL and copies the parsed width and height
 * into the original fields. dealWH can later replace a non-positive width or height with a
 * default, while the originals keep the values from the URL. The two refresh methods use the
 * current values, including any defaults, to set a View's layout size with the same aspect ratio.
 */
package com.rm.base.image.entity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.net.URLDecoder;

/**
 * 图片信息
 */
public class ImageInfo {
    /**
     * 转码
     */
    public static final String UTF_8 = "utf-8";
    /**
     * 宽度 key
     */
    public static final String WIDTH = "width";
    /**
     * 高度 key
     */
    public static final String HEIGHT = "height";
    /**
     * 大小 key
     */
    public static final String SIZE = "size";
    /**
     * 地址
     */
    private String url;
    /**
     * 宽度
     */
    private float width;
    /**
     * 高度
     */
    private float height;
    /**
     * 图片字节大小
     */
    private long size;

    private float originalWidth;

    private float originalHeight;

    public ImageInfo() {

    }

    /**
     * An empty or null URL returns at once, so url stays null and width, height and size stay
     * zero.
     */
    public ImageInfo(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.url = url;
        Uri uri = Uri.parse(url);
        String widthStr = uri.getQueryParameter(WIDTH);
        String heightStr = uri.getQueryParameter(HEIGHT);
        String sizeStr = uri.getQueryParameter(SIZE);
        // A missing parameter becomes "0", so an absent key yields zero instead of a parse error.
        if (TextUtils.isEmpty(widthStr)) {
            widthStr = "0";
        }
        if (TextUtils.isEmpty(heightStr)) {
            heightStr = "0";
        }
        if (TextUtils.isEmpty(sizeStr)) {
            sizeStr = "0";
        }
        // Any decode or parse failure resets all three values to zero, even ones that parsed. For
        // example, width=abc also clears a valid height.
        try {
            widthStr = URLDecoder.decode(widthStr, UTF_8);
            heightStr = URLDecoder.decode(heightStr, UTF_8);
            sizeStr = URLDecoder.decode(sizeStr, UTF_8);
            width = Float.parseFloat(widthStr);
            height = Float.parseFloat(heightStr);
            size = Long.parseLong(sizeStr);
        } catch (Exception e) {
            width = 0;
            height = 0;
            size = 0;
        }
        // These are captured before dealWH can replace a value, so they reflect only the URL.
        originalWidth = width;
        originalHeight = height;
    }

    /**
     * 当前图片未设置宽高时，用默认宽高值设置
     * @param w
     * @param h
     * @return
     */
    public ImageInfo dealWH(float w, float h){
        // Only a dimension that is zero or negative is filled, and only with a positive default.
        // For example, with width 0 and height 150, dealWH(300, 200) gives width 300 and height
        // 150. Returns this so calls can be chained.
        if (w > 0 && width <=0 ){
            width = w;
        }
        if (h > 0 && height <=0 ){
            height = h;
        }
        return this;
    }

    public String getUrl() {
        return url;
    }

    public float getWidth() {
        return width;
    }

    public float getOriginalWidth() {
        return originalWidth;
    }

    public float getHeight() {
        return height;
    }

    public float getOriginalHeight() {
        return originalHeight;
    }

    public long getSize() {
        return size;
    }

    /**
     * 未设置宽度时，返回设定值
     * @param width
     * @return
     */
    public float getWidth(float width) {
        // Returns the fallback without storing it, unlike dealWH.
        if (this.width <= 0){
            return width;
        }
        return this.width;
    }

    /**
     * 未设置高度时，返回设定值
     * @param height
     * @return
     */
    public float getHeight(float height) {
        if (this.height <= 0){
            return height;
        }
        return this.height;
    }

    /**
     * 根据高度刷新 view 宽高
     *
     * @param view
     * @param heightDp
     */
    public void refreshViewWHByHeight(View view, int heightDp) {
        // A zero height is rejected here because the next step divides by it.
        if (view == null || heightDp <= 0 || getHeight() <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        // For example, a 400 by 200 image with heightDp 100 gets width (int)(2.0 × 100) = 200. The
        // value is written to the layout params unchanged, so the layout treats it as pixels.
        int width = (int) (getWidth() / getHeight() * heightDp);
        params.width = width;
        params.height = heightDp;
        view.setLayoutParams(params);
    }

    /**
     * 根据宽度刷新 view 宽高
     *
     * @param view
     * @param widthDp
     */
    public void refreshViewWHByWidth(View view, int widthDp) {
        // A zero width is rejected here because the next step divides by it.
        if (view == null || widthDp <= 0 || getWidth() <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        // For example, a 400 by 200 image with widthDp 300 gets height (int)(0.5 × 300) = 150, and
        // any fraction is truncated.
        int height = (int) (getHeight() / getWidth() * widthDp);
        params.width = widthDp;
        params.height = height;
        view.setLayoutParams(params);
    }
}
