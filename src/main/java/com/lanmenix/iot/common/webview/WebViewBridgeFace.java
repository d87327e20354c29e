/*
 * Exposes methods that page JavaScript in a WebView can call once an instance is registered as a
 * JavaScript interface. Page actions (title, tracking, settings, feedback, login, mark) are parsed
 * by ParseWebDataHelper where needed and forwarded to the optional JsCallBack. Token,
 * common-parameter and phone-brand queries are answered directly from app utilities. Android calls
 * these methods on a WebView thread rather than the UI thread, so callback code that touches views
 * must switch threads itself.
 */
package com.lanmenix.iot.common.webview;

import android.os.Build;
import android.webkit.JavascriptInterface;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.LanguageUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.TokenUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * H5页面通信桥梁
 */
public class WebViewBridgeFace {

    /**
     * Null when built with the no-argument constructor; every forwarding method then does nothing
     * and getMark returns 0.
     */
    private JsCallBack callBack;

    public WebViewBridgeFace () {

    }

    public WebViewBridgeFace (JsCallBack jsCallBack) {
        this.callBack = jsCallBack;
    }

    /**
     * Every method has an empty or zero-returning default, so an implementer overrides only the
     * events its page uses.
     */
    public interface JsCallBack {

        /**
         * h5 登录
         */
        default void onLogin(){

        }

        /**
         * 跳转系统设置
         */
        default void onSystemSetting(int type) {

        }

        /**
         * 反馈
         */
        default void onFeedback(String json) {

        }

        /**
         * 设置title
         *
         * @param title        title
         * @param rightBtnText 右边按钮文字
         * @param scheme       右边按钮路径
         */
        default void onShowTitle(String title, String rightBtnText, String scheme) {

        }

        /**
         * 设置或取消Mark数据
         *
         * @param mark mark状态
         */
        default void onSetMark(int mark) {

        }

        /**
         * 获取mark状态
         */
        default int getMark2() {
            return 0;
        }

        default void onEventTracking(int tracking) {

        }
    }

    @JavascriptInterface
    public void showTitle(String data) {
        // The raw page string is parsed first; if parsing yields null, nothing is forwarded.
        ParseWebDataHelper.ShowTitleData d = ParseWebDataHelper.parseShowTitleData(data);
        if (callBack != null && d != null) {
            callBack.onShowTitle(d.getTitle(), d.getRightButtonStr(), d.getRightButtonUrl());
        }
    }

    @JavascriptInterface
    public void eventTracking(String data) {
        //传入事件类型
        ParseWebDataHelper.EventTracking d = ParseWebDataHelper.parseEventTracking(data);
        if (callBack != null &&  d != null) {
            callBack.onEventTracking(d.getType());
        }
    }

    @JavascriptInterface
    public void toSystemSetting(int type) {
        if (callBack != null) {
            callBack.onSystemSetting(type);
        }
    }

    @JavascriptInterface
    public void toFeedback(String code) {
        if (callBack != null) {
            callBack.onFeedback(code);
        }
    }

    @JavascriptInterface
    public void login() {
        if (callBack != null) {
            callBack.onLogin();
        }
    }

    @JavascriptInterface
    public int getMark() {
        if (callBack != null) {
            // The page receives whatever the host reports, or 0 when no callback is set.
            return callBack.getMark2();
        }
        return 0;
    }

    @JavascriptInterface
    public void setMark(String data) {
        ParseWebDataHelper.MarkData d = ParseWebDataHelper.parseMarkData(data);
        if (callBack != null && d != null) {
            callBack.onSetMark(d.getMark());
        }
    }

    @JavascriptInterface
    public String getToken() {
        // Returns the second element of the pair from getTokenWithType, cast to String; the first
        // element never reaches the page.
        return  (String) TokenUtils.getTokenWithType().second;
    }

    @JavascriptInterface
    public String getOPToken() {
        return  TokenUtils.getToken();
    }

    /**
     * 获取公共参数
     * @return Json数据
     * language - 当前语言
     * regionCode - 国家/区域码
     * packageName - 应用包名
     * osName - 操作系统名称
     * appVersion - 应用版本名（APP版本）
     */
    @JavascriptInterface
    public String getCommonParams() {
        // Gson writes this map as a flat JSON object with the five keys listed above; regionCode
        // falls back to an empty string when no region was stored.
        Map<Object, Object> map = new HashMap<>();
        map.put("language", LanguageUtil.getLanguageTag(LibApp.getContext()));
        map.put("regionCode", (String) SPUtils.get("local_region", ""));
        map.put("packageName", LibApp.getContext().getPackageName());
        map.put("osName","AndroidCN");
        map.put("appVersion", AppUtil.getVersionNameQuiet(LibApp.getContext()));
        return GsonUtil.toJson(map);
    }

    /**
     * 获取手机品牌
     */
    @JavascriptInterface
    public String getPhoneModels (){
        // This is the manufacturer brand string, not the device model.
        return android.os.Build.BRAND;
    }

}
