/*
 * Shows protocol, user-guide and bind/connect help pages in a WebView, with a title, a progress
 * bar and an empty view for load failures. initViews reads the URL, help type and device from the
 * intent, and for a user guide builds a wiki URL from the device's Bluetooth name. initData
 * configures the WebView and needs the views and url that initViews sets. With no URL, it picks a
 * local asset page from the device type, help type and locale, then loads it if
 * SecurityUtils.isUrlSafe accepts it. initEvents wires error, progress and back handling, and a
 * JavaScript bridge that opens system or notification settings.
 */
package com.lanmenix.link.settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lanmenix.R;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.common.UserHelper;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.LanguageUtil;
import com.lanmenix.iot.common.utils.NetUtils;
import com.lanmenix.iot.common.utils.security.SecurityUtils;
import com.lanmenix.iot.common.webview.WebViewBridgeFace;
import com.lanmenix.iot.common.widgets.DetailEmptyView;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.link.cache.CacheHelper;

import java.util.Locale;

/**
 * WebView 用于显示网页（协议、用户指南、【绑定帮助】、【连接帮助】）
 */
public class ProtocolWebActivity extends BaseActivity {

    private String url;
    public static String EXTRA_URL = "Link_URL";
    TitleView titleView;
    WebView webView;
    DetailEmptyView emptyView;
    ProgressBar progressBar;

    private UserHelper.UserHelpType helpType;

    private Device device;

    private String urlFormat = "file:///android_asset/%s_%d.html";

    /**
     * Default page, kept when the device type is none of watch, Bluetooth-protocol or unknown.
     */
    private String pageName = "connectProblem";

    /**
     * Set by onBackPressed while the WebView steps back in its history and cleared in
     * onPageFinished; while it is set, onPageStarted leaves the empty view as it is.
     */
    private boolean backNavigationPending;

    @Override
    public void initViews() {
        titleView = findViewById(R.id.titleLayout);
        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progressbar);
        emptyView = findViewById(R.id.view_empty);
        Intent intent = getIntent();
        url = IntentUtils.getStringExtra(intent, EXTRA_URL);
        helpType = (UserHelper.UserHelpType) IntentUtils.getSerializableExtra(intent, "helpType");
        device = (Device) IntentUtils.getSerializableExtra(intent, "targetDevice");
        // Only a user guide with a target device replaces the intent URL; every other case keeps
        // the intent URL, which may be empty.
        if (helpType == UserHelper.UserHelpType.USER_GUIDE) {
            boolean isChinaLanguage = TextUtils.equals(LanguageUtil.getLanguageTag(this), "cn");
            if (device != null) {
                // Compares case-insensitively after turning hyphens into spaces, so a Bluetooth
                // name such as "Foo-Bar" matches "foo bar".
                if (WearGlobal.idoBandPrimary.toLowerCase().equals(device.getBluetoothName().replace("-", " ").toLowerCase())) {
                    url = NetworkConstants.wikiUrl + (isChinaLanguage ? "guidelines_1.html" : "guidelines_2.html");
                }else {
                    // Other devices use a per-device folder, so a device named "X" gets wikiUrl +
                    // "X/cn/guidelines.html" or "X/en/guidelines.html".
                    url = NetworkConstants.wikiUrl + device.getBluetoothName() + (isChinaLanguage ? "/cn/guidelines.html" : "/en/guidelines.html");
                }
            }
        }
        // An empty URL means initData will load a local asset help page, so the connect-help title
        // is used.
        if (TextUtils.isEmpty(url)) {
            titleView.setCenterText(getString(R.string.link_bind_connect_help));
        } else {
            String titleName = IntentUtils.getStringExtra(intent, "titleName");
            // Without a titleName extra the page falls back to the set_protect string.
            if (titleName == null) {
                titleView.setCenterText(getString(R.string.set_protect));
            } else {
                titleView.setCenterText(titleName);
            }
            // 满屏
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            webView.setLayoutParams(params);
        }
    }

    @Override
    public void initData() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        // Fixed at 100 so the page text ignores the system font-size setting.
        webSettings.setTextZoom(100);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // When online, pages are always fetched fresh; when offline, a cached copy is used if one
        // exists.
        if (NetUtils.isNetworkAvailable()) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        DeviceType type = (DeviceType) IntentUtils.getSerializableExtra(getIntent(), "deviceType");
        // The deviceType extra is required: without it the error is logged and the screen closes
        // before anything loads.
        if (type == null) {
            LogUtil.errorAndSave("can not transfer a null DeviceType", LogPath.logDir);
            finish();
            return;
        }
        // Page choice: watches get watchBindProblem or watchConnectProblem, Bluetooth-protocol and
        // unknown devices get bindProblem or connectProblem, and only BIND_HELP selects the bind
        // page.
        if (type == DeviceType.WATCH) {
            if (helpType == UserHelper.UserHelpType.BIND_HELP) {
                pageName = "watchBindProblem";
            } else {
                pageName = "watchConnectProblem";
            }
        } else if (type.isBluetoothProtocol() || type == DeviceType.UNKNOWN) {
            if (helpType == UserHelper.UserHelpType.BIND_HELP) {
                pageName = "bindProblem";
            } else {
                pageName = "connectProblem";
            }
        }

        // Suffix of the asset name: 1 for a Chinese locale, 2 for any other.
        int num = LanguageUtil.isChineseLocale(this) ? 1 : 2;

        if (TextUtils.isEmpty(url)) {
            url = String.format(Locale.US, urlFormat, pageName, num);
        }

        LogUtil.debugAndSave("手表用户指南加载的url==" + url, LogPath.bugDir);

        // A URL that isUrlSafe rejects is never loaded, and the page stays blank.
        if (SecurityUtils.isUrlSafe(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void initEvents() {
        titleView.setLeftClickListener(this::onBackClick);
        // The empty view starts in its loading layout until a page starts or an error shows it.
        emptyView.setLoadingLayout(true);
        emptyView.setOnClickListener(this::onReloadClick);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true cancels navigation to a rejected URL; accepted URLs get the
                // default handling, so the WebView itself loads them.
                if (SecurityUtils.isUrlSafe(request.getUrl().toString())) {
                    return super.shouldOverrideUrlLoading(view, request);
                } else {
                    return true;
                }
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A new load hides the empty view, except during back navigation.
                if (!isDestroyed()) {
                    if(!backNavigationPending) {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Cleared on every finished page, so the next forward load hides the empty view
                // again.
                backNavigationPending = false;
                if (isDestroyed()) {
                    return;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (isDestroyed()) {
                    return;
                }
                // Only main-frame failures show the empty view; failed images or scripts on a page
                // that did load are ignored.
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
                // From API 23 the request-based overload above handles errors, so this one only
                // acts on older systems, where it shows the empty view for any error.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }

                emptyView.setVisibility(View.VISIBLE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.saveVerbose("new progress : " + newProgress);
                if (progressBar != null) {
                    // At 100 the bar is hidden; any lower value shows it and sets its progress.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                    } else {
                        progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                        progressBar.setProgress(newProgress);//设置进度值
                    }
                }
            }
        });
        // Exposes the bridge to page scripts under the name "android"; its onSystemSetting
        // callback is routed to openSettingsPage.
        webView.addJavascriptInterface(new WebViewBridgeFace(new WebViewBridgeFace.JsCallBack() {
            @Override
            public void onSystemSetting(int setting) {
                ProtocolWebActivity.this.openSettingsPage(setting);
            }
        }), "android");
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onReloadClick(View view) {
        // Retry: shows the loading layout and reloads the stored URL under the same safety check
        // as the first load.
        emptyView.setLoadingLayout(true);
        if (url != null && SecurityUtils.isUrlSafe(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Steps back through the WebView history first and closes the screen only when there is
        // nothing to go back to.
        if (webView.canGoBack()) {
            backNavigationPending = true;
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * 打开设置页面
     *
     * @param setting 1=通知开关页面（未登录时打开登录），其他=应用详情设置
     */
    public void openSettingsPage(int setting) {
        if (setting != 1) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + getPackageName());
            intent.setData(uri);
            startActivity(intent);
        } else {
            try {
                // The notification page needs a login; a logged-out user is sent to the account
                // login flow instead.
                if (CacheHelper.isLoggedIn()) {
                    Intent intent = new Intent();
                    // SysNotifyActivity is resolved by name at run time; if the class is missing,
                    // the stack trace is printed and nothing opens.
                    Class<?> clazz = Class.forName("com.lanmenix.link.settings.SysNotifyActivity");
                    intent.setClass(getBaseContext(), clazz);
                    startActivity(intent);
                } else {
                    IAccountHelperKt.getAccountHelper().login(getBaseContext());
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.link_activity_protocol_web_view;
    }
}
