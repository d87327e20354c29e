package com.calrovia.weidong.lswebview.webview.engine;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.calrovia.weidong.lswebview.webview.FixScrollWebView;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

/**
 * The system WebView that an LSWebView shows, with the cookies that the web view keeps for the
 * url that LSWebView.setCookie last set them on (else the page's url).
 */
public class BaseWebViewEngine {
    private final WebView webView;
    private String cookieUrl;

    public BaseWebViewEngine(Context context) {
        webView = new FixScrollWebView(context);
    }

    public WebView getWebView() {
        return webView;
    }

    public void setCookieUrl(String cookieUrl) {
        this.cookieUrl = cookieUrl;
    }

    /**
     * The cookies of the cookie url as pairs ("a=1; b=2" gives a=1 and b=2); none without a url.
     */
    public List<HttpCookie> getHttpCookies() {
        List<HttpCookie> cookies = new ArrayList<>();
        String url = TextUtils.isEmpty(cookieUrl) ? webView.getUrl() : cookieUrl;
        String header = TextUtils.isEmpty(url) ? null : CookieManager.getInstance().getCookie(url);
        if (TextUtils.isEmpty(header)) {
            return cookies;
        }
        for (String pair : header.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                cookies.add(new HttpCookie(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim()));
            }
        }
        return cookies;
    }
}
