/*
 * Shows a community web page inside a fragment. It asks the presenter for store info, and
 * showStoreInfo then loads the returned community host URL into the WebView. initData configures
 * the WebView once: its client handles load errors, image interception and outgoing links, and its
 * chrome client handles JSON alert messages, progress, titles and file picking. Progress and title
 * changes post EventBus codes that depend on whether the current page is still the start URL. Back
 * presses walk the WebView history, which is cleared after each fresh community load.
 */
package com.lanmenix.link.store.discover;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.api.store.StoreInfo;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseFragment;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.webkit.JSAlertBean;
import com.lanmenix.iot.common.widgets.HttpsWebView;
import com.lanmenix.iot.store.R;
import com.lanmenix.link.store.bean.DiscoverBean;
import com.lanmenix.link.store.shop.IShopView;
import com.lanmenix.link.store.shop.ShopWebPresenter;
import com.lanmenix.link.store.shop.utils.DiffPayUtils;
import com.lanmenix.link.store.widgets.MyBridgeWebView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class DiscoverColdplayFragment extends BaseFragment<ShopWebPresenter> implements IShopView {
    /**
     * Shared by openFileChooser and onActivityResult so the picker's result can be recognised.
     */
    private static final int REQUEST_CODE_FILE_PICKER = 10000;
    /**
     * Last title the page reported, compared in onReceivedTitle so a repeated title does not post
     * another refresh event.
     */
    private String lastTitle;

    MyBridgeWebView webView;

    @Autowired
    String title;

    /**
     * Community start URL, empty until showStoreInfo sets it; while empty, onVisible and
     * postRefreshEvent request store info again.
     */
    private String url = "";
    /**
     * Set by loadCommunityUrl so the next history update clears the back stack, making the freshly
     * loaded page the history root.
     */
    private boolean clearHistoryPending;
    ProgressBar progressBar;
    RelativeLayout loadFailedLayout;
    /**
     * Pending callback from the page's file input, answered once in onActivityResult and then
     * dropped.
     */
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * Guards initData so settings and clients are installed and the first store-info fetch is made
     * only once, though onVisible may call it repeatedly.
     */
    private boolean dataInitialized = false;
    /**
     * URL of the page that most recently started loading, compared with url in postRefreshEvent.
     */
    private String currentUrl;

    @Override
    protected void initContentView(LayoutInflater inflater, ViewGroup containner) {
        super.initContentView(inflater, containner);
        webView = mRootView.findViewById(R.id.webView);
        View includeLayout = mRootView.findViewById(R.id.includeLayout);
        loadFailedLayout = includeLayout.findViewById(R.id.layout_load_failed);
        progressBar = mRootView.findViewById(R.id.progressBar);
        // Retry reloads the current page; onPageStarted then hides the failure layout again.
        includeLayout.findViewById(R.id.tv_reload).setOnClickListener(this::onRetryClick);
        TextView titleTv = mRootView.findViewById(R.id.title);
        // title has already been filled from the fragment arguments by ARouter.inject in onCreate.
        titleTv.setText(title);
    }

    private void onRetryClick(View v) {
        webView.reload();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_discover_coldplay;
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the generated injector, which copies the "title" argument into title.
        ARouter.getInstance().inject(this);
    }

    @Override
    public void initData() {
        LogUtil.log(".............isHidden:" + isHidden + ",isInitData:" + dataInitialized);
        if (dataInitialized) {
            return;
        }
        dataInitialized = true;

        // Starts the fetch whose result arrives in showStoreInfo and triggers the first page load.
        mPersenter.loadStoreInfo();

        WebSettings webSettings = webView.getSettings();
        // A fixed 100 percent text zoom keeps page text from following the system font size.
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        String userAgent = webSettings.getUserAgentString();
        webSettings.setUserAgentString(userAgent + " realmeLink");
        LogUtil.log("User-Agent = " + webSettings.getUserAgentString());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                LogUtil.log("start url:" + url);
                super.onPageStarted(webView, url, bitmap);
                // Each starting URL goes to the presenter's setShopCookie and logCookie, and then
                // becomes currentUrl.
                mPersenter.setShopCookie(url, "coldplay");
                // A new load undoes what onReceivedError did by hiding the failure layout and
                // showing the WebView again.
                if (loadFailedLayout != null) {
                    loadFailedLayout.setVisibility(View.GONE);
                }

                if (DiscoverColdplayFragment.this.webView != null) {
                    DiscoverColdplayFragment.this.webView.setVisibility(View.VISIBLE);
                }
                mPersenter.logCookie(url);
                currentUrl = url;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                onEventTrack("store onReceivedError");
                // Errors from images, scripts or subframes are ignored; only a failing main
                // document swaps the WebView for the failure layout.
                if (!request.isForMainFrame()) {
                    return;
                }
                HttpsWebView.setMixedContentMode(view.getSettings());
                if (loadFailedLayout != null) {
                    loadFailedLayout.setVisibility(View.VISIBLE);
                }
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // From API 23 the request-based overload above also runs, so this older overload
                // acts only on earlier devices and one error is not handled twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                HttpsWebView.setMixedContentMode(view.getSettings());
                onEventTrack("store onReceivedError");
                if (loadFailedLayout != null) {
                    loadFailedLayout.setVisibility(View.VISIBLE);
                }
                if (DiscoverColdplayFragment.this.webView != null) {
                    DiscoverColdplayFragment.this.webView.setVisibility(View.GONE);
                }
            }
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // Clearing happens once the new page is in history, so only the entries before it
                // are dropped.
                if (clearHistoryPending) {
                    if (webView != null) {
                        webView.clearHistory();
                    }
                    clearHistoryPending = false;
                }
            }
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // WebView calls this off the main thread, so loadImageBytes may block here. URLs
                // ending in .png, .jpg, .gif or .webp are served from Glide's bytes, and any other
                // URL or a failed load falls back to the normal request. For example, "a.png?x=1"
                // does not end in .png and is not intercepted.
                String newLoadUrl = request.getUrl().toString();
                if (newLoadUrl.endsWith(".png") || newLoadUrl.endsWith(".jpg") || newLoadUrl.endsWith(".gif") ||newLoadUrl.endsWith(".webp")) {
                    LogUtil.log("dana============" + request.getUrl().toString());
                    try {
                        byte[] imageBytes = loadImageBytes(request.getUrl().toString());
                        if (imageBytes != null) {
                            return new WebResourceResponse("image/*", "utf-8",
                                    new ByteArrayInputStream(imageBytes));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return super.shouldInterceptRequest(view, request);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links that DiffPayUtils.openPayApp handles stop here.
                if (DiffPayUtils.openPayApp(mActivity, url)) {
                    return true;
                }
                // tel: links open only when some activity resolves the intent; the WebView never
                // navigates to them.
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
                // Other non-http schemes are swallowed; "https" also starts with "http" and passes
                // through.
                if (!url.startsWith("http")) {
                    return true;
                }
                // Web links open in DiscoverWebActivity under the "webUrl" key, and returning true
                // keeps this WebView on its current page.
                Bundle bundle = new Bundle();
                bundle.putString("webUrl", url);
                startActivity(DiscoverWebActivity.class, bundle);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                LogUtil.log("webView string = " + message);
                // Alert messages carry JSON: type 5 starts login, type 2 opens community content,
                // and other types or a null parse result do nothing.
                JSAlertBean jsAlertBean = GsonUtil.fromJson(message, JSAlertBean.class);
                if (jsAlertBean != null) {
                    if (jsAlertBean.getType() == 5) {
                        IAccountHelperKt.getAccountHelper().login(DiscoverColdplayFragment.this.getActivity());
                    } else if (jsAlertBean.getType() == 2) {
                        Gson gson = new Gson();
                        // Parsed again with a TypeToken so data is typed as DiscoverBean; the
                        // first parse only supplies the type.
                        JSAlertBean<DiscoverBean> jSAlertBean = gson.fromJson(message, new TypeToken<JSAlertBean<DiscoverBean>>() {
                        }.getType());
                        DiscoverBean mData = jSAlertBean.getData();
                        // If the installed version of the named package meets min_version from the
                        // data, an explicit intent opens its main activity with redirect_type,
                        // resource and type extras; otherwise the data's url opens in a browser.
                        if (AppUtil.isVersionAtLeast(AppUtil.getAppVersion(DiscoverColdplayFragment.this.getActivity(), "com.realmecomm.app"), mData.getMin_version())) {
                            // open the installed community app directly
                            Intent intent = new Intent();
                            ComponentName componentName = new ComponentName("com.realmecomm.app", "com.android.realme2.home.view.MainActivity");
                            intent.setComponent(componentName);
                            intent.putExtra("redirect_type", mData.getRedirect_type());
                            intent.putExtra("resource", mData.getResource());
                            intent.putExtra("type", mData.getType());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            // otherwise open the fallback url
                            Uri uri = Uri.parse(mData.getUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            // Clearing component and selector keeps the intent implicit, so only
                            // activities in the BROWSABLE category can take it.
                            intent.setComponent(null);
                            intent.setSelector(null);
                            startActivity(intent);

                        }
                    }
                }
                // Cancelling and returning true marks the alert as handled, so no native dialog
                // appears and the page's alert() returns.
                result.cancel();
                return true;
            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtil.log("new progress : " + newProgress + " + url = " + view.getUrl());
                // At 100 the bar hides and a refresh event is posted; at 40, for example, the bar
                // stays visible showing 40.
                if (newProgress == 100) {
                    postRefreshEvent();
                }
                if (progressBar != null) {
                    progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtil.log("onReceivedTitle --- title = " + title + ", last tile = " + lastTitle);
                // Posts only for a non-empty title that differs from the previous one; lastTitle
                // updates even for empty titles, so the sequence "A", "", "A" posts twice.
                if (!TextUtils.isEmpty(title) && !title.equals(lastTitle)) {
                    postRefreshEvent();
                }
                lastTitle = title;
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Keeps the callback for onActivityResult; returning true tells WebView an answer
                // will come later.
                DiscoverColdplayFragment.this.filePathCallback = filePathCallback;
                DiscoverColdplayFragment.this.openFileChooser();
                return true;
            }
        });
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FILE_PICKER) {
            if (filePathCallback != null) {
                // A cancelled pick or missing data answers null, which WebView treats as no file
                // chosen.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    handleFileChooserResult(data);
                } else {
                    filePathCallback.onReceiveValue(null);
                }
                // Dropped after answering so a later result cannot answer the same request twice.
                filePathCallback = null;
            }
        }
    }

    private void handleFileChooserResult(Intent data) {
        String dataString = data.getDataString();
        ClipData clipData = data.getClipData();
        Uri[] results = null;
        // ClipData carries multiple selections, but a non-null data string replaces them with one
        // URI. Three clip items and no data string give three URIs; with neither present, null is
        // sent.
        if (clipData != null) {
            results = new Uri[clipData.getItemCount()];
            for (int i = 0; i < clipData.getItemCount(); ++i) {
                results[i] = clipData.getItemAt(i).getUri();
            }
        }
        if (dataString != null) {
            results = new Uri[] {Uri.parse(dataString)};
        }
        filePathCallback.onReceiveValue(results);
    }

    @Override
    protected void onVisible() {
        LogUtil.log("DiscoverFragment onVisiable.............isInitData:" + dataInitialized);
        super.onVisible();
        // Initialises on first visibility if that has not happened yet.
        if (!dataInitialized) {
            initData();
        }

        if (webView != null && webView.getVisibility() != View.VISIBLE) {
            webView.setVisibility(View.VISIBLE);
        }
        // Fetches store info again while there is still no community URL.
        if (TextUtils.isEmpty(url)) {
            mPersenter.loadStoreInfo();
        }
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    /**
     * Blocks until Glide delivers the image, so it must run off the main thread, where Glide's get
     * throws. URLs ending in "gif" return GIF bytes; all others are decoded to a bitmap and
     * re-encoded as PNG when it has alpha, otherwise as JPEG at quality 100. Any failure returns
     * null.
     */
    public byte[] loadImageBytes(String imageUrlString) {
        // 使用 Glide 下载图片
        if (imageUrlString.endsWith("gif")) {

            try {
                return Glide.with(getActivity())
                        .as(byte[].class)
                        .load(imageUrlString)
                        .decode(GifDrawable.class)
                        .submit()
                        .get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            FutureTarget<Bitmap> futureTarget =
                    Glide.with(getActivity())
                            .asBitmap()
                            .load(imageUrlString)
                            .submit();

            try {
                // 获取 Bitmap 对象
                Bitmap bitmap = futureTarget.get();

                // 将 Bitmap 转换成 byte[]
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, stream);
                return stream.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Releases the bitmap request whether or not get succeeded.
                Glide.with(LibApp.getContext()).clear(futureTarget);
            }
        }
        return null;
    }

    private void postRefreshEvent() {
        LogUtil.log(currentUrl);
        // Nothing is posted while the fragment is detached or hidden.
        if (getActivity() == null || isHidden) {
            return;
        }
        // With no start URL, this fetches store info instead, and that fetch loads the page.
        if (TextUtils.isEmpty(url)) {
            mPersenter.loadStoreInfo();
            return;
        }
        if (url.equals(currentUrl) || currentUrl == null) {
            EventBusHelper.post(1010);
        } else {
            EventBusHelper.post(1011);
        }
    }

    private void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // The chosen file comes back through onActivityResult with REQUEST_CODE_FILE_PICKER.
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), REQUEST_CODE_FILE_PICKER);
    }

    @Override
    public void showStoreInfo(StoreInfo storeInfo) {
        LogUtil.e("storeInfo---" + storeInfo, LogPath.STORE);
        // Expects a non-null storeInfo; its community host becomes the start URL.
        url = storeInfo.getCommunityHost();
        loadCommunityUrl();
    }

    private void loadCommunityUrl() {
        LogUtil.log("DISCOVERFragment----url=" + url);

        // Set before the empty check, so it stays pending when url is empty and the history is
        // cleared at the next load.
        clearHistoryPending = true;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LogUtil.log("dana============url==" + url);
        webView.loadUrl(url);
    }

    @Override
    protected void handleMessage(BaseMessage msg) {
        super.handleMessage(msg);
        int type = msg.getType();
        switch (type) {
            case 10010:
                // Code 10010 wipes web storage, history, form data and cache, then fetches store
                // info again so the start page reloads.
                WebStorage.getInstance().deleteAllData();
                webView.clearHistory();
                webView.clearFormData();
                webView.clearCache(true);
                mPersenter.loadStoreInfo();
                break;
            case 200:
                LogUtil.log("刷新发现 = handleMessage");
                // Code 200 reloads the current page.
                webView.reload();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Returns true when WebView history took the back press; false lets the host handle it.
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }
}
