/*
 * Shows the store web page inside a bridge-enabled WebView placed below the status bar, with
 * JavaScript and DOM storage on and cookies set through the presenter before the first load and
 * again at each page start. The WebViewClient swaps the page for a failure layout when a
 * main-frame load fails, wipes back history once after each load(), and, when the saved region is
 * "cn", hands payment-scheme links to an external app, offering an install prompt if none can open
 * them. JavaScript alerts are read as JSON commands that can open login. Event bus messages either
 * reload the page or wipe web data and load the store again. isBack and goBack let the host send
 * back presses into the web history.
 */
package com.lanmenix.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.R;
import com.lanmenix.iot.common.mvp.BaseFragment;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.prinono.app.comm.lib.Constant;
import com.lanmenix.bean.JSAlertBean;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.preseneter.ShopPresenter;

public class ShopFragment extends BaseFragment<ShopPresenter> {
    @BindView(R.id.webView)
    BridgeWebView webView;

    @BindView(R.id.layout_load_failed)
    RelativeLayout mLayoutLoadFailed;

    private String mStoreUrl;
    private boolean mNeedClearHistory;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_shop;
    }

    @Override
    protected void initView() {
        super.initView();
        int statusBarHeight = ScreenUtil.getStatusBarHeight(getResources());
        // The cast relies on the web view's parent being a RelativeLayout; the top margin keeps
        // page content from being drawn under the status bar.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        webView.setLayoutParams(layoutParams);
    }

    @Override
    public void initData() {
        // The store URL is resolved first because both cookie calls need it; old cookies for that
        // URL are cleared before fresh ones are set.
        mStoreUrl = mPersenter.initStoreUrl();
        mPersenter.clearCookie(mStoreUrl);
        mPersenter.initCookie(mStoreUrl);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        // The marker is appended to the existing user agent instead of replacing it, so the
        // default browser identification is kept.
        settings.setUserAgentString(settings.getUserAgentString() + " realmeLink");
        LogUtil.d("User-Agent = " + settings.getUserAgentString());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtil.d("url:" + url);
                // Cookies are applied again for every page start, including redirects and links to
                // other URLs, not only for the store URL.
                mPersenter.initCookie(url);
                // The bound views can be null once the binding has been cleared, and WebView
                // callbacks may still arrive after that.
                if (mLayoutLoadFailed != null) {
                    mLayoutLoadFailed.setVisibility(View.GONE);
                }
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
                mPersenter.outputCookie(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                onEventTrack("store onReceivedError");
                // Failed images, scripts and other subresources are only tracked; only a
                // main-frame failure replaces the page with the failure layout.
                if (!request.isForMainFrame()) {
                    return;
                }
                if (mLayoutLoadFailed != null) {
                    mLayoutLoadFailed.setVisibility(View.VISIBLE);
                }
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // From API 23 the request-based overload handles errors, so this one returns early
                // there and acts only on older devices; this keeps one failure from being tracked
                // twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                onEventTrack("store onReceivedError");
                if (mLayoutLoadFailed != null) {
                    mLayoutLoadFailed.setVisibility(View.VISIBLE);
                }
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // Clearing inside this callback runs after the new URL is recorded, so the store
                // page becomes the oldest entry and back presses cannot return to pages from
                // before the last load().
                if (mNeedClearHistory) {
                    if (webView != null) {
                        webView.clearHistory();
                    }
                    mNeedClearHistory = false;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // The region is read on every navigation, so a region change applies to the next
                // link without rebuilding the client; any region other than "cn" falls through to
                // normal loading.
                String local_region = (String) SPUtils.get("local_region", "");
                if ("cn".equalsIgnoreCase(local_region)) {
                    // The "alipay" prefix already covers "alipays:", so any URL whose scheme
                    // starts with "alipay" goes to an external app.
                    if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        try {
                            // startActivity throws when no installed app handles the scheme; the
                            // catch then offers to install the payment app (type 2).
                            mActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        } catch (Exception e) {
                            showNoPaymentAppDialog(2, getString(R.string.no_ali_pay));
                        }
                        // Returning true stops the WebView from trying to load the custom scheme,
                        // whether or not an app was found.
                        return true;
                    } else if (url.startsWith("weixin://wap/pay?")) {
                        try {
                            mActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        } catch (Exception e) {
                            showNoPaymentAppDialog(1, getString(R.string.no_wechat_pay));
                        }
                        return true;
                    }
                }
                // The default for this overload lets the WebView load the URL itself.
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                // Alert text is not shown to the user; it is parsed as a JSON command, and only
                // type 5 does anything.
                JSAlertBean bean = GsonUtil.fromJson(message, JSAlertBean.class);
                if (bean != null) {
                    // type 5: the page asks the user to log in
                    if (bean.getType() == 5) {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        // The login screen opens with request code 100; onActivityResult below
                        // only calls the superclass.
                        startActivityForResult(intent, 100);
                    }
                }
                // Cancelling and returning true shows no native dialog and lets the page's alert()
                // call return at once.
                jsResult.cancel();
                return true;
            }
        });

        load();
    }

    /**
     * payType 1 and 2 pick which install page the right button opens; any other value makes that
     * button do nothing.
     */
    private void showNoPaymentAppDialog(final int payType, String tip) {
        new CommonDialog.Builder(mActivity)
                .setTitle(R.string.tips)
                .setMessage(tip)
                .setRightButton(R.string.install, (dialog, which) -> {
                    switch (payType) {
                        case 1:
                            mActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://weixin.qq.com/")));
                            break;
                        case 2:
                            mActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://d.alipay.com")));
                            break;
                    }
                })
                .setLeftButton(R.string.cancel, null)
                .create().show();
    }


    /**
     * Lets the host activity pass back presses to the web history before handling them itself.
     */
    public boolean isBack() {
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    /**
     * The URL is resolved again if it is still empty. Setting mNeedClearHistory means the next
     * history update erases every earlier entry.
     */
    private void load() {
        if (TextUtils.isEmpty(mStoreUrl)) {
            mStoreUrl = mPersenter.initStoreUrl();
        }
        LogUtil.d("shopFragment----url=" + mStoreUrl);
        mNeedClearHistory = true;
        webView.loadUrl(mStoreUrl);
    }

    @Override
    protected void handleMessage(BaseMessage message) {
        super.handleMessage(message);
        switch (message.getType()) {
            // refresh the store page
            case 200:
                LogUtil.d("刷新商城 = handleMessage");
                webView.reload();
                break;
            // reset the web state and load the store again
            case Constant.EVENT_BUS_TYPE_REGION_CHANGED:
                // WebStorage is a process-wide singleton, so this erases web storage for every
                // origin, not just the store.
                WebStorage.getInstance().deleteAllData();
                webView.clearHistory();
                webView.clearFormData();
                webView.clearCache(true);
                // The URL has to be recomputed here: load() resolves it only when it is empty, so
                // it would otherwise reload the old region's store.
                mStoreUrl = mPersenter.initStoreUrl();
                load();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.tv_reload)
    public void onViewClicked() {
        webView.reload();
    }
}
