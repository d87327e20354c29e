/*
 * Carries one string from the page in data, through the JsEntity base; isInvalid returns false, so
 * no value of data, null included, makes it invalid.
 */
package com.calrovia.weidong.lswebview.webview.handler.entity;

import com.calrovia.weidong.lswebview.webview.base.JsEntity;

/** The page's data to refresh silently. */
public class JsRefreshDataForSilentAuto extends JsEntity {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public boolean isInvalid() {
        return false;
    }
}
