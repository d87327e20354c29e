/*
 * Contract for the host that carries out navigation bar and page-stack requests coming from page
 * JavaScript, such as pushing and popping pages and setting the title, colors, buttons and menus.
 * Every method takes the request value already parsed and returns a boolean to its caller.
 */
package com.calrovia.weidong.lswebview.webview.delegate;

import com.calrovia.weidong.lswebview.webview.handler.entity.JsButton;
import com.calrovia.weidong.lswebview.webview.handler.entity.JsMenu;
import com.calrovia.weidong.lswebview.webview.handler.entity.JsPushConfig;
import com.calrovia.weidong.lswebview.webview.handler.entity.JsResult;
import com.calrovia.weidong.lswebview.webview.handler.entity.JsTitle;
import com.calrovia.weidong.lswebview.webview.handler.entity.JsTransition;

import java.util.List;

/**
 * 导航栏相关 delegate
 */

public interface INavigationBarDelegate extends BaseJsDelegate{


    boolean handlerPushViewControllerDelegate(JsPushConfig jsPushConfig);

    /**
     * 设置navigationBar背景色
     *
     * @param navigationBarColor
     */
    boolean handlerSetNavigationBarColor(int navigationBarColor);

    /**
     * 显示导航栏菜单
     *
     * @param buttons
     */
    boolean handlerShowNavigationBarMenu(JsMenu buttons);

    /**
     * 设置标题
     *
     * @param jsTitle
     * @return
     */
    boolean handlerSetTitle(JsTitle jsTitle);

    /**
     * The enable flag arrives as a String, unlike the boolean flags taken by the other methods, so
     * reading its value is left to the implementer.
     */
    boolean handlerSetNavigationBarButtonsEnable(String enable);

    boolean handlerSetBarLineHidden(boolean isHidden);


    /**
     * 设置内容页面静默更新时需要注册的事件
     *
     * @param jsonString
     */
    boolean handlerRegisterWebViewEventDelegate(String jsonString);

    /**
     * 导航栏滚动渐变
     *
     * @param jsTransition
     */
    boolean handlerSetNavigationBarScrollingTransition(
            JsTransition jsTransition);

    /**
     * 设置导航栏按钮点击事件
     *
     * @param jsButtons
     */
    boolean handlerSetNavigationBarButtons(List<JsButton> jsButtons);

    boolean handlerNavigationBarConfig(boolean value);

    boolean handlerSetNavigationBarTintColorType(boolean lightContent);

    /**
     * Padding is passed as a float, so fractional values reach the implementer without rounding.
     */
    boolean handlerSetWebViewTopPadding(float padding);

    boolean handlerPopViewController(JsResult jsResult);

    /**
     * Takes the same JsButton list type as handlerSetNavigationBarButtons, here for title events.
     */
    boolean handlerNavigationBarTitleEvent(List<JsButton> buttons);

}
