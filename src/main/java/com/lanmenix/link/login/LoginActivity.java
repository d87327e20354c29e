/*
 * Runs the login screen: it picks one way to sign in, and a sign-in path that completes hands
 * either a web session id or an account token to the presenter's loginAfterVerify, whose outcome
 * comes back in onLoginResult. initData configures the WebView and clears cookies for the login
 * URL. It then either requests a token from the account SDK, asks the presenter for the saved
 * sign-in account (answered in onSignInAccount), or loads the login web page. While the web page
 * is used, shouldOverrideUrlLoading reads sessionId and opkey from the cookies, and the next
 * onPageStarted consumes the stored session id to start the login. The SDK and saved-account paths
 * may first show a dialog in which the user chooses between the web page and the token. On success
 * the next screen depends on the user's region and this activity finishes; on failure the page is
 * reloaded or the failure is passed to the application.
 */
package com.lanmenix.link.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.heytap.msp.account.bean.AccountRequest;
import com.heytap.msp.bean.BizResponse;
import com.lanmenix.iot.account.internal.OppoAccountSdkHelper;
import com.heytap.usercenter.accountsdk.model.SignInAccount;
import com.nearme.aidl.UserEntity;
import com.lanmenix.R;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.dao.StepDao;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.http.ErrorCodes;
import com.lanmenix.iot.common.log.LogTag;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.mvp.IntentData;
import com.lanmenix.iot.common.utils.SpUtil;
import com.lanmenix.link.LinkApplication;
import com.lanmenix.link.devices.DeviceHelper;
import com.lanmenix.link.helper.LoginHelper;
import com.lanmenix.link.helper.StatusBarHelper;
import com.lanmenix.link.home.MainActivity;
import com.lanmenix.link.settings.userinfo.RegionSetActivity;
import com.lanmenix.link.webview.WebViewClientImpl;

import java.net.URISyntaxException;

@CreatePresenter(presenter = LoginPresenter.class)
public class LoginActivity extends BaseActivity<LoginPresenter> implements View.OnClickListener, LoginView {

    private LoginActivity          activity;
    @BindView(R.id.layout_left)
    LinearLayout                   layoutLeft;
    @BindView(R.id.layout_mid)
    LinearLayout                   layoutMid;
    @BindView(R.id.layout_parent)
    LinearLayout                   layoutParent;
    @BindView(R.id.layout_right)
    LinearLayout                   layoutRight;
    @BindView(R.id.web_view)
    WebView                        mWebView;
    private Resources              resources;
    @IntentData(key = "INTENT_DATA_KEY")
    private int                    intentData = -1;
    @BindView(R.id.progressbar)
    ProgressBar                    progressbar;
    @BindView(R.id.layout_reload)
    LinearLayout                   mLayoutReload;
    @BindView(R.id.rlLogin)
    View                           rlLogin;
    @BindView(R.id.rlLogn)
    View                           rlLogn;
    /**
     * Written by shouldOverrideUrlLoading when a loaded url's cookies carry sessionId, then read
     * and cleared by onPageStarted. Null or empty means no web login is pending.
     */
    private String                 sessionId;


    String profileUrl = ErrorCodes.WEB_BASE_URL + "profile.html";
    /**
     * Starts as the bare base URL and is replaced in initData with base + DEVICE_QUERY + package
     * name. The reload click, failed logins and the dialog fallbacks all load this value.
     */
    private String url = ErrorCodes.WEB_BASE_URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            //禁止截屏和录屏
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The flag is set before the super call, so it is already in place while the base context
        // is attached.
        isWrapContext = false;
        super.attachBaseContext(newBase);
    }

    @Override
    public void initData() {
        // url must be built before clearCookies and before any load below, because they all use
        // it.
        url = ErrorCodes.WEB_BASE_URL + ErrorCodes.DEVICE_QUERY + getPackageName();
        activity = this;
        resources = getResources();
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setTextZoom(100);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        getLoginTitle();
        setTitle("");
        initStatusBar();
        new WebViewClientImpl(this);
        mWebView.clearHistory();
        mWebView.clearCache(true);
        mPersenter.clearCookies(url);
        // Exactly one start path runs here. The SDK path ends in handleSdkLoginResponse, the
        // saved-account path in onSignInAccount, and otherwise the login web page is shown.
        if (LoginHelper.isSdkLogin()) {
            loginWithSdk();
        } else if (LoginHelper.hasAccount()) {
            //有账号，直接登陆
            showLoadingDialog(R.string.logining);
            mPersenter.loadSignInAccount(getContext());
        } else {
            //加载登录网页
            mWebView.loadUrl(url);
        }

        initEvents();
        commonTitleBarHelper.setTitleColor(-1);
        commonTitleBarHelper.setBackgroundColor(LinkApplication.getInstance().getColorValue(R.color.lib_common_status_color));
        commonTitleBarHelper.getRightLayout(this).setVisibility(View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a data URI on the web base URL's scheme, host and port is loaded; any other
        // incoming data is ignored.
        if (intent.getData() != null && mWebView != null && isWebBaseUrl(intent.getData())) {
            mWebView.loadUrl(intent.getDataString());
        }
    }

    /**
     * Scheme and host compare case-insensitively, but the ports must be equal. Uri.getPort gives
     * -1 when no port is written, so a base without a port does not match the same host written
     * with an explicit :443.
     */
    private boolean isWebBaseUrl(Uri uri) {
        Uri base = Uri.parse(ErrorCodes.WEB_BASE_URL);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(uri.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(uri.getHost())
                && base.getPort() == uri.getPort();
    }

    private String getLoginTitle() {
        getIntent();
        String title = resources.getString(R.string.link_login_title);
        return title;
    }


    private void initStatusBar() {
        StatusBarHelper.init(this);
    }

    @Override
    public void initEvents() {
        mLayoutReload.setOnClickListener(this);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.d("url:" + url, LogTag.WEB_LOGIN);
                // Any url not starting with http or ftp is treated as a request to open another
                // app, not as a page.
                if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
                    Intent intent;
                    try {
                        // URI_INTENT_SCHEME lets intent: urls carry their own action and extras. A
                        // url that fails to parse falls back to a plain VIEW intent on the same
                        // data.
                        intent = Intent.parseUri(url,
                                Intent.URI_INTENT_SCHEME);
                    } catch (URISyntaxException e) {
                        intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                    }

                    // 只允许打开可浏览的外部页面，不指定组件
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // Resolution is checked after the component and selector are cleared. If
                    // nothing resolves, false lets the WebView handle the url itself.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent,
                                4132);
                        return true;
                    }
                    return false;
                }
                // http, https and ftp urls load in this WebView, and the cookies already stored
                // for that url are read at once.
                view.loadUrl(url);
                String cookieStr = CookieManager.getInstance().getCookie(url);
                try {
                    if (!TextUtils.isEmpty(cookieStr)){
                        // For the cookie string "a=1; sessionId=abc", the items are "a=1" and "
                        // sessionId=abc". The key is trimmed before comparing, and the value is
                        // everything after the first "=", untrimmed, so "abc" is stored, and
                        // "k=x=y" would give "x=y".
                        String[] split = cookieStr.split(";");
                        for (String item : split) {
                            if (item.contains("=")) {
                                String key = item.substring(0, item.indexOf("="));
                                String value = item.substring(item.indexOf("=") + 1);
                                if ("sessionId".equals(key.trim())) {
                                    // The old key is removed and the value saved under the new
                                    // one. For sessionId the value is also kept in the field so
                                    // onPageStarted can act on it.
                                    SpUtil.remove("SESSIONID");
                                    SpUtil.put("MAIN_SESSIONID_NEW", value, true);
                                    sessionId = value;
                                    Logger.d("sessionId received", LogTag.WEB_LOGIN);
                                } else if ("opkey".equals(key.trim())) {
                                    SpUtil.remove("opkey");
                                    SpUtil.put("MAIN_OPKEY_NEW", value, true);
                                    Logger.d("opkey received", LogTag.WEB_LOGIN);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // true tells the WebView this method handled the url, since it was loaded
                // explicitly above.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Callbacks can still arrive after the activity is destroyed; returning early
                // keeps them from touching the views of a finished screen.
                if (isDestroyed()) {
                    return;
                }
                Logger.log("LOGIN_URL:" + url);
                // This runs on the first page start after a session id is received. The id is
                // cleared here so each received id starts the login only once.
                if (!TextUtils.isEmpty(sessionId)) {
                    String verifySessionId = sessionId;
                    sessionId = null;
                    // Swaps rlLogin for rlLogn while the presenter verifies the session id.
                    rlLogin.setVisibility(View.GONE);
                    rlLogn.setVisibility(View.VISIBLE);
                    mPersenter.loginAfterVerify(verifySessionId, "");
                    showLoadingDialog(R.string.logining);

                }

                // Every page start hides the progress bar and the reload layout; onProgressChanged
                // shows the bar again while the page loads.
                progressbar.setVisibility(View.GONE);
                mLayoutReload.setVisibility(View.GONE);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.log("LOGIN_URL:" + url);
                if (isDestroyed()) {
                    return;
                }
                // Any finished page dismisses the loading dialog, including one shown from
                // onPageStarted or initData.
                dismissLoadingDialog();
                progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
                // Only a failure of the main frame shows the reload layout; a failed image or
                // script only dismisses the dialog.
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
                // On API 23 and later the request-based overload receives errors, and its super
                // call forwards main-frame errors here. Returning keeps the same error from being
                // handled twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                dismissLoadingDialog();
                mLayoutReload.setVisibility(View.VISIBLE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Logger.log("new progress : " + newProgress);
                if (progressbar != null) {
                    // At 100 the bar is hidden; any lower value, such as 40, shows the bar set to
                    // that progress.
                    if (newProgress == 100) {
                        progressbar.setVisibility(View.GONE);
                    } else {
                        progressbar.setVisibility(View.VISIBLE);
                        progressbar.setProgress(newProgress);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }


    @Override
    public void onClick(View v) {
        // Reloads the login page from url; initEvents registers this handler on the reload layout.
        mWebView.loadUrl(url);
    }

    @Override
    public void onLoginResult(boolean isSuccess, int showLogin) {
        // On success the login flag is saved. A user with no region is sent to set one first;
        // otherwise MainActivity starts only when this activity is the only one on the stack, and
        // in every other case finishing returns to the screen below.
        if (isSuccess) {
            SpUtil.put("IS_LOGIN", true);
            String region = StepDao.getInstance().getUserInfo().getRegion();
            if (TextUtils.isEmpty(region)) {
                startActivity(RegionSetActivity.class);
            } else {
                if (LinkApplication.getInstance().getActivityStack().size() == 1) {
                    startActivity(MainActivity.class);
                }
            }
            DeviceHelper.onLogin(this, true, null);
            // Both the result code and the posted event carry 200, and only on this success
            // branch.
            setResult(200);
            finish();
            EventBusHelper.post(200);
        } else {
            dismissLoadingDialog();
            showToast(R.string.link_login_error);
            // A showLogin of 1 sends the user back to the login web page; any other value passes
            // the failure to the application.
            if (showLogin == 1) {
                mWebView.loadUrl(url);
            } else {
                LinkApplication.getInstance().onLoginFailed();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (canGoBackInWebView()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }


    private boolean canGoBackInWebView() {
        // Web history is used for back, except on the page whose url ends with index.html plus
        // DEVICE_QUERY and the package name, where back closes the screen.
        return mWebView != null && mWebView.canGoBack() && !mWebView.getUrl().endsWith("index.html" + ErrorCodes.DEVICE_QUERY + getPackageName());
    }


    @Override
    public int getLayoutResID() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of the external activity started from shouldOverrideUrlLoading with request code
        // 4132 arrive here and are only logged.
        Logger.log(data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 已登录且有 token 时显示账号选择框，否则加载登录网页
     *
     * @param account 账号信息
     */
    @Override
    public void onSignInAccount(SignInAccount account) {
        dismissLoadingDialog();
        if (account.isLogin && !TextUtils.isEmpty(account.token)) {
            showAccountLoginDialog(getContext(), account);
        } else {
            mWebView.loadUrl(url);
        }

    }

    /**
     * 显示账号登录选择框
     */
    private void showAccountLoginDialog(Context context, final SignInAccount account) {

        // The dialog can't be cancelled, so the user must pick. The negative button loads the web
        // page; the positive one logs in with the account's token.
        new CommonDialog.Builder(context)
                .setMessage(String.format(getString(R.string.link_login_tips), account.userInfo.userName))
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.link_login_account), (dialog, which) -> onAccountLoginChosen(dialog, which))
                .setPositiveButton(getString(R.string.link_login_sdk), (dialog, which) -> onSdkLoginChosen(account, dialog, which))
                .create()
                .show();
    }

    /**
     * 选择账号登陆
     */
    private void onAccountLoginChosen(DialogInterface dialog, int which) {
        mWebView.loadUrl(url);
    }

    /**
     * 使用 Sdk 来登陆
     */
    private void onSdkLoginChosen(SignInAccount account, DialogInterface dialog, int which) {

        showLoadingDialog(R.string.logining);
        // loginAfterVerify takes a web session id first and an account token second; the account
        // path passes an empty id.
        mPersenter.loginAfterVerify("", account.token);

    }

    /**
     * 登出提示
     */
    private void showOutSdkLoginDialog(Context context, final BizResponse<UserEntity> response) {
        // Also non-cancellable. The negative button signs out of the SDK and closes the screen;
        // the positive one logs in with the SDK response's auth token.
        new CommonDialog.Builder(context)
                .setMessage(String.format(getString(R.string.link_out_sdk_login_tips), response.getResponse().getUsername()))
                .setGravity(Gravity.LEFT)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.link_login_account), (dialog, which) -> onOutSdkLogoutChosen(dialog, which))
                .setPositiveButton(getString(R.string.link_login_sdk), (dialog, which) -> onOutSdkLoginChosen(response, dialog, which))
                .create()
                .show();
    }

    /**
     * 选择登出
     */
    private void onOutSdkLogoutChosen(DialogInterface dialog, int which) {
        OppoAccountSdkHelper.Companion.getAccountSdk().logout();
        finish();
    }

    /**
     * 选择登陆
     */
    private void onOutSdkLoginChosen(BizResponse response, DialogInterface dialog, int which) {
        showLoadingDialog(R.string.logining);
        // The raw BizResponse parameter needs a cast to UserEntity to reach the auth token.
        mPersenter.loginAfterVerify("", ((UserEntity) response.getResponse()).getAuthToken());
    }


    /**
     * 跳转到Sdk 登陆页面。
     */
    private void loginWithSdk() {
        AccountRequest request = new AccountRequest();
        request.setShowOPLogin(false);

        //判断Sdk 是否已经登陆
        final boolean isLogin = OppoAccountSdkHelper.Companion.getAccountSdk().isLogin();
        OppoAccountSdkHelper.Companion.getAccountSdk().reqToken(request, response -> handleSdkLoginResponse(isLogin, response));
    }

    private void handleSdkLoginResponse(final boolean isLogin, BizResponse response) {
        Logger.e("outsdk--login--info--" + response, LogTag.ACCOUNT_SDK);
        // A null response or null payload closes the screen. A payload with an empty token does
        // nothing, which leaves the screen open.
        if (response != null && response.getResponse() != null ) {
            String authToken = ((UserEntity) response.getResponse()).getAuthToken();
            if (!TextUtils.isEmpty(authToken)) {
                // If the SDK was already signed in, the user confirms through a dialog; otherwise
                // the token goes straight to the presenter.
                if (isLogin) {
                    showOutSdkLoginDialog(getContext(), response);
                }else{
                    showLoadingDialog(R.string.logining);
                    mPersenter.loginAfterVerify("", authToken);
                }
            }
        } else {
            finish();
        }
    }
}
