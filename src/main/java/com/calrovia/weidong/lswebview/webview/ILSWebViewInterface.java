/*
 * Declares the web view operations a wrapper exposes: loading a URL or inline content, running
 * JavaScript, history navigation, setting cookies for a URL, pause and resume with timer control,
 * and teardown.
 */
package com.calrovia.weidong.lswebview.webview;

import java.util.List;
import java.util.Map;

public interface ILSWebViewInterface {
    void loadDataWithBaseURL(String baseUrl, String content, String mimetype,String encoding, String historyUrl);
    void pauseTimers() ;
    /**
     * Each string in cookieList is one complete cookie, such as those LSWebViewManager.setCookie
     * builds.
     */
    void setCookie(String url, List<String> cookieList);
    void reload();
    void onResume();
    void resumeTimers() ;    // 恢复pauseTimers状态
    void onPause();
    boolean canGoBack();
    void goBack();
    void destroy();
    void loadUrl(String url);
    void loadUrl(String url, Map<String, String> additionalHttpHeaders);
    void evaluateJavascript(String script) ;
}
