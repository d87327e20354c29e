/*
 * Bridges the web customer-service page and the app in both directions. callEchatNative receives
 * JSON messages from the page and maps them to OnJavaScriptListener callbacks. callJs sends JSON
 * back by evaluating a callEchatJs call in the WebView. Parsing and dispatch failures in either
 * direction are caught and logged, so neither method throws to its caller.
 */
package com.rm.store.common.widget.webview;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.rm.base.util.LogUtils;

/**
 * describe：网页客服Web端与Android端交互
 */
public class EchatJavaScriptInterface {
    private static final String TAG = EchatJavaScriptInterface.class.getName();

    /**
     * Null when the no-argument constructor is used; every callback is null-checked.
     */
    private OnJavaScriptListener listener;

    public EchatJavaScriptInterface(OnJavaScriptListener listener) {
        this.listener = listener;
    }

    public EchatJavaScriptInterface() {

    }

    @JavascriptInterface
    public void callEchatNative(String args) {
        try {
            LogUtils.log(TAG, "Call From Js: " + args);
            JSONObject jsonObject = JSONObject.parseObject(args);
            String functionName = jsonObject.getString("functionName");
            String value = jsonObject.getString("value");
            // Messages without a value are dropped before any callback.
            if (TextUtils.isEmpty(value)) {
                return;
            }
            if (null != listener) {
                // Fires for every message that has a value, before the functionName branches
                // below; it reports true only for "leaveDisabled" or "leaveToUrl".
                listener.onLeaveState("leaveDisabled".equals(value) || "leaveToUrl".equals(value));
            }
            if ("chatStaffInfo".equals(functionName)) {
                JSONObject staffInfoJson = JSONObject.parseObject(value);
                if (null != listener) {
                    listener.onChatStaffInfo(staffInfoJson.getString("staffNickName"));
                }
            } else if (value.contains("end")) {
                if (null != listener) {
                    listener.onChatEnd();
                }
            } else if ("visitorCloseCallback".equals(functionName)) {
                // The value is parsed as nested JSON; only a type of "close" ends the chat.
                JSONObject staffInfoJson = JSONObject.parseObject(value);
                String type = staffInfoJson.getString("type");
                if (TextUtils.isEmpty(type)) {
                    return;
                }
                if ("close".equals(type)) {
                    if (null != listener) {
                        listener.onChatEnd();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.log(TAG, "Exception:" + e.toString());
        }
    }

    /**
     * Wraps functionName and, when params is non-null, value into one JSON object and passes it to
     * callEchatJs as a single-quoted string argument.
     */
    public static void callJs(WebView webview, String functionName, Object params) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("functionName", functionName);
            if (params != null) {
                jsonObject.put("value", params);
            }
            // 转义反斜杠和单引号，避免破坏JS单引号字符串
            String escapedJson = jsonObject.toString().replace("\\", "\\\\").replace("'", "\\'");
            LogUtils.log(TAG, "callJs:" + jsonObject.toString());
            LogUtils.log(TAG, "callJs:javascript:callEchatJs('" + jsonObject.toString() + "')");
            // evaluateJavascript exists from API 19 (KITKAT); older devices run the script through
            // a javascript: URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webview.evaluateJavascript("javascript:callEchatJs('" + escapedJson + "')", null);
            } else {
                webview.loadUrl("javascript:callEchatJs('" + escapedJson + "')");
            }
        } catch (Exception e) {
            LogUtils.log(TAG, "Exception:" + e.toString());
        }
    }

    public interface OnJavaScriptListener {
        /**
         * 页面离开状态
         */
        void onLeaveState(boolean isLeave);

        /**
         * 会话结束
         */
        void onChatEnd();

        /**
         * 获取接待客服昵称
         */
        void onChatStaffInfo(String name);
    }
}
