package com.calrovia.weidong.lswebview.webview.handler.entity;

import com.calrovia.weidong.lswebview.webview.base.JsEntity;

/** Pull-to-refresh of the page: on or off, and whether a pull reloads it (1). */
public class JsWebViewPullToRefreshData extends JsEntity {
    private boolean enabled;
    private int reload;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getReload() {
        return reload;
    }

    public void setReload(int reload) {
        this.reload = reload;
    }

    @Override
    public boolean isInvalid() {
        return false;
    }
}
