/*
 * A page client that hands URLs not starting with "http" to other apps, reports page start, finish
 * and error to one listener, and unblocks images once a page finishes. Errors are reported only
 * for main-frame http loads: the legacy callback reports only below API 23 and the request-based
 * one only for the main frame, and both drop ERROR_UNKNOWN and non-http URLs. Other events fall
 * through to BridgeWebViewClient.
 */
package com.rm.base.widget.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.rm.base.app.helper.EnvHelper;
import com.rm.base.jsbridge.BridgeWebView;
import com.rm.base.jsbridge.BridgeWebViewClient;
import com.rm.base.util.LogUtils;
import com.rm.base.util.Utils;

public class BaseWebViewClient extends BridgeWebViewClient {

    protected final String TAG = BaseWebViewClient.class.getName();

    private static final String HTTP = "http";
    private static final String TELEPHONE = "tel:";
    private static final String MAIL_TO = "mailto:";

    /*************************************** callback listener ******************************************/
    public interface WebViewClientListener {

        void onPageStarted();

        void onPageFinished();

        void onPageError(String url, String error);
    }

    /**
     * A single listener; setting a new one replaces the old, and null silences all callbacks.
     */
    private WebViewClientListener mListener;

    public BaseWebViewClient(BridgeWebView webView) {
        super(webView);
    }

    public void setWebViewClientListener(WebViewClientListener listener) {
        this.mListener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.log(TAG, "shouldOverrideUrlLoading:" + url);
        if (TextUtils.isEmpty(url)) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        
        // "https" also starts with "http" and loads in the page; anything else, such as "tel:123",
        // is claimed and passed to dialAllScheme, and the page stays where it is even when no app
        // resolves.
        if (!url.startsWith(HTTP)) {
            dialAllScheme(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        LogUtils.log(TAG, "onPageStarted:" + url);
        if (mListener != null) {
            mListener.onPageStarted();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtils.log(TAG, "onPageFinished:" + url);
        // Lifts the image block set when the view is created and again by goBack.
        view.getSettings().setBlockNetworkImage(false);
        if (mListener != null) {
            mListener.onPageFinished();
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        LogUtils.log(TAG, "onReceivedError:" + failingUrl + "\n" + errorCode + "\n" + description);
        // From API 23 the request-based overload below does the reporting, so this one only logs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return;
        }

        if (errorCode == ERROR_UNKNOWN) {
            return;
        }

        if (!TextUtils.isEmpty(failingUrl) && !failingUrl.startsWith(HTTP)) {
            return;
        }

        if (mListener != null) {
            mListener.onPageError(failingUrl, description);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        LogUtils.log(TAG, "onReceivedError M:" + request.isForMainFrame());

        // Only main-frame failures reach the listener; failed subresources such as images are
        // ignored.
        if (request.isForMainFrame()) {
            String failingUrl = "";
            if (request != null && request.getUrl() != null) {
                failingUrl = request.getUrl().toString();
            }

            String description = "";
            // A null error gives code -1 and an empty description, so it is still reported for an
            // http URL.
            int errorCode = error == null ? -1 : error.getErrorCode();
            if (error != null && error.getDescription() != null) {
                description = error.getDescription().toString();
            }

            if (errorCode == ERROR_UNKNOWN) {
                return;
            }

            if (!TextUtils.isEmpty(failingUrl) && !failingUrl.startsWith(HTTP)) {
                return;
            }

            if (mListener != null) {
                mListener.onPageError(failingUrl, description);
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (EnvHelper.get().isTest()) {
            handler.proceed();
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * Parses the URL as an intent URI and clears both component and selector, so the page cannot
     * choose the exact target. It starts the activity through the application context, which needs
     * NEW_TASK, and returns false when parsing fails or no app resolves.
     */
    private boolean dialAllScheme(String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            // 网页传入的 intent 不能指定组件
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            if (intent.resolveActivity(Utils.getApp().getPackageManager()) != null) {
                Utils.getApp().startActivity(intent);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            LogUtils.log(TAG, "dialAllScheme error:" + e.toString());
        }
        return false;
    }

    private void dialTelephone(String url) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        if (intent.resolveActivity(Utils.getApp().getPackageManager()) != null) {
            Utils.getApp().startActivity(intent);
        }
    }

    private void dialMail(String url) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        if (intent.resolveActivity(Utils.getApp().getPackageManager()) != null) {
            Utils.getApp().startActivity(intent);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        if (EnvHelper.get().isTest()) {
            handler.proceed("USERNAME_PLACEHOLDER", "PASSWORD_PLACEHOLDER");
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }
}
