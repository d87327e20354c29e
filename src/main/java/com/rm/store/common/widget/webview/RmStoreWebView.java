/*
 * A store WebView that adds a store tag to its user agent, registers a "startNative" JsBridge
 * handler and turns each JSON request from the page into a native action, most often opening an
 * app screen. startNative parses the request into H5JsBridgeEntity and sends requests that need a
 * newer app to an H5 page or an update dialog. Other requests go through a switch on the numeric
 * type. Afterwards the OnStartNativeListener, if one is set, learns which request ran and whether
 * it counted as handled. Most branches cast the context to Activity, so the view must be hosted in
 * an Activity. The update and share dialogs are kept in fields for reuse and are cancelled in
 * destroy.
 */
package com.rm.store.common.widget.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.rm.base.jsbridge.CallBackFunction;
import com.rm.base.network.JsonConvert;
import com.rm.base.util.StringUtils;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.RmDialog;
import com.rm.base.widget.webview.BaseWebView;
import com.rm.base.widget.webview.VideoEnabledWebView;
import com.rm.store.R;
import com.rm.store.buy.view.DepositPlaceOrderActivity;
import com.rm.store.buy.view.FlashDealsActivity;
import com.rm.store.buy.view.PlaceOrderActivity;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.coins.view.CoinsActivity;
import com.rm.store.coins.view.CoinsDetailListActivity;
import com.rm.store.coins.view.CoinsStoreActivity;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreCommonHelper;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreEnvHelper;
import com.rm.store.common.share.RmStoreShareHelper;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;
import com.rm.store.common.widget.webview.entity.H5JsBridgeEntity;
import com.rm.store.coupons.view.CouponsCenterActivity;
import com.rm.store.live.view.LiveActivity;
import com.rm.store.live.view.LiveListActivity;
import com.rm.store.taskcenter.view.TaskCenterActivity;
import com.rm.store.toybrick.view.ToyBrickActivity;
import com.rm.store.user.view.AddressActivity;
import com.rm.store.user.view.MyCouponsActivity;
import com.rm.store.user.view.MyOrderActivity;
import com.rm.store.user.view.MyRPassActivity;
import com.rm.store.user.view.MyReviewsActivity;
import com.rm.store.user.view.OrderDetailActivity;
import com.rm.store.web.EchatActivty;
import com.rm.store.web.H5Activity;

import java.util.HashMap;

/**
 * describe：商城WebView，处理H5调起的原生操作
 */
public class RmStoreWebView extends BaseWebView {

    /**
     * Created on the first showUpdateDialog call and reused; destroy cancels and clears it.
     */
    private RmDialog updateDialog;
    private OnStartNativeListener listener;
    /**
     * Cached after the first build, so the string is put together once per view.
     */
    private String userAgent = "";
    /**
     * Holds the last share dialog, so a new share request dismisses it before showing another.
     */
    private Dialog shareDialog;


    public RmStoreWebView(Context context) {
        super(context);
    }

    public RmStoreWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RmStoreWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * userAgent后面拼接商城标识
     */
    @Override
    public String getUserAgentLogo() {
        // Built once from the store tag, the app version, Build.BRAND and Build.MODEL, each part
        // separated by a single space.
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = "exampleStore" + " appVersion/" + RmStoreCommonUtils.getVersion() +
                    " brand/" + Build.BRAND +
                    " model/" + Build.MODEL;
        }
        return userAgent;
    }

    /**
     * 注册JsBridge
     */
    @Override
    public void registerJsBridgeHandler(VideoEnabledWebView webView) {
        if (null == webView) return;
        // Requests from the page are one-way: handleNativeCall passes only the argument string on,
        // so the page gets no reply.
        webView.registerHandler("startNative", this::handleNativeCall);
    }

    private void handleNativeCall(String args, CallBackFunction callBackFunction) {
        startNative(args);
    }

    public void setOnStartNativeListener(OnStartNativeListener listener) {
        this.listener = listener;
    }

    /**
     * 与JS交互操作
     */
    @Override
    public void startNative(String args) {
        if (TextUtils.isEmpty(args)) {
            return;
        }
        // A null result or a type of zero or less ends the call without notifying the listener.
        H5JsBridgeEntity h5JsBridge = JsonConvert.fromJson(args, H5JsBridgeEntity.class);
        if (h5JsBridge == null) return;
        if (h5JsBridge.type <= 0) return;
        // needUpdate is checked first, so such requests never reach the switch or the listener; a
        // targetUrl opens that page instead of the update dialog.
        if (h5JsBridge.needUpdate()) {
            if (!TextUtils.isEmpty(h5JsBridge.targetUrl)) {
                H5Activity.start((Activity) getContext(), h5JsBridge.targetUrl);
            } else {
                showUpdateDialog();
            }
            return;
        }
        // Stays true unless a branch rejects its value or the type is unknown; the listener
        // receives this value.
        boolean available = true;
        switch (h5JsBridge.type) {
            case 1:// 联系客服
                // Contact-service only records a statistics event with the value as "name"; no
                // screen opens.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("name", h5JsBridge.value);
                RmStoreStatisticsHelper.getInstance().onEvent("serviceH5V2",
                        "service", hashMap);
                break;
            // 商品详情
            case 2:
                // A value containing "{" is read as JSON with spuId and defaultSkuId, e.g.
                // {"spuId":"100","defaultSkuId":"200"}; any other value, including null, is passed
                // on as the spuId itself.
                if (h5JsBridge.value != null && h5JsBridge.value.contains("{")) {
                    JSONObject jsonObject = JSONObject.parseObject(h5JsBridge.value);
                    String spuId = jsonObject.getString("spuId");
                    String defaultSkuId = jsonObject.getString("defaultSkuId");
                    ProductDetailActivity.launch((Activity) getContext(), spuId, defaultSkuId, "other");
                } else {
                    ProductDetailActivity.launch((Activity) getContext(), h5JsBridge.value, "other");
                }
                break;
            case 3:// 立即购买
                // Cases 3, 7, 9 and 11 need a JSON value; if it is missing or has no "{", the
                // request is marked unavailable and the action is skipped.
                if (TextUtils.isEmpty(h5JsBridge.value) || !h5JsBridge.value.contains("{")) {
                    available = false;
                    break;
                }
                JSONObject jsonObject = JSONObject.parseObject(h5JsBridge.value);
                String mainSkuId = jsonObject.getString("mainSkuId");
                // getIntValue gives 0 when purchaseType is absent, and isCouponShow stays null
                // when its key is missing.
                int purchaseType = jsonObject.getIntValue("purchaseType");
                Boolean isCouponShow = jsonObject.getBoolean("isShowCouponChoice");
                PlaceOrderActivity.start((Activity) getContext(), mainSkuId, purchaseType, isCouponShow, "other");
                break;
            case 4:// 定金下单
                DepositPlaceOrderActivity.start((Activity) getContext(), "other");
                break;
            case 5:// 个人中心
                RmStoreActivityStartHelper.getInstance().openAfterLogin((Activity) getContext());
                break;
            case 6:// 我的订单
                MyOrderActivity.start((Activity) getContext());
                break;
            case 7:// 订单详情
                if (TextUtils.isEmpty(h5JsBridge.value) || !h5JsBridge.value.contains("{")) {
                    available = false;
                    break;
                }
                JSONObject jsonObj = JSONObject.parseObject(h5JsBridge.value);
                String orderId = jsonObj.getString("orderId");
                // A missing orderType reads as 0.
                int orderType = jsonObj.getIntValue("orderType");
                OrderDetailActivity.start((Activity) getContext(), orderId, orderType);
                break;
            case 8:// 个人中心-个人卡包
                MyCouponsActivity.start((Activity) getContext());
                break;
            case 9:// 分享弹窗或分享
                if (TextUtils.isEmpty(h5JsBridge.value) || !h5JsBridge.value.contains("{")) {
                    available = false;
                    break;
                }
                JSONObject jsonObject2 = JSONObject.parseObject(h5JsBridge.value);
                // 1微信好友 2微信朋友圈 3QQ好友 4复制链接 5微信朋友圈 6QQ好友 7微信好友 其他弹窗分享
                int shareType = jsonObject2.getIntValue("shareType");
                String title = jsonObject2.getString("title");
                String content = jsonObject2.getString("description");
                String link = jsonObject2.getString("url");
                // The image URL for sharing is read from the "tag" key.
                String imageUrl = jsonObject2.getString("tag");
                switch (shareType) {
                    // 直接分享
                    case 1:// 微信
                        RmStoreShareHelper.getInstance().shareToWeChat((Activity) getContext(), content, link, imageUrl);
                        break;
                    case 2:// 朋友圈
                        RmStoreShareHelper.getInstance().shareToWeChatMoments((Activity) getContext(), content, link, imageUrl);
                        break;
                    case 3:// QQ
                        RmStoreShareHelper.getInstance().shareToQq((Activity) getContext(), content, link, imageUrl);
                        break;
                    case 4:// 复制链接
                        // Copies only the link and confirms with a toast.
                        StringUtils.copyToClipboard(getContext(), "shareUrl", link);
                        ToastUtils.show(R.string.rmbase_copyed);
                        break;
                    case 5:// 微信朋友圈
                        // The image-share variants also pass the title, but no bitmap.
                        RmStoreShareHelper.getInstance().shareToWeChatMomentsWithImage((Activity) getContext(), title, content, link,
                                null);
                        break;
                    case 6:// QQ好友
                        RmStoreShareHelper.getInstance().shareToQqWithImage((Activity) getContext(), title, content, link, null);
                        break;
                    case 7:// 微信好友
                        RmStoreShareHelper.getInstance().shareToWeChatWithImage((Activity) getContext(), title, content, link,
                                (Bitmap) null);
                        break;
                    // 弹窗分享
                    default:
                        // Any shareType outside 1 to 7, including a missing key read as 0, opens
                        // the share picker; the previous dialog is dismissed first so only one
                        // stays on screen.
                        if (null != shareDialog) {
                            shareDialog.dismiss();
                        }
                        shareDialog = RmStoreShareHelper.getInstance().createShareDialog(
                                getContext(), title, content, link, imageUrl);
                        // Shown only when the helper returned a dialog.
                        if (null != shareDialog) {
                            shareDialog.show();
                        }
                        break;
                }
                break;
            case 10:// 个人资料
                RmStoreActivityStartHelper.getInstance().openAccountInfo((Activity) getContext());
                break;
            case 11:// 社区
                if (TextUtils.isEmpty(h5JsBridge.value) || !h5JsBridge.value.contains("{")) {
                    available = false;
                    break;
                }
                JSONObject jsonObject1 = JSONObject.parseObject(h5JsBridge.value);
                String topic = jsonObject1.getString("type");
                String cmd = jsonObject1.getString("redirect_type");
                String resource = jsonObject1.getString("resource");
                String url = jsonObject1.getString("webUrl");
                // The helper builds an intent from type, redirect_type and resource; when it
                // returns null, webUrl is loaded in this same view instead.
                Intent intent = RmStoreActivityStartHelper.getInstance().buildCommunityIntent(getContext(), topic, cmd, resource);
                if (intent == null) {
                    loadUrl(url);
                } else {
                    ((Activity) getContext()).startActivity(intent);
                }
                break;
            case 13:// 跳转web端在线客服
                EchatActivty.start((Activity) getContext(), RmStoreEnvHelper.getInstance().getChatQueueUrl());
                break;
            case 14:// 我的评论
                MyReviewsActivity.start((Activity) getContext());
                break;
            case 15:// 我的rpass
                MyRPassActivity.start((Activity) getContext());
                break;
            case 16:// 社区－登录
                RmStoreActivityStartHelper.getInstance().openCommunityApp((Activity) getContext());
                break;
            case 17:// 收货地址
                AddressActivity.startList((Activity) getContext());
                break;
            case 18:// 技术支持
                H5Activity.start((Activity) getContext(), RmStoreEnvHelper.getInstance().getSupportUrl());
                break;
            case 19:// 设置
                RmStoreActivityStartHelper.getInstance().openSettings((Activity) getContext());
                break;
            case 20:// 打开H5页面
                H5Activity.start((Activity) getContext(), h5JsBridge.value);
                break;
            case 21:// 打开coins
                CoinsActivity.start((Activity) getContext());
                break;
            case 22:// 打开coins商城
                CoinsStoreActivity.start((Activity) getContext());
                break;
            case 23:// 打开coins明细
                CoinsDetailListActivity.start((Activity) getContext());
                break;
            case 24:// 打开优惠券中心
                CouponsCenterActivity.start((Activity) getContext());
                break;
            case 25:// 打开盲盒页面
                ToyBrickActivity.start((Activity) getContext(), h5JsBridge.value);
                break;
            case 26:// 打开限时购页面
                FlashDealsActivity.start((Activity) getContext());
                break;
            case 27:// 直播列表

                LiveListActivity.start((Activity) getContext());
                break;
            case 28:// 直播详情
                LiveActivity.start((Activity) getContext(), h5JsBridge.value);
                break;
            case 29://任务中心
                TaskCenterActivity.start((Activity) getContext());
                break;
            case 30://打开一个新的链接
                RmStoreActivityStartHelper.getInstance().openUrl(getContext(), h5JsBridge.value);
                break;
            case 31:// VIP会员
                RmStoreCommonHelper.getInstance().openMembershipActivity((Activity) getContext());
                break;
            case 32:// 保障服务购买
                RmStoreCommonHelper.getInstance().openProtectionPurchaseImeiCheckActivity((Activity) getContext());
                // After the protection purchase screen opens, the request is still reported as
                // unavailable.
                available = false;
                break;
            // Type 12 and any unlisted number land here and are reported as unavailable.
            default:
                available = false;
                break;
        }
        // The listener hears every request that reached the switch, including rejected ones, and
        // available tells which.
        if (null != listener) {
            listener.onStart(h5JsBridge, available);
        }
    }

    /**
     * 设置Cookie
     *
     * @param url   链接
     * @param value cookie值
     */
    @Override
    public void setCookie(String url, String value) {
        // Overridden only to delegate to BaseWebView.
        super.setCookie(url, value);
    }

    /**
     * When homeUrl contains the forum domain, the cookie is set on ".storeforum.example", whose
     * leading dot lets the forum's subdomains share it; otherwise it is set for url.
     */
    public void setCookieForDomain(String url, String value, String homeUrl) {
        // homeUrl包含论坛域名时,cookie统一设置在该域名上
        if (!TextUtils.isEmpty(homeUrl) && homeUrl.contains(".storeforum.example")) {
            super.setCookie(".storeforum.example", value);
        } else {
            super.setCookie(url, value);
        }
    }

    /**
     * 显示更新弹窗
     */
    private void showUpdateDialog() {
        // The dialog is built once, and only when the context is an Activity; later calls reuse it
        // with the same texts and click handlers.
        if (null == updateDialog && getContext() instanceof Activity) {
            updateDialog = new RmDialog(getContext());
            updateDialog.refreshView(getContext().getResources().getString(R.string.store_h5_need_update_hint),
                    getContext().getResources().getString(R.string.store_no),
                    getContext().getResources().getString(R.string.store_yes));
            updateDialog.setOnCancelClickListener(this::onUpdateCancel);
            updateDialog.setOnConfirmClickListener(this::onUpdateConfirm);
        }
        updateDialog.show();
    }

    /**
     * 取消
     */
    private void onUpdateCancel(View view) {
        updateDialog.cancel();
    }

    /**
     * 更新
     */
    private void onUpdateConfirm(View view) {
        // The dialog stays open if the helper returns no intent.
        Intent intent = RmStoreActivityStartHelper.getInstance().buildStartIntent(getContext());
        if (null != intent) {
            getContext().startActivity(intent);
            updateDialog.cancel();
        }
    }

    /**
     * 销毁
     */
    @Override
    public void destroy() {
        // Both dialogs are cancelled and dropped after the base cleanup, so they do not outlive
        // the view.
        super.destroy();
        if (null != updateDialog) {
            updateDialog.cancel();
            updateDialog = null;
        }
        if (null != shareDialog) {
            shareDialog.cancel();
            shareDialog = null;
        }
    }
}
