package com.calrovia.weidong.lswebview.webview.handler.entity;

import com.calrovia.weidong.lswebview.webview.base.JsEntity;
import java.io.Serializable;

/** What a closed page hands back to the page that opened it. */
public class JsResult extends JsEntity implements Serializable {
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
