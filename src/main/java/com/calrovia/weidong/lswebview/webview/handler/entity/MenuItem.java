/*
 * A title and image URL pair for one menu row; unlike the Js classes it has no JsEntity base, so
 * it has no isInvalid check.
 */
package com.calrovia.weidong.lswebview.webview.handler.entity;

/** One row of the page's navigation bar menu. */
public class MenuItem {
    private String title;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
