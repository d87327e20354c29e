/*
 * Hosts one WebView screen whose content, title bar and cookies depend on an integer page type
 * taken from linkType or the launching intent. initData chooses the address: an intent extra, a
 * local asset file, a remote article path, or, for policy pages, a version-specific path fetched
 * from a server and loaded later. setupWebClients then retitles pages and toggles the download
 * button by URL, shows a reload panel on main-frame errors, turns JS alerts into native dialogs,
 * and intercepts custom-scheme, logout and external-app links. Pages call native code through two
 * JavaScript objects, and a type-200 bus message rewrites login cookies and reloads.
 */
package com.lanmenix.link.webview;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.R;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.api.file.FileApiHelper;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.mvp.IntentData;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.CallbackUtils;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.NetUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.TokenUtils;
import com.lanmenix.iot.common.webkit.JSAlertBean;
import com.lanmenix.iot.common.webview.WebViewBridgeFace;
import com.lanmenix.iot.push.PushDataUtils;
import com.lanmenix.iot.statistics.StatisticsHelper;
import com.lanmenix.link.api.webview.WebViewApiHelper;
import com.lanmenix.link.cache.CacheHelper;
import com.lanmenix.link.config.ConfigKt;
import com.lanmenix.link.home.MainActivity;
import com.lanmenix.link.util.LanguageUtil;

import java.io.File;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 网页 Activity
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener, WebViewBridgeFace.JsCallBack {

    /**
     * Page types come from the "INTENT_DATA_KEY" extra or from linkType. They select the title,
     * the URL source, cookie injection and the title-bar layout in initData, resolveTitle and
     * buildUrl.
     */
    private static final int TYPE_SERVICE_AGREEMENT = 1;
    private static final int TYPE_PRIVACY_POLICY = 2;
    private static final int TYPE_CONNECTION_HELP = 3;
    private static final int TYPE_FAQ_PAGE = 4;
    private static final int TYPE_THIRD_CONNECTED_PROBLEM = 5;
    private static final int TYPE_SECOND_CONNECTED_PROBLEM = 6;
    private static final int TYPE_DEVICE_CONNECTION_HELP = 7;
    private static final int TYPE_CAMERA_DISCLAIMER = 8;
    private static final int TYPE_REALFIT_PRIVACY = 9;
    private static final int TYPE_GALAXY_PRIVACY = 10;
    private static final int TYPE_INFO_COLLECTION = 11;
    private static final int TYPE_INFO_SHARE = 12;
    private static final int TYPE_GALAXY_SERVICE = 13;
    private static final int INTENT_LINK_LICENSE_KEY = 14;
    private static final int TYPE_MESSAGE = 20;
    private static final int TYPE_PRODUCT_CHAT = 21;
    private static final int TYPE_ACCOUNT_LOGOUT = 22;
    private static final int TYPE_PRODUCT_ADVERTISING = 23;
    private static final int TYPE_PRODUCT_SURVEY = 24;
    private static final int TYPE_OTA_FAQ = 32;
    private static final int TYPE_LOCALIZED_URL = 33;
    private static final int TYPE_PRIVACY_SUMMARY_POLICY = 34;

    /**
     * Intent extra carrying a ready URL. When it is present buildUrl is skipped, and the type only
     * decides the title bar, the back handling and the cookies.
     */
    public static String LINK_URL_EXTRA = "LINK_RUL";

    public static String LINK_TITLE_EXTRA = "LINK_TITLE";

    /**
     * Boolean intent extra. When it is true, leaving the first history page opens MainActivity
     * before finishing.
     */
    public static String TO_MAIN_EXTRA = "TO_MAIN";

    /**
     * Intent extra holding comma-separated URL fragments. On the account logout page, navigating
     * to any URL that contains one of them starts a native logout.
     */
    public static String EXTRA_DATA_KEY = "EXTRA_DATA";
    @BindView(R.id.layout_left)
    LinearLayout layoutLeft;
    @BindView(R.id.layout_mid)
    LinearLayout layoutMid;
    @BindView(R.id.layout_right)
    LinearLayout layoutRight;
    @BindView(R.id.layout_parent)
    LinearLayout layoutParent;
    /**
     * 页面类型
     */
    @IntentData
    private int pageType = -1;
    /**
     * 页面url
     */
    String linkUrl;

    /**
     * Paired with linkUrl. When linkUrl is non-empty, these two replace the intent extras in
     * initData.
     */
    int linkType;

    /**
     * 加载进度条
     */
    @BindView(R.id.progressbar)
    ProgressBar progressbar;

    /**
     * 刷新布局
     */
    @BindView(R.id.layout_reload)
    LinearLayout mLayoutReload;
    /**
     * 网络WEB
     */
    @BindView(R.id.web_view)
    WebView mWebView;
    /**
     * 标题布局
     */
    @BindView(R.id.web_view_title)
    LinearLayout mTitleLayout;
    /**
     * Shown only on the main privacy policy page; onPageStarted hides it on every other URL.
     */
    @BindView(R.id.image_download)
    ImageView mImageDownload;

    /**
     * Address that is actually loaded and retried by the reload panel. fetchAndLoadUrl and history
     * links can replace it, while currentUrl keeps the starting address.
     */
    private String url;

    /**
     * Asset file prefix. Only resolveTitle sets it, and buildUrl reads it through urlTemplate.
     */
    private String pageKey;

    /**
     * url模板
     */
    private String urlTemplate = "file:///android_asset/%1$s_%2$s.html";

    private List<String> languages = new ArrayList<>();

    private Resources resources;

    private WebViewActivity hostActivity;
    /**
     * 当前url
     */
    String currentUrl;

    /**
     * Limits onEventTracking to at most one report per activity instance.
     */
    private boolean statsReported = false;

    /**
     * Last value the page passed to onSetMark; getMark2 returns it.
     */
    private int jsCallValue = 0;

    /**
     * Headers sent with privacy policy loads and history loads; initData adds the "client:
     * android" pair.
     */
    private Map<String, String> extraHeaders = new HashMap<>();

    /**
     * Raw value of EXTRA_DATA_KEY, split on commas in shouldOverrideUrlLoading.
     */
    private String extraValues;

    @Override
    public void initViews() {
        initLayout(2);
        layoutRight.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // The header is added before any load, so every loadUrl call that passes extraHeaders
        // carries it.
        extraHeaders.put("client", "android");
        ARouter.getInstance().inject(this);

        hostActivity = this;
        resources = getResources();
        //开启javascript, 并绑定java代码
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript and DOM storage are needed by the pages and by the two bridge objects
        // registered below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        //启动缓存设置
        if (NetUtils.isNetworkAvailable()) {
            // When online, pages bypass the cache. When offline, cached copies are used if
            // present, so pages seen before can still open.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // Pages reach JsGoBack as window.goBack and the bridge as window.android. The bridge
        // reports back through this activity's JsCallBack methods.
        mWebView.addJavascriptInterface(new JsGoBack(), "goBack");
        mWebView.addJavascriptInterface(new WebViewBridgeFace(this), "android");
        // Fixes text at 100% so the system font size does not rescale page text.
        webSettings.setTextZoom(100);
        Intent intent = getIntent();
        String title;
        // The starting source is linkUrl/linkType when set. Otherwise it is the URL extra plus the
        // type extra, and the type defaults to TYPE_SERVICE_AGREEMENT when absent.
        if (TextUtils.isEmpty(linkUrl)) {
            currentUrl = IntentUtils.getStringExtra(intent, LINK_URL_EXTRA);
            pageType = IntentUtils.getIntExtra(intent, "INTENT_DATA_KEY", TYPE_SERVICE_AGREEMENT);
        } else {
            currentUrl = linkUrl;
            pageType = linkType;
        }
        extraValues = IntentUtils.getStringExtra(intent, EXTRA_DATA_KEY);
        title = IntentUtils.getStringExtra(intent, LINK_TITLE_EXTRA);
        // A title passed in the intent wins. resolveTitle is the fallback and the only place
        // pageKey is set, so asset pages get their file prefix only when no title extra is given.
        if (TextUtils.isEmpty(title)) {
            title = resolveTitle();
        }
        // Localized pages get the app language as a last path segment. For example, a base
        // ".../help" with language "en" becomes ".../help/en".
        if (pageType == TYPE_LOCALIZED_URL) {
            currentUrl += "/" + LanguageUtil.getLanguage(this);
        }
        // With a ready URL, each type only chooses title-bar visibility, the back listener and
        // whether login cookies are written. Without one, buildUrl derives url from the type and
        // the language.
        if (!TextUtils.isEmpty(currentUrl)) {
            url = currentUrl;
            if (pageType == TYPE_CAMERA_DISCLAIMER) {//自定义标题栏
                mTitleLayout.setVisibility(View.VISIBLE);
                setTitle(getString(R.string.realme_common_camera_disclaimer));
                commonTitleBarHelper.setLeftClickListener(this::onCameraDisclaimerBack);
            } else if (pageType == TYPE_MESSAGE) {
                mTitleLayout.setVisibility(View.VISIBLE);
                setTitle(title);
                commonTitleBarHelper.setLeftClickListener(this::onMessageBack);
            } else if (pageType == TYPE_PRODUCT_CHAT || pageType == TYPE_OTA_FAQ) {
                mTitleLayout.setVisibility(View.GONE);
                // Cookies are written before the page loads, so the first request already carries
                // the token.
                injectCookies(url);
            } else if (pageType == TYPE_ACCOUNT_LOGOUT) {
                mTitleLayout.setVisibility(View.GONE);
                injectCookies(url);
            } else if (pageType == TYPE_PRODUCT_ADVERTISING) {
                mTitleLayout.setVisibility(View.GONE);
                injectCookies(url);
            } else if (pageType == TYPE_PRODUCT_SURVEY) {//问卷
                injectCookies(url);
                mTitleLayout.setVisibility(View.GONE);
                // The loading dialog closes after 3000 ms or when onPageFinished runs, whichever
                // comes first.
                showLoadingDialog();
                ThreadUtil.runOnMainThreadDelayed(this::dismissLoadingDialog, 3000);
            } else if (pageType == INTENT_LINK_LICENSE_KEY) {//协议
                mTitleLayout.setVisibility(View.VISIBLE);
                setTitle(getString(R.string.link_open_source_license));
                commonTitleBarHelper.setLeftClickListener(this::onLicenseBack);
            } else if (!TextUtils.isEmpty(title)) {
                setTitle(title);
                commonTitleBarHelper.setLeftClickListener(this::onDefaultTitleBack);
            } else {
                mTitleLayout.setVisibility(View.GONE);
            }
        } else {
            setTitle(title);

            initLanguageList();
            //标题栏回退按钮事件
            commonTitleBarHelper.setLeftClickListener(this::onHomeBack);
            buildUrl();
        }
        // The progress bar starts hidden, and the client callbacks hide it again after each finish
        // or error.
        progressbar.setVisibility(View.GONE);
        // For the seven policy types, shouldRequireAgreement starts an asynchronous fetch and
        // returns false, so this direct load is skipped and fetchAndLoadUrl loads the page later.
        // All other types load url here.
        if (shouldRequireAgreement()) {
            LogUtil.saveVerbose("initData loadUrl = " + url);
            mWebView.loadUrl(url);
        }
        // Installs the alert, navigation and error handlers, plus the reload panel's click
        // listener.
        setupWebClients();
        // The privacy policy page shows its download button from the start. onPageStarted then
        // toggles it as the URL changes.
        if (pageType == TYPE_PRIVACY_POLICY) {
            setDownloadButtonVisible(true);
        }
    }

    private void onCameraDisclaimerBack(View view) {
        onBackPressed();
    }

    private void onMessageBack(View view) {
        onBackPressed();
    }

    private void onLicenseBack(View view) {
        onBackPressed();
    }

    private void onDefaultTitleBack(View view) {
        onBackPressed();
    }

    private void onHomeBack(View view) {
        onBackPressed();
    }

    /**
     * Showing the button also attaches a click handler that asks for confirmation before
     * downloading.
     */
    private void setDownloadButtonVisible(boolean visible) {
        if (visible) {
            mImageDownload.setVisibility(View.VISIBLE);
            mImageDownload.setOnClickListener(this::showDownloadDialog);
        } else {
            mImageDownload.setVisibility(View.GONE);
        }
    }

    private void showDownloadDialog(View view) {
        new CommonDialog.Builder(this).setMessage(R.string.link_download_message)
                .setPositiveButton(getString(R.string.lib_device_update_down), this::startDownload)
                .setNegativeButton(getString(R.string.cancel), WebViewActivity::dismissDialog).create()
                .show();
    }

    private void startDownload(DialogInterface dialog, int which) {
        // Confirming only requests storage permission. The download itself runs from the
        // permission callback.
        requestStoragePermission();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void requestStoragePermission() {
        mPermissionHelper.request(PermissionConstant.getStoragePermissions(), this::downloadPolicyPdf);
    }

    private void downloadPolicyPdf() {
        // Takes the first run of eight digits that begins with 2 and whose month and day digits
        // fall in the ranges the character classes allow. With no match the stamp is empty and the
        // file name has no stamp.
        String regex = "2\\d{3}[01]\\d[0123]\\d";
        Matcher matcher = Pattern.compile(regex).matcher(url);
        String time = "";
        if (matcher.find()) {
            time = matcher.group();
        }
        // Saves to a SmartHub folder under the public Downloads directory. The success message
        // names that same folder.
        String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "SmartHub";
        // The file name is the app name, then the policy name, then the stamp, then ".html".
        String fileName = getString(R.string.link_app_name) + getString(R.string.link_account_information_policy) + time + ".html";
        // The progress and error callbacks do nothing. Only completion produces feedback, via the
        // success dialog.
        FileApiHelper.instance.download(url, savePath, fileName).subscribe(WebViewActivity::onDownloadResult,
                WebViewActivity::onDownloadError, this::showDownloadSuccess);
    }

    private static void onDownloadResult(Integer integer) throws Exception {
    }

    private static void onDownloadError(Throwable throwable) throws Exception {
    }

    private void showDownloadSuccess() throws Exception {
        String formatMessage = String.format(getResources().getString(R.string.link_download_success_message), "Download/SmartHub");
        new CommonDialog.Builder(this).setMessage((CharSequence) formatMessage)
                .setPositiveButton(R.string.link_main_bg_guide_iknow, null).create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A result with request code 1 whose first grant is granted also starts the download.
        if (requestCode == 1 && grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            downloadPolicyPdf();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onLogin() {
        IAccountHelperKt.getAccountHelper().login(this);
    }

    @Override
    public void onShowTitle(String title, String rightTitle, String rightUrl) {
        // Posted to the UI thread because it changes views and the caller's thread is not
        // guaranteed.
        runOnUiThread(() -> showTitleBar(title, rightTitle, rightUrl));
    }

    private void showTitleBar(String title, String rightTitle, String rightUrl) {
        // Ignores updates that arrive while the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // An empty title hides the whole title bar and leaves the right area unchanged.
        if (TextUtils.isEmpty(title)) {
            mTitleLayout.setVisibility(View.GONE);
            return;
        }
        mTitleLayout.setVisibility(View.VISIBLE);
        commonTitleBarHelper.setTitleSize(14);
        commonTitleBarHelper.setTitleColor(ContextCompat.getColor(this, R.color.color_d9000000));
        setTitle(title);
        commonTitleBarHelper.setLeftClickListener(this::onTitleBack);
        // The right area appears only with a label, and its click loads rightUrl in the same
        // WebView.
        if (!TextUtils.isEmpty(rightTitle)) {//显示右侧区域
            layoutRight.setVisibility(View.VISIBLE);
            commonTitleBarHelper.setRightText(rightTitle);
            commonTitleBarHelper.setRightClickListener((view) -> loadUrlOnClick(rightUrl, view));
        } else {
            layoutRight.setVisibility(View.GONE);
        }
    }

    private void onTitleBack(View view) {
        onBackPressed();
    }

    private void loadUrlOnClick(String rightUrl, View view) {
        mWebView.loadUrl(rightUrl);
    }

    @Override
    public void onEventTracking(int action) {
        // The flag is set before the action is checked, so the first call with any action uses up
        // the single report. Only action 100 sends "product_public_test_click". Its page source is
        // "advertise" for advertising pages, "message_center" for message pages, and
        // "product_public_test" otherwise.
        if (statsReported) {
            return;
        }
        statsReported = true;
        if (action == 100) {
            String eventType = "product_public_test";
            if (pageType == TYPE_PRODUCT_ADVERTISING) {
                eventType = "advertise";
            } else if (pageType == TYPE_MESSAGE) {
                eventType = "message_center";
            }
            Bundle bundle = new Bundle();
            bundle.putString("activity_page_source", eventType);
            StatisticsHelper.Companion.getApi().onEvent("me", "product_public_test_click", bundle);
        }
    }

    @Override
    public void onSetMark(int mark) {
        this.jsCallValue = mark;
    }

    @Override
    public int getMark2() {
        return jsCallValue;
    }

    /**
     * Returns whether initData should load url itself. The seven policy types hand loading to
     * showAgreementDialog, which returns false on every path they reach.
     */
    private boolean shouldRequireAgreement() {
        if (TYPE_GALAXY_PRIVACY == pageType || TYPE_GALAXY_SERVICE == pageType ||
                TYPE_SERVICE_AGREEMENT == pageType || TYPE_PRIVACY_POLICY == pageType ||
                TYPE_PRIVACY_SUMMARY_POLICY == pageType || TYPE_INFO_SHARE == pageType ||
                TYPE_INFO_COLLECTION == pageType) {
            return showAgreementDialog();
        } else {
            return true;
        }
    }

    private boolean showAgreementDialog() {
        String language = LanguageUtil.getLanguage(this);
        if (TYPE_LOCALIZED_URL == pageType) {
            return true;
        }
        // Maps the page type to the server action name. fetchAndLoadUrl sends it, and
        // loadPolicyUrl uses it to decide on extra headers.
        String action = "";
        if (TYPE_GALAXY_PRIVACY == pageType || TYPE_PRIVACY_POLICY == pageType) {
            action = "PrivacyPolicy";
        } else if (TYPE_GALAXY_SERVICE == pageType || TYPE_SERVICE_AGREEMENT == pageType) {
            action = "ServiceAgreement";
        } else if (TYPE_PRIVACY_SUMMARY_POLICY == pageType) {
            action = "PrivacyPolicySummary";
        } else if (TYPE_INFO_SHARE == pageType) {
            action = "ThirdPartySharingAgreement";
        } else if (TYPE_INFO_COLLECTION == pageType) {
            action = "InformationExpressChecklist";
        }
        // The two GALAXY types need the stored network consent first; refusing it finishes the
        // activity. The other policy types fetch at once.
        if (TYPE_GALAXY_PRIVACY == pageType || TYPE_GALAXY_SERVICE == pageType) {
            String finalAction = action;
            checkNetworkAgreement(aVoid -> loadWithAgreement(language, finalAction, aVoid), this::finishActivity);
        } else {
            fetchAndLoadUrl(language, AppUtil.getVersionNameQuiet(mActivity), action);
        }
        return false;
    }

    private void loadWithAgreement(String language, String action, Void aVoid) {
        fetchAndLoadUrl(language, AppUtil.getVersionNameQuiet(mActivity), action);
    }

    private void finishActivity(Void aVoid) {
        finish();
    }

    /**
     * 从专属地址拿数据
     */
    public void fetchAndLoadUrl(String localLanguage, String versionName, String action) {
        // Asks the server for the current essay path for this package, version and action. The
        // result is delivered asynchronously to the observer below.
        WebViewApiHelper.fetchEssay(getPackageName(), versionName, action).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object o) {
                handleResult((String) o);
            }

            public void handleResult(String value) {
                if (!TextUtils.isEmpty(value)) {
                    // The first character of the reply is dropped. For example, "/abc" with
                    // language "en" becomes otaUrl + "abc/en".
                    url = NetworkConstants.otaUrl + value.substring(1) + "/" + localLanguage;
                    loadPolicyUrl(action);
                } else {
                    // An empty reply falls back to the url prebuilt by buildUrl, but only for
                    // these six types. A summary-policy fetch with an empty reply loads nothing.
                    if (pageType == TYPE_SERVICE_AGREEMENT || pageType == TYPE_GALAXY_SERVICE ||
                            pageType == TYPE_PRIVACY_POLICY || pageType == TYPE_GALAXY_PRIVACY
                            || pageType == TYPE_INFO_SHARE || pageType == TYPE_INFO_COLLECTION) {
                        loadPolicyUrl(action);
                    }
                }
            }

            @Override
            public void onFailed(int failCode, String message) {
                // A failed fetch uses the same fallback rule as an empty reply.
                if (pageType == TYPE_SERVICE_AGREEMENT || pageType == TYPE_GALAXY_SERVICE ||
                        pageType == TYPE_PRIVACY_POLICY || pageType == TYPE_GALAXY_PRIVACY
                        || pageType == TYPE_INFO_SHARE || pageType == TYPE_INFO_COLLECTION) {
                    loadPolicyUrl(action);
                }
            }
        });
    }

    private void loadPolicyUrl(String action) {
        LogUtil.saveVerbose("loadPrivacyPolicyUrl type =" + action + " url = " + url);
        // Only PrivacyPolicy and PrivacyPolicySummary loads carry the extra headers.
        if (action.equals("PrivacyPolicy")) {
            mWebView.loadUrl(url,extraHeaders);
        } else if(action.equals("PrivacyPolicySummary")){
            mWebView.loadUrl(url,extraHeaders);
        } else {
            mWebView.loadUrl(url);
        }
    }

    private void checkNetworkAgreement(Consumer<Void> agreeConsumer, Consumer<Void> refuseConsumer) {
        // Consent is stored under "USER_AGREE_INTERNET", so the dialog appears only until the user
        // agrees once. Refusing stores nothing, so the question returns next time.
        Object isUserAgree = SPUtils.get(this, "USER_AGREE_INTERNET", false);
        if ((Boolean) isUserAgree) {
            CallbackUtils.accept(agreeConsumer, null);
        } else {
            // The dialog cannot be cancelled, so the user must choose and exactly one of the two
            // consumers runs.
            new CommonDialog.Builder(this).setMessage(R.string.link_need_access_network).setCancelable(false)
                    .setNegativeButton(R.string.realme_common_refuse,
                            (dialog, which) -> onNetworkRefused(refuseConsumer, dialog, which))
                    .setPositiveButton(R.string.agree,
                            (dialog, which) -> onNetworkAgreed(agreeConsumer, dialog, which)).create()
                    .show();
        }
    }

    private static void onNetworkRefused(Consumer refuseConsumer, DialogInterface dialog, int which) {
        CallbackUtils.accept(refuseConsumer, null);
    }

    private void onNetworkAgreed(Consumer agreeConsumer, DialogInterface dialog, int which) {
        SPUtils.put(this, "USER_AGREE_INTERNET", true);
        CallbackUtils.accept(agreeConsumer, null);
    }

    @Override
    public void onBackPressed() {
        // Back steps through web history first. It only leaves the screen from the first page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            // Non-empty push data under key "1" also routes to MainActivity. In every case the
            // activity then finishes.
            String pushData = PushDataUtils.getInstance().getPushData("1");
            boolean toMain = IntentUtils.getBooleanExtra(getIntent(), TO_MAIN_EXTRA, false);
            if (toMain) {
                startActivity(MainActivity.class);
            } else if (!TextUtils.isEmpty(pushData)) {
                startActivity(MainActivity.class);
            }
            finish();
        }
    }

    /**
     * Sets pageKey as a side effect. TYPE_INFO_COLLECTION and TYPE_INFO_SHARE leave pageKey
     * unchanged, and types not listed return "".
     */
    private String resolveTitle() {
        String title = "";
        switch (pageType) {
            case TYPE_CONNECTION_HELP://连接问题
                title = resources.getString(R.string.connection_help);
                pageKey = "connectProblem";
                break;
            case TYPE_SECOND_CONNECTED_PROBLEM://耳机连接问题
                pageKey = "connectProblem";
                title = "Wireless Earbuds";
                break;
            case TYPE_THIRD_CONNECTED_PROBLEM://手环连接问题
                pageKey = "connectProblem";
                title = "Fitness Tracker";
                break;
            case TYPE_DEVICE_CONNECTION_HELP://连接问题
                title = resources.getString(R.string.connection_help);
                pageKey = "connectProblem";
                break;
            case TYPE_FAQ_PAGE://FAQ问题
                title = resources.getString(R.string.mine_faq);
                pageKey = "problem";
                break;
            case TYPE_REALFIT_PRIVACY:
            case TYPE_GALAXY_PRIVACY://隐私政策
            case TYPE_PRIVACY_POLICY://隐私政策
                title = resources.getString(R.string.realme_common_info_protection);
                pageKey = "privacyPolicy";
                break;
            case TYPE_SERVICE_AGREEMENT://服务协议
            case TYPE_GALAXY_SERVICE:
                title = resources.getString(R.string.comm_service_agreement);
                pageKey = "servicesAgreement";
                break;
            case TYPE_PRIVACY_SUMMARY_POLICY: //隐私概要政策
                title = resources.getString(R.string.link_protection_info_summary);
                pageKey = "privacyPolicy";
                break;
            case TYPE_INFO_COLLECTION://个人信息收集清单
                title = resources.getString(R.string.link_personal_info_list);
                break;
            case TYPE_INFO_SHARE://第三方信息共享清单
                title = resources.getString(R.string.link_third_party_info_share);
                break;
            case TYPE_MESSAGE:
                title = resources.getString(R.string.link_me_message_detail);//消息详情标题
                pageKey = "messageDetail";
                break;
        }
        return title;
    }

    private void buildUrl() {
        // The numeric index is used for general asset files and the language code for remote
        // articles.
        int localIndex = LanguageUtil.getLanguageIndex(this);
        String language = LanguageUtil.getLanguage(this);
        String langIndex = localIndex + "";
        LogUtil.debugAndSave("language====" + language, LogPath.bugDir);
        // Service types load the remote userAgreement article in the app language.
        if (TYPE_SERVICE_AGREEMENT == pageType || TYPE_GALAXY_SERVICE == pageType) {
            url = buildUserAgreementUrl(language);
        } else if (TYPE_THIRD_CONNECTED_PROBLEM != pageType && TYPE_DEVICE_CONNECTION_HELP != pageType
                && TYPE_SECOND_CONNECTED_PROBLEM != pageType && TYPE_CONNECTION_HELP != pageType) {
            // Other types that are not connection help load remote articles for REALFIT privacy,
            // privacy policy and the two info lists. Anything else falls to the asset named by
            // pageKey and the numeric language index.
            if (TYPE_REALFIT_PRIVACY == pageType) {
                url = buildPrivacyUrl(language);
            } else if (TYPE_PRIVACY_POLICY == pageType || TYPE_GALAXY_PRIVACY == pageType) {
                url = buildPrivacyCnUrl(language);
            } else if (TYPE_INFO_COLLECTION == pageType) {
                url = String.format(NetworkConstants.otaUrl + "articles/collectionList/%s", language);
            } else if (TYPE_INFO_SHARE == pageType) {
                url = String.format(NetworkConstants.otaUrl + "articles/sharedListCN/%s", language);
            } else {
                url = StringUtil.format(urlTemplate, pageKey, langIndex);
            }
        } else {
            if ("cn".equalsIgnoreCase(language)) {
                url = String.format(urlTemplate, pageKey, "cn");
            } else {
                url = String.format(urlTemplate, pageKey, "en");
            }
        }
    }

    private String buildPrivacyUrl(String language) {
        return String.format(NetworkConstants.otaUrl + "articles/privacyPolicyRealfit/%s", language);
    }

    private String buildPrivacyCnUrl(String language) {
        return String.format(NetworkConstants.otaUrl + "articles/privacyPolicyCN/%s", language);
    }

    private String buildUserAgreementUrl(String language) {
        return String.format(NetworkConstants.otaUrl + "articles/userAgreement/%s", language);
    }

    /**
     * 设置网页Client
     */
    public void setupWebClients() {
        mLayoutReload.setOnClickListener(this);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {//js弹框处理
                // Returning true marks the alert as handled, so WebView shows no default dialog
                // and showJsAlert must end the JsResult itself.
                showJsAlert(message, result);
                return true;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Page callbacks can arrive after the activity is destroyed, so each one checks
                // first.
                if (isDestroyed()) {
                    return;
                }
                // These titles are set before the privacy block below, so a privacy URL can still
                // override them.
                if (url.contains("InformationExpressChecklist")) { //个人信息收集清单
                    setTitle(getString(R.string.link_personal_info_list));
                } else if (url.contains("ThirdPartySharingAgreement")) {//个人信息共享清单
                    setTitle(getString(R.string.link_third_party_info_share));
                } else if (url.contains("history/essay")) { //隐私政策的历史版本
                    setTitle(getString(R.string.link_history_edition));
                }


                // For example, ".../articles/privacyPolicyCN/en" gets the protection title and the
                // download button. A ".../history/essay/PrivacyPolicy/..." URL keeps the history
                // title and hides the button, and local asset URLs contain "html", so they hide it
                // too.
                if (url.contains("PrivacyPolicy") || url.contains("privacyPolicy") || url.contains("privacypolicy")) {
                    if (url.contains("PrivacyPolicySummary") || url.contains("html") || url.contains("privacyPolicyHistory") || url.contains("history/essay")) {
                        if (url.contains("PrivacyPolicySummary")) {
                            setTitle(getString(R.string.link_protection_info_summary));
                        }
                        mImageDownload.setVisibility(View.GONE);//隐私政策页面才有下载按钮
                    } else {
                        setTitle(getString(R.string.realme_common_info_protection));
                        setDownloadButtonVisible(true);
                    }
                } else {
                    if (mImageDownload != null)
                        mImageDownload.setVisibility(View.GONE);
                }
                // Each new page start hides any reload panel left over from a previous failure.
                mLayoutReload.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
                progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                if (isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
                progressbar.setVisibility(View.GONE);

                // Only main-frame failures show the reload panel. Failed sub-resources just end
                // the loading UI.
                if (request.isForMainFrame() && mLayoutReload != null) {
                    mLayoutReload.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (isDestroyed()) {
                    return;
                }
                // On API 23 and later the request-based overload above handles errors. This legacy
                // callback therefore acts only on older devices, so one failure is not handled
                // twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                dismissLoadingDialog();
                progressbar.setVisibility(View.GONE);
                mLayoutReload.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.debugCallerAndSave("webviewActivity--url--" + url, LogPath.logDir);
                // On the logout page, the first fragment found in the URL starts one logout. The
                // code then falls through to super, so the page still navigates and the
                // custom-scheme handlers are not consulted.
                if (pageType == TYPE_ACCOUNT_LOGOUT && !TextUtils.isEmpty(extraValues)) {
                    String[] urlKeys = extraValues.split(",");
                    for (String urlKey : urlKeys) {
                        if (url.contains(urlKey)) {
                            showLoadingDialog(R.string.logouting);
                            IAccountHelperKt.getAccountHelper().logout(this::handleLogout);
                            break;
                        }
                    }
                } else if (handleRealmeLink(view, url)) {
                    return true;
                } else if (handleWhatsappScheme(url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            // A successful logout closes the page. A failure only logs and leaves the page open.
            private void handleLogout(Boolean result) {
                dismissLoadingDialog();
                if (result) {
                    finish();
                } else {
                    LogUtil.saveDebug("logout failed");
                }
            }
        });
    }

    private boolean handleWhatsappScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!url.startsWith("whatsapp://")) {
            return false;
        }
        // Hands the link to another app through an ACTION_VIEW intent.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            LogUtil.saveDebug("checkNotHttpScheme exception e = " + e.getMessage() + " , url = " + url);
        }
        // Returns true even when no app could open the link, since the catch only logs. The
        // WebView therefore never tries to load the scheme.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Releases the WebView after the base class has finished its own teardown.
            mWebView.destroy();
        }
    }

    private void showJsAlert(String message, JsResult result) {
        // The alert text is first read as a JSON command. Type 1 acts like the back key and type 5
        // starts login; both cancel the JsResult and show no dialog.
        JSAlertBean jsAlertBean = GsonUtil.fromJson(message, JSAlertBean.class);
        if (jsAlertBean != null) {
            if (jsAlertBean.getType() == 1) {
                onBackPressed();
                result.cancel();
                return;
            } else if (jsAlertBean.getType() == 5) {//登录
                IAccountHelperKt.getAccountHelper().login(this);
                result.cancel();
                return;
            }
        }
        // Otherwise the text is read as an AlertMessage. When parsing yields null or no message,
        // the raw text is shown and the result is confirmed only when the user taps.
        AlertMessage alertMessage = GsonUtil.fromJson(message, AlertMessage.class);
        if (alertMessage == null || TextUtils.isEmpty(alertMessage.getMessage())) {
            new CommonDialog.Builder(this).setTitle(R.string.realme_common_tips).setMessage((CharSequence) message)
                    .setPositiveButton(R.string.realme_lamp_iknow,
                            (dialog, which) -> confirmJsResult(result, dialog, which)).create().show();
        } else {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            if (TextUtils.isEmpty(alertMessage.getTitle())) {
                builder.setTitle(R.string.realme_common_tips);
            } else {
                builder.setTitle(alertMessage.getTitle());
            }
            builder.setMessage((CharSequence) alertMessage.getMessage());
            // Without a confirm label there is one plain button and no callback. The cancel button
            // is added only when a confirm label exists.
            if (TextUtils.isEmpty(alertMessage.getConfirm())) {
                builder.setPositiveButton(R.string.realme_lamp_iknow, null);
            } else {
                builder.setPositiveButton(alertMessage.getConfirm(),
                        (dialog, which) -> onAlertConfirm(alertMessage, dialog, which));
                if (!TextUtils.isEmpty(alertMessage.getCancel())) {
                    builder.setNegativeButton(alertMessage.getCancel(),
                            (dialog, which) -> onAlertCancel(alertMessage, dialog, which));
                }
            }
            builder.create().show();
            // In the structured case the result is confirmed as soon as the dialog is shown, so
            // the script continues without waiting. The user's choice reaches the page only
            // through confirmFun or cancelFun.
            result.confirm();
        }
    }

    private void onAlertConfirm(AlertMessage alertMessage, DialogInterface dialog, int which) {
        if (!TextUtils.isEmpty(alertMessage.getConfirmFun())) {
            // The function text runs in the page as a javascript: URL, for example "javascript:" +
            // "onOk()".
            mWebView.loadUrl("javascript:" + alertMessage.getConfirmFun());
        }
    }

    private void onAlertCancel(AlertMessage alertMessage, DialogInterface dialog, int which) {
        if (!TextUtils.isEmpty(alertMessage.getCancelFun())) {
            mWebView.loadUrl("javascript:" + alertMessage.getCancelFun());
        }
    }

    private static void confirmJsResult(JsResult result, DialogInterface dialog, int which) {
        result.confirm();
    }

    private boolean handleRealmeLink(WebView view, String url) {
        // Accepts the app's custom scheme with either "//" or a single "/" before domainStub.
        if (url.startsWith("realmelink://domainStub/") || url.startsWith("realmelink:/domainStub/")) {
            if (url.contains("sharedList")) {
                String language = LanguageUtil.getLanguage(this);
                fetchAndLoadUrl(language, AppUtil.getVersionNameQuiet(mActivity), "ThirdPartySharingAgreement");
                return true;
            }
            if (url.contains("collectionList")) {
                String language = LanguageUtil.getLanguage(this);
                fetchAndLoadUrl(language, AppUtil.getVersionNameQuiet(mActivity), "InformationExpressChecklist");
                return true;
            }
            if (url.contains("privacyPolicyHistory")) {
                String regex = "2\\d{3}[01]\\d[0123]\\d";
                // The stamp comes from the current page address in this.url, not from the clicked
                // link, and is empty when there is no match.
                Matcher matcher = Pattern.compile(regex).matcher(this.url);
                String time = "";
                if (matcher.find()) {
                    time = matcher.group();
                }

                String language = LanguageUtil.getLanguage(this);
                // Builds a history URL with a fixed "cn" segment, then the stamp, then the
                // language. It is loaded with the extra headers but not stored in this.url.
                url = String.format(NetworkConstants.otaUrl + "history/essay/PrivacyPolicy/cn/%1s/%2s", time, language);
                view.loadUrl(url, extraHeaders);
                return true;
            }
            if (url.contains("PrivacyPolicyFromSummary")) {
                String language = LanguageUtil.getLanguage(this);
                fetchAndLoadUrl(language, AppUtil.getVersionNameQuiet(mActivity), "PrivacyPolicy");
                return true;
            }
        } else if (url.startsWith("realmelink://historyprivacy")) {//加载历史版本页面
            // extractQuery lowercases the whole link, so the keys read here are "url" and
            // "appversion", and values arrive lowercased. appVersion replaces the installed
            // version for the two list fetches.
            Map<String, String> params = parseQueryParams(url);
            String urlParam = params.get("url");
            String appVersion = params.get("appversion");
            if (url.contains("sharedList")) {
                String language = LanguageUtil.getLanguage(this);
                fetchAndLoadUrl(language, appVersion, "ThirdPartySharingAgreement");
                return true;
            }

            if (url.contains("collectionList")) {
                String language = LanguageUtil.getLanguage(this);
                fetchAndLoadUrl(language, appVersion, "InformationExpressChecklist");
                return true;
            }

            // 隐私政策历史版本
            if (url.contains("PrivacyPolic")) {
                // The first character of urlParam is dropped: "/history/x" becomes otaUrl +
                // "history/x". Storing it in this.url makes the reload panel and the download use
                // this history page.
                this.url = NetworkConstants.otaUrl + urlParam.substring(1);
                view.loadUrl(this.url, extraHeaders);
                return true;
            }

        }
        // Unmatched links return false, so shouldOverrideUrlLoading tries the next handler.
        return false;
    }

    private static String extractQuery(String wholeUrl) {
        wholeUrl = wholeUrl.trim().toLowerCase();
        String[] arrays = wholeUrl.split("[?]");
        if (wholeUrl.length() <= 1 || arrays.length <= 1 || arrays[1] == null) {
            return null;
        }
        return arrays[1];
    }

    public static Map<String, String> parseQueryParams(String wholeUrl) {
        Map<String, String> paramMap = new HashMap<>();
        String query = extractQuery(wholeUrl);
        if (query == null) {
            return paramMap;
        }
        String[] paramArrays = query.split("[&]");
        for (String paramOrValue : paramArrays) {
            String[] singleParamArrays = paramOrValue.split("[=]");
            if (singleParamArrays.length > 1) {
                paramMap.put(singleParamArrays[0], singleParamArrays[1]);
            } else {
                if (singleParamArrays[0] != "") {
                    paramMap.put(singleParamArrays[0], "");
                }
            }
        }
        return paramMap;
    }

    @Override
    public void onClick(View view) {
        // The reload panel retries url, which may be a fetched or history address rather than
        // currentUrl.
        mWebView.loadUrl(url);
    }

    private void initLanguageList() {
        languages.add("cn");
        languages.add("de");
        languages.add("en");
        languages.add("es");
        languages.add("fr");
        languages.add("hi");
        languages.add("in");
        languages.add("it");
        languages.add("nl");
        languages.add("ru");
        languages.add("th");
        languages.add("tw");
        languages.add("ja");
    }

    /**
     * Logged-in users get a token cookie named by token type: "rl.token" for type 1, otherwise
     * "rl.token.new". The second form is URL-encoded when it contains a space, and an encoding
     * failure writes an empty value.
     */
    public void injectCookies(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        StringBuilder sb = new StringBuilder();
        if (CacheHelper.isLoggedIn()) {
            Pair<Integer, String> tokenKey = TokenUtils.getTokenWithType();
            if (tokenKey.first == 1) {
                sb.append("rl.token=" + tokenKey.second);
            } else {
                try {
                    String token = tokenKey.second;
                    if (token.contains(" ")) {
                        token = URLEncoder.encode(token, StandardCharsets.UTF_8.displayName());
                    }
                    sb.append("rl.token.new=" + token);
                } catch (Exception e) {
                    sb.append("rl.token.new=");
                    LogUtil.i("ShopPresenter", "encode token error --> " + e.getMessage());
                }

            }
        }
        // A "token" cookie is written in every case, whether or not the user is logged in.
        String token = TokenUtils.getToken();
        // Every cookie gets the same Domain and Path=/ attributes. setCookie is keyed by the
        // resolved domain, not by the page URL.
        String attrs = ";" + "Domain=" + resolveCookieDomain(url) + ";Path=/";
        cookieManager.setAcceptCookie(true);
        if (sb.length() > 0) {
            cookieManager.setCookie(resolveCookieDomain(url), sb.append(attrs).toString());
        }
        cookieManager.setCookie(resolveCookieDomain(url), "token=" + token + attrs);
        // flush writes cookies to storage right away on API 21 and later. Older versions sync
        // through CookieSyncManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    private String resolveCookieDomain(String url) {
        // Starts from the shop domain, or from a separate domain for the cn region's OTA FAQ page
        // when sync is off.
        String region = SPUtils.get("local_region", "");
        String domain = ConfigKt.shopDomain;
        if (region.equals("cn") && pageType == TYPE_OTA_FAQ && !BusImpl.syncEnabled) {
            domain = ".forum.example";
        }

        try {
            URL myUrl = new URL(url);
            String host = myUrl.getHost();
            // If the page host does not end with that domain, the host from its first dot is used:
            // "m.a.test" gives ".a.test". A malformed URL, or a host without a dot, throws inside
            // the try and keeps the earlier domain.
            if (!TextUtils.isEmpty(host) && !host.endsWith(domain)) {
                int index = host.indexOf('.');
                domain = host.substring(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return domain;
    }

    @Override
    public void handleMessage(BaseMessage msg) {
        //消息类型 200：重新写入 cookie 并刷新页面
        if (200 == msg.getType()) {
            // Rewrites the cookies for the starting address, then reloads so the page picks up the
            // new login state.
            injectCookies(currentUrl);
            mWebView.reload();
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_web_view;
    }

    /**
     * WebView calls these JavaScript methods off the UI thread, so the work is posted to the UI
     * thread. Only "handleGoBack" acts: it steps back in history, or finishes when there is none.
     */
    class JsGoBack {
        @JavascriptInterface
        public void callNative(String action) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (action.equals("handleGoBack")) {
                        //webview 后退
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            finish();
                        }
                    }
                }
            });
        }
    }
}
