package com.calrovia.weidong.lswebview.webview.handler.entity;

import com.calrovia.weidong.lswebview.webview.base.JsEntity;

/** How the page that opens another wants to be treated when the user comes back. */
public class JsPushConfig extends JsEntity {
    private boolean shouldRefreshWebViewControllerWhenBack;

    public boolean isShouldRefreshWebViewControllerWhenBack() {
        return shouldRefreshWebViewControllerWhenBack;
    }

    public void setShouldRefreshWebViewControllerWhenBack(boolean shouldRefreshWebViewControllerWhenBack) {
        this.shouldRefreshWebViewControllerWhenBack = shouldRefreshWebViewControllerWhenBack;
    }

    @Override
    public boolean isInvalid() {
        return false;
    }
}
