/*
 * Shows an online customer-service chat page in an RmStoreWebView and lets the page control the
 * screen through a JavaScript bridge. start opens the chat only for a logged-in user and sends
 * anyone else to the login flow. initData builds the final url, and initView wires the back bar,
 * registers the bridge and loads the url with the user's cookies. The bridge's onLeaveState sets
 * finishOnBack, which decides whether back and close leave at once or go to web history or to the
 * page's closeChat function.
 */
package com.rm.store.web;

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
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.share.RmStoreShareHelper;
import com.rm.store.common.widget.webview.EchatJavaScriptInterface;
import com.rm.store.common.widget.webview.RmStoreWebView;
import com.rm.store.message.MessageStateCenter;

import java.net.URLEncoder;

@RsPage(path = "echat")
public class EchatActivty extends StoreBaseActivity {
    private CommonBackBar backBar;

    private RmStoreWebView webView;

    private Dialog shareDialog;

    private String url;

    /**
     * Login state captured in initData; onStart compares it with the current state to reload the
     * page once after a login.
     */
    private boolean userLoggedIn;

    /**
     * 是否finish当前页面
     */
    private boolean finishOnBack;

    /**
     * h5/echat 在线客户
     */
    public static void start(Activity activity, String url) {
        // A null activity or an empty url makes this a silent no-op.
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A logged-out user gets the login flow instead of the chat.
        if (RmStoreUser.getInstance().isLoggedIn()) {
            Intent intent = new Intent(activity, EchatActivty.class);
            intent.putExtra("h5_url", url);
            activity.startActivity(intent);
        } else {
            RmStoreActivityStartHelper.getInstance().openAfterLogin(activity);
        }
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_h5);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("h5_url");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        // Push extras are forwarded as read and are null when the intent does not carry them.
        String pushId = getIntent().getStringExtra("push_id");
        String pushSource = getIntent().getStringExtra("push_source_type");
        MessageStateCenter.getInstance().updatePushToken(pushId, pushSource);
        userLoggedIn = RmStoreUser.getInstance().isLoggedIn();
        // Only a logged-in user with a non-empty avatar url gets a userID parameter. The avatar
        // url is UTF-8 URL-encoded and appended with "&", so "chat?a=1" becomes "chat?a=1&userID="
        // followed by the encoded avatar.
        if (RmStoreUser.getInstance().isLoggedIn() && !TextUtils.isEmpty(RmStoreUser.getInstance().getAvatarUrl())) {
            String avatarURlEncode = "";
            try {
                avatarURlEncode =
                        URLEncoder.encode(RmStoreUser.getInstance().getAvatarUrl(), "utf-8");
            } catch (Exception e) {
                // the url stays without userID when encoding fails
            } finally {
                // Because this runs in finally, an encoding failure leaves avatarURlEncode empty
                // and the url unchanged.
                if (!TextUtils.isEmpty(avatarURlEncode)) {
                    url = String.format("%1$s&userID=%2$s", url, avatarURlEncode);
                }
            }
        }
    }

    @Override
    public void initView() {
        backBar = findViewById(R.id.view_bar);
        // The back arrow goes through onBackPressed, so it follows the same finishOnBack and
        // web-history rules as the system back key.
        backBar.setOnBackListener((v) -> {
            onMustUpdateCancel(v);
        });
        // The close icon is hidden here, but its listener below still routes to
        // onMustUpdateConfirm.
        backBar.findViewById(R.id.iv_close).setVisibility(View.GONE);
        backBar.setOnCloseListener((v) -> {
            onMustUpdateConfirm(v);
        });
        findViewById(R.id.iv_share).setOnClickListener((v) -> {
            onAppStoreBackClick(v);
        });

        webView = findViewById(R.id.wb_content);
        webView.init();

        // The bridge is registered as "EchatJsBridge" before loadUrl, so the chat page can call it
        // once it loads.
        webView.getWebView().addJavascriptInterface(
                new EchatJavaScriptInterface(new EchatJavaScriptInterface.OnJavaScriptListener() {
                    @Override
                    public void onChatEnd() {
                        if (webView != null) {
                            finish();
                        }
                    }

                    @Override
                    public void onChatStaffInfo(String staffInfo) {
                        // JavaScript interface callbacks arrive off the main thread, so the title
                        // change is posted to the UI thread. Empty staff info falls back to the
                        // store_customer_service string.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (backBar != null) {
                                    backBar.setTitleText(TextUtils.isEmpty(
                                            staffInfo) ? getResources().getString(R
                                            .string.store_customer_service) : staffInfo);
                                }
                            }
                        });
                    }

                    @Override
                    public void onLeaveState(boolean canFinish) {
                        // The page decides here whether leaving is allowed. When it is true, back
                        // and close finish the screen directly.
                        finishOnBack = canFinish;
                    }
                }),
                "EchatJsBridge");
        // Cookies with the user id and token are set for the url's domain before loading, so the
        // page sees the session.
        if (!TextUtils.isEmpty(url)) {
            webView.setCookieForDomain(RmStoreUser.getInstance().getUserId(),
                    RmStoreUser.getInstance().getToken(), url);
            webView.loadUrl(url);
        }
    }

    private void onMustUpdateCancel(View view) {
        onBackPressed();
    }

    private void onMustUpdateConfirm(View view) {
        // While leaving is not allowed, close calls the page's closeChat function instead of
        // finishing the screen.
        if (finishOnBack) {
            onBackPressed();
        } else {
            if (webView != null) {
                EchatJavaScriptInterface.callJs(webView.getWebView(),
                        "closeChat", null);
            }
        }
    }

    private void onAppStoreBackClick(View view) {
        // Any earlier dialog is cancelled first, so at most one share dialog is held.
        if (shareDialog != null) {
            shareDialog.cancel();
        }
        shareDialog = RmStoreShareHelper.getInstance()
                .createShareDialog(this, "", webView.getWebView().getTitle(),
                        webView.getWebView().getUrl(), "");
        if (shareDialog != null) {
            shareDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 188 go to the web view; every other code goes to the share
        // helper.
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
        // With finishOnBack set, web history is skipped and the screen finishes at once. Otherwise
        // back walks the web history until it is empty.
        if (finishOnBack) {
            super.onBackPressed();
        } else {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The page reloads only when the user was logged out at creation and is logged in now.
        // Updating userLoggedIn makes this happen once.
        if (!userLoggedIn && RmStoreUser.getInstance().isLoggedIn()) {
            if (!TextUtils.isEmpty(url)) {
                userLoggedIn = RmStoreUser.getInstance().isLoggedIn();
                webView.setCookieForDomain(RmStoreUser.getInstance().getUserId(),
                        RmStoreUser.getInstance().getToken(), url);
                webView.loadUrl(url);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog and web view are released and nulled, so the later null checks skip a
        // destroyed view.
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
