/*
 * Holds everything one share request may need: text fields, a link, bitmaps, a file path, a view
 * to capture and mini-program details, filled in through setters or public fields before the
 * object is passed to a platform's share call. The share type is fixed at construction. Every
 * other field starts null, zero or false, except enabled and checkInstalled, which start true.
 */
package com.lanmenix.iot.common.share.param;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 分享数据
 */

public class ShareParam {
    /**
     * Public and also reached through getImage and setImage; it is a separate field from
     * imageData, so a bitmap set through one accessor pair is not seen by the other.
     */
    public Bitmap image;//本地图片
    public Bitmap thumbnail;//缩略图
    /**
     * Written by setView or setWebView; there is no getter, so readers use the public field
     * directly.
     */
    public View view;
    /**
     * Written by both setLink and setLinkUrl, so whichever of the two is called last wins.
     */
    public String link;//网络连接

    //通用字段
    public boolean enabled = true;
    public boolean silent = false;

    private boolean checkInstalled = true;

    /**
     * 是否分享进行中， true:是， false：否
     */
    private boolean shareInProgress = false;

    private String title; //标题
    private String content; //内容
    private String targetUrl; //链接地址
    private String imagePath; //图片地址
    /**
     * Separate from the public image field and reached only through getImageData and setImageData.
     */
    private Bitmap imageData; //图片
    private String filePath; //文件地址
    private int count; //总数
    private int type; //分享类型
    private String description; //描述
    private String comment;
    // mini program share (web pages)
    private String webpageUrl;
    private int miniProgramType;
    private String userName;
    private String path;

    /**
     * The type is the only value required up front; setType can change it later.
     */
    public ShareParam(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    /**
     * Returns an empty string for a null comment, so callers can concatenate it without a null
     * check.
     */
    public String getComment() {
        return comment == null ? "" : comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setView(View view) {
        this.view = view;
    }

    public Bitmap getImageData() {
        return imageData;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** A web page's link: the same field as setLink. */
    public void setLinkUrl(String linkUrl) {
        this.link = linkUrl;
    }

    /** The web view to capture when the page is shared as a picture: the same field as setView. */
    public void setWebView(View webView) {
        this.view = webView;
    }
}
