/*
 * Shows a topic page, taken from the "h5_url" extra, in an RmStoreWebView under a back bar with
 * back, close and share buttons. initData reads the extras, finishes at once if the URL is empty,
 * and records the login state. initView wires the bar, sets the user cookie and loads the URL.
 * Reloads happen in two cases: onStart reloads once after the user logs in, and onResume reloads
 * once after a type 5 bridge callback sets pendingReload. onDestroy cancels the share dialog and
 * destroys the web view.
 */
package com.rm.store.discover.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.widget.CommonBackBar;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.common.share.RmStoreShareHelper;
import com.rm.store.common.widget.webview.RmStoreWebView;
import com.rm.store.common.widget.webview.entity.H5JsBridgeEntity;
import com.rm.store.message.MessageStateCenter;

/**
 * 专题
 *
 */
@RsPage(path = "topic")
public class TopicActivity extends StoreBaseActivity {
    /**
     * Set to null in onDestroy, so later callbacks check it before use.
     */
    private RmStoreWebView webView;

    private String url;

    /**
     * Cancelled before each new share dialog is made, and again in onDestroy.
     */
    private Dialog shareDialog;

    /**
     * From the "open_native_and_finish" extra; when true, the page finishes once the web content
     * opens a native page.
     */
    private boolean finishOnNativeOpen = false;

    /**
     * Set only for bridge entity type 5; onResume uses it once.
     */
    private boolean pendingReload = false;

    /**
     * Login state at creation, used by onStart to notice a login made later.
     */
    private boolean loggedIn;

    /**
     * 打开专题页
     */
    public static void start(Activity context, String url) {
        startWithFinish(context, url, false);
    }

    /**
     * 打开专题页，可指定打开原生页面后是否关闭本页
     */
    public static void startWithFinish(Activity context, String url, boolean finishOnNativeOpen) {
        if (context == null) {
            return;
        }

        // Null context or empty URL: nothing is started.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, TopicActivity.class);
        intent.putExtra("h5_url", url);
        intent.putExtra("open_native_and_finish", finishOnNativeOpen);
        context.startActivity(intent);
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_topic);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("h5_url");
        finishOnNativeOpen = getIntent().getBooleanExtra("open_native_and_finish", false);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        // Absent push extras are read as null and passed on as is.
        MessageStateCenter.getInstance().updatePushToken(getIntent().getStringExtra("push_id"),
                getIntent().getStringExtra("push_source_type"));
        loggedIn = RmStoreUser.getInstance().isLoggedIn();
    }

    @Override
    public void initView() {
        CommonBackBar backBar = findViewById(R.id.view_bar);
        // Back steps through the web history via onBackPressed; close finishes the page directly.
        backBar.setOnBackListener(this::onMustUpdateCancel);
        backBar.setOnCloseListener(this::onMustUpdateConfirm);
        backBar.setOnShareListener(this::onAppStoreBackClick);

        webView = findViewById(R.id.wb_content);
        webView.setOnStartNativeListener((entity, split) -> handleNativeStart(entity, split));
        webView.init();
        webView.setNonVideoContainer(findViewById(R.id.ll_content));
        webView.setVideoContainer(findViewById(R.id.fl_wb_video));
        if (!TextUtils.isEmpty(url)) {
            // The user id and token cookie is set for the URL before the first load.
            webView.setCookieForDomain(RmStoreUser.getInstance().getUserId(), RmStoreUser.getInstance().getToken(), url);
            webView.loadUrl(url);
        }
    }

    private void onMustUpdateCancel(View view) {
        onBackPressed();
    }

    private void onMustUpdateConfirm(View view) {
        finish();
    }

    /**
     * Share action. It uses the title and URL of the page now shown, and shows nothing if
     * createShareDialog returns null.
     */
    private void onAppStoreBackClick(View view) {
        if (shareDialog != null) {
            shareDialog.cancel();
        }
        shareDialog = RmStoreShareHelper.getInstance().createShareDialog(this, "",
                webView.getWebView().getTitle(), webView.getWebView().getUrl(),
                "");
        if (shareDialog != null) {
            shareDialog.show();
        }
    }

    /**
     * Finishing and flagging a reload are separate checks, so both can happen on one callback.
     */
    private void handleNativeStart(H5JsBridgeEntity entity, boolean open) {
        if (finishOnNativeOpen && open) {
            finish();
        }
        if (entity.type == 5 && open) {
            pendingReload = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 188 goes to the web view and all other codes go to the share helper.
        if (requestCode == 188) {
            if (webView != null) {
                webView.dealActivityResult(requestCode, resultCode, data);
            }
        } else {
            RmStoreShareHelper.getInstance().handleActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onBackPressed() {
        // Web history is used up before the activity handles back.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs once, on the change from logged out to logged in. loggedIn is updated first, so
        // returning to the page again does not reload it.
        if (!loggedIn && RmStoreUser.getInstance().isLoggedIn() && !TextUtils.isEmpty(url)) {
            loggedIn = RmStoreUser.getInstance().isLoggedIn();
            webView.setCookieForDomain(RmStoreUser.getInstance().getUserId(), RmStoreUser.getInstance().getToken(), url);
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        if (pendingReload) {
            // Cleared before the login check, so a logged-out user gets no reload and the flag is
            // not kept. The reload uses the URL shown now.
            pendingReload = false;
            if (RmStoreUser.getInstance().isLoggedIn()) {
                if (webView != null) {
                    webView.loadUrl(webView.getWebView().getUrl());
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareDialog != null) {
            shareDialog.cancel();
            shareDialog = null;
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
