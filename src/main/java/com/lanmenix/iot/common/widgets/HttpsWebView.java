/*
 * A WebView that appends a fixed token to the user agent and routes every WebViewClient through a
 * forwarding wrapper. setWebViewClient wraps the given client in WebViewClientWrapper, whose
 * overrides pass each callback to the delegate, gating version-specific ones on the SDK level; the
 * anonymous subclass also switches mixed-content handling to compatibility mode after a resource
 * error. On API 21 and 22 the constructors build the WebView from a configuration context made
 * with an empty Configuration instead of the passed context.
 */
package com.lanmenix.iot.common.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class HttpsWebView extends WebView {

    public HttpsWebView(Context context) {
        super(createCompatContext(context));
        applyUserAgent();
    }

    public HttpsWebView(Context context, AttributeSet attrs) {
        super(createCompatContext(context), attrs);
        applyUserAgent();
    }

    public HttpsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(createCompatContext(context), attrs, defStyleAttr);
        applyUserAgent();
    }

    /**
     * Appends to whatever user agent the settings hold, so each call adds the token again; the
     * constructors call it once each.
     */
    void applyUserAgent() {
        WebSettings settings = getSettings();
        String originalUA = settings.getUserAgentString();
        settings.setUserAgentString(originalUA + " realmeLink");
    }

    /**
     * Mixed-content mode exists from API 21, so below that the call is skipped; compatibility mode
     * lets an HTTPS page load some insecure subresources.
     */
    public static void setMixedContentMode(WebSettings webSettings) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    public static Context createCompatContext(Context context) {
        // Only API 21 and 22 get the new configuration context; every other level returns the
        // given context unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)  {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // The wrapper replaces the parameter, so the framework only sees the wrapper and callbacks
        // reach the caller's client through it.
        client = new WebViewClientWrapper(client) {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Runs after super and is not version-gated, though super passes the error to the
                // delegate only on API 23 and up.
                setMixedContentMode(getSettings());
            }
        };
        super.setWebViewClient(client);
    }

    static class WebViewClientWrapper extends WebViewClient {
        /**
         * Receives every forwarded callback; the wrapper keeps no other state.
         */
        private WebViewClient delegate;

        WebViewClientWrapper(WebViewClient delegate) {
            this.delegate = delegate;
        }

        @Override
        @Deprecated
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return delegate.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request overload is forwarded only from API 24; below that it returns false so
            // the WebView loads the URL itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return delegate.shouldOverrideUrlLoading(view, request);
            }

            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            delegate.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            delegate.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            delegate.onLoadResource(view, url);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            // Forwarded only on API 23 and up; on lower levels the call is dropped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                delegate.onPageCommitVisible(view, url);
            }
        }

        @Override
        @Deprecated
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return delegate.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return delegate.shouldInterceptRequest(view, request);
        }

        @Override
        @Deprecated
        public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
            delegate.onTooManyRedirects(view, cancelMsg, continueMsg);
        }

        @Override
        @Deprecated
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Below API 23 the delegate receives errors only through this overload.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                delegate.onReceivedError(view, errorCode, description, failingUrl);

            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Pairs with the deprecated overload above so each API level forwards errors through
            // exactly one of the two.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                delegate.onReceivedError(view, request, error);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // HTTP error responses reach the delegate only on API 23 and up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                delegate.onReceivedHttpError(view, request, errorResponse);
            }
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            delegate.onFormResubmission(view, dontResend, resend);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            delegate.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            delegate.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            delegate.onReceivedClientCertRequest(view, request);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            delegate.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return delegate.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            delegate.onUnhandledKeyEvent(view, event);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            delegate.onScaleChanged(view, oldScale, newScale);
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            delegate.onReceivedLoginRequest(view, realm, account, args);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Below API 26 false is returned without consulting the delegate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return delegate.onRenderProcessGone(view, detail);
            }

            return false;
        }

        @Override
        public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
            // Below API 27 the hit is not passed to the delegate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                delegate.onSafeBrowsingHit(view, request, threatType, callback);
            }
        }

    }

}
