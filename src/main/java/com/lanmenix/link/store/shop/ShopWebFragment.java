/*
 * Hosts the shop web page in a JS-bridge WebView inside a fragment whose setup waits until it
 * first becomes visible. onVisible calls initData, which runs only once because of the initialized
 * flag: it reads the shop URL from the presenter, resets and sets cookies, configures the WebView,
 * installs the bridge page client and the chrome client, then loads the page. Page starts record
 * lastLoadedUrl, and finished loads and title changes call postShopEvent, which posts one of two
 * event codes depending on whether the shop home URL is showing. Event-bus messages reload the
 * page or wipe its data and load it again, and file picker results come back through
 * onActivityResult to the callback the page supplied.
 */
package com.lanmenix.link.store.shop;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.rm.base.jsbridge.BridgeHandler;
import com.rm.base.jsbridge.BridgeWebViewClient;
import com.rm.base.jsbridge.CallBackFunction;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.api.file.FileApiHelper;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseFragment;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.share.ShareUtils;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.webkit.JSAlertBean;
import com.lanmenix.iot.common.widgets.HttpsWebView;
import com.lanmenix.iot.store.R;
import com.lanmenix.iot.store.databinding.FragmentShopBinding;
import com.lanmenix.link.store.bean.ShareBean;
import com.lanmenix.link.store.shop.utils.DiffPayUtils;

/**
 * The annotation names ShopWebPresenter as the presenter type; mPersenter supplies the shop URL
 * and handles cookies throughout.
 */
@CreatePresenter(presenter = ShopWebPresenter.class)
public class ShopWebFragment extends BaseFragment<ShopWebPresenter> {
    /**
     * Set by onShowFileChooser and answered then cleared in onActivityResult; a second chooser
     * request overwrites the first callback.
     */
    private ValueCallback<Uri[]> filePathCallback;

    private FragmentShopBinding binding;

    /**
     * The shop home URL; postShopEvent compares it with lastLoadedUrl.
     */
    private String shopUrl;

    /**
     * Armed by loadShopUrl and consumed by the first doUpdateVisitedHistory call after it.
     */
    private boolean clearHistoryPending;
    private String lastTitle;
    /**
     * Set at the start of initData and never reset here, so setup runs at most once per fragment
     * instance.
     */
    boolean initialized = false;
    /**
     * The URL of the most recent onPageStarted call.
     */
    private String lastLoadedUrl;

    @Override
    protected void initContentView(LayoutInflater inflater, ViewGroup container) {
        binding = FragmentShopBinding.inflate(inflater, container, false);
        // BaseFragment uses mRootView as the fragment's view, so it must come from the binding.
        mRootView = binding.getRootLayout();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_shop;
    }

    @Override
    public void initViews() {
        super.initViews();
        binding.loadFailedBinding.reloadButton.setOnClickListener(this::onReloadClick);
    }

    private void onReloadClick(View v) {
        binding.webView.reload();
    }

    @Override
    protected void onVisible() {
        LogUtil.saveVerbose("onVisiable.............isInitData:" + initialized);
        super.onVisible();
        // The first time the fragment becomes visible triggers the deferred setup.
        if (!initialized) {
            initData();
        }
        // Each later visibility also shows the WebView again if an earlier error hid it.
        if (binding.webView != null && binding.webView.getVisibility() != View.VISIBLE) {
            binding.webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        LogUtil.saveVerbose(".............isHidden:" + isHidden + ",isInitData:" + initialized);
        if (initialized) {
            return;
        }
        // Set before any setup so that a second call, from onVisible or elsewhere, returns at
        // once.
        initialized = true;
        shopUrl = mPersenter.getShopUrl();
        // Cookies are cleared first and the shop cookie set afterwards.
        mPersenter.clearCookiesAsync(shopUrl);
        mPersenter.setShopCookie(shopUrl, "shop");
        WebSettings webSettings = binding.webView.getSettings();
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        String userAgent = webSettings.getUserAgentString();
        userAgent += " realmeLink";
        webSettings.setUserAgentString(userAgent);
        LogUtil.saveVerbose("User-Agent = " + webSettings.getUserAgentString());
        // Page script reaches JsShare as the global handleShare object.
        binding.webView.addJavascriptInterface(new JsShare(), "handleShare");
        binding.webView.setWebViewClient(new BridgeWebViewClient(binding.webView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.saveVerbose("start url:" + url);
                super.onPageStarted(view, url, favicon);
                // The shop cookie is set for every URL that starts loading, not only the home URL.
                mPersenter.setShopCookie(url, "shop");
                if (binding.loadFailedBinding.loadFailedLayout != null) {
                    binding.loadFailedBinding.loadFailedLayout.setVisibility(View.GONE);
                }
                if (binding.webView != null) {
                    binding.webView.setVisibility(View.VISIBLE);
                }
                mPersenter.logCookie(url);
                // Recorded here so postShopEvent can tell the home page from other pages.
                lastLoadedUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                onEventTrack("store onReceivedError");
                // A failed subresource leaves the page on screen; only a main-document failure
                // shows the failed panel.
                if (!request.isForMainFrame()) {
                    return;
                }
                HttpsWebView.setMixedContentMode(view.getSettings());
                if (binding.loadFailedBinding.loadFailedLayout != null) {
                    binding.loadFailedBinding.loadFailedLayout.setVisibility(View.VISIBLE);
                }
                if (binding.webView != null) {
                    binding.webView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Newer platforms report errors through the WebResourceRequest overload
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                HttpsWebView.setMixedContentMode(view.getSettings());
                onEventTrack("store onReceivedError");
                // This overload has no main-frame check, so on older platforms any reported
                // failure shows the failed panel.
                if (binding.loadFailedBinding.loadFailedLayout != null) {
                    binding.loadFailedBinding.loadFailedLayout.setVisibility(View.VISIBLE);
                }
                if (binding.webView != null) {
                    binding.webView.setVisibility(View.GONE);
                }
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // Drop the history once after the shop page was loaded
                if (clearHistoryPending) {
                    if (binding.webView != null) {
                        binding.webView.clearHistory();
                    }
                    // Only the first history update after loadShopUrl clears; later navigations
                    // build history that canGoBack relies on.
                    clearHistoryPending = false;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (DiffPayUtils.openPayApp(mActivity, url)) {
                    return true;
                }
                // tel: links are started only if an activity resolves them, and true is returned
                // even on failure so the WebView never loads them.
                if (url.startsWith("tel:")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // JS bridge messages are handled by BridgeWebViewClient
                if (url.startsWith("yy://")) {
                    // This check must come before the non-http check below, which would otherwise
                    // swallow the bridge URLs.
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // Other non-http schemes are dropped without a message; https passes because it
                // starts with "http".
                if (!url.startsWith("http")) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

        });
        binding.webView.registerHandler("handleShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
            }
        });

        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                JSAlertBean jsAlertBean = GsonUtil.fromJson(message, JSAlertBean.class);
                // Type 5 starts the account login; type 6 downloads the file at the alert's image
                // path and shares the result. Any other type, or JSON that parses to null, only
                // dismisses the alert.
                if (jsAlertBean != null && jsAlertBean.getType() == 5) {
                    IAccountHelperKt.getAccountHelper().login(getActivity());
                } else if (jsAlertBean != null && jsAlertBean.getType() == 6) {
                    // autoDispose is tied to the fragment's view lifecycle, so the download
                    // subscription ends when the view is destroyed.
                    FileApiHelper.INSTANCE.downloadFile(jsAlertBean.getImagePath()).as(AutoDisposeUtils.autoDispose(ShopWebFragment.this.getViewLifecycleOwner())).subscribe(s -> {
                        ShareUtils.shareImage(getContext(), s);
                    });
                }
                // Cancelling and returning true suppresses the native alert dialog.
                result.cancel();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtil.saveVerbose("new progress : " + newProgress + " + url = " + lastLoadedUrl);
                if (newProgress == 100) {
                    // Each load that reaches 100 reports whether the home page or another page is
                    // showing.
                    postShopEvent();
                }
                if (binding.progressBar != null) {
                    binding.progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                    binding.progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtil.saveVerbose("onReceivedTitle --- title = " + title + ", last tile = " + lastTitle);
                // A non-empty title that differs from the previous one also posts, so "Cart" after
                // "Shop" posts once, while a repeated "Cart" or an empty title does not.
                if (!TextUtils.isEmpty(title) && !title.equals(lastTitle)) {
                    postShopEvent();
                }
                lastTitle = title;
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                ShopWebFragment.this.filePathCallback = filePathCallback;
                ShopWebFragment.this.openFileChooser();
                return true;
            }

        });

        loadShopUrl();
    }

    // Tells listeners whether the shop home page or another page is shown
    private void postShopEvent() {
        // Nothing is posted while the fragment is detached or hidden.
        if (getActivity() == null || isHidden) {
            return;
        }
        // This is an exact string comparison, so a URL that differs from the home URL only by a
        // trailing slash counts as another page and posts 1011.
        if (shopUrl.equals(lastLoadedUrl)) {
            EventBusHelper.post(1010);
        } else {
            EventBusHelper.post(1011);
        }
    }

    private void openFileChooser() {
        Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooserIntent.addCategory(Intent.CATEGORY_OPENABLE);
        chooserIntent.setType("*/*");
        startActivityForResult(Intent.createChooser(chooserIntent, "Image Chooser"), 10000);
    }

    /**
     * Lets the host check the web history before handling back itself; false while the WebView is
     * null.
     */
    public boolean canGoBack() {
        return binding.webView != null && binding.webView.canGoBack();
    }

    public void goBack() {
        if (binding.webView != null) {
            binding.webView.goBack();
        }
    }


    /**
     * Fetches the URL from the presenter again only if it is still empty, and arms the history
     * clear before the load so back navigation cannot return to older pages.
     */
    private void loadShopUrl() {
        if (TextUtils.isEmpty(shopUrl)) {
            shopUrl = mPersenter.getShopUrl();
        }
        LogUtil.saveVerbose("shopFragment----url=" + shopUrl);
        clearHistoryPending = true;
        // When the presenter also gives no URL, nothing loads, but the flag stays armed.
        if (TextUtils.isEmpty(shopUrl)) {
            return;
        }
        binding.webView.loadUrl(shopUrl);
    }

    @Override
    protected void handleMessage(BaseMessage message) {
        super.handleMessage(message);
        switch (message.getType()) {
            case 200:
                LogUtil.saveVerbose("刷新商城 = handleMessage");
                // Message 200 reloads the current page, which may not be the shop home.
                binding.webView.reload();
                break;
            case 10010:
                // Message 10010 deletes all web storage, history, form data and the cache
                // including disk files, then loads the home page as if for the first time.
                WebStorage.getInstance().deleteAllData();
                binding.webView.clearHistory();
                binding.webView.clearFormData();
                binding.webView.clearCache(true);
                // Fetched every time, unlike loadShopUrl, which fetches only when the field is
                // empty, so a changed shop URL is picked up.
                shopUrl = mPersenter.getShopUrl();
                loadShopUrl();
                break;
            default:
                break;
        }
    }

    /**
     * callNative runs on a WebView-owned thread and parses the page's JSON into a ShareBean. Share
     * types 0 to 4 choose a plain link share, Facebook, Twitter, WhatsApp or copying the link;
     * other types, or JSON that parses to null, do nothing.
     */
    class JsShare {
        @JavascriptInterface
        public void callNative(final String json) {
            ShareBean sharejson = GsonUtil.fromJson(json, ShareBean.class);
            String url = null;
            String description = null;

            if (sharejson != null) {
                url = sharejson.getValue().getUrl();
                description = sharejson.getValue().getDescription();
            }

            if (sharejson != null && sharejson.getValue().getShareType() == 0) {
                ShareUtils.shareLink(getActivity(), url, description);
            } else if (sharejson != null && sharejson.getValue().getShareType() == 1) {
                ShareUtils.shareToFacebook(getActivity(), url, description);
            } else if (sharejson != null && sharejson.getValue().getShareType() == 2) {
                ShareUtils.shareToTwitter(getActivity(), url, description);
            } else if (sharejson != null && sharejson.getValue().getShareType() == 3) {
                ShareUtils.shareToWhatsapp(getActivity(), url);
            } else if (sharejson != null && sharejson.getValue().getShareType() == 4) {
                ShareUtils.copyLink(getActivity(), url);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10000) {
            if (filePathCallback != null) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    handleFileChooserResult(data);
                } else {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = null;
            }
        }
    }

    /**
     * Builds the URI array from the picker result: each ClipData item is used for a multiple
     * selection, but a non-null data string replaces them with a single URI. For example, three
     * clip items and no data string give an array of three, while both being null passes null.
     */
    private void handleFileChooserResult(Intent data) {
        String dataString = data.getDataString();
        ClipData clipData = data.getClipData();
        Uri[] results = null;

        if (clipData != null) {
            results = new Uri[clipData.getItemCount()];
            for (int i = 0; i < clipData.getItemCount(); i++) {
                results[i] = clipData.getItemAt(i).getUri();
            }
        }

        if (dataString != null) {
            results = new Uri[]{Uri.parse(dataString)};
        }

        filePathCallback.onReceiveValue(results);
    }
}
