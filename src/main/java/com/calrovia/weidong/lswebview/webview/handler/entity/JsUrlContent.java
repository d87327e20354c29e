/*
 * Holds what the page wants shared: title, description, link, image URL and QR image URL as
 * strings, plus a bitmap that native code attaches. isInvalid returns false, so any mix of null
 * fields passes.
 */
package com.calrovia.weidong.lswebview.webview.handler.entity;

import android.graphics.Bitmap;
import com.alibaba.fastjson.annotation.JSONField;
import com.calrovia.weidong.lswebview.webview.base.JsEntity;

/** A link or picture that the page shares. */
public class JsUrlContent extends JsEntity {
    private String title;
    private String desc;
    private String url;
    private String imgUrl;
    private String qrImgUrl;
    /**
     * fastjson skips the bitmap both ways, so page JSON can never set it and written JSON never
     * contains it; only setBitmap fills it.
     */
    @JSONField(serialize = false, deserialize = false)
    private Bitmap bitmap;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getQrImgUrl() {
        return qrImgUrl;
    }

    public void setQrImgUrl(String qrImgUrl) {
        this.qrImgUrl = qrImgUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public boolean isInvalid() {
        return false;
    }
}
