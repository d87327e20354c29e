package com.calrovia.weidong.lswebview.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;

/**
 * One listener for both WebViewClient and WebChromeClient callbacks. The WebView argument is
 * dropped everywhere except shouldInterceptRequest, which gets a plain View.
 */
public interface LSWebViewClient {
    /**
     * Method called by webview when loading of webview begins.
     */
    public void onPageStarted(String url, Bitmap favicon);

    /**
     * Method called by webview when loading of webview ends.
     */
    public void onPageFinished(String url);

    public boolean shouldOverrideUrlLoading(String url);

    /**
     * Method called by webview when URL loading has errors.
     *
     * @param errorCode    The Error Code
     * @param description  The Description
     * @param failingUrl   The failingUrl URL
     */
    public void onReceivedError(int errorCode, String description, String failingUrl);

    public void onReceivedTitle(String title);

    /**
     * The callback is an untyped Object, so implementers must cast it to whatever the caller
     * passes.
     */
    public void onShowCustomView(View view, Object callback);

    public void onHideCustomView();

    /**
     * Same parameter types as WebChromeClient.onShowFileChooser.
     */
    public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

    public WebResourceResponse shouldInterceptRequest(View view, String url);

    public boolean onConsoleMessage(String message);
}
