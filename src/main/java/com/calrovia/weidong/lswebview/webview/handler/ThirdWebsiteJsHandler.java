package com.calrovia.weidong.lswebview.webview.handler;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calrovia.weidong.lswebview.webview.LSWebView;
import com.calrovia.weidong.lswebview.webview.base.BaseLSBridgeJs;
import com.calrovia.weidong.lswebview.webview.delegate.BaseJsDelegate;
import com.calrovia.weidong.lswebview.webview.jsbridge.CallBackFunction;

/** A site of a third party that the page links to opens in the phone's browser, not in the page. */
public class ThirdWebsiteJsHandler extends BaseLSBridgeJs<BaseJsDelegate> {
    public static final String OPEN_THIRD_WEBSITE = "openThirdWebsite";

    public ThirdWebsiteJsHandler(LSWebView webView, BaseJsDelegate delegate) {
        super(webView, delegate);
    }

    @Override
    public void registerHandler(LSWebView webView) {
        webView.registerHandler(OPEN_THIRD_WEBSITE, this);
    }

    @Override
    public void handler(String name, String url, CallBackFunction function) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            callBackParseError(function, url);
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK lets the start work even when the view's context is not an
        // activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mLSWebView.getContext().startActivity(intent);
            callBackSucceed(function);
        } catch (ActivityNotFoundException e) {
            callBackFunction(function, FAILURE, e.getMessage());
        }
    }
}
