/*
 * Shows the web page named by the launching intent's "webUrl" extra in a bridge-capable WebView,
 * with a progress bar and a load-failed panel that takes the WebView's place when the main
 * document fails. initContentView inflates the binding, initViews takes the WebView and progress
 * bar from it, and initData configures the settings, starts the first load and installs the page
 * and chrome clients, so each step depends on the one before. Image requests are answered with
 * bytes loaded through Glide, and JavaScript alerts carry JSON commands that start a login or open
 * content outside the app. Back navigation walks the WebView history before closing, and the
 * clearHistoryPending flag links loadInitialUrl to doUpdateVisitedHistory so the history is
 * cleared once.
 */
package com.lanmenix.link.store.discover;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.webkit.JSAlertBean;
import com.lanmenix.iot.common.widgets.HttpsWebView;
import com.lanmenix.iot.store.R;
import com.lanmenix.iot.store.databinding.ActivityDiscoverwebBinding;
import com.lanmenix.link.store.bean.DiscoverBean;
import com.lanmenix.link.store.shop.utils.DiffPayUtils;
import com.lanmenix.link.store.widgets.MyBridgeWebView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;

public class DiscoverWebActivity extends BaseActivity {

    /**
     * Taken from the binding in initViews and null before it; onProgressChanged checks it before
     * use.
     */
    ProgressBar progressBar;
    /**
     * Assigned in initViews; initData, the key handler and JsGoBack all require it, so initViews
     * must run before them.
     */
    MyBridgeWebView webView;
    private ActivityDiscoverwebBinding binding;
    /**
     * Replaced in initData by the intent extra, which is null when the extra is absent.
     */
    private String url = "";
    /**
     * Set by loadInitialUrl and consumed by the first doUpdateVisitedHistory call after it.
     */
    private boolean clearHistoryPending;
    /**
     * Holds the previous page title; here it is only written to the log.
     */
    private String lastTitle;
    /**
     * Holds the page's file callback from onShowFileChooser while the system picker is open.
     */
    private ValueCallback<Uri[]> filePathCallback;

    @Override
    protected void initContentView() {

        // Inflated before setContentView so that initViews and every later access can read views
        // through the binding.
        binding = ActivityDiscoverwebBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootLayout());
    }

    @Override
    public void initViews() {

        webView = binding.webView;
        progressBar = binding.progressBar;
        // A reload re-runs onPageStarted, which hides the failed panel and shows the WebView
        // again.
        binding.loadFailedBinding.reloadButton.setOnClickListener(this::onReloadClick);
    }

    private void onReloadClick(View v) {

        webView.reload();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing extra gives null, and loadInitialUrl then skips the load.
        String webUrl = intent.getStringExtra("webUrl");
        WebSettings webSettings = webView.getSettings();
        // A fixed 100 percent text zoom stops the system font scale from resizing page text.
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        String userAgent = webSettings.getUserAgentString();
        // Adds a fixed token to the default user agent string, so every request from this view
        // carries it.
        userAgent += " realmeLink";
        webSettings.setUserAgentString(userAgent);
        LogUtil.saveVerbose("User-Agent = " + webSettings.getUserAgentString());
        // Page script reaches JsGoBack as the global goBack object, for example
        // goBack.callNative("return").
        webView.addJavascriptInterface(new JsGoBack(), "goBack");
        this.url = webUrl;
        // Runs before the clients below are set, and arms the history-clear flag even when the URL
        // is empty.
        loadInitialUrl();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.saveVerbose("start url:" + url);
                super.onPageStarted(view, url, favicon);
                // Undoes the state left by an earlier main-frame error, for example after the
                // reload button is pressed.
                if (binding.loadFailedBinding != null) {
                    binding.loadFailedBinding.loadFailedLayout.setVisibility(View.GONE);
                }
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // The tracking event fires for every failed request, subresources included,
                // because it comes before the main-frame check.
                onEventTrack("store onReceivedError");

                // A failed image or script leaves the page on screen; only a failure of the main
                // document swaps in the failed panel.
                if (!request.isForMainFrame()) {
                    return;
                }
                HttpsWebView.setMixedContentMode(view.getSettings());
                if (binding.loadFailedBinding != null) {
                    binding.loadFailedBinding.loadFailedLayout.setVisibility(View.VISIBLE);
                }
                if (webView != null) {
                    webView.setVisibility(View.GONE);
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
                // Unlike the request-based overload, this one has no main-frame check, so on older
                // platforms any reported failure shows the failed panel.
                if (binding.loadFailedBinding.loadFailedLayout != null) {
                    binding.loadFailedBinding.loadFailedLayout.setVisibility(View.VISIBLE);
                }
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // Drop the history once after the initial page was loaded
                if (clearHistoryPending) {
                    if (webView != null) {
                        webView.clearHistory();
                    }
                    // Clearing the flag lets later navigations build history normally, so
                    // canGoBack works for pages opened after the first.
                    clearHistoryPending = false;
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Matching is done on the whole URL string, so a path like "a.png?v=2" does not
                // match and loads over the network as usual.
                String x = request.getUrl().toString();
                // Serve images through Glide so they come from its cache
                if (x.endsWith(".png")
                        || x.endsWith(".jpg")
                        || x.endsWith(".gif")
                        || x.endsWith(".webp")) {
                    LogUtil.saveVerbose("rong============" + request.getUrl().toString());
                    try {
                        // loadImageBytes blocks until Glide finishes; WebView calls this method on
                        // a background thread, not the UI thread.
                        byte[] imageBytes = loadImageBytes(request.getUrl().toString());
                        if (imageBytes != null) {
                            // The bytes may be PNG, JPEG or GIF, all sent under the generic image
                            // type; null bytes or an exception fall through to the default load
                            // below.
                            return new WebResourceResponse("image/*", "utf-8", new ByteArrayInputStream(imageBytes));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Pay links are offered to DiffPayUtils first; when it returns true the WebView
                // does not navigate.
                if (DiffPayUtils.openPayApp(mActivity, url)) {
                    return true;
                }
                // tel: links are parsed into intents and started only if some activity resolves
                // them. Clearing the component and selector and adding the browsable category
                // leaves the system to choose a browsable handler, and true is returned even on
                // failure so the WebView never tries to load the link.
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
                // Any other scheme that does not begin with "http" is dropped without a message;
                // https passes this check because it starts with "http".
                if (!url.startsWith("http")) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                LogUtil.saveVerbose("webView string = " + message);
                // The alert text is parsed as JSON; when that yields null, no command runs but the
                // alert is still dismissed.
                JSAlertBean jsAlertBean = GsonUtil.fromJson(message, JSAlertBean.class);
                if (jsAlertBean != null) {
                    // Type 5 starts the account login; type 2 is parsed a second time to read its
                    // DiscoverBean payload; other types only dismiss the alert.
                    if (jsAlertBean.getType() == 5) {
                        IAccountHelperKt.getAccountHelper().login(DiscoverWebActivity.this);
                    } else if (jsAlertBean.getType() == 2) {
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic argument, so Gson
                        // builds the data field as a DiscoverBean.
                        Type type = new TypeToken<JSAlertBean<DiscoverBean>>() {
                        }.getType();
                        JSAlertBean<DiscoverBean> json = gson.fromJson(message, type);
                        DiscoverBean discoverBean = json.getData();
                        // If the installed version of a fixed external package is at least the
                        // payload's min_version, a fixed activity in that package is started with
                        // the redirect extras; otherwise the payload's url is opened with a VIEW
                        // intent.
                        if (AppUtil.isVersionAtLeast(AppUtil.getOtherAppVersionName(DiscoverWebActivity.this, "com.realmecomm.app"), discoverBean.getMin_version())) {
                            Intent intent = new Intent();
                            ComponentName comp = new ComponentName("com.realmecomm.app",
                                    "com.android.realme2.home.view.MainActivity");
                            intent.setComponent(comp);
                            intent.putExtra("redirect_type", discoverBean.getRedirect_type());
                            intent.putExtra("resource", discoverBean.getResource());
                            intent.putExtra("type", discoverBean.getType());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            Uri uri = Uri.parse(discoverBean.getUrl());
                            Intent localIntent2 = new Intent("android.intent.action.VIEW", uri);
                            startActivity(localIntent2);
                        }
                    }
                }
                // Cancelling the result and returning true tells the WebView the alert was
                // handled, so no native dialog appears.
                result.cancel();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtil.saveVerbose("new progress : " + newProgress + " + url = " + view.getUrl());
                if (progressBar != null) {
                    // The bar is hidden only at exactly 100 and shown for any lower value, so each
                    // new load shows it again.
                    progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtil.saveVerbose("onReceivedTitle --- title = " + title + ", last tile = " + lastTitle);
                lastTitle = title;
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The callback is kept until a result comes back; openFileChooser starts the
                // picker with request code 10000.
                DiscoverWebActivity.this.filePathCallback = filePathCallback;
                DiscoverWebActivity.this.openFileChooser();
                return true;
            }

        });
    }

    /**
     * Methods marked JavascriptInterface run on a WebView-owned thread, so callNative posts its
     * work to the UI thread, where WebView methods must be called. Only the action "return" does
     * anything: it goes back one history entry, or closes the activity when there is none.
     */
    class JsGoBack {
        @JavascriptInterface
        public void callNative(final String action) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (action.equals("return")) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handling only a repeat count of 0 means a held back key steps back once rather than for
        // every repeat; returning true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Blocks the calling thread until the image is loaded, so it must not run on the UI thread. A
     * URL ending in "gif" returns GIF data; any other image is decoded to a Bitmap and re-encoded.
     * Null is returned on any failure.
     */
    public byte[] loadImageBytes(String url) {
        if (url.endsWith("gif")) {
            try {
                // The GIF is requested as bytes through the GIF decoder, which keeps its frames
                // instead of one decoded bitmap.
                FutureTarget<byte[]> futureTarget = Glide.with(this)
                        .as(byte[].class)
                        .load(url)
                        .decode((GifDrawable.class))
                        .submit();
                return futureTarget.get();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        FutureTarget<Bitmap> futureTarget = Glide.with(this)
                .asBitmap()
                .load(url)
                .submit();

        try {
            Bitmap bitmap = futureTarget.get();
            ByteArrayOutputStream bitmapByte = new ByteArrayOutputStream();
            // Images with alpha are re-encoded as PNG to keep transparency, others as JPEG at
            // quality 100; a WebP without alpha is therefore served as JPEG bytes.
            bitmap.compress(bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, bitmapByte);
            return bitmapByte.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on both the success and the failure path, releasing the Glide target once the
            // bytes are copied or loading fails.
            Glide.with(this).clear(futureTarget);
        }

    }

    private void openFileChooser() {
        Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooserIntent.addCategory(Intent.CATEGORY_OPENABLE);
        chooserIntent.setType("*/*");
        startActivityForResult(Intent.createChooser(chooserIntent, "Image Chooser"), 10000);
    }

    private void loadInitialUrl() {
        LogUtil.saveVerbose("DISCOVERFragment----url=" + url);
        // The flag is set before the empty check, so it stays armed even when nothing is loaded.
        clearHistoryPending = true;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LogUtil.saveVerbose("rong============" + "url==" + url);
        webView.loadUrl(url);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_discoverweb;
    }
}
