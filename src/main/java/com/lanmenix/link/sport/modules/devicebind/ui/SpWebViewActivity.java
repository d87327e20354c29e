/*
 * Shows a help page bundled in the app's assets in a WebView, chosen by a category string and the
 * current language type. A progress bar shows while a page loads, and a reload view appears when
 * the main page fails, reloading the same URL when tapped. WebView callbacks are ignored once the
 * activity is destroyed, and the WebView is detached and destroyed before the activity finishes
 * teardown.
 */
package com.lanmenix.link.sport.modules.devicebind.ui;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lanmenix.iot.common.utils.NetUtils;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseActivity;
import com.lanmenix.link.sport.customview.DetailEmptyView;
import com.lanmenix.link.sport.customview.TitleView;
import com.lanmenix.link.sport.util.LanguageUtil;

public class SpWebViewActivity extends BaseActivity {

    private static final String BASE_LOCAL_URL = "file:///android_asset/";
    WebView mWebView;
    TitleView mTitleView;
    DetailEmptyView mLayoutReload;
    ProgressBar progressbar;
    private String local_Url = BASE_LOCAL_URL + "%s_%d.html";
    private String url;
    private String mClassify = "connectProblem";

    @Override
    public int setContent() {
        return R.layout.sp_activity_web_view;
    }

    @Override
    public void initView() {
        mTitleView = findViewById(R.id.titleLayout);
        mWebView = findViewById(R.id.web_view);
        progressbar = findViewById(R.id.progressbar);
        mLayoutReload = findViewById(R.id.view_empty);
    }


    @Override
    public void initData() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        // Cache mode depends on connectivity: no cache when online, cache first otherwise.
        if (NetUtils.isConnected()) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // The integer language type becomes the page suffix, so each language needs its own asset
        // file.
        int type = LanguageUtil.getLangauageType();
        url = String.format(local_Url, mClassify, type);
        progressbar.setVisibility(View.VISIBLE);
        mWebView.loadUrl(url);
        mTitleView.setCenterText(getString(R.string.link_bind_connect_help));
    }

    @Override
    public void initEvent() {
        mTitleView.setLeftClickListener(view -> finish());
        mLayoutReload.setLoadingLayout(true);
        // Tapping the reload view loads the same URL built in initData.
        mLayoutReload.setOnClickListener(view -> {
            logClickEvent("reloadWeb");
            mLayoutReload.setLoadingLayout(true);
            mWebView.loadUrl(url);
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Callbacks can arrive after the activity is destroyed; the guard keeps them from
                // touching its views.
                if (isDestroyed()) {
                    return;
                }
                progressbar.setVisibility(View.VISIBLE);
                mLayoutReload.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isDestroyed()) {
                    return;
                }
                progressbar.setVisibility(View.GONE);
            }

            // Used from API 23; only errors on the main frame show the reload view, so a failed
            // sub-resource such as an image does not.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (isDestroyed()) {
                    return;
                }
                // 是否在加载主要资源时发生错误，而不是像网页上的图片这样的子资源。
                if (request.isForMainFrame() && null != mLayoutReload) {
                    mLayoutReload.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (isDestroyed()) {
                    return;
                }
                // From M on, the newer overload's super call can also reach this one, so it
                // returns there and leaves handling to the newer overload; below M, any error it
                // reports shows the reload view.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                mLayoutReload.setVisibility(View.VISIBLE);
            }

        });
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped, removed from its parent and destroyed before super.onDestroy
        // runs.
        if (mWebView != null) {
            mWebView.stopLoading();
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
        }
        super.onDestroy();
    }

}
