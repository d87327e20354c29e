/*
 * Carries the fields of a shared mini program card as fastjson reads them from the page's JSON,
 * plus a Bitmap that the app fills in itself. The bitmap is left out of both parsing and
 * serialization, so it never comes from or goes to the page.
 */
package com.calrovia.weidong.lswebview.webview.handler.entity;

import android.graphics.Bitmap;
import com.alibaba.fastjson.annotation.JSONField;
import com.calrovia.weidong.lswebview.webview.base.JsEntity;

/** A mini program card that the page shares. */
public class JsMiniProgramContent extends JsEntity {
    private String title;
    private String desc;
    private String webpageUrl;
    private String userName;
    private String path;
    private String thumbUrl;
    private String hdImageUrl;
    private int miniprogramType;
    /**
     * Leaving it out keeps a bitmap out of any JSON this object is turned into, and stops fastjson
     * from trying to build one from page data, so code must set it after parsing.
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

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getHdImageUrl() {
        return hdImageUrl;
    }

    public void setHdImageUrl(String hdImageUrl) {
        this.hdImageUrl = hdImageUrl;
    }

    public int getMiniprogramType() {
        return miniprogramType;
    }

    public void setMiniprogramType(int miniprogramType) {
        this.miniprogramType = miniprogramType;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public boolean isInvalid() {
        // Never invalid, so any parsed body, even an empty object, is accepted as it is.
        return false;
    }
}
