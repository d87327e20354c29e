/*
 * Hosts a web checkout: it reads the order id, pay link and result link from the intent, loads the
 * pay page in an in-app web view with the user's id and token set as cookies, and reacts to
 * callbacks from a PayWebViewClient. When the page reports the return link, its query is parsed
 * and PayResultActivity is opened. When payment ends otherwise, the order list is opened. Alipay
 * and WeChat launches are forwarded, and a reusable install prompt is shown when either app is
 * missing. initView relies on the trimmed links and origin that initData prepares.
 */
package com.rm.store.buy.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lanmenix.rspath.annotation.RsPage;
import com.lanmenix.rspath.core.RsPathManager;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.RmDialog;
import com.rm.base.widget.webview.BaseWebChromeClient;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreRegionCommonConstants;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;
import com.rm.store.common.widget.webview.PayWebViewClient;
import com.rm.store.common.widget.webview.RmStoreWebView;
import com.rm.store.user.view.MyOrderActivity;
import com.rm.store.user.view.OrderDetailActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

@RsPage(path = "pay")
public class PayActivity extends StoreBaseActivity {

    private RmStoreWebView webView;
    private LoadBaseView loadBaseView;
    private RmDialog alipayDialog;
    private RmDialog wxDialog;
    private PayWebViewClient webViewClient;
    private String orderId;
    private String payUrl;
    private String resultUrl;
    /**
     * True only when start was called from OrderDetailActivity; in that case leaving this screen
     * does not open the order list.
     */
    private boolean fromOrderDetail;
    /**
     * The entry-point label passed on to the result screen and the cancel event. It is replaced by
     * "other" when none was given.
     */
    private String origin = "";

    /**
     * 启动活动界面
     *
     * @param activity  用来启动活动的上下文
     * @param orderId   订单id
     * @param payUrl    支付链接
     * @param resultUrl 支付结果回调链接
     * @param origin    支付订单的入口
     */
    public static void start(Activity activity, String orderId, String payUrl, String resultUrl, String origin) {
        if (activity == null) {
            return;
        }
        // Both links must be non-empty or nothing is started. orderId is not checked here, but
        // initData closes the screen when it is empty.
        if (TextUtils.isEmpty(payUrl) || TextUtils.isEmpty(resultUrl)) {
            return;
        }
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("pay_pay_url", payUrl);
        intent.putExtra("pay_result_url", resultUrl);

        intent.putExtra("origin", origin);
        // The flag is added only when the caller is the order detail screen, so onBackPressed
        // skips reopening the order list.
        if (activity instanceof OrderDetailActivity) {
            intent.putExtra("from_order_detail", true);
        }
        activity.startActivity(intent);
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_pay);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        orderId = getIntent().getStringExtra("order_id");
        payUrl = getIntent().getStringExtra("pay_pay_url");
        resultUrl = getIntent().getStringExtra("pay_result_url");
        fromOrderDetail = getIntent().getBooleanExtra("from_order_detail", false);
        origin = getIntent().getStringExtra("origin");
        // Closing through onBackPressed rather than finish also logs the cancel event and, unless
        // the screen was opened from order detail, opens the order list.
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(payUrl) || TextUtils.isEmpty(resultUrl)) {
            onBackPressed();
            return;
        }
        // In the China region, a link that does not yet carry isSupportHeyTapPay gets it appended
        // after '&', with the value of canStartPage. For example, pay?id=1 becomes
        // pay?id=1&isSupportHeyTapPay=true.
        if (!payUrl.contains("isSupportHeyTapPay")
                && RegionHelper.get().isChina()) {
            boolean support = RmStoreActivityStartHelper.getInstance().canStartPage(PayActivity.this);
            payUrl = String.format("%1$s&isSupportHeyTapPay=%2$s", payUrl, support);
        }
        // Only the part before the first '?' is kept, so done?from=app becomes done, and that bare
        // link is what PayWebViewClient receives.
        if (resultUrl.contains("?")) {
            resultUrl = resultUrl.split("[?]")[0];
        }
        if (TextUtils.isEmpty(origin)) {
            // 没有传入支付订单入口时自定义参数
            origin = "other";
        }
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> onAppStoreBackClick(v));
        webView = findViewById(R.id.wb_content);
        webView.init();
        // The client gets the trimmed result link and reports back through the listener below.
        // onReturnUrl and onPayFinished both finish this screen.
        webViewClient = new PayWebViewClient(webView.getWebView(), resultUrl);
        webViewClient.setPayListener(new PayWebViewClient.PayListener() {

            @Override
            public void onReturnUrl(String url) {
                // 解析支付结果链接中的参数并跳转支付结果页
                HashMap<String, String> params = parseParams(url);
                // A link lacking '?' or '=' yields null here and is shown as a failure
                // with code 500.
                if (params == null || params.size() == 0) {
                    // 链接没有携带参数时按支付失败处理
                    PayResultActivity.start(PayActivity.this, orderId, "", 500, 0, "", 0, origin);
                    PayActivity.this.finish();
                    return;
                }
                try {
                    // For a link ending ?paymentNo=P1&code=200&type=1&msg=ok%20now&txnAmount=9.9,
                    // the result screen opens with P1, 200, 1, "ok now" and 9.9. A missing code
                    // becomes 500, and a missing type or amount becomes 0.
                    String message = params.containsKey("msg") ? params.get("msg") : "";
                    if (!TextUtils.isEmpty(message)) {
                        message = URLDecoder.decode(message, "utf-8");
                    }
                    PayResultActivity.start(PayActivity.this, orderId, params.containsKey("paymentNo") ?
                                    params.get("paymentNo") : "",
                            params.containsKey("code") ? Integer.parseInt(params.get("code")) : 500,
                            params.containsKey("type") ? Integer.parseInt(params.get("type")) : 0,
                            message,
                            params.containsKey("txnAmount") ? Float.parseFloat(params.get("txnAmount")) : 0,
                            origin);
                } catch (UnsupportedEncodingException e) {
                    // On a decode failure the error text is shown as a toast and no result screen
                    // is opened.
                    ToastUtils.show(e.getMessage());
                } finally {
                    // A finally block runs whether or not the result screen was started, so this
                    // screen closes after every return link.
                    PayActivity.this.finish();
                }
            }

            @Override
            public void onPayFinished() {
                // A finish without a return link leads to the order list instead of a result
                // screen.
                MyOrderActivity.start(PayActivity.this);
                PayActivity.this.finish();
            }

            @Override
            public void onOpenAlipayIntent(Intent intent) {
                startActivity(intent);
            }

            @Override
            public void onAlipayNotInstalled() {
                // The dialog is built on the first missing-app report and reused afterwards. Its
                // cancel label is empty and its confirm label offers installation.
                if (alipayDialog == null) {
                    alipayDialog = new RmDialog(PayActivity.this);
                    String content = getResources().getString(R.string.store_not_install_zfb);
                    String cancel = "";
                    String confirm = getResources().getString(R.string.store_install_now);
                    alipayDialog.refreshView(content, cancel, confirm);
                    alipayDialog.setOnCancelClickListener(v -> onAlipayDialogCancel(v));
                    alipayDialog.setOnConfirmClickListener(v -> onAlipayDialogConfirm(v));
                }
                alipayDialog.show();
            }

            private void onAlipayDialogCancel(View v) {
                alipayDialog.cancel();
            }

            private void onAlipayDialogConfirm(View v) {
                String aliPayUrl = RmStoreRegionCommonConstants.getInstance().getAlipayInstallUrl();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(aliPayUrl));
                // The install link from the region constants is opened only if some activity can
                // handle it; otherwise the tap does nothing. The dialog is not dismissed here.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }

            @Override
            public void onOpenWeixinIntent(Intent intent) {
                startActivity(intent);
            }

            @Override
            public void onWeixinNotInstalled() {
                // This is the same lazily built, reused dialog as for Alipay, with the WeChat
                // message and install link.
                if (wxDialog == null) {
                    wxDialog = new RmDialog(PayActivity.this);
                    String content = getResources().getString(R.string.store_not_install_wx);
                    String cancel = "";
                    String confirm = getResources().getString(R.string.store_install_now);
                    wxDialog.refreshView(content, cancel, confirm);
                    wxDialog.setOnCancelClickListener(v -> onWxDialogCancel(v));
                    wxDialog.setOnConfirmClickListener(v -> onWxDialogConfirm(v));
                }
                wxDialog.show();
            }

            private void onWxDialogCancel(View v) {
                wxDialog.cancel();
            }

            private void onWxDialogConfirm(View v) {
                String weChatPayUrl = RmStoreRegionCommonConstants.getInstance().getWeixinInstallUrl();
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(weChatPayUrl));
                // This uses the same rule as the Alipay link: it is opened only when an activity
                // resolves it.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }

        });
        webView.initWebViewClient(webViewClient);
        if (!TextUtils.isEmpty(payUrl)) {
            // The id and token cookies are set before loadUrl so they are already in place for the
            // pay page's first load.
            webView.setCookie(RmStoreUser.getInstance().getUserId(), RmStoreUser.getInstance().getToken());
            webView.loadUrl(payUrl);
        }
        // 监听加载进度
        webView.setProgressListener(new BaseWebChromeClient.WebChromeClientListener() {
            @Override
            public void onProgressChanged(int newProgress) {
                // At 90 percent or more the overlay is hidden; any lower report shows the loading
                // state again. For example, 40 shows it and 95 hides it.
                if (newProgress >= 90) {
                    loadBaseView.showWithState(LoadBaseView.SUCCESS);
                    loadBaseView.setVisibility(View.GONE);
                } else {
                    loadBaseView.setVisibility(View.VISIBLE);
                    loadBaseView.showWithState(LoadBaseView.LOADING);
                }
            }
        });
        loadBaseView = findViewById(R.id.view_base);
        // A transparent loading background keeps the web page visible beneath the loading view.
        loadBaseView.getLoadingView().setBackgroundColor(Color.TRANSPARENT);
    }

    private void onAppStoreBackClick(View v) {
        onBackPressed();
    }

    /**
     * 从自定义链接参数中解析每个参数
     *
     * @param url 需要解析的链接
     */
    private HashMap<String, String> parseParams(String url) {
        // Returns null for an empty link or one lacking '?' or '='. Otherwise it
        // returns a map, which may be empty. Only the text after the first '?' is read, and a
        // repeated key keeps its last value.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!url.contains("?") || !url.contains("=")) {
            return null;
        }
        // For a?x=1&&y&z=2 the pieces are x=1, an empty piece, y and z=2. The empty piece and y
        // are skipped, giving {x=1, z=2}.
        String[] params = url.split("[?]")[1].split("[&]");
        HashMap<String, String> result = new HashMap<>();
        for (String param : params) {
            if (TextUtils.isEmpty(param) || !param.contains("=")) {
                continue;
            }
            // A piece with several '=' keeps only the text between the first and second one, so
            // k=a=b stores a. The piece k= splits into one part and is dropped.
            String[] values = param.split("[=]");
            if (values.length >= 2) {
                result.put(values[0], values[1]);
            }
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The cancel event is logged on every back press, including the automatic one from
        // initData, with the stored origin.
        HashMap<String, String> params = RsPathManager.getInstance()
                .buildViewEvent("empty", RmStoreUser.getInstance().isLoggedIn())
                .addParam("result", "cancel")
                .addParam("origin", origin)
                .build();
        RmStoreStatisticsHelper.getInstance().onEvent("h5PayResultV2", "pay", params);
        if (!fromOrderDetail) {
            MyOrderActivity.start(PayActivity.this);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pay listener is cleared before the web view is destroyed, each reference is dropped,
        // and the dialogs are cancelled in case one is still showing.
        if (webViewClient != null) {
            webViewClient.clearPayListener();
            webViewClient = null;
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (alipayDialog != null) {
            alipayDialog.cancel();
            alipayDialog = null;
        }
        if (wxDialog != null) {
            wxDialog.cancel();
            wxDialog = null;
        }
    }
}
