/*
 * Older base for objects exposed to page JavaScript as a named interface, which can also call page
 * functions back from Java. bindWebView registers the object with the web view. unbindWebView
 * clears the web view and delegate, after which runOnUiThread and callJsMethod no longer reach any
 * page. callJsMethod turns a function name and argument list into a javascript: URL and loads it
 * from a runnable posted to the web view.
 */
package com.calrovia.weidong.lswebview.webview.base;

import android.content.Context;
import android.text.TextUtils;

import com.calrovia.weidong.lswebview.webview.LSWebView;
import com.calrovia.weidong.lswebview.webview.delegate.BaseJsDelegate;

import java.io.Serializable;
import java.util.List;

/**
 * 使用{@link BaseLSBridgeJs}实现js与java NACTIVE通信
 *
 * @param <T>
 */
@Deprecated
public abstract class BaseLSJavascriptInterface<T extends BaseJsDelegate> implements Serializable {

    public static final String TAG = "LSJavascriptInterface";
    protected LSWebView mWebView;
    protected Context mContext;

    /**
     * Not set by the constructor, so it stays null until setDelegate is called.
     */
    protected T mDelegate;

    public BaseLSJavascriptInterface(Context context, LSWebView webView) {
        mContext = context;
        mWebView = webView;
    }

    public abstract String getName();

    public Context getContext() {
        return mContext;
    }

    public void bindWebView() {
        // Needs mWebView, so it must run before unbindWebView, which sets it to null.
        mWebView.addJavascriptInterface(this);
    }

    public void unbindWebView() {
        mWebView = null;
        mDelegate = null;
    }

    public void setDelegate(T delegate) {
        mDelegate = delegate;
    }

    public void runOnUiThread(Runnable runnable) {
        // Once unbound, the runnable is dropped and never runs.
        if (mWebView != null) {
            mWebView.post(runnable);
        }
    }

    public void writeLogToFile(String text) {
        if (TextUtils.isEmpty(text)) return;
    }

    protected void callJsMethod(String method, List<Object> args) {
        // Every space is removed, so "show Toast" becomes "showToast"; method must not be null.
        final String finalMethod = method.replace(" ", "");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StringBuilder buffer = new StringBuilder();
                buffer.append("javascript:");
                buffer.append(finalMethod);
                buffer.append("(");
                // Null or empty args give a call with no arguments, such as "javascript:foo()".
                if (args != null && args.size() > 0) {
                    for (int i = 0; i < args.size(); i++) {
                        Object arg = args.get(i);
                        if (i > 0) {
                            buffer.append(",");
                        }
                        // Integer, Long, Float and Double are written bare as numbers. Anything
                        // else becomes a quoted string, including Boolean and null, which
                        // String.valueOf renders as "null". For method "show" and args [1, "it's"]
                        // the result is javascript:show(1,'it\'s').
                        if (arg instanceof Integer) {
                            buffer.append((int) arg);
                        } else if (arg instanceof Long) {
                            buffer.append((long) arg);
                        } else if (arg instanceof Float) {
                            buffer.append((float) arg);
                        } else if (arg instanceof Double) {
                            buffer.append((double) arg);
                        } else {
                            // escape so the value stays inside the js string literal
                            buffer.append("'");
                            // Backslashes are doubled first, so the backslashes added by the later
                            // replacements are not doubled again.
                            buffer.append(String.valueOf(arg)
                                    .replace("\\", "\\\\")
                                    .replace("'", "\\'")
                                    .replace("\n", "\\n")
                                    .replace("\r", "\\r"));
                            buffer.append("'");
                        }
                    }
                }
                buffer.append(")");

                BaseLSJavascriptInterface.this.writeLogToFile("call js code:" + buffer);

                // Checked again because unbindWebView may run between posting the runnable and
                // running it.
                if (BaseLSJavascriptInterface.this.mWebView != null) {
                    BaseLSJavascriptInterface.this.mWebView.loadUrl(buffer.toString());
                }
            }
        });
    }
}
