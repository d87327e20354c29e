/*
 * Deprecated callback through which a page sets the share type as an int.
 */
package com.calrovia.weidong.lswebview.webview.delegate;

@Deprecated
public interface IShareJavaScriptInterDelegate extends BaseJsDelegate {


    /**
     * 设置分享类型
     *
     * @param type 分享类型
     */
    void onSetShareType(int type);

}
