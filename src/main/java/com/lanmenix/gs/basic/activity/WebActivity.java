/*
 * Shows a web page in a WebView, with the toolbar title and the address taken from the launching
 * intent's TITLE and URL extras. initViews reads the extras and configures the WebView; initData
 * then loads the address and installs the clients, and it needs webView already set by initViews.
 * While a page loads, the WebView is hidden and the progress bar advances; when the page finishes,
 * the view is shown and the bar hidden. Links are loaded inside the same WebView.
 */
package com.lanmenix.gs.basic.activity;

import app.lib.common.core.base.BaseActivity2;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.lanmenix.gs.R;

public class WebActivity extends BaseActivity2 {

    //工具栏
    public Toolbar toolbar;

    public WebView webView;
    public String url;

    public ProgressBar progressBar;

    @Override
    public void onDeviceChanged(BTService service) {

    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void onDeviceStatus(BTService service) {

    }

    @Override
    public void onAfterInit() {

    }

    @Override
    public void initData() {
        // Without a URL extra nothing is loaded, though the clients are still installed.
        if (url != null) {
            webView.clearHistory();
            webView.loadUrl(url);   //指定要加载的网页地址
        }

        webView.setWebViewClient(new WebViewClient() {
            //WebView的状态和进度
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(ProgressBar.GONE);
                webView.setVisibility(View.VISIBLE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Stays hidden from the start of a load until onPageFinished shows it, so partial
                // pages are not displayed.
                webView.setVisibility(View.GONE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null) {
                    view.loadUrl(url);
                }
                //回到起始页时清除历史记录
                if (url != null && WebActivity.this.url.equals(url)) {
                    webView.clearHistory();
                }
                // Returning true tells the WebView this code handled the navigation, which the
                // loadUrl above carries out.
                return true;
            }

            //加载出错，停止加载并清空页面
            @Override
            public void onReceivedError(WebView view,
                                        int errorCode,
                                        String description,
                                        String failingUrl) {
                view.stopLoading();
                view.clearView();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar is hidden at 100 here as well as in onPageFinished, whichever comes
                // first.
                if (newProgress >= 100) {
                    progressBar.setVisibility(ProgressBar.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }


    @Override
    public void initViews() {
        setNavigationEnabled(true);
        toolbar = findViewById(R.id.tool_bar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // When the extra is absent, the toolbar keeps whatever title it already has.
        String title = getIntent().getStringExtra("TITLE");
        if (title != null) {
            toolbar.setTitle(title);
        }
        url = getIntent().getStringExtra("URL");
        //加载的进度
        progressBar = findViewById(R.id.progressBar);
        progressBar.setProgress(0);

        webView = findViewById(R.id.web_view);
        //禁用地理定位
        webView.getSettings().setGeolocationEnabled(false);
        //支持js脚本
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }


}
