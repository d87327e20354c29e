/*
 * Hosts the shop page in a bridge WebView and sets it up lazily, the first time the fragment
 * becomes visible while the host activity shows the shop tab. initData asks ShopPresenter for the
 * shop URL and has it clear and re-seed WebView cookies. It then configures the WebView, installs
 * a page client and a chrome client, and loads the URL. The page client sends payment, phone and
 * non-http links to other apps, and swaps the WebView for a failure layout on main-frame errors.
 * The chrome client drives the progress bar and the activity's bottom tab bar, opens login on a JS
 * alert, and runs a file chooser whose result comes back through onActivityResult.
 */
package com.lanmenix.link.shop;

import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.rm.base.jsbridge.BridgeWebView;
import com.lanmenix.R;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.mvp.BaseFragment;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SpUtil;
import com.lanmenix.iot.common.widgets.HttpsWebView;
import com.lanmenix.link.bean.JSAlertBean;
import com.lanmenix.link.home.HomePageType;
import com.lanmenix.link.home.MainActivity;
import com.lanmenix.link.login.LoginActivity;

@CreatePresenter(presenter = ShopPresenter.class)
public class ShopFragment extends BaseFragment<ShopPresenter> {

    @BindView(R.id.webView)
    BridgeWebView webView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.layout_load_failed)
    RelativeLayout mLayoutLoadFailed;
    /**
     * Set once initData has done its setup, so clients are installed and the URL loaded only once;
     * message 10010 also checks it before reloading.
     */
    boolean dataInitialized = false;
    /**
     * Set in onShowFileChooser and answered in onActivityResult, then nulled there so the next
     * chooser can start.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Previous page title, so the bottom nav is re-checked only when the title actually changes.
     */
    private String lastTitle;
    /**
     * URL of the page most recently started; toggleBottomNav compares it with shopUrl.
     */
    private String currentUrl;
    private String shopUrl;
    /**
     * Set by loadShopUrl so the next history update wipes back history, making the freshly loaded
     * shop page the root.
     */
    private boolean clearHistoryPending;

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    protected void onVisiable() {
        Logger.info("onVisiable.............isInitData:" + dataInitialized);
        super.onVisiable();
        // Setup waits for first visibility. initData can still return early when another tab is
        // current, leaving dataInitialized false so a later call retries.
        if (!dataInitialized) {
            initData();
        }
        if (webView != null) {
            // The error handlers hide the WebView; becoming visible shows it again.
            if (webView.getVisibility() != View.VISIBLE) {
                webView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initData() {

        Logger.info(".............isHidden:" + isHidden + ",isInitData:" + dataInitialized);

        // If another tab is current, this returns without marking setup done. A null activity
        // skips the check and setup goes ahead.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            if (mainActivity.currentPageType != HomePageType.SHOP) {
                return;
            }
        }
        if (dataInitialized) {
            return;
        }
        dataInitialized = true;
        // The URL can be empty, for example in a region whose store info has the mall tab off; the
        // clients are still installed, but loadShopUrl then loads nothing.
        shopUrl = mPersenter.getShopUrl();
        mPersenter.clearCookiesAsync(shopUrl);
        mPersenter.syncCookies(shopUrl);

        // open javascript
        WebSettings settings = webView.getSettings();
        // Fixed at 100 so the system font scale does not resize page text.
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        String userAgent = settings.getUserAgentString();
        userAgent = userAgent + " ExampleApp";
        settings.setUserAgentString(userAgent);
        Logger.info("User-Agent = " + settings.getUserAgentString());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.info("start url:" + url);
                super.onPageStarted(view, url, favicon);
                // Cookies are re-synced at every page start, so a token that changed after setup,
                // such as after login, reaches each new page.
                mPersenter.syncCookies(url);
                if (mLayoutLoadFailed != null) {
                    mLayoutLoadFailed.setVisibility(View.GONE);
                }
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
                mPersenter.logCookies(url);
                currentUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                onEventTrack("store onReceivedError");
                // Failed subresources are ignored; only a main-frame failure replaces the page
                // with the failure layout.
                if (!request.isForMainFrame()) {
                    return;
                }
                HttpsWebView.setMixedContentMode(view.getSettings());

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
                // On API 23 and up, the request-based overload above handles errors, and its super
                // call can forward main-frame errors to this one, so returning here stops them
                // being handled twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }

                HttpsWebView.setMixedContentMode(view.getSettings());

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
                // Fires once after loadShopUrl, clearing back history so canGoBack is false on the
                // shop root page.
                if (clearHistoryPending) {
                    if (webView != null) {
                        webView.clearHistory();
                    }
                    clearHistoryPending = false;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {


                // Payment schemes are intercepted only when the stored region is cn; elsewhere
                // they reach the non-http rule below and are dropped.
                if ("cn".equalsIgnoreCase((String) SpUtil.get("local_region", ""))) {
                    // handle ali pay
                    if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        // startActivity throws when no app handles the scheme, and that becomes an
                        // install prompt with payType 2.
                        try {
                            mActivity.startActivity(new Intent("android.intent.action.VIEW",
                                    Uri.parse(url)));
                        } catch (Exception e) {
                            showPayErrorDialog(2, getString(R.string.link_no_ali_pay));
                        }
                        return true;
                    }

                    // handle wechat pay
                    if (url.startsWith("weixin://wap/pay?")) {
                        try {
                            mActivity.startActivity(new Intent("android.intent.action.VIEW",
                                    Uri.parse(url)));
                        } catch (Exception e) {
                            showPayErrorDialog(1, getString(R.string.link_no_wechat_pay));
                        }
                        return true;
                    }
                }
                // The dialer opens only if some activity resolves the intent; either way the
                // WebView does not navigate.
                if (url.startsWith("tel:")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                // Any other non-http scheme is consumed so the WebView never tries to load it;
                // https passes because it starts with http.
                if (!url.startsWith("http")) {
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The alert text is parsed as JSON; type 5 opens login with request code 100. The
                // alert is always cancelled and true returned, so no native dialog appears.
                JSAlertBean jsAlertBean = GsonUtil.fromJson(message, JSAlertBean.class);
                if (jsAlertBean != null
                        // type : 5 --- login
                        && jsAlertBean.getType() == 5) {
                    Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                    startActivityForResult(loginIntent, 100);
                }
                result.cancel();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Logger.info("new progress : " + newProgress + " + url = " + currentUrl);
                // At 100 the page is loaded, so the bottom nav is re-checked; the bar hides at 100
                // and shows below it.
                if (newProgress == 100) {
                    toggleBottomNav();
                }
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                Logger.info("onReceivedTitle --- title = " + title + ", last tile = " + lastTitle);
                // Only a non-empty title that differs from the last one re-checks the nav;
                // lastTitle is updated either way.
                if (!TextUtils.isEmpty(title) && !title.equals(lastTitle)) {
                    toggleBottomNav();
                }
                lastTitle = title;
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView the app will answer this callback, which
                // happens in onActivityResult.
                ShopFragment.this.filePathCallback = filePathCallback;
                openFileChooser();
                return true;
            }

        });

        loadShopUrl();

    }

    /**
     * Shows the activity's bottom tab bar only when the fragment is not hidden and currentUrl
     * equals shopUrl exactly. Any other page hides it, even a URL that differs only by a trailing
     * slash or a query. While the fragment is hidden, the bar is left as it is.
     */
    private void toggleBottomNav() {
        if (getActivity()!=null){
            if (!isHidden) {
                if (shopUrl.equals(currentUrl)) {
                    getActivity().findViewById(R.id.rgButtom).setVisibility(View.VISIBLE);
                } else {
                    getActivity().findViewById(R.id.rgButtom).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Accepts any MIME type; the result returns to onActivityResult under request code 10000.
     */
    private void openFileChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), 10000);
    }

    /**
     * payType selects the install page in onInstallPayAppClicked (1 for WeChat, 2 for Alipay);
     * cancel just dismisses.
     */
    private void showPayErrorDialog(int payType, String message) {
        new CommonDialog.Builder(mActivity)
                .setTitle(R.string.tips)
                .setMessage(message)
                .setPositiveButton(R.string.link_install, (dialog, which) -> onInstallPayAppClicked(payType, dialog, which))
                .setNegativeButton(R.string.cancel, null).create().show();
    }

    /**
     * Opens the payment app's download page in a browser; any other payType does nothing.
     */
    private void onInstallPayAppClicked(int payType, DialogInterface dialog, int which) {
        if (payType == 1) {
            Uri weixinUri = Uri.parse("https://weixin.qq.com/");
            mActivity.startActivity(new Intent("android.intent.action.VIEW", weixinUri));
        } else if (payType == 2) {
            Uri alipayUri = Uri.parse("https://d.alipay.com");
            mActivity.startActivity(new Intent("android.intent.action.VIEW", alipayUri));
        }
    }

    /**
     * False while the views are unbound, and on the shop root once clearHistoryPending has wiped
     * history.
     */
    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    /**
     * Fetches the URL again if it is empty. The history flag is set before the empty check, so it
     * stays set even when nothing loads.
     */
    private void loadShopUrl() {
        if (TextUtils.isEmpty(shopUrl)) {
            shopUrl = mPersenter.getShopUrl();
        }
        Logger.info("shopFragment----url=" + shopUrl);
        clearHistoryPending = true;
        if (TextUtils.isEmpty(shopUrl)) {
            return;
        }

        webView.loadUrl(shopUrl);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_shop;
    }


    @Override
    protected void handleMessage(BaseMessage msg) {
        super.handleMessage(msg);
        switch (msg.getType()) {
            // 200 reloads the current page. 10010 wipes web storage, history, form data and cache,
            // then loads a freshly fetched shop URL if the page has been set up.
            case 200:
                Logger.info("刷新商城 = handleMessage");
                webView.reload();
                break;
            case 10010:
                // This deletes web storage for every origin, not only the shop's.
                WebStorage.getInstance().deleteAllData();
                webView.clearHistory();
                webView.clearFormData();
                webView.clearCache(true);
                shopUrl = mPersenter.getShopUrl();
                // Before first setup, the new URL is only stored, since initData sets everything
                // up later.
                if (dataInitialized) {
                    loadShopUrl();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled or empty result still delivers null, because the WebView expects an answer
        // before it will open another chooser.
        if (requestCode == 10000 && filePathCallback != null) {
            // uri -- 文件选择返回
            if (resultCode == Activity.RESULT_OK && intent != null) {
                handleFileChooserResult(intent);
            } else {
                filePathCallback.onReceiveValue(null);
            }
            filePathCallback = null;
        }

    }

    /**
     * Multi-select picks arrive as ClipData, a single pick as the data URI, and if both are set
     * the data URI replaces the clip list. For example, three clip items and no data give an array
     * of three; neither gives null.
     */
    private void handleFileChooserResult(Intent intent) {
        String dataString = intent.getDataString();
        ClipData clipData = intent.getClipData();
        Uri[] results = null;

        if (clipData != null) {
            results = new Uri[clipData.getItemCount()];
            for (int i = 0; i < clipData.getItemCount(); i++) {
                ClipData.Item item = clipData.getItemAt(i);
                results[i] = item.getUri();
            }
        }

        if (dataString != null) {
            results = new Uri[]{Uri.parse(dataString)};
        }

        filePathCallback.onReceiveValue(results);
    }

    /**
     * Reload button on the failure layout; onPageStarted hides that layout again once loading
     * begins.
     */
    @OnClick(R.id.tv_reload)
    public void onViewClicked() {
        webView.reload();
    }
}
