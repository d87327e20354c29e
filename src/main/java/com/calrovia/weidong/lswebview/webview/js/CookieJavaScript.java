/*
 * Gives page script a read-only snapshot of the web view engine's cookies as a JSON string. The
 * engine's HttpCookie list becomes a JSON object holding the manager's cookie URL and one string
 * per cookie. Without an engine, or with no cookies, the method returns the empty object "{}".
 */
package com.calrovia.weidong.lswebview.webview.js;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.calrovia.weidong.lswebview.webview.LSWebView;
import com.calrovia.weidong.lswebview.webview.LSWebViewManager;
import com.calrovia.weidong.lswebview.webview.base.BaseLSJavascriptInterface;
import com.calrovia.weidong.lswebview.webview.engine.BaseWebViewEngine;

import java.net.HttpCookie;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CookieJavaScript extends BaseLSJavascriptInterface {
    public CookieJavaScript(Context context, LSWebView webView) {
        super(context, webView);
    }

    @JavascriptInterface
    public String getCookie() {
        BaseWebViewEngine baseWebViewEngine = mWebView.getWebViewEngine();
        JSONObject cookieJson = new JSONObject();
        // 调用隐式注入的Js获取方法 可以通过 return 方法进行返回
        if (baseWebViewEngine != null) {

            List<HttpCookie> cookieList = baseWebViewEngine.getHttpCookies();
            // A null or empty list skips both keys, so the page gets "{}" and never a "url" with
            // no cookies.
            if (cookieList != null && cookieList.size() > 0) {
                // 封装Cookie 转为Json数组
                JSONArray cookieArray = new JSONArray();
                for (int index = 0; index < cookieList.size(); index++) {
                    // Each entry is the HttpCookie's own toString form, not a separate name/value
                    // pair.
                    cookieArray.put(cookieList.get(index).toString());
                }

                try {
                    // If put throws, "url" may already be set while "cookie" is missing; the error
                    // is only printed.
                    cookieJson.put("url", LSWebViewManager.getInstance().getCookieUrl());
                    cookieJson.put("cookie", cookieArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        return cookieJson.toString();
    }

    @Override
    public String getName() {
        return "LsCookie";
    }
}
