/*
 * Shows a help or policy page in a WebView, chosen by an integer type passed in the intent.
 * initData configures the WebView, picks the cache mode by connectivity, sets the title from the
 * type, builds the page URL and loads it. initEvent installs a client that shows the progress bar
 * while loading and shows the reload panel on main-frame errors. Tapping that panel loads the same
 * URL again. initTypeAndTitle must run before initUrl, because it sets mClassify and mType, and
 * res must be set first, because the title lookup uses it.
 */
package com.lanmenix.ui;

import android.annotation.SuppressLint;
import android.content.res.Resources;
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

import com.lanmenix.iot.common.utils.NetUtils;
import com.lanmenix.R;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.mvp.IntentData;
import com.lanmenix.util.LanguageUtil;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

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
    @BindView(R.id.layout_reload)
    LinearLayout mLayoutReload;

    /**
     * The -1 default is overwritten in initTypeAndTitle, which falls back to 1 when the intent has
     * no value.
     */
    @IntentData
    private int mType = -1;
    private WebViewActivity activity;

    /**
     * Page name placed first in the URL; stays null for an unknown type.
     */
    private String mClassify;

    /**
     * Two-slot template, filled with the page name and a language code; initUrl replaces it with
     * the finished URL.
     */
    private String url = "http://www.helppages.example/docs/%1$s_%2$s.html";
    private String local_Url = "file:///android_asset/%1$s_%2$s.html";
    private static final String BASE_URL = "http://www.helppages.example/docs/";
    private static final String BASE_LOCAL_URL = "file:///android_asset/";

    private Resources res;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initData() {

        activity = this;
        res = activity.getResources();
        WebSettings webData = mWebView.getSettings();
        webData.setJavaScriptEnabled(true);
        webData.setDomStorageEnabled(true);
        webData.setLoadWithOverviewMode(true);
        // Online pages always come fresh, while offline the WebView falls back to any cached copy.
        if (NetUtils.isConnected()) {
            webData.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webData.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        setTitle(initTypeAndTitle());
        initUrl();
        progressbar.setVisibility(View.VISIBLE);
        mWebView.loadUrl(url);
        initEvent();
    }

    private String initTypeAndTitle() {
        // A missing extra means type 1, the services agreement; an unknown type leaves the title
        // empty and mClassify null.
        mType = getIntent().getIntExtra("INTENT_DATA_KEY", 1);
        String title = "";
        switch (mType) {
            case 2:
                title = res.getString(R.string.privacy_policy2);
                mClassify = "privacyPolicy";
                break;
            case 3:
                title = res.getString(R.string.connection_help);
                mClassify = "connectProblem";
                break;
            case 4:
                title = res.getString(R.string.mine_faq);
                mClassify = "problem";
                break;
                
            case 5:
                title = "realme Band";
                mClassify = "connectProblem";
                break;
            case 6:
                title = "realme Buds Air";
                mClassify = "connectProblem";
                break;
            case 7:
                title = res.getString(R.string.connection_help);
                mClassify = "connectProblem";
                break;
            case 1:
                title = res.getString(R.string.privacy_policy);
                mClassify = "servicesAgreement";
                break;

            default:
                break;
        }
        return title;
    }

    private void initUrl() {
        int lanCode = LanguageUtil.getLanguageCode();
        String code = lanCode + "";

        // Types 1, 2, 3, 5, 6 and 7 load a bundled asset and collapse the language to "1" when the
        // code is 1 and "2" otherwise, so type 2 with language code 3 loads privacyPolicy_2.html.
        if (1 == mType) {
            switch (lanCode) {
                case 1:
                    code = "1";
                    break;

                default:
                    code = "2";
                    break;
            }

            url = String.format(local_Url, mClassify, code);

        } else if (mType == 5 || mType == 7 || mType == 6 || mType == 2 || mType == 3) {

            switch (lanCode) {
                case 1:
                    code = "1";
                    break;
                default:
                    code = "2";
                    break;
            }
            url = String.format(local_Url, mClassify, code);

        } else {

            // Remaining types, such as 4, use the remote template with the raw language code, so
            // type 4 with code 3 becomes problem_3.html on the server; a null mClassify formats as
            // "null".
            url = String.format(url, mClassify, code);
        }
    }

    public void initEvent() {
        mLayoutReload.setOnClickListener(this);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Callbacks can arrive after the activity is destroyed, so view updates are
                // skipped then.
                if (isDestroyed()) {
                    return;
                }
                progressbar.setVisibility(View.VISIBLE);
                // A new load hides any reload panel left from an earlier failure.
                mLayoutReload.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isDestroyed()) {
                    return;
                }
                progressbar.setVisibility(View.GONE);
            }

            @SuppressLint("NewApi")
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                if (isDestroyed()) {
                    return;
                }

                // Only a failed main page shows the reload panel; failed images or scripts are
                // ignored.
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

                // On API 23 and later, the newer overload's super call forwards main-frame errors
                // here, so returning avoids handling them twice; older versions call only this
                // overload.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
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
            // Releases the WebView's resources when the screen is torn down.
            mWebView.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the reload panel is registered with this listener, so any tap reloads the current
        // URL.
        mWebView.loadUrl(url);
    }
}
