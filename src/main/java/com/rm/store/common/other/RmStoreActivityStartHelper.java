/*
 * Turns route codes into screen launches for the store module, and passes app-level actions such
 * as home, account, settings and login on to a host-supplied OnActivityStartListener.
 * openRouteWithParams is the hub: it reads optional JSON parameters, then branches on preRouter
 * ("2" functional pages by numeric route id, "1" web URLs, "3" product detail, "4" external view
 * intents), rerouting known web URLs to native pages by calling itself again. getPageName repeats
 * the same branching to return a page name for each route. The single shared instance holds the
 * listener, so every listener-backed method is a no-op until setOnActivityStartListener is called.
 */
package com.rm.store.common.other;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.rule.start.IActivityStartHelper;
import com.rm.base.rule.start.OnActivityStartListener;
import com.rm.base.util.AppUtils;
import com.rm.base.util.Utils;
import com.rm.store.buy.view.DepositPlaceOrderActivity;
import com.rm.store.buy.view.FlashDealsActivity;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.buy.view.ProtectionPurchaseImeiCheckActivity;
import com.rm.store.coins.view.CoinsActivity;
import com.rm.store.coins.view.CoinsDetailListActivity;
import com.rm.store.coins.view.CoinsStoreActivity;
import com.rm.store.coupons.view.CouponsCenterActivity;
import com.rm.store.crowdfunding.view.CrowdfundingListActivity;
import com.rm.store.live.view.LiveActivity;
import com.rm.store.live.view.LiveListActivity;
import com.rm.store.lottery.view.LotteryActivity;
import com.rm.store.lottery.view.LotteryDetailActivity;
import com.rm.store.membership.view.MembershipActivity;
import com.rm.store.taskcenter.view.TaskCenterActivity;
import com.rm.store.toybrick.view.ToyBrickActivity;
import com.rm.store.user.view.AddressActivity;
import com.rm.store.user.view.EditProductReviewActivity;
import com.rm.store.user.view.MyCouponsActivity;
import com.rm.store.user.view.MyOrderActivity;
import com.rm.store.user.view.MyRPassActivity;
import com.rm.store.user.view.MyReviewsActivity;
import com.rm.store.user.view.OrderDetailActivity;
import com.rm.store.user.view.SdkLoginActivity;
import com.rm.store.web.EchatActivty;
import com.rm.store.web.H5Activity;

public class RmStoreActivityStartHelper implements IActivityStartHelper {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile RmStoreActivityStartHelper instance;

    private RmStoreActivityStartHelper() {
    }

    public static RmStoreActivityStartHelper getInstance() {
        if (instance == null) {
            synchronized (RmStoreActivityStartHelper.class) {
                if (instance == null) {
                    instance = new RmStoreActivityStartHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Set by the host; while null, every method that delegates to it does nothing, and
     * buildStartIntent and canStartPage return null and false.
     */
    private OnActivityStartListener listener;

    public void setOnActivityStartListener(OnActivityStartListener listener) {
        this.listener = listener;
    }

    public OnActivityStartListener getListener() {
        return listener;
    }

    @Override
    public void openRoute(Activity activity, String preRouter, String route, String traceId) {
        // An empty params string skips parameter parsing, so all fields keep their defaults.
        openRouteWithParams(activity, preRouter, route, "", traceId);
    }

    /**
     * A null activity or a blank preRouter or route ends the call with nothing started. params is
     * either JSON, recognised by containing an opening brace, or a bare string taken as the
     * default SKU id.
     */
    @Override
    public void openRouteWithParams(Activity activity, String preRouter, String route, String params, String traceId) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(preRouter) || TextUtils.isEmpty(route)) {
            return;
        }
        String defaultSkuId = "";
        String eventCode = "";
        int eventType = 0;
        String pageId = "";
        String liveBaseId = "";
        String targetUrl = "";
        // Stays null unless params was JSON; route "1" of the functional pages uses this to choose
        // between the tabbed and the plain order list.
        JSONObject param = null;
        String orderNo = "";
        // Defaults that survive when a key is absent: type 1 and tabPosition -1 meaning no tab,
        // while the getString fields become null rather than the empty string once JSON was given.
        int type = 1;
        String productId = "";
        String skuId = "";
        int tabPosition = -1;
        boolean isImmersive = false;
        boolean isShowAppStoreBack = false;
        if (!TextUtils.isEmpty(params)) {
            if (params.contains("{")) {
                // Text that contains a brace but is not valid JSON makes parseObject throw, and
                // the exception leaves this method.
                param = JSONObject.parseObject(params);
                defaultSkuId = param.getString("defaultSkuId");
                eventCode = param.getString("eventCode");
                eventType = param.getIntValue("eventType");
                pageId = param.getString("pageId");
                liveBaseId = param.getString("liveBaseId");
                targetUrl = param.getString("targetUrl");
                orderNo = param.getString("orderNo");
                type = param.containsKey("type") ? param.getIntValue("type") : type;
                productId = param.getString("productId");
                skuId = param.getString("skuId");
                if (param.containsKey("tabPosition")) {
                    tabPosition = param.getInteger("tabPosition");
                }
                isImmersive = param.getBooleanValue("isImmersive");
                isShowAppStoreBack = param.getBooleanValue("isShowAppStoreBack");

            } else {
                // For example params "12345" sets defaultSkuId to "12345" and leaves every other
                // field at its default.
                defaultSkuId = params;
            }
        }
        switch (preRouter) {
            // 功能页面
            case "2":
                switch (route) {
                    case "0":
                        if (listener != null) {
                            // A tab position present in the JSON, even 0, selects the resumed
                            // callback; without it the prepared callback runs. Both pass the
                            // back-button flag.
                            if (tabPosition >= 0) {
                                listener.onActivityResumedWithFlag(activity, isShowAppStoreBack);
                            } else {
                                listener.onActivityPreparedWithFlag(activity, isShowAppStoreBack);
                            }
                        }
                        break;
                    // Routes "3" and "6" reach the same callbacks as openAccountInfo and
                    // openSettings, matching the names account_info and setting in getPageName.
                    case "3":
                        if (listener != null) {
                            listener.onActivityDestroyed(activity);
                        }
                        break;
                    case "6":
                        if (listener != null) {
                            listener.onActivityPrepared(activity);
                        }
                        break;
                    case "1":
                        if (param != null) {
                            // getIntValue yields 0 when startType is missing from the JSON.
                            int startType = param.getIntValue("startType");
                            MyOrderActivity.startWithTab(activity, startType);
                        } else {
                            MyOrderActivity.start(activity);
                        }
                        break;
                    case "2":
                        MyRPassActivity.start(activity);
                        break;
                    case "7":
                        MyCouponsActivity.start(activity);
                        break;
                    case "8":
                        MyReviewsActivity.start(activity);
                        break;
                    case "4":
                        AddressActivity.startList(activity);
                        break;
                    case "5":
                        H5Activity.start(activity, RmStoreEnvHelper.getInstance().getSupportUrl());
                        break;
                    case "9":
                        FlashDealsActivity.start(activity);
                        break;
                    case "10":
                        EchatActivty.start(activity, RmStoreEnvHelper.getInstance().getChatQueueUrl());
                        break;
                    case "11":
                        DepositPlaceOrderActivity.start(activity, traceId);
                        break;
                    case "12":
                        CoinsActivity.start(activity);
                        break;
                    case "13":
                        CoinsStoreActivity.start(activity);
                        break;
                    case "14":
                        CoinsDetailListActivity.start(activity);
                        break;
                    case "15":
                        CouponsCenterActivity.start(activity);
                        break;
                    case "16":
                        CrowdfundingListActivity.start(activity);
                        break;
                    case "17":
                        LotteryActivity.start(activity);
                        break;
                    case "19":
                        // With JSON the whole raw string goes to the detail page; otherwise
                        // eventCode is still the empty default.
                        if (!TextUtils.isEmpty(params) && params.contains("{")) {
                            LotteryDetailActivity.startFromJson(activity, params);
                        } else {
                            LotteryDetailActivity.start(activity, eventCode);
                        }
                        break;
                    case "21":
                        // type is 1 unless the JSON set it.
                        OrderDetailActivity.start(activity, orderNo, type);
                        break;
                    case "22":
                        EditProductReviewActivity.start(activity, orderNo, skuId, productId);
                        break;
                    case "23":
                        LiveListActivity.start(activity, isShowAppStoreBack);
                        break;
                    case "24":
                        LiveActivity.startWithBackButton(activity, liveBaseId, isShowAppStoreBack);
                        break;
                    case "20":
                        ToyBrickActivity.start(activity, pageId);
                        break;
                    case "25":
                        TaskCenterActivity.start(activity);
                        break;
                    case "26":
                        MembershipActivity.start(activity);
                        break;
                    case "27":
                        ProtectionPurchaseImeiCheckActivity.start(activity);
                        break;
                    default:
                        // 其它深度链接内容：跳转类型无法识别时按type=1路由跳转targetUrl
                        if (!TextUtils.isEmpty(targetUrl)) {
                            openRoute(activity, "1", targetUrl, traceId);
                        }
                        break;
                }
                break;
            // H5页面，已知的活动链接转为对应的功能页面
            case "1":
                // Checks run in order: crowdfunding list, free lottery, then decoration page; the
                // first match reopens as the matching functional route with the same params.
                if (route.contains(RmStoreEnvHelper.getInstance().getCrowdfundingListUrl())) {
                    openRouteWithParams(activity, "2", "16", params, traceId);
                    return;
                }
                if (route.contains(RmStoreEnvHelper.getInstance().getFreeLotteryUrl())) {
                    openRouteWithParams(activity, "2", "17", params, traceId);
                    return;
                }
                if (route.contains("pageId")) {
                    // For a route ending in ?pageId=abc, queryPageId is "abc" and the rerouted
                    // params become {"pageId":"abc"}, with toJSONString adding the quotes and
                    // escapes. The match also needs getDecoUrl for that id to appear in the route,
                    // so a pageId on an unrelated page falls through to the web view.
                    String queryPageId = Uri.parse(route)
                            .getQueryParameter("pageId");
                    if (route.contains(RmStoreEnvHelper.getInstance().getDecoUrl(queryPageId))) {
                        openRouteWithParams(activity, "2", "20",
                                String.format("{\"pageId\":%1$s}", JSONObject.toJSONString(queryPageId)), traceId);
                        return;
                    }
                }
                // Any other URL opens in the web view, with immersive mode and the back-button
                // flag taken from the JSON, both false when absent.
                H5Activity.startImmersive(activity, route, isImmersive, isShowAppStoreBack);
                break;
            // 商品详情
            case "3":
                // eventType 22 with an event code opens the crowdfunding detail. Otherwise JSON
                // params go to launchFromJson, a plain string goes through as the SKU id, and no
                // params opens the product with defaults.
                if (!TextUtils.isEmpty(eventCode) && eventType == 22) {
                    ProductDetailActivity.launchCrowdfunding(activity, route, defaultSkuId, eventCode, traceId);
                } else if (!TextUtils.isEmpty(params)) {
                    if (params.contains("{")) {
                        ProductDetailActivity.launchFromJson(activity, route, params, traceId);
                    } else {
                        ProductDetailActivity.launch(activity, route, params, traceId, isShowAppStoreBack);
                    }
                } else {
                    ProductDetailActivity.launch(activity, route, traceId, isShowAppStoreBack);
                }
                break;
            // 外部跳转
            case "4":
                // buildViewIntent returns null when no app can handle the URL, so the start is
                // skipped rather than failing in startActivity.
                Intent intent = buildViewIntent(activity, route);
                if (intent != null) {
                    activity.startActivity(intent);
                }
                break;
        }
    }

    /**
     * Returns a fixed page name for a route using the same branches as openRouteWithParams,
     * without parsing params; blank input or an unknown code gives "empty". Adding a route means
     * updating both switches.
     */
    @Override
    public String getPageName(String preRouter, String route) {
        if (TextUtils.isEmpty(preRouter) || TextUtils.isEmpty(route)) {
            return "empty";
        }
        switch (preRouter) {
            case "2":
                switch (route) {
                    case "0":
                        return "main";
                    case "3":
                        return "account_info";
                    case "6":
                        return "setting";
                    case "1":
                        return "my_order";
                    case "2":
                        return "my_rpass";
                    case "7":
                        return "my_coupons";
                    case "8":
                        return "my_reviews";
                    case "4":
                        return "address";
                    case "5":
                        return "h5";
                    case "9":
                        return "flash_deals";
                    case "10":
                        return "echat";
                    case "11":
                        return "deposit_place_order";
                    case "12":
                        return "coins";
                    case "13":
                        return "coins_store";
                    case "14":
                        return "coins_detail_list";
                    case "15":
                        return "coupons_center";
                    case "16":
                        return "crowdfunding_list";
                    case "17":
                        return "lottery";
                    case "19":
                        return "lottery_detail";
                    case "21":
                        return "order_detail";
                    case "22":
                        return "edit_product_review";
                    case "23":
                        return "live_list";
                    case "24":
                        return "live_detail";
                    case "20":
                        return "toy_brick";
                    case "25":
                        return "task_center";
                    case "26":
                        return "membership";
                    case "27":
                        return "protection_purchase_imei_check";
                    default:
                        return "empty";
                }
            // Same URL checks in the same order as the web branch of openRouteWithParams, so the
            // name matches the page that route would open.
            case "1":
                if (route.contains(RmStoreEnvHelper.getInstance().getCrowdfundingListUrl())) {
                    return "crowdfunding_list";
                }
                if (route.contains(RmStoreEnvHelper.getInstance().getFreeLotteryUrl())) {
                    return "lottery";
                }
                if (route.contains("pageId")) {
                    String pageId = Uri.parse(route)
                            .getQueryParameter("pageId");
                    if (route.contains(RmStoreEnvHelper.getInstance().getDecoUrl(pageId))) {
                        return "toy_brick";
                    }
                }
                return "h5";
            case "3":
                return "product_detail";
            case "4":
                return "jump_out";
        }
        return "empty";
    }

    /**
     * Same callback as functional route "0" without a tab position, with the back-button flag off.
     */
    @Override
    public void openHomePage(Activity activity) {
        if (listener != null) {
            listener.onActivityPreparedWithFlag(activity, false);
        }
    }

    @Override
    public void openAccountInfo(Activity activity) {
        if (listener != null) {
            listener.onActivityDestroyed(activity);
        }
    }

    @Override
    public void openSettings(Activity activity) {
        if (listener != null) {
            listener.onActivityPrepared(activity);
        }
    }

    @Override
    public Intent buildStartIntent(Context context) {
        if (context != null) {
            if (listener != null) {
                return listener.createStartIntent(context);
            }
        }
        return null;
    }

    @Override
    public void openStartPage(Context context) {
        if (listener != null) {
            listener.onContextAttached(context);
        }
    }

    /**
     * A null listener ends the call before the store-mode check, so no login page opens either.
     * When RmStoreManager reports non-store mode the SDK login page opens instead of the listener
     * callback.
     */
    @Override
    public void openAfterLogin(Activity activity) {
        if (activity == null) {
            return;
        }

        if (listener == null) {
            return;
        }

        if (!RmStoreManager.getInstance().isStore()) {
            SdkLoginActivity.start(activity);
            return;
        }

        listener.onActivityResumed(activity);
    }

    @Override
    public void openCommunityApp(Activity activity) {
        if (activity == null) {
            return;
        }

        // Opens the community app through its launch intent when it is installed; otherwise falls
        // back to the community website in the web view, using the Indonesian page for that region
        // and the Indian page for all others.
        Intent intent = activity.getPackageManager()
                .getLaunchIntentForPackage("com.realmecomm.app");
        if (intent == null) {
            String url;
            if (RegionHelper.get().isIndonesian()) {
                // 印尼区域
                url = "https://www.community.example/id/";
            } else {
                // 印度区域
                url = "https://www.community.example/in/";
            }
            H5Activity.start(activity, url);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The launch runs in a new task and carries this app's package name as application_id.
            intent.putExtra("application_id", AppUtils.getAppPackageName());
            activity.startActivity(intent);
        }
    }

    /**
     * Builds an explicit action intent for the package named by RmStoreEnvHelper, carrying the
     * router, redirect type and trace id as extras, and returns null when no activity there
     * answers the action, so callers can test before starting it. Resolution uses the
     * application's package manager, not the given context.
     */
    @Override
    public Intent buildCommunityIntent(Context context, String router, String redirectType, String
            traceId) {
        if (context == null) {
            return null;
        }

        Intent jumpIntent = new Intent();
        jumpIntent.setAction("com.realmecomm.app.MAIN_START");
        jumpIntent.setPackage(RmStoreEnvHelper.getInstance()
                .getPackageName());
        jumpIntent.addCategory(Intent.CATEGORY_DEFAULT);
        jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        jumpIntent.putExtra("type", router);
        jumpIntent.putExtra("redirect_type", redirectType);
        jumpIntent.putExtra("resource", traceId);
        jumpIntent.putExtra("application_id", AppUtils.getAppPackageName());

        ComponentName componentName = jumpIntent.resolveActivity(Utils.getApp()
                .getPackageManager());
        if (componentName == null) {
            return null;
        }
        return jumpIntent;
    }

    @Override
    public Intent buildViewIntent(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Resolving first means a URL with no handler yields null here instead of
        // ActivityNotFoundException at start time.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        if (componentName == null) {
            return null;
        }
        return intent;
    }

    @Override
    public void openNotificationSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        // 小于8.0跳转该应用的详情页
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            intent.putExtra("android.intent.extra.CHANNEL_ID", activity.getApplicationInfo().uid);
        } else {
            // Before API 26 the intent gets these extras but no action, so whether it resolves
            // decides if the details-page fallback below is used.
            intent.putExtra("app_package", activity.getPackageName());
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        }
        // 无法解析时跳转应用的详情页
        ComponentName componentName = intent.resolveActivity(Utils.getApp()
                .getPackageManager());
        if (componentName == null) {
            intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }

    @Override
    public void openCustomPage(Activity activity) {
        if (activity == null) {
            return;
        }
        if (listener != null) {
            // The listener decides what this and the other delegating methods show: custom page
            // maps to onActivityPaused, openUrl to onContextAttachedWithName and openStartPage to
            // onContextAttached.
            listener.onActivityPaused(activity);
        }
    }

    @Override
    public void openUrl(Context context, String url) {
        if (context == null) {
            return;
        }
        if (listener != null) {
            listener.onContextAttachedWithName(context, url);
        }
    }

    @Override
    public boolean canStartPage(Context context) {
        // False with no context or no listener; otherwise the listener's answer is returned.
        if (context == null) {
            return false;
        }
        if (listener != null) {
            return listener.canStartActivity(context);
        }
        return false;
    }
}
