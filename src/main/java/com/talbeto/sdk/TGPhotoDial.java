package com.talbeto.sdk;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 照片表盘
 */
@Deprecated
public final class TGPhotoDial extends TGDial {
    /**
     * Stores the caller's Bitmap reference as given, and it may stay null until setBackground is
     * called.
     */
    private Bitmap background;
    /**
     * Package-private fields, so only code in com.talbeto.sdk can read or change them; outside
     * callers see these defaults.
     */
    int dialId; // 该表盘的id
    String timePosition; // 表盘的时间位置
    int color = Color.WHITE; // 时间的字体颜色
    /**
     * The cache size 368x448 and the preview size 220x268 share the same aspect ratio: 368/448 ≈
     * 0.821 and 220/268 ≈ 0.821. The preview is about 0.6 of the cache width (220/368 ≈ 0.598).
     * Keep both pairs in proportion when changing them.
     */
    int width = 368; // 缓存图片宽度
    int height = 448;// 缓存图片高度
    int thumbWidth = 220; //预览图片的宽度
    int thumbHeight = 268;// 预览图片的高度

    public TGPhotoDial(String filePath) {
        super(filePath);
    }

    public Bitmap getBackground() {
        return background;
    }

    /**
     * Returns this for chaining. The return type is TGDial, so a chained call can no longer reach
     * TGPhotoDial methods without a cast.
     */
    public TGDial setBackground(Bitmap background) {
        this.background = background;
        return this;
    }
}
