/*
 * Shows a web page in a WebView. The page is the URL passed in the Link_URL extra, or a bundled
 * help page chosen by the app's language code when that extra is empty. initViews reads the extra,
 * initData configures the WebView and loads the URL, and initEvents wires the title bar, retry
 * view, page callbacks and a JavaScript bridge. Page callbacks toggle a progress bar and an error
 * view. The goingBack flag, set by onBackPressed, makes onPageStarted skip those updates while the
 * WebView navigates back. The WebView is stopped, detached and destroyed when the activity ends.
 */
package com.lanmenix.iot.common.mvp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.utils.LanguageUtil;
import com.lanmenix.iot.common.utils.NetUtils;
import com.lanmenix.iot.common.webview.WebViewBridgeFace;
import com.lanmenix.iot.common.widgets.DetailEmptyView;
import com.lanmenix.iot.common.widgets.TitleView;

public class SpWebViewActivity extends BaseActivity {


    /**
     * Key of the extra holding the page to open; a missing or empty value selects the bundled help
     * page.
     */
    public static String EXTRA_LINK_URL = "Link_URL";

    WebView webView;
    ProgressBar progressBar;
    DetailEmptyView emptyView;
    TitleView titleView;

    private String linkUrl;
    /**
     * URL actually loaded, kept so that retry can reload the same page.
     */
    private String url;
    /**
     * Filled with the asset page name and then the language code; connectProblem and 2 give the
     * asset page connectProblem_2.html.
     */
    private String urlPattern = "file:///android_asset/%s_%d.html";
    private String problemPageName = "connectProblem";

    @Override
    public int getLayoutResID() {
        return R.layout.sp_activity_web_view;
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.titleLayout);
        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progressbar);
        emptyView = findViewById(R.id.view_empty);
        linkUrl = getIntent().getStringExtra(EXTRA_LINK_URL);
    }

    @Override
    public void initData() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be enabled for pages to reach the bridge registered in initEvents.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setTextZoom(100);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        webView.setVerticalScrollBarEnabled(false); //垂直不显示小方块
        if (NetUtils.isNetworkAvailable()) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);  //只从网络获取数据
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);  //优先读取本地缓存数据
        }
        if (TextUtils.isEmpty(linkUrl)) {
            int countryCode = LanguageUtil.getLanguageCode();
            url = String.format(urlPattern, problemPageName, countryCode);
            // The progress bar is only used for the bundled help page; the external link case
            // never shows it.
            progressBar.setVisibility(View.VISIBLE);
            titleView.setCenterText(getString(R.string.link_bind_connect_help));
        } else {
            url = linkUrl;
            titleView.setCenterText(getString(R.string.set_protect));
        }
        webView.loadUrl(url);
    }

    @Override
    public void initEvents() {

        titleView.setLeftClickListener(this::onBackClick);
        emptyView.setLoadingLayout(true);
        emptyView.setOnClickListener(this::onRetryClick);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // While going back the page views are left as they are; the flag is cleared when
                // the page finishes.
                if (isDestroyed() || goingBack) {
                    return;
                }
                if (TextUtils.isEmpty(linkUrl)) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                // A new load hides any error view left over from a previous failure.
                emptyView.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                goingBack = false;
                if (isDestroyed()) {
                    return;
                }
                if (TextUtils.isEmpty(linkUrl)) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (isDestroyed()) {
                    return;
                }
                // Only a main-frame failure shows the error view, so failed subresources such as
                // images leave the page visible.
                if (request.isForMainFrame() && emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (isDestroyed()) {
                    return;
                }
                //android23之前，onReceivedError方法走的是不带WebResourceRequest的onReceivedError(WebView view, int errorCode, String description, String failingUrl)，其他的则带WebResourceRequest；所以api23之后，处理emptyView的逻辑在带WebResourceRequest的那个方法里就行了
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                emptyView.setVisibility(View.VISIBLE);
            }
        });
        // Pages call this bridge under the name android, and its onSystemSetting callback is
        // routed to openPermissionSettings.
        webView.addJavascriptInterface(new WebViewBridgeFace(new WebViewBridgeFace.JsCallBack() {
            @Override
            public void onSystemSetting(int type) {
                openPermissionSettings(type);
            }
        }), "android");
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Reloads the stored url; onPageStarted then hides the error view again.
     */
    private void onRetryClick(View view) {
        emptyView.setLoadingLayout(true);
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped, removed from its parent and then destroyed, all before
        // super.onDestroy, so it is no longer in the view tree when its resources are released.
        if (webView != null) {
            webView.stopLoading();
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
        super.onDestroy();
    }

    private void openPermissionSettings(int type) {
        // Type 1 opens the app's notification screen, found by class name at runtime; every other
        // value opens this app's system detail settings page.
        if (type != 1) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } else {
            try {
                //通知管理页
                Class<?> targets = Class.forName("com.lanmenix.ui.SysNotifyActivity");
                Intent intentNotify = new Intent(getBaseContext(), targets);
                startActivity(intentNotify);
            } catch (ClassNotFoundException e) {
                // A missing class is only printed, and no screen opens.
                e.printStackTrace();
            }
        }
    }

    /**
     * True from a back navigation until the next onPageFinished, and read by onPageStarted to skip
     * its view updates.
     */
    private boolean goingBack;

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history and only closes the activity when there is none.
        if (webView.canGoBack()) {
            goingBack = true;
            webView.goBack();
        } else {
            finish();
        }
    }
}
