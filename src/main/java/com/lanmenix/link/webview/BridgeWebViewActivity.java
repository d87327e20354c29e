/*
 * Shows a web page in a BridgeWebView and opens a feedback screen when the page calls onFeedback
 * through the "android" JavaScript interface. initData configures the WebView, appends the
 * language to the intent URL and loads the result only if SecurityUtils.isUrlSafe accepts it.
 * initEvents installs the client that filters navigation, drives the loading dialog and shows the
 * reload layout on main-frame errors. The accepted URL is kept in url for the reload button. A
 * feedback request may first dump the device log, then starts one of two feedback activities, with
 * feedbackSent keeping it to one start per request.
 */
package com.lanmenix.link.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.rm.base.jsbridge.BridgeWebView;
import com.lanmenix.R;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.rus.BaseRusBean;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.rus.RusManager;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.NetUtils;
import com.lanmenix.iot.common.utils.security.SecurityUtils;
import com.lanmenix.iot.common.webview.WebViewBridgeFace;
import com.lanmenix.iot.common.widgets.HttpsWebView;
import com.lanmenix.link.bean.FeedBackBean;
import com.lanmenix.link.config.ConfigKt;
import com.lanmenix.link.devices.DeviceManager;
import com.lanmenix.link.feedback.FeedbackActivity;
import com.lanmenix.link.home.MainActivity;
import com.lanmenix.link.init.APKEnvConfig;
import com.lanmenix.link.util.DialogUtil;
import com.lanmenix.link.util.LanguageUtil;

@CreatePresenter(presenter = BridgeWebPresenter.class)
public class BridgeWebViewActivity extends BaseActivity<BridgeWebPresenter> implements View
    .OnClickListener {

    /**
     * Intent extra keys read by this activity: the page URL, whether to start MainActivity when
     * leaving, and the title bar text.
     */
    public static String EXTRA_LINK_URL = "LINK_RUL";
    public static String EXTRA_TO_MAIN = "TO_MAIN";
    public static String EXTRA_WEB_TITLE = "WEB_TITLE";

    @BindView(R.id.Bridge_web_view)
    BridgeWebView mBridgeWebView;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.layout_reload)
    LinearLayout mLayoutReload;
    /**
     * Set only when the URL passes the safety check; the reload layout's click listener reloads
     * this value.
     */
    private String url;
    /**
     * Taken from the "KEY_DEVICE" extra and may be null. A null device skips the log dump before
     * feedback.
     */
    private Device device;

    /**
     * Reset at the start of each dumpLogThenFeedback and set by openFeedback, so each page request
     * starts the feedback screen at most once.
     */
    private boolean feedbackSent = false;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_bridage_web_view;
    }

    @Override
    public void initViews() {
        super.initViews();
        String title = IntentUtils.getStringExtra(getIntent(), EXTRA_WEB_TITLE);
        commonTitleBarHelper.setTitle(title);

    }

    @Override
    public void initData() {

        WebSettings webSetting = mBridgeWebView.getSettings();

        //定义用户代理，在原有的ua后面拼接上自己的一段
        String customUserAgent = webSetting.getUserAgentString() + " " + ConfigKt.userAgentSuffix;
        webSetting.setUserAgentString(customUserAgent);


        //允许js代码
        webSetting.setJavaScriptEnabled(true);
        // 允许本地DOM存储
        webSetting.setDomStorageEnabled(true);
        // 设置视图窗口的布局方式为 普通比例
        webSetting.setLoadWithOverviewMode(true);

        //设置缓存模式
        if (NetUtils.isNetworkAvailable()) {//有网络
            // With a network the cache is bypassed so the page is fetched fresh. Offline, cached
            // content is used when available.
            webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {//无网络
            webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        //设置Web字体固定大小 固定字体大小 禁止字体大小随系统大小变化  设置为100
        webSetting.setTextZoom(100);

        commonTitleBarHelper.setLeftClickListener(this::onTitleBackClicked);
        // Shown before loading starts and dismissed in onPageFinished, or at once when the URL is
        // not loaded.
        showLoadingDialog();

        String linkUrl = IntentUtils.getStringExtra(getIntent(), EXTRA_LINK_URL);
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        // The language value is concatenated with no separator, so the extra URL must supply any
        // query key or delimiter it needs.
        linkUrl += LanguageUtil.getLanguage(this);
        LogUtil.debugAndSave("意见反馈H5 URL===\t" + linkUrl, LogPath.serverDir);
        // The page loads only if SecurityUtils.isUrlSafe accepts the full URL, language suffix included.
        if (SecurityUtils.isUrlSafe(linkUrl)) {
            url = linkUrl;
            mBridgeWebView.loadUrl(linkUrl);
        } else {
            dismissLoadingDialog();
        }

    }


    private void onTitleBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void initEvents() {
        mLayoutReload.setOnClickListener(this);

        mBridgeWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels navigation to URLs that SecurityUtils.isUrlSafe rejects. Other
                // URLs get the WebView's default handling.
                if (!SecurityUtils.isUrlSafe(url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Page callbacks can arrive after the activity is destroyed. Returning early
                // avoids touching dialogs and views that are gone.
                if (isDestroyed()) {
                    return;
                }
                // Runs for every navigation, including goBack and the reload button, and hides the
                // reload layout from any earlier failed attempt.
                showLoadingDialog();
                mLayoutReload.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (isDestroyed()) {
                    return;
                }
                HttpsWebView.setMixedContentMode(view.getSettings());
                // Failures of subresources such as images or scripts are ignored. Only a
                // main-frame failure shows the reload layout.
                if (request.isForMainFrame()) {
                    if(mLayoutReload != null){
                        mLayoutReload.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String
                failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                if (isDestroyed()) {
                    return;
                }
                // On API 23 and above, the request-based overload above handles errors, and its
                // super call may forward here, so this overload acts only on older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                HttpsWebView.setMixedContentMode(view.getSettings());
                mLayoutReload.setVisibility(View.VISIBLE);
            }
        });

        // The page sees this object as "android". Its onFeedback call passes the page's FAQ
        // catalog id into the feedback flow.
        mBridgeWebView.addJavascriptInterface(new WebViewBridgeFace(new WebViewBridgeFace
            .JsCallBack() {
            @Override
            public void onFeedback(String faqCatalogId) {
                dumpLogThenFeedback(faqCatalogId);
            }
        }), "android");

    }

    /**
     * The progress dialog is dismissed so that a log-dump dialog still showing does not outlive
     * the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mBridgeWebView) {
            mBridgeWebView.destroy();
        }
        DialogUtil.dismissProgressDialog();
    }

    /**
     * The reload layout is the only view given this listener, so a click reloads the stored url.
     */
    @Override
    public void onClick(View v) {
        mBridgeWebView.loadUrl(url);
    }

    /**
     * Back walks the web history first. Only when none is left does the activity finish, starting
     * MainActivity first when EXTRA_TO_MAIN is true.
     */
    @Override
    public void onBackPressed() {
        if (mBridgeWebView.canGoBack()) {
            mBridgeWebView.goBack();
        } else {
            if (IntentUtils.getBooleanExtra(getIntent(), EXTRA_TO_MAIN, false)) {
                startActivity(MainActivity.class);
            }
            finish();
        }
    }

    /**
     * The log dump runs only when a device is present, the RUS config for its Bluetooth name has
     * canUploadLog > 0, and its type is WATCH or BAND. Success and failure both dismiss the dialog
     * and open feedback, so a failed dump still reaches the feedback screen.
     */
    private void dumpLogThenFeedback(String faqCatalogId) {
        feedbackSent = false;
        BaseRusBean baseRusBean = device != null ? RusManager.getBaseRusConfig(device.getBluetoothName()) : null;
        if (baseRusBean != null && baseRusBean.canUploadLog > 0  && device != null &&
                (device.getDeviceType() == DeviceType.WATCH || device.getDeviceType() == DeviceType.BAND)) {
            DialogUtil.showProgressDialog(getContext(), getResStr(R.string.link_dumping_device_log));
            DeviceManager.getDeviceManagerFor(getApplicationContext(), device).runWithCallback(device, new IResultCallback() {
                @Override
                public void onFailure(String error, String msg) {
                    DialogUtil.dismissProgressDialog();
                    openFeedback(faqCatalogId);
                }

                @Override
                public void onSuccess() {
                    DialogUtil.dismissProgressDialog();
                    openFeedback(faqCatalogId);
                }
            });
        } else {
            openFeedback(faqCatalogId);
        }
    }

    /**
     * Uses the FeedBackBean passed in the intent. Without one, it builds a bean from separate
     * extras, defaulting device type to -1 and feedback type to 1.
     */
    private void openFeedback(String faqCatalogId) {
        if (feedbackSent) {
            return;
        }
        feedbackSent = true;
        FeedBackBean feedBackBean = (FeedBackBean) IntentUtils.getSerializableExtra(getIntent
            (), FeedbackActivity.FEEDBACK_BEAN_KEY);
        Intent intent = new Intent();
        if (feedBackBean == null) {
            feedBackBean = new FeedBackBean();
            feedBackBean.setDeviceType(IntentUtils.getIntExtra(getIntent(), FeedbackActivity
                .DEVICE_TYPE_KEY, -1));
            feedBackBean.setDeviceName(IntentUtils.getStringExtra(getIntent(), FeedbackActivity
                .DEVICE_NAME_KEY));
            feedBackBean.setType(IntentUtils.getIntExtra(getIntent(), FeedbackActivity
                .FEEDBACK_TYPE_KEY, 1));
        }

        // The catalog id from the page always replaces any id the bean carried.
        feedBackBean.setFaqCatalogId(faqCatalogId);

        // In production builds the && short-circuits, so getDeviceName() is not read here. In
        // other builds it may be null.
        if (!APKEnvConfig.isProduct && (WearGlobal.ralvaliaWatchA.equals(feedBackBean.getDeviceName())
            || WearGlobal.ralvaliaWatchC.equals(feedBackBean.getDeviceName()))) {
            // The target is named by a class string inside this package and receives uid, mac,
            // firmware and app version as extras.
            intent.setClassName(getPackageName(), "com.ralvalia.feedback.RalvaliaFeedbackActivity");
            intent.putExtra("uid", feedBackBean.getUserId());
            intent.putExtra("mac", feedBackBean.getMacAddress());
            intent.putExtra("firmware_version", feedBackBean.getFirmwareVersion());
            intent.putExtra("app_version", AppUtil.getVersionNameQuiet(getContext()));
            // If starting that activity throws, the exception is swallowed and control falls
            // through to the default FeedbackActivity below.
            try {
                startActivity(intent);
                return;
            } catch (Exception e) {
                // ignore
            }
        }

        // The default path passes the whole bean under FEEDBACK_BEAN_KEY.
        intent.setClass(getBaseContext(), FeedbackActivity.class);
        intent.putExtra(FeedbackActivity.FEEDBACK_BEAN_KEY, feedBackBean);
        startActivity(intent);
    }
}
