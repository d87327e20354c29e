/*
 * A WebView chrome client that logs page events, lets network images load once progress reaches
 * 100, and forwards progress, bridge alerts, file chooser requests and fullscreen view changes to
 * one optional listener. That listener, held in mListener and set through
 * setWebChromeClientListener, is the only state the methods share. Each forwarding method checks
 * it for null first, so events go nowhere, or to the superclass, until a listener is set. For
 * custom views, the listener is told before the superclass.
 */
package com.rm.base.widget.webview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.rm.base.R;
import com.rm.base.util.LogUtils;
import com.rm.base.util.Utils;

public class BaseWebChromeClient extends VideoEnabledWebChromeClient {
    private final String TAG = BaseWebChromeClient.class.getName();
    /**
     * Stays null until setWebChromeClientListener is called; it may be swapped at any time, and
     * later events go to the new listener.
     */
    private WebChromeClientListener mListener;

    public BaseWebChromeClient() {
        super();
    }

    public void setWebChromeClientListener(WebChromeClientListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        LogUtils.log(TAG, "onProgressChanged:" + newProgress);
        // Uses >= rather than ==, so any report of 100 or more clears the image block. It runs on
        // every such report, not just the first.
        if (newProgress >= 100) {
            view.getSettings().setBlockNetworkImage(false);
        }
        if (null != mListener) {
            mListener.onProgressChanged(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        LogUtils.log(TAG, "onJsAlert:" + url + "\n" + message + "\n" + result);

        // 消息体以{开头并且含有key字段时，视为js提供的桥接消息

        if (!TextUtils.isEmpty(message) && message.startsWith("{")
                && message.contains("key")) {
            // Confirming the result releases the page's alert call without showing a dialog, and
            // returning true tells WebView the alert is handled. The test is purely textual:
            // {"key":"share"} is forwarded, while a plain "hello" goes to the superclass.
            result.confirm();
            dealJsData(message);

            return true;
        } else {
            // Any other alert, including null or empty messages, gets the superclass behaviour.
            return super.onJsAlert(view, url, message, result);
        }
    }

    /**
     * Hands the raw message text to the listener unparsed; with no listener the bridge message is
     * dropped after the alert is already confirmed.
     */
    private void dealJsData(String json) {
        if (null != mListener) {
            mListener.onJsBridge(json);
        }
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        LogUtils.log(TAG, "onJsConfirm:" + url + "\n" + message + "\n" + result);
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        LogUtils.log(TAG, "onJsPrompt:" + url + "\n" + message + "\n" + defaultValue + "\n" + result);
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    /**
     * The one- and two-argument forms fill the missing acceptType and capture with empty strings,
     * so the listener only ever sees the three-argument call.
     */
    public void openFileChooser(ValueCallback<Uri> filePathCallback) {
        LogUtils.log(TAG, "openFileChooser 1");
        if (null != mListener) {
            mListener.openFileChooser(filePathCallback, "", "");
        }
    }

    public void openFileChooser(ValueCallback<Uri> filePathCallback,
                                String acceptType) {
        LogUtils.log(TAG, "openFileChooser 2");
        if (null != mListener) {
            mListener.openFileChooser(filePathCallback, acceptType, "");
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> filePathCallback,
                                String acceptType, String capture) {
        LogUtils.log(TAG, "openFileChooser 3");
        if (null != mListener) {
            mListener.openFileChooser(filePathCallback, acceptType, capture);
        }
    }

    @Override
    public boolean onShowFileChooser(
            WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        LogUtils.log(TAG, "openFileChooser 4:" + filePathCallback.toString());
        if (null != mListener) {
            mListener.openFilesChooser(filePathCallback, fileChooserParams);
        } else {
            // With no listener, returning false tells WebView that the callback will not be
            // answered, so the request is cancelled rather than left pending.
            return false;
        }
        // Returns true when a listener is set, so WebView expects this callback to be answered.
        // Whoever receives it must call onReceiveValue, with null on cancel, or later chooser
        // requests may not open.
        return true;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        LogUtils.log(TAG, "onShowCustomView,view:" + view + ",callback:" + callback);
        if (null != mListener) {
            mListener.onShowCustomView(view, callback);
        }
        // The superclass is called even when there is no listener.
        super.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        LogUtils.log(TAG, "onHideCustomView");
        if (null != mListener) {
            mListener.onHideCustomView();
        }
        super.onHideCustomView();
    }

    ////////// 视频播放相关的方法

    @Override
    public Bitmap getDefaultVideoPoster() {
        try {
            // Loads the app's own placeholder image from resources. If decoding throws, the
            // superclass poster is used instead.
            return BitmapFactory.decodeResource(Utils.getApp().getResources(), R.drawable.rmbase_webview_default_bg);
        } catch (Exception e) {
            return super.getDefaultVideoPoster();
        }
    }

    /**
     * Only onProgressChanged must be implemented; every other callback defaults to doing nothing,
     * so subclasses override just what they need.
     */
    public static abstract class WebChromeClientListener {
        public abstract void onProgressChanged(int progress);

        /**
         * 处理js消息的回调
         *
         * @param json
         */
        public void onJsBridge(String json) {
        }

        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
        }

        public void openFilesChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        }

        public void onShowCustomView(View view, CustomViewCallback callback) {
        }

        public void onHideCustomView() {
        }
    }

}
