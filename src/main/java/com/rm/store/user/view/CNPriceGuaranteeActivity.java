/*
 * Shows the price protection web page for one order and closes itself when the page navigates back
 * to the orders area. The order id from the intent fills the format placeholder of the price
 * protection URL, and the user id and token are set as cookies before the page loads. A nested
 * WebViewClient intercepts any URL that starts with the orders URL and calls a listener. That
 * listener posts two refresh events on RxBus2 and finishes the activity. Back presses first walk
 * the web view history, and activity results are split between the web view and the share helper.
 */
package com.rm.store.user.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.rm.base.bus.RxBus2;
import com.rm.base.jsbridge.BridgeWebView;
import com.rm.base.util.LogUtils;
import com.rm.base.widget.webview.BaseWebViewClient;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.common.other.RmStoreEnvHelper;
import com.rm.store.common.share.RmStoreShareHelper;
import com.rm.store.common.widget.webview.RmStoreWebView;

/**
 * Desc: price guarantee application page
 */
public class CNPriceGuaranteeActivity extends StoreBaseActivity {

    /**
     * Opens the price guarantee page for an order
     *
     * @param activity
     * @param orderId
     */
    public static void start(Activity activity, String orderId) {
        // A missing activity or an empty order id leaves the page unopened, since the URL needs
        // the id.
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        Intent intent = new Intent(activity, CNPriceGuaranteeActivity.class);
        intent.putExtra("order_id", orderId);
        activity.startActivity(intent);
    }

    private RmStoreWebView webView;

    private PriceGuaranteeWebViewClient webViewClient;

    private String orderId;

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_price_guarantee);
    }

    // back button event
    private void onAppStoreBackClick(View v) {
        finish();
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this::onAppStoreBackClick);
        // Get parameters
        orderId = getIntent().getStringExtra("order_id");
        // web view
        webView = findViewById(R.id.wb_content);
        webView.init();
        // The back listener is a lambda that holds this activity; onDestroy clears it before
        // destroying the web view.
        webViewClient = new PriceGuaranteeWebViewClient(webView.getWebView());
        webViewClient.setBackListener(() -> {
            showLoading();
        });
        webView.initWebViewClient(webViewClient);
        // Cookies are set before loadUrl, so the first request already carries the user id and
        // token.
        webView.setCookie(RmStoreUser.getInstance().getUserId(), RmStoreUser.getInstance().getToken());

        // getPriceProtectionUrl is used as a format template, and the order id replaces its
        // placeholder.
        webView.loadUrl(String.format(RmStoreEnvHelper.getInstance().getPriceProtectionUrl(), orderId));
    }

    /**
     * Posts the order detail refresh tag first, then the order list refresh tag, and then closes
     * the page.
     */
    private void showLoading() {
        // Notify order details to refresh information
        RxBus2.getInstance().post("store_user_order_detail_need_refresh");
        // Notify the order list to refresh
        RxBus2.getInstance().post("store_user_order_need_refresh");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webViewClient != null) {
            webViewClient.clearBackListener();
            webViewClient = null;
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 188 is forwarded to the web view; every other code goes to the share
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
        // The web history is used up first; the activity closes only when the web view cannot go
        // back any further.
        if (webView != null && webView.canGoBack()) {
            // Go back on the previous page
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void initData(Bundle bundle) {

    }

    /**
     * Web view client that intercepts the return URL
     */
    private static class PriceGuaranteeWebViewClient extends BaseWebViewClient {

        public interface BackListener {

            void back();
        }

        private BackListener backListener;

        public PriceGuaranteeWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        public void setBackListener(BackListener backListener) {
            this.backListener = backListener;
        }

        public void clearBackListener() {
            backListener = null;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.log(TAG, "CNPriceGuaranteeActivity,shouldOverrideUrlLoading:" + url);
            // Returning true stops the web view from loading the orders URL, and the listener
            // decides what happens instead. Empty URLs and all other URLs fall through to the base
            // client.
            if (!TextUtils.isEmpty(url)) {
                // URL path return to order details page
                if (url.startsWith(RmStoreEnvHelper.getInstance().getOrdersUrl())) {
                    if (backListener != null) {
                        backListener.back();
                    }
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
