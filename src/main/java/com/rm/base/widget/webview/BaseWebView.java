/*
 * Wraps a bridge-capable WebView in a FrameLayout that stacks the page, a full-size error view and
 * a progress bar, added in that order so the later views draw on top of the page. A caller must
 * run one of the init methods before loading anything; they build the WebView once, apply its
 * settings, a page client and a chrome client, and create the file chooser. Page events come back
 * through listeners: progress drives the bar and an optional caller listener, page errors reveal
 * the error view, whose retry button reloads the current URL, and page finish reports the title.
 * Subclasses supply a user-agent suffix, register bridge handlers and receive bridge data through
 * startNative. Detaching from the window destroys the WebView, the long-click listener and the
 * file chooser.
 */
package com.rm.base.widget.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.rm.base.R;
import com.rm.base.jsbridge.BridgeWebView;
import com.rm.base.util.BarUtils;
import com.rm.base.util.LogUtils;
import com.rm.base.util.NetworkUtils;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.LoadBaseView;

import java.util.Map;

public abstract class BaseWebView extends FrameLayout {

    public static final String TAG = BaseWebView.class.getName();

    /**
     * Joins the WebView's current user agent and the subclass logo with one space, so a base of
     * "A" and a logo of "B" give "A B".
     */
    private final static String UA_FORMAT = "%1$s %2$s";

    /**
     * Builds one name=value cookie pair; setCookie uses it to write Domain=<url> after the
     * caller's pairs.
     */
    private static final String DOMAIN_FORMAT = "%1$s=%2$s";
    private static final String DOMAIN = "Domain";
    private static final String FILE = "file";

    /**
     * H5
     */
    private VideoEnabledWebView mWebView;

    /**
     * 错误信息vew
     */
    private LoadBaseView mBaseView;

    /**
     * 进度条
     */
    private ProgressBar mProgressBar;
    /**
     * Kept as a field so the download listener can save base64 images through it and destroy() can
     * release it.
     */
    private BaseWebViewOnLongClickListener mOnLongClickListener;
    private BaseWebViewFileChooser mFileChooser;

    /**
     * Kept so the video container setters can hand containers to it after creation; those setters
     * do nothing until init has created it.
     */
    private BaseWebChromeClient mChromeClient;
    /*************************************** video ******************************************/
    private ViewGroup mNonVideoContainer;
    /**
     * Both containers are set only through the setters; the chrome client's fullscreen handlers
     * change orientation only when both are non-null.
     */
    private ViewGroup mVideoContainer;

    /*************************************** web callback ******************************************/
    private OnWebViewInfoListener mWebViewInfoListener;
    /**
     * Receives each progress value after the built-in bar has been updated.
     */
    private BaseWebChromeClient.WebChromeClientListener mProgressListener;

    /*************************************** get userAgent ******************************************/
    public abstract String getUserAgentLogo();

    /*************************************** jsBridge ******************************************/
    public abstract void registerJsBridgeHandler(VideoEnabledWebView bridgeWebView);

    /**
     * Receives the data string the chrome client reports through onJsBridge.
     */
    public abstract void startNative(String data);

    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clears all cookies first, then builds the WebView and overlays only on the first call,
     * because the null check on mWebView stops a rebuild; the file chooser is recreated on every
     * call. The context must be an Activity: a failed cast or a WebView creation error is caught,
     * printed, and shown as a toast only when its message contains "webview".
     */
    public void init() {
        removeWebAllCookies();
        try {
            if (mWebView == null) {
                mWebView = createWebView();
                addView(mWebView);
                View errorView = initErrorView();
                addView(errorView);
                View progressBar = initProgressBar();
                addView(progressBar);
            }
            mFileChooser = new BaseWebViewFileChooser((Activity) getContext());
        } catch (Exception e) {
            if (e.getMessage() != null && e.getMessage().contains("webview")) {
                ToastUtils.show(e.getMessage());
            }
            e.printStackTrace();
        }
    }

    /**
     * Same as init() but keeps existing cookies and gives the file chooser the passed activity,
     * falling back to the view's context when it is null.
     */
    public void init(Activity activity){
        try {
            if (mWebView == null) {
                mWebView = createWebView();
                addView(mWebView);
                View errorView = initErrorView();
                addView(errorView);
                View progressBar = initProgressBar();
                addView(progressBar);
            }

            Activity currentActivity = null;
            if (activity == null) {
                currentActivity = (Activity) getContext();
            } else {
                currentActivity = activity;
            }

            mFileChooser = new BaseWebViewFileChooser(currentActivity);
        } catch (Exception e) {
            if (e.getMessage() != null && e.getMessage().contains("webview")) {
                ToastUtils.show(e.getMessage());
            }
            e.printStackTrace();
        }
    }

    /**
     * Settings, the page client and the chrome client are all applied before
     * registerJsBridgeHandler runs, so subclass handlers are registered on a fully configured
     * view.
     */
    private VideoEnabledWebView createWebView() {
        VideoEnabledWebView webView = new VideoEnabledWebView(getContext());
        webView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView.setScrollbarFadingEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        initWebSetting(webView);
        initWebViewClient(webView);
        initWebChromeClient(webView);

        /**
         * 允许第三方 cookie
         */
        try {
            // Third-party cookie acceptance is only available from API 21; a failure here is
            // logged and creation continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            }
        } catch (Exception e) {
            LogUtils.log(TAG, e.toString());
        }

        // Bridge messages sent without a handler name reach this handler, which ignores them.
        webView.setDefaultHandler((data, function) -> {});
        registerJsBridgeHandler(webView);
        /**
         * 移除辅助功能的JavaScript接口
         */
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        mOnLongClickListener = new BaseWebViewOnLongClickListener();
        webView.setOnLongClickListener(mOnLongClickListener);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Empty download URLs are dropped before any handling.
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                // URLs starting with "data:image" or "image" are saved through the long-click
                // listener; any other URL is offered to an app that can view it and is silently
                // dropped when none resolves.
                if ((url.startsWith("data:image") || url.startsWith("image")) && mOnLongClickListener != null) {
                    mOnLongClickListener.saveImgFromBase64(getContext(), url);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(intent);
                    }
                }
            }
        });

        return webView;
    }

    /**
     * The error view starts in the SUCCESS state and hidden. Its retry button resets it the same
     * way and reloads the WebView's current URL through loadUrl, so the JavaScript rule by scheme
     * is applied again.
     */
    private View initErrorView() {
        mBaseView = new LoadBaseView(getContext());
        mBaseView.setBackgroundColor(getResources().getColor(R.color.white));
        mBaseView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mBaseView.getErrorTryView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseView.showWithState(LoadBaseView.SUCCESS);
                mBaseView.setVisibility(GONE);
                loadUrl(mWebView.getUrl());
            }
        });
        mBaseView.showWithState(LoadBaseView.SUCCESS);
        mBaseView.setVisibility(GONE);
        return mBaseView;
    }

    /**
     * The inflated layout must hold a ProgressBar with id bar_progress; it starts at 0 and is
     * shown or hidden only by progress callbacks.
     */
    private View initProgressBar() {
        View progressBar = LayoutInflater.from(getContext()).inflate(R.layout.rmbase_view_h5_progressbar, null, false);
        mProgressBar = (ProgressBar) progressBar.findViewById(R.id.bar_progress);
        mProgressBar.setProgress(0);
        return progressBar;
    }

    private void initWebSetting(BridgeWebView webView) {
        if (webView == null) {
            return;
        }

        WebSettings settings = webView.getSettings();

        // A null or empty default agent becomes "" so the format below never inserts the text
        // "null".
        String userAgent = "";
        if (TextUtils.isEmpty(settings.getUserAgentString())) {
            userAgent = "";
        } else {
            userAgent = settings.getUserAgentString();
        }

        String userAgentLogo = getUserAgentLogo();
        if (!TextUtils.isEmpty(userAgentLogo)) {
            userAgent = String.format(UA_FORMAT, userAgent, userAgentLogo);
        }

        if (!TextUtils.isEmpty(userAgent)) {
            // Every "wv", "Wv" and "wV" substring is removed, so a base ending in "; wv)" ends in
            // "; )" after replacement.
            settings.setUserAgentString(userAgent.replace("wv", "").replace("Wv", "").replace("wV", ""));
        }

        //设置自适应屏幕，两者合用
        settings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        //放大缩小控件
        settings.setSupportZoom(false); // 不支持缩放
        settings.setBuiltInZoomControls(false); // 设置内置的缩放控件. 若为false, 则该WebView不可缩放
        settings.setDisplayZoomControls(false); // 隐藏原生的缩放控件

        //缓存相关
        if (NetworkUtils.isNetworkConnected()) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // 开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);
        // 开启 database storage API 功能
        settings.setDatabaseEnabled(true);
        //开启 Application Caches 功能
        settings.setAppCacheEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // This is a static call, so it affects every WebView in the process, not only this one.
        BridgeWebView.setWebContentsDebuggingEnabled(false);

        settings.setTextZoom(100); //文字即使不自适应大小，也保持这个缩放值

        settings.setLoadsImagesAutomatically(true);
        /**
         * 设置排版算法
         */
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // Images start blocked; BaseWebViewClient.onPageFinished unblocks them, and goBack blocks
        // them again before navigating.
        settings.setBlockNetworkImage(true);


        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置编码
        settings.setDefaultTextEncodingName("utf-8");
    }

    /**
     * Builds the default page client; its listener reports the title when a page finishes and
     * shows the error view on a page error.
     */
    private void initWebViewClient(final BridgeWebView webView) {
        if (webView == null) {
            return;
        }
        BaseWebViewClient baseWebViewClient = new BaseWebViewClient(webView);
        baseWebViewClient.setWebViewClientListener(new BaseWebViewClient.WebViewClientListener() {
            @Override
            public void onPageStarted() {
            }

            @Override
            public void onPageFinished() {
                if (mWebViewInfoListener != null) {
                    mWebViewInfoListener.onTitle(mWebView == null ? "" : mWebView.getTitle());
                }
            }

            @Override
            public void onPageError(String url, String error) {
                mBaseView.showWithState(LoadBaseView.ERROR);
                mBaseView.setVisibility(VISIBLE);
            }
        });
        webView.setWebViewClient(baseWebViewClient);
    }

    /**
     * Replaces the page client after init and does nothing before it. A null client gets a fresh
     * BaseWebViewClient, and the same listener is attached, replacing any listener the caller had
     * set on the client.
     */
    public void initWebViewClient(BaseWebViewClient client) {
        if (mWebView == null) {
            return;
        }

        if (client == null) {
            client = new BaseWebViewClient(mWebView);
        }
        client.setWebViewClientListener(new BaseWebViewClient.WebViewClientListener() {
            @Override
            public void onPageStarted() {
            }

            @Override
            public void onPageFinished() {
                if (mWebViewInfoListener != null) {
                    mWebViewInfoListener.onTitle(mWebView == null ? "" : mWebView.getTitle());
                }
            }

            @Override
            public void onPageError(String url, String error) {
                mBaseView.showWithState(LoadBaseView.ERROR);
                mBaseView.setVisibility(VISIBLE);
            }
        });
        mWebView.setWebViewClient(client);
    }

    private void initWebChromeClient(final BridgeWebView webView) {
        if (webView == null) {
            return;
        }

        // The chrome client is stored so the container setters can reach it later.
        mChromeClient = new BaseWebChromeClient();
        mChromeClient.setWebChromeClientListener(new BaseWebChromeClient.WebChromeClientListener() {
            @Override
            public void onProgressChanged(int progress) {
                if (mProgressBar == null) {
                    return;
                }
                mProgressBar.setProgress(progress);
                // Any value of 100 or more pins the bar at 100 and hides it; 45 shows the bar at
                // 45, while 100 hides it. The caller's listener is told after the bar in both
                // cases.
                if (progress >= 100) {
                    mProgressBar.setProgress(100);
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                }

                if (mProgressListener != null) {
                    mProgressListener.onProgressChanged(progress);
                }
            }

            @Override
            public void onJsBridge(String data) {
                startNative(data);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                mFileChooser.dealH5InputTypeFile(valueCallback, acceptType, !TextUtils.isEmpty(acceptType));
            }

            @Override
            public void openFilesChooser(ValueCallback<Uri[]> valueCallbacks, WebChromeClient.FileChooserParams fileChooserParams) {
                if (Build.VERSION.SDK_INT >= 21) {
                    String type = "";
                    if (fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                        String[] acceptTypes = fileChooserParams.getAcceptTypes();
                        type = acceptTypes[0];
                    }
                    mFileChooser.dealH5InputTypeFiles(valueCallbacks, type, fileChooserParams.isCaptureEnabled());
                } else {
                    mFileChooser.dealH5InputTypeFiles(valueCallbacks, "", false);
                }
            }

            // CustomViews
            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                // Landscape is forced only when both video containers are set; the base class then
                // handles showing the custom view.
                if (getContext() != null) {
                    if (mVideoContainer != null && mNonVideoContainer != null) {
                        ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                // Portrait is restored under the same two-container condition before the base
                // class hides the custom view.
                if (getContext() != null) {
                    if (mVideoContainer != null && mNonVideoContainer != null) {
                        ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
                super.onHideCustomView();
            }
        });
        webView.setWebChromeClient(mChromeClient);
    }

    public BridgeWebView getWebView() {
        return mWebView;
    }

    /**
     * The host Activity's onActivityResult must forward here so the file chooser can return the
     * picked files to the page; after destroy the call is ignored.
     */
    public void dealActivityResult(int requestCode, int resultCode, Intent data) {
        if (mFileChooser != null) {
            mFileChooser.dealActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Detaching always runs destroy, so a view that is removed and added again needs init before
     * it can load.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroy();
    }

    /**
     * Empty url or cookie is ignored. The cookie is split on ";" and each piece is written unless
     * it contains "Domain" or "domain" or has no "="; then Domain=<url> is written. For "a=1;
     * Domain=x; b" only "a=1" is written, followed by the Domain pair. Pieces keep their leading
     * spaces.
     */
    public void setCookie(String url, String cookie) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(cookie)) {
            return;
        }

        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            String []cookies = cookie.split(";");
            for (String item : cookies) {
                if (item.contains(DOMAIN)) {
                    continue;
                }

                if (item.contains(DOMAIN.toLowerCase())) {
                    continue;
                }

                if (item.indexOf("=") == -1) {
                    continue;
                }

                cookieManager.setCookie(url, item);
            }

            cookieManager.setCookie(url, String.format(DOMAIN_FORMAT, DOMAIN, url));
        } catch (Exception e) {
            LogUtils.log(TAG, e.toString());
        }
    }

    public void setProgressListener(BaseWebChromeClient.WebChromeClientListener listener) {
        mProgressListener = listener;
    }

    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (mWebView == null) {
            return;
        }

        Uri preUri = Uri.parse(url);
        if (FILE.equalsIgnoreCase(preUri.getScheme())) {
            mWebView.getSettings().setJavaScriptEnabled(false);
        } else {
            mWebView.getSettings().setJavaScriptEnabled(true);
        }

        mWebView.loadUrl(url);
    }

    /**
     * Same scheme rule as the single-argument loadUrl, with extra request headers passed through.
     */
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (mWebView == null) {
            return;
        }

        Uri preUri = Uri.parse(url);
        if (FILE.equalsIgnoreCase(preUri.getScheme())) {
            mWebView.getSettings().setJavaScriptEnabled(false);
        } else {
            mWebView.getSettings().setJavaScriptEnabled(true);
        }
        mWebView.loadUrl(url, additionalHttpHeaders);
    }

    public void onResume() {
        if (mWebView == null) {
            return;
        }
        mWebView.onResume();
    }

    public void onPause() {
        if (mWebView == null) {
            return;
        }
        mWebView.onPause();
    }

    /**
     * The WebView loads a blank page and clears its history before it is removed and destroyed.
     * Each field is nulled, so repeated calls do nothing.
     */
    public void destroy() {
        if (mOnLongClickListener != null) {
            mOnLongClickListener.destroy();
            mOnLongClickListener = null;
        }

        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            clearHistory();
            removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }

        if (mFileChooser != null) {
            mFileChooser.release();
            mFileChooser = null;
        }
    }

    public boolean canGoBack() {
        if (mWebView == null) {
            return false;
        }
        return mWebView.canGoBack();
    }

    /**
     * Hides the error view so the previous page shows, and blocks images again so they load only
     * after that page's finish callback unblocks them.
     */
    public void goBack() {
        if (mBaseView != null) {
            mBaseView.showWithState(LoadBaseView.SUCCESS);
            mBaseView.setVisibility(GONE);
        }
        if (mWebView != null) {
            mWebView.getSettings().setBlockNetworkImage(true);
            mWebView.goBack();
        }
    }

    public boolean canGoForward() {
        if (mWebView == null) {
            return false;
        }
        return mWebView.canGoForward();
    }

    public void goForward() {
        if (mWebView != null) {
            mWebView.goForward();
        }
    }

    public void goBackOrForward(int steps) {
        if (mWebView != null) {
            mWebView.goBackOrForward(steps);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mWebView == null){
            return super.onKeyDown(keyCode, event);
        }

        // Back is consumed only when there is history to return to; otherwise the key takes its
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void clearCache(boolean includeDiskFiles) {
        if (mWebView != null) {
            mWebView.clearCache(includeDiskFiles);
        }
    }

    public void clearHistory() {
        if (mWebView != null) {
            mWebView.clearHistory();
        }
    }

    public void clearFormData() {
        if (mWebView != null) {
            mWebView.clearFormData();
        }
    }

    /**
     * Ignored until init has created the chrome client; once set, this container also enables the
     * orientation changes on fullscreen.
     */
    public void setNonVideoContainer(ViewGroup container) {
        if (mChromeClient != null) {
            mNonVideoContainer = container;
            mChromeClient.setActivityNonVideoView(mNonVideoContainer);
        }
    }

    /**
     * Same rule as the non-video container: ignored before init, and needed for the fullscreen
     * orientation switch.
     */
    public void setVideoContainer(ViewGroup container) {
        if (mChromeClient != null) {
            mVideoContainer = container;
            mChromeClient.setActivityVideoView(mVideoContainer);
        }
    }

    /**
     * Landscape makes the window fullscreen with a black navigation bar, and portrait reverses
     * this with a white bar (API 21+). Other orientations change nothing, and the context must be
     * an Activity.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getContext() == null) {
            return;
        }

        Activity currentActivity = (Activity) getContext();
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                currentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                currentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                if (Build.VERSION.SDK_INT >= 21) {
                    BarUtils.setActivityNavigationBarColor(currentActivity, Color.BLACK);
                }

                break;
            case Configuration.ORIENTATION_PORTRAIT:
                currentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                currentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                if (Build.VERSION.SDK_INT >= 21) {
                    BarUtils.setActivityNavigationBarColor(currentActivity, Color.WHITE);
                }
                break;
        }
    }

    /**
     * Static and process-wide. On API 21+ the removal is asynchronous and its result is ignored;
     * errors are only logged.
     */
    public static void removeWebAllCookies() {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean value) {

                    }
                });
            } else {
                cookieManager.removeAllCookie();
            }
        } catch (Exception e) {
            LogUtils.log(TAG, e.toString());
        }
    }

    public void setOnWebViewInfoListener(OnWebViewInfoListener webViewInfoListener) {
        mWebViewInfoListener = webViewInfoListener;
    }
}
