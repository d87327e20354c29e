/*
 * Wraps a system WebView, built by BaseWebViewEngine, in a FrameLayout, forwards its page and
 * chrome callbacks to one optional LSWebViewClient, and carries a JS bridge keyed by call name.
 * Page calls arrive on a JavaScript thread in NativeBridge, which posts them to the main looper
 * before dispatch looks up the registered BridgeHandler. App calls go out through
 * evaluateJavascript, with a generated callback id kept in pendingReplies until the page replies.
 * The handler and reply maps are used on the main thread by the bridge, and destroy empties both
 * before releasing the web view.
 */
package com.calrovia.weidong.lswebview.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.calrovia.weidong.lswebview.webview.engine.BaseWebViewEngine;
import com.calrovia.weidong.lswebview.webview.jsbridge.BridgeHandler;
import com.calrovia.weidong.lswebview.webview.jsbridge.CallBackFunction;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The web view of the scale's pages, with a JS bridge by call name.
 * Page to app: window.LSNativeBridge.callHandler(name, data, callbackId); the handler registered
 * under that name runs on the main thread, and its reply comes back through
 * LSJSBridge._handleReplyFromNative(callbackId, data).
 * App to page: callHandler(name, data, callback) runs
 * LSJSBridge._handleMessageFromNative(name, data, callbackId); the page answers through
 * window.LSNativeBridge.reply(callbackId, data).
 */
public class LSWebView extends FrameLayout implements ILSWebViewInterface {
    /**
     * Must match the object name the page script calls, or every page-to-app call fails to reach
     * NativeBridge.
     */
    public static final String NATIVE_BRIDGE_NAME = "LSNativeBridge";

    private final BaseWebViewEngine engine;
    /**
     * One handler object may sit under several names, which is why destroy removes duplicates
     * before destroying.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    /**
     * Callbacks awaiting the page's reply, keyed by callback id. Each entry is removed when its
     * reply arrives, and entries whose reply never comes stay until destroy.
     */
    private final Map<String, CallBackFunction> pendingReplies = new HashMap<>();
    /**
     * Counter behind the callback ids: the first call with a callback gets ls_cb_1, the next gets
     * ls_cb_2.
     */
    private long callbackSeq;
    private LSWebViewClient lsWebViewClient;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LSWebView(Context context) {
        this(context, null);
    }

    public LSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        engine = new BaseWebViewEngine(context);
        WebView webView = engine.getWebView();
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // JavaScript must be on for the page's bridge script to run, and the interface is added
        // before any page loads, so the first page already sees it.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new NativeBridge(), NATIVE_BRIDGE_NAME);
        // Each callback forwards to lsWebViewClient when one is set. With none set, navigation is
        // not overridden (false), requests are not intercepted (null), and the chooser and console
        // fall back to the default.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (lsWebViewClient != null) lsWebViewClient.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (lsWebViewClient != null) lsWebViewClient.onPageFinished(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return lsWebViewClient != null && lsWebViewClient.shouldOverrideUrlLoading(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (lsWebViewClient != null) lsWebViewClient.onReceivedError(errorCode, description, failingUrl);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return lsWebViewClient == null ? null : lsWebViewClient.shouldInterceptRequest(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (lsWebViewClient != null) lsWebViewClient.onReceivedTitle(title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                if (lsWebViewClient != null) lsWebViewClient.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                if (lsWebViewClient != null) lsWebViewClient.onHideCustomView();
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                return lsWebViewClient != null && lsWebViewClient.onShowFileChooser(filePathCallback, params);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return lsWebViewClient != null && lsWebViewClient.onConsoleMessage(consoleMessage.message());
            }
        });
    }

    public BaseWebViewEngine getWebViewEngine() {
        return engine;
    }

    /**
     * Only one client is kept. A later call replaces it, and null stops all forwarding.
     */
    public void setLSWebViewClient(LSWebViewClient client) {
        this.lsWebViewClient = client;
    }

    public WebSettings getSettings() {
        return engine.getWebView().getSettings();
    }

    public float getViewScrollY() {
        return engine.getWebView().getScrollY();
    }

    public int getContentHeight() {
        return engine.getWebView().getContentHeight();
    }

    public float getScale() {
        return engine.getWebView().getScale();
    }

    public void addJavascriptInterface(Object object, String name) {
        engine.getWebView().addJavascriptInterface(object, name);
    }

    /** Adds the interface under its own name. */
    public void addJavascriptInterface(com.calrovia.weidong.lswebview.webview.base.BaseLSJavascriptInterface javascriptInterface) {
        addJavascriptInterface(javascriptInterface, javascriptInterface.getName());
    }

    /** The handler answers the page's calls of this name; a later one replaces it. */
    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    /** Calls the page's handler of this name; its reply, if any, goes to the callback. */
    public void callHandler(String name, Object data, CallBackFunction callback) {
        // Without a callback the id stays empty, so the page gets no id to reply to and nothing
        // waits in pendingReplies.
        String callbackId = "";
        if (callback != null) {
            // With callbackSeq at 4, the id becomes ls_cb_5, and the callback stays stored under
            // it until NativeBridge.reply removes it.
            callbackId = "ls_cb_" + (++callbackSeq);
            pendingReplies.put(callbackId, callback);
        }
        // Each argument is JSON-quoted into a string literal, so quotes or newlines in the name or
        // data cannot break the script. The window.LSJSBridge&& guard makes the call do nothing
        // when the page has no bridge script yet, and a stored callback then waits until destroy.
        evaluateJavascript("window.LSJSBridge&&LSJSBridge._handleMessageFromNative(" + JSONObject.quote(name)
                + "," + JSONObject.quote(toJson(data)) + "," + JSONObject.quote(callbackId) + ")");
    }

    /** A call of the page: runs the handler of that name; a name that none has gets no reply. */
    void dispatch(String name, String data, final String callbackId) {
        BridgeHandler handler = handlers.get(name);
        if (handler == null) {
            return;
        }
        // An empty or null id means the page wants no reply, so the handler gets a null callback
        // and must accept it.
        handler.handler(name, data, callbackId == null || callbackId.isEmpty() ? null : new CallBackFunction() {
            @Override
            public void onCallBack(Object reply) {
                evaluateJavascript("window.LSJSBridge&&LSJSBridge._handleReplyFromNative("
                        + JSONObject.quote(callbackId) + "," + JSONObject.quote(toJson(reply)) + ")");
            }
        });
    }

    /**
     * Builds the text the page receives: null gives the empty string, and strings, numbers,
     * booleans and org.json values give their own text, so a String is not quoted again. Any other
     * object goes through fastjson, so the Integer 2 gives "2" and a bean becomes a JSON object.
     */
    static String toJson(Object data) {
        if (data == null) {
            return "";
        }
        if (data instanceof String || data instanceof Number || data instanceof Boolean
                || data instanceof JSONObject || data instanceof org.json.JSONArray) {
            return String.valueOf(data);
        }
        return JSON.toJSONString(data);
    }

    /**
     * Its methods run on a JavaScript thread of the web view, so each one only posts the work to
     * mainHandler.
     */
    private class NativeBridge {
        @JavascriptInterface
        public void callHandler(final String name, final String data, final String callbackId) {
            mainHandler.post(() -> dispatch(name, data, callbackId));
        }

        @JavascriptInterface
        public void reply(final String callbackId, final String data) {
            mainHandler.post(() -> {
                // Removing the entry makes each reply one-shot, so an unknown or already answered
                // id is ignored.
                CallBackFunction callback = pendingReplies.remove(callbackId);
                if (callback != null) {
                    callback.onCallBack(data);
                }
            });
        }
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String content, String mimetype, String encoding, String historyUrl) {
        engine.getWebView().loadDataWithBaseURL(baseUrl, content, mimetype, encoding, historyUrl);
    }

    @Override
    public void pauseTimers() {
        engine.getWebView().pauseTimers();
    }

    @Override
    public void setCookie(String url, List<String> cookieList) {
        // The url is remembered so that getHttpCookies reads back this same url. Each string is
        // set as one cookie, then flush writes them to storage, and cookieList must not be null.
        engine.setCookieUrl(url);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String cookie : cookieList) {
            cookieManager.setCookie(url, cookie);
        }
        cookieManager.flush();
    }

    @Override
    public void reload() {
        engine.getWebView().reload();
    }

    @Override
    public void onResume() {
        engine.getWebView().onResume();
    }

    @Override
    public void resumeTimers() {
        engine.getWebView().resumeTimers();
    }

    @Override
    public void onPause() {
        engine.getWebView().onPause();
    }

    @Override
    public boolean canGoBack() {
        return engine.getWebView().canGoBack();
    }

    @Override
    public void goBack() {
        engine.getWebView().goBack();
    }

    /** Drops the handlers (each destroyed once) and pending replies, then the web view. */
    @Override
    public void destroy() {
        // The set copy destroys a handler that is registered under several names only once.
        // Clearing the map means a call posted after this finds no handler.
        for (BridgeHandler handler : new java.util.HashSet<>(handlers.values())) {
            handler.destroy();
        }
        handlers.clear();
        pendingReplies.clear();
        engine.getWebView().destroy();
    }

    @Override
    public void loadUrl(String url) {
        engine.getWebView().loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        engine.getWebView().loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void evaluateJavascript(String script) {
        // No result callback is passed, so any value the script returns is dropped, and replies
        // come back only through NativeBridge.reply.
        engine.getWebView().evaluateJavascript(script, null);
    }
}
