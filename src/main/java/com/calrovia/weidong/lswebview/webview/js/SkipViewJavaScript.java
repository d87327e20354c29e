/*
 * Lets page script open another screen by passing a URI to the jump-action manager. Optionally it
 * closes the current activity and tells a WebViewActivity whether to refresh when the user
 * returns. pushViewController expects JSON with a "data" object holding "url", plus two optional
 * booleans. Wrong types cause cast exceptions, which are caught and only logged.
 */
package com.calrovia.weidong.lswebview.webview.js;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.calrovia.weidong.lswebview.activity.WebViewActivity;
import com.calrovia.weidong.lswebview.logic.LogicServices;
import com.calrovia.weidong.lswebview.webview.LSWebView;
import com.calrovia.weidong.lswebview.webview.base.BaseLSJavascriptInterface;
import com.calrovia.weidong.lswebview.webview.handler.entity.JsPushConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 跳转Js相关
 */
public class SkipViewJavaScript extends BaseLSJavascriptInterface {

    private static final String TAG = SkipViewJavaScript.class.getSimpleName();

    public SkipViewJavaScript(Context context, LSWebView webView) {
        super(context, webView);
    }

    @JavascriptInterface
    public void pushViewController(String data) {
        try {
            // Parsed with fastjson into a map; a null result, for example from empty input, ends
            // the call.
            Map dataObj = JSON.parseObject(data, HashMap.class);
            if (null == dataObj) {
                return;
            }
            // A "data" value that is not an object, or a flag given as a string, throws
            // ClassCastException here and ends in the catch below.
            Map url = (Map) dataObj.get("data");
            Boolean shouldCloseWebViewControllerAfterPush = (Boolean) dataObj.get("shouldCloseWebViewControllerAfterPush");
            Boolean shouldRefreshWebViewControllerWhenBack = (Boolean) dataObj.get("shouldRefreshWebViewControllerWhenBack");
            if (null == url) {
                return;
            }
            // The jump runs first, so the target opens even if the current screen closes next.
            LogicServices.shareInstance().getJumpActionManage().parseLsUri(mContext, (String) url.get("url"));
            // Closing requires the flag to be exactly true; null or false keeps the screen open.
            if (shouldCloseWebViewControllerAfterPush != null
                    && shouldCloseWebViewControllerAfterPush
                    && (this.mContext instanceof AppCompatActivity)) {
                ((AppCompatActivity) this.mContext).finish();
            }

            if (this.mContext instanceof WebViewActivity) {
                JsPushConfig jsConfig = new JsPushConfig();
                // A missing refresh flag defaults to false. This still runs after finish, so a
                // closing WebViewActivity also receives the config.
                jsConfig.setShouldRefreshWebViewControllerWhenBack(shouldRefreshWebViewControllerWhenBack == null ? false : shouldRefreshWebViewControllerWhenBack);
                ((WebViewActivity) this.mContext).handlerPushViewControllerDelegate(jsConfig);

            }
        } catch (Exception ignored) {
            Log.d(TAG, "push View Controller error");
        }
    }

    @Override
    public String getName() {
        return "LsSkipView";
    }
}
