/*
 * Watches the loads of a payment page and hands certain URLs to a PayListener instead of the
 * WebView: the configured return URL, the orders page and, in the China region, Alipay and WeChat
 * pay links, which are turned into view intents. shouldOverrideUrlLoading and onPageStarted run
 * the same check, so a matching URL is caught on either path. Nothing is intercepted while no
 * listener is set, so clearPayListener turns interception off.
 */
package com.rm.store.common.widget.webview;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.jsbridge.BridgeWebView;
import com.rm.base.util.Utils;
import com.rm.base.widget.webview.BaseWebViewClient;
import com.rm.store.common.other.RmStoreEnvHelper;

/**
 * describe：支付页面
 */
public class PayWebViewClient extends BaseWebViewClient {

    public interface PayListener {

        void onReturnUrl(String url);

        void onPayFinished();

        void onAlipayNotInstalled();

        void onWeixinNotInstalled();

        void onOpenAlipayIntent(Intent intent);

        void onOpenWeixinIntent(Intent intent);
    }

    /**
     * Matched as a substring anywhere in each URL.
     */
    private String returnUrl = "";

    private PayListener listener;

    public PayWebViewClient(BridgeWebView webView, String returnUrl) {
        super(webView);
        this.returnUrl = returnUrl;
    }

    public void setPayListener(PayListener listener) {
        this.listener = listener;
    }

    public void clearPayListener() {
        listener = null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean intercept = interceptPayUrl(url);
        // Returning true tells the WebView the app has handled the URL and it should not load it.
        return intercept ? true : super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        boolean intercept = interceptPayUrl(url);
        // Skips the base class's page-start handling for intercepted URLs.
        if (intercept) return;
        super.onPageStarted(view, url, favicon);
    }

    /**
     * 拦截支付相关url
     */
    private boolean interceptPayUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (null == listener) return false;
        // 付款成功或失败的返回地址交给App处理
        if (url.contains(returnUrl)) {
            listener.onReturnUrl(url);
            return true;
        }
        // 付款完成跳转订单页面
        if (url.contains(RmStoreEnvHelper.getInstance().getOrdersUrl())) {
            listener.onPayFinished();
            return true;
        }
        // 打开支付宝
        if (RegionHelper.get().isChina()) {
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // resolveActivity returns null when no installed app handles the URI, which the
                // listener is told as "not installed"; either way the URL is consumed.
                ComponentName componentName = intent.resolveActivity(Utils.getApp().getPackageManager());
                if (componentName == null) {
                    listener.onAlipayNotInstalled();
                } else {
                    listener.onOpenAlipayIntent(intent);
                }
                return true;
            }
            // 微信
            if (url.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                ComponentName componentName = intent.resolveActivity(Utils.getApp().getPackageManager());
                if (componentName == null) {
                    listener.onWeixinNotInstalled();
                } else {
                    listener.onOpenWeixinIntent(intent);
                }
                return true;
            }
        }
        return false;
    }
}
