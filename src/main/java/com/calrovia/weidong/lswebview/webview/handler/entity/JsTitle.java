/*
 * Holds four optional strings for the bar's title area: the title, the subtitle and two image
 * URLs, set and read with no checks, so any of them may stay null.
 */
package com.calrovia.weidong.lswebview.webview.handler.entity;

import com.calrovia.weidong.lswebview.webview.base.JsEntity;

/** Title, subtitle and title images of the navigation bar. */
public class JsTitle extends JsEntity {
    private String title;
    private String subTitle;
    private String titleLeftImage;
    private String titleRightImage;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTitleLeftImage() {
        return titleLeftImage;
    }

    public void setTitleLeftImage(String titleLeftImage) {
        this.titleLeftImage = titleLeftImage;
    }

    public String getTitleRightImage() {
        return titleRightImage;
    }

    public void setTitleRightImage(String titleRightImage) {
        this.titleRightImage = titleRightImage;
    }

    @Override
    public boolean isInvalid() {
        // No field is required: even an object with every field null reports itself valid.
        return false;
    }
}
