package com.dx.mobile.captcha;

import android.webkit.WebView;

import java.util.Map;

/**
 * Receives the captcha's events (render, ready, drag, success with its token, load failure ...).
 */
public interface DXCaptchaListener {
    void handleEvent(WebView webView, DXCaptchaEvent event, Map<String, String> params);
}
