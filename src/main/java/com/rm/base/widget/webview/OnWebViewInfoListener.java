/*
 * Listener base class whose no-op hook receives the H5 page title.
 */
package com.rm.base.widget.webview;

public abstract class OnWebViewInfoListener {

    /**
     *  获取 h5 的标题
     */
    public void onTitle(String title) {

    }
}
