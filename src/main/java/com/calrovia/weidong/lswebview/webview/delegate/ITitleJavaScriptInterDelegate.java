package com.calrovia.weidong.lswebview.webview.delegate;

import com.calrovia.weidong.lswebview.webview.js.NavigationBarJavaScriptInterface;

/**
 * Depends on NavigationBarJavaScriptInterface.MenuItems, so renaming or moving that nested type
 * breaks this interface.
 */
public interface ITitleJavaScriptInterDelegate extends BaseJsDelegate{

    /**
     * 设置右边文字
     *
     * @param text
     */
    void onJsRightTextChange(String text);

    /**
     * 设置右边图片
     *
     * @param text
     */
    void onJsRightImageChange(String text);

    /**
     * 显示菜单
     *
     * @param textItems
     */
    void onJsShowMenuListener(NavigationBarJavaScriptInterface.MenuItems textItems);

    /**
     * 设置标题
     *
     * @param title
     */
    void onJsTitleTextChange(String title);
}
