/*
 * Shows a login page in a WebView, picks session cookies out of the pages it navigates to, and
 * turns a visit to the profile page into an app login through the presenter. initData configures
 * the WebView, syncs cookies and loads the login URL. initEvent then installs the client whose
 * callbacks store sessionId and opkey, start login2 and show or hide the reload bar. The presenter
 * answers through login or logout: success stores the login flag and opens the next screen,
 * failure exits the app. sessiond carries the session id from cookie parsing to the login call.
 */
package com.lanmenix.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.http.AngleFitHttpConstant;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.LinkApplication;
import com.lanmenix.R;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.mvp.IntentData;
import com.lanmenix.preseneter.LoginPresenter;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.util.LanguageUtil;
import com.lanmenix.util.WebViewFitHelper;

public class LoginActivity extends BaseActivity<LoginPresenter> implements View.OnClickListener,ILoginView {

    private LoginActivity activity;
    private Resources res;
    @BindView(R.id.rlLogin)
    View rlLogin;
    @BindView(R.id.rlLogn)
    View rlLogn;

    @IntentData
    private int mType = -1;
    @BindView(R.id.layout_left)
    LinearLayout layoutLeft;
    @BindView(R.id.layout_mid)
    LinearLayout layoutMid;
    @BindView(R.id.layout_right)
    LinearLayout layoutRight;
    @BindView(R.id.layout_parent)
    LinearLayout layoutParent;
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    /**
     * Any page URL that begins with this value counts as the profile page and starts the app
     * login.
     */
    String REALME_PROFILE_URL = AngleFitHttpConstant.LOGIN_URL + "profile.html";
	@BindView(R.id.layout_reload)
    LinearLayout mLayoutReload;
    /**
     * Holds the last sessionId cookie value seen during navigation and is what login2 receives; it
     * stays null until one is read.
     */
    private String sessiond;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_web_view;
    }

    /**
     * 初始化各项数据
     */
    @Override
    public void initData() {
        activity = this;
        res = activity.getResources();
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript and DOM storage are switched on before the first load, and caching is off so
        // each load fetches the page again.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        initTypeAndTitle();
        setTitle("");
        initUrl();
        new WebViewFitHelper(this);
        // History and cache are cleared and cookies are synced for the login URL before loadUrl,
        // so the first request goes out with those cookies and without stored pages.
        mWebView.clearHistory();
        mWebView.clearCache(true);
        mPersenter.synCookies(AngleFitHttpConstant.LOGIN_URL);
        mWebView.loadUrl(AngleFitHttpConstant.LOGIN_URL);
        initEvent();
        commonTitleBarHelper.initLayout(android.graphics.Color.WHITE);
        commonTitleBarHelper
                .setBarBackground(LinkApplication.getApp().getResColor(R.color.lib_common_status_color));
        commonTitleBarHelper.getParentLayout(this).setVisibility(View.GONE);//隐藏webview 页面的标题栏
    }

    private String initTypeAndTitle() {
        getIntent();
        return res.getString(R.string.login_title);
    }

    //获取语言代码
    private void initUrl() {
        LanguageUtil.getLanguageCode();
    }

    /**
     * 初始化各种事件
     */
    public void initEvent() {
        mLayoutReload.setOnClickListener(this);
        //设置网页返回内容
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Loads the URL in this same WebView and returns true below, so the WebView does
                // not handle the navigation a second time.
                view.loadUrl(url);
                //获取sessionid
                CookieManager cookieManager = CookieManager.getInstance();
                // Reads the cookies held for the new URL at this moment. Each ';'-separated pair
                // is split at its first '=', so ' sessionId=ab=c' gives the name 'sessionId' after
                // trimming and the value 'ab=c'. Values are not trimmed, and pairs without '=' are
                // skipped.
                String cookieStr = cookieManager.getCookie(url);
                LogUtil.debugAndSave("url:" + url, LogPath.BUG_PATH);
                try {
                    if (!TextUtils.isEmpty(cookieStr)) {
                        String[] cookies = cookieStr.split(";");
                        LogUtil.debugAndSave("cookie received", LogPath.BUG_PATH);
                        for (String cookie : cookies) {
                            if (cookie.contains("=")) {
                                String name = cookie.substring(0, cookie.indexOf("="));
                                String value = cookie.substring(cookie.indexOf("=") + 1);
                                if ("sessionId".equals(name.trim())) {
                                    SPUtils.put("SESSIONID", value);
                                    sessiond = value;
                                    LogUtil.debugAndSave("sessionId saved", LogPath.BUG_PATH);
                                } else if ("opkey".equals(name.trim())) {
                                    SPUtils.put("opkey", value);
                                    LogUtil.debugAndSave("opkey saved", LogPath.BUG_PATH);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parsing errors are only printed, because navigation has already been started
                    // above.
                    e.printStackTrace();
                }
                return true;
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // WebView callbacks can arrive after the activity is destroyed, and returning
                // early keeps them from touching released views.
                if (isDestroyed()) {
                    return;
                }
                LogUtil.d("LOGIN_URL:" + url);
                // On the profile page the login layout is swapped for the waiting layout. The
                // presenter then logs in with the captured session id, which is null if no
                // sessionId cookie has been seen yet.
                if (url.equals(REALME_PROFILE_URL) || url.startsWith(REALME_PROFILE_URL)) {
                    rlLogin.setVisibility(View.GONE);
                    rlLogn.setVisibility(View.VISIBLE);
                    mPersenter.login2(sessiond);
                    showLoadingDialog(R.string.logining);
                }
				// Every page start hides the reload bar, so a successful retry removes it.
				mLayoutReload.setVisibility(View.GONE);
            }


            // 页面加载完成时调用
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.d("LOGIN_URL:" + url);
                if (isDestroyed()) {
                    return;
                }
                progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (isDestroyed()) {
                    return;
                }
                // Only failures of the page itself show the reload bar; errors on sub-resources
                // such as images or scripts are ignored.
                if (request.isForMainFrame()) {
					if (mLayoutReload != null) mLayoutReload.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (isDestroyed()) {
                    return;
                }
                // From Android 6.0 the request-based overload's super call can forward main-frame
                // errors here as well, so this one returns to avoid handling the same error twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //安卓6.0 以上由另一个 onReceivedError 处理
                    return;
                }
				mLayoutReload.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Destroying the WebView releases its resources once the activity is gone.
            mWebView.destroy();
        }
    }


    @Override
    public void onClick(View v) {
        // Only the reload bar is given this listener, so any click retries the login page from the
        // start.
        mWebView.loadUrl(AngleFitHttpConstant.LOGIN_URL);
    }

    @Override
    public void login(boolean restul,int code) {
        if (restul) {
			SPUtils.put("IS_LOGIN",true);
            // A user without a region is sent to region setup first.
            if (TextUtils.isEmpty(DongHaDao.getInstance().getUserInfoDomain().getRegion())) {
                startActivity(RegionSetActivity.class);
            } else {
				// MainActivity is started only when this is the app's sole open activity, so an
				// existing main screen below it is not duplicated.
				if(LinkApplication.getApp().getActivities().size() == 1){
					startActivity(MainActivity.class);
				}
            }
            // Result 200 and an event-bus post of 200 tell the caller and other subscribers that
            // login succeeded.
            setResult(200);
            finish();
            EventBusHelper.post(200);
        } else {
            dismissLoadingDialog();
            showToast(R.string.login_error);
            // A failed login closes the whole app instead of returning to the web page.
            LinkApplication.getApp().exit();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing directly skips WebView back navigation through the visited login pages.
        finish();
    }

    @Override
    public void logout() {
        // Restarts from the login page so the user can sign in again.
        mWebView.loadUrl(AngleFitHttpConstant.LOGIN_URL);
        dismissLoadingDialog();
    }

    @Override
    public void startLogin() {

    }
}
