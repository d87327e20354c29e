/*
 * Drives the store home page. It loads the module list, optionally followed by a paged product
 * list for the first category tab, then chains follow-up requests for hot search words, menu
 * settings, the pop-up activity, points, gift coupons and cart count. Event-bus subscriptions made
 * in the constructor either set flags such as needRefresh and cartNeedRefresh or forward straight
 * to the view. onResume consumes those flags, and onDestroy disposes the subscriptions. homeItems,
 * categoryEntity, tabTitle, pageNum and homeRequestId are shared by loadHomeItems and
 * loadTabItems, so a tab refresh builds on the state a home load leaves behind. Each callback that
 * touches the view first checks it is still attached.
 */
package com.rm.store.home.present;

import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSONObject;
import com.rm.base.bus.RxBus2;
import com.rm.base.image.ImageManager;
import com.rm.base.network.JsonConvert;
import com.rm.base.util.RmHandler;
import com.rm.base.util.SPUtils;
import com.rm.base.util.Utils;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.entity.StoreListDataEntity;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.cart.model.data.CartDataSource;
import com.rm.store.common.entity.StoreGraySettingEntity;
import com.rm.store.common.other.RmStoreCommonHelper;
import com.rm.store.common.other.RmStoreCommonToWebpListener;
import com.rm.store.common.other.RmStoreManager;
import com.rm.store.home.contract.HomeContract;
import com.rm.store.home.model.data.HomeDataSource;
import com.rm.store.home.model.entity.ActivePageEntity;
import com.rm.store.home.model.entity.HomeItemEntity;
import com.rm.store.home.model.entity.HomeItemTabEntity;
import com.rm.store.home.model.entity.MainSettingEntity;
import com.rm.store.home.model.entity.UserBenefitsEntity;
import com.rm.store.membership.model.entity.MembershipGiftCouponEntity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class HomePresent extends HomeContract.Present {

    /**
     * Module list shown on the page. It is cleared at the start of each home load, loses a
     * trailing category entry, and after a tab refresh gains a spacer plus the first page of
     * products.
     */
    private final List<HomeItemEntity> homeItems = new ArrayList<>();
    /**
     * The trailing "homepage_category" module, taken out of the list. It supplies the background
     * and the spacer's common data in tab loads, and is null when the last module is not a
     * category.
     */
    private HomeItemEntity categoryEntity;
    /**
     * Menu title of the first category tab; while it is empty, loadTabItems does nothing.
     */
    private String tabTitle = "";
    /**
     * Page of tab products last requested. It is reset to 1 on refresh and replaced by the
     * server's page number on success.
     */
    private int pageNum;
    private Disposable loginStateSubscription;
    private Disposable redDotSubscription;
    private Disposable pushDataSubscription;
    /**
     * Set by login-state and user-count events; onResume clears it and reloads points.
     */
    private boolean needRefresh;
    private Disposable tabClickSubscription;
    private Disposable commonSubscription;
    private Disposable cartSubscription;
    /**
     * Set by the cart event and cleared on every resume.
     */
    private boolean cartNeedRefresh;
    /**
     * Counts visible resumes plus video-unpause calls; the notification prompt needs more than
     * two.
     */
    private int visitCount = 0;
    /**
     * Set by setVideoPauseState so that onResume does not restart a paused video.
     */
    private boolean videoPaused = false;
    /**
     * Limits the notification-prompt check to at most once per presenter.
     */
    private boolean notificationChecked;
    /**
     * Incremented by each loadHomeItems. Callbacks compare it with their captured copy to drop
     * replies that belong to an older load.
     */
    private int homeRequestId;

    private CartDataSource cartDataSource;

    public HomePresent(HomeContract.View view) {
        super(view);
        // Turns WebP URL rewriting on by default; loadMainSettings may switch it off later.
        setWebpImageEnabled(true);
        registerBusListeners();
        registerTabClickListener();
        registerCartRefresh();
    }

    @Override
    protected void createDataSource() {
        super.createDataSource();
        this.dataSource = new HomeDataSource();
        this.cartDataSource = new CartDataSource();
    }

    /**
     * Each subscription is kept in a field so onDestroy can dispose it. The paired error handlers
     * have empty bodies.
     */
    public void registerBusListeners() {
        loginStateSubscription = RxBus2.getInstance().subscribe2("store_user_login_state_change", this::onUserLoginStateChanged, HomePresent::onLoginStateError);
        redDotSubscription = RxBus2.getInstance().subscribe3("store_push_msg_red_dot_change", Boolean.class, this::onRedDotChanged, HomePresent::onRedDotError);
        pushDataSubscription = RxBus2.getInstance().subscribe3("store_push_data_refresh", Boolean.class, this::onPushDataRefresh, HomePresent::onDataRefreshError);
        // The user-count event assigns needRefresh directly, so a false value clears an earlier
        // login change that onResume has not yet consumed.
        commonSubscription = RmStoreCommonHelper.getInstance().subscribeUserCountUpdate(this::setNeedRefresh, HomePresent::onCommonHelperError);
    }

    private void onUserLoginStateChanged(String eventTag) throws Exception {
        needRefresh = true;
    }

    private void onPushDataRefresh(Boolean refresh) throws Exception {
        if (view != null) {
            view.setPendingHomeRefresh(refresh);
        }
    }

    private void onRedDotChanged(Boolean show) throws Exception {
        if (view != null) {
            view.showMessageDot(show);
        }
    }

    private void setNeedRefresh(Boolean refresh) throws Exception {
        needRefresh = refresh;
    }

    private static void onLoginStateError(Throwable e) throws Exception {
    }

    private static void onRedDotError(Throwable e) throws Exception {
    }

    private static void onDataRefreshError(Throwable e) throws Exception {
    }

    private static void onCommonHelperError(Throwable e) throws Exception {
    }

    public void registerTabClickListener() {
        tabClickSubscription = RxBus2.getInstance().subscribe3("store_main_tab_btn_click_again", Integer.class, this::onMainTabClickAgain, HomePresent::onTabClickError);
    }

    private void onMainTabClickAgain(Integer tabIndex) throws Exception {
        if (view != null) {
            // Only a repeated tap on tab index 0 scrolls this page to the top; other indexes are
            // ignored.
            if (tabIndex == 0) {
                view.scrollToTop();
            }
        }
    }

    private static void onTabClickError(Throwable e) throws Exception {
    }

    public void registerCartRefresh() {
        // In store mode no cart subscription is made and cartSubscription stays null, matching
        // loadCartCount, which also returns in store mode.
        if (RmStoreManager.getInstance().isStore()) {
            return;
        }
        cartSubscription = RxBus2.getInstance().subscribe2("store_user_cart_need_refresh", this::onCartNeedRefresh, HomePresent::onCartRefreshError);
    }

    private void onCartNeedRefresh(String eventTag) throws Exception {
        cartNeedRefresh = true;
    }

    private static void onCartRefreshError(Throwable e) throws Exception {
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        // Restarts video playback only if setVideoPauseState has not paused it.
        if (!videoPaused) {
            RxBus2.getInstance().post("store_home_video_change_play_state", true);
        }
        // Only resumes while the page is visible count as visits toward the notification prompt.
        if (view != null && !view.isPageHidden()) {
            visitCount++;
            showNotificationDialogIfNeeded();
        }
        if (needRefresh) {
            needRefresh = false;
            loadUserPoints();
        }
        if (cartNeedRefresh) {
            loadCartCount();
        }
        // The flag is cleared even when loadCartCount returned early (store mode or logged out),
        // so a stale flag never triggers a later load.
        cartNeedRefresh = false;
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        super.onPause(owner);
        RxBus2.getInstance().post("store_home_video_change_play_state", false);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // cartSubscription may still be null here when registerCartRefresh skipped it.
        RxBus2.getInstance().unsubscribe(loginStateSubscription, redDotSubscription, pushDataSubscription,
                tabClickSubscription, commonSubscription,
                cartSubscription);
        loginStateSubscription = null;
        redDotSubscription = null;
        pushDataSubscription = null;
        tabClickSubscription = null;
        commonSubscription = null;
        cartSubscription = null;
    }

    /**
     * Posts the inverse of pause as the play state. An unpause also counts as a visit and may show
     * the notification prompt.
     */
    public void setVideoPauseState(boolean pause) {
        videoPaused = pause;
        RxBus2.getInstance().post("store_home_video_change_play_state", !pause);
        if (!pause) {
            visitCount++;
            showNotificationDialogIfNeeded();
        }
    }

    /**
     * 展示开启通知的弹框
     */
    public void showNotificationDialogIfNeeded() {
        if (view == null) {
            return;
        }
        if (!RmStoreManager.getInstance().isStore()) {
            return;
        }
        // The prompt is first considered when visitCount reaches 3, e.g. on the third visible
        // resume.
        if (visitCount <= 2) {
            return;
        }
        if (notificationChecked) {
            return;
        }
        // Set before the time check, so a check that falls inside the 30-day window is not retried
        // for the rest of this presenter's life.
        notificationChecked = true;
        long laterOpenTime = SPUtils.getInstance().getLong("store_home_later_open_notification_dialog", 0L);
        long timeDiff = System.currentTimeMillis() - laterOpenTime;
        boolean isOpenNotification = NotificationManagerCompat.from(Utils.getApp()).areNotificationsEnabled();
        // 2592000000 ms is 30 days (30 × 24 × 3600 × 1000), and a stored time of 0 means never
        // prompted. The timestamp is written even when notifications are already on, which
        // restarts the 30-day wait without showing anything.
        if (laterOpenTime <= 0 || timeDiff >= 2592000000L) {
            if (!isOpenNotification) {
                view.showNotificationPermission();
            }
            SPUtils.getInstance().putLong("store_home_later_open_notification_dialog", System.currentTimeMillis());
        }
    }

    /**
     * 加载首页模块列表
     */
    public void loadHomeItems() {
        if (view == null) {
            return;
        }
        // State is reset before the request. Replies from an earlier call are ignored.
        final int requestId = ++homeRequestId;
        // categoryEntity and tabTitle are reset so that a load without a category module leaves
        // loadTabItems nothing to fetch.
        homeItems.clear();
        categoryEntity = null;
        tabTitle = "";

        dataSource.getHomePageList(new StoreCommonCallback<List<HomeItemEntity>>() {

            @Override
            public void onSuccess(List<HomeItemEntity> data) {
                if (view == null || requestId != homeRequestId) {
                    return;
                }
                homeItems.addAll(data);
                // The last module decides the layout. Anything other than a "homepage_category"
                // entry renders the list directly and starts the follow-up requests.
                HomeItemEntity lastItem = homeItems.get(homeItems.size() - 1);
                List<HomeItemTabEntity> tabEntities;
                if (lastItem == null || !"homepage_category".equals(lastItem.tabCode)) {
                    view.onLoadSuccess(true, false);
                    view.updateBackground(lastItem);
                    view.refreshItems(homeItems);
                    loadTabTitles();
                    loadMainSettings();
                    loadCartCount();
                } else {
                    categoryEntity = lastItem;
                    // The category module is not displayed itself; its content is parsed as a JSON
                    // array of tabs.
                    homeItems.remove(homeItems.size() - 1);
                    tabEntities = TextUtils.isEmpty(categoryEntity.content) ? null : JsonConvert.fromJsonArray(categoryEntity.content, HomeItemTabEntity.class);
                    // A category with no tabs falls back to plain rendering, but its entry stays
                    // removed from the list.
                    if (tabEntities == null || tabEntities.size() <= 0) {
                        view.onLoadSuccess(true, false);
                        view.updateBackground(lastItem);
                        view.refreshItems(homeItems);
                        loadTabTitles();
                        loadMainSettings();
                        loadCartCount();
                    } else {
                        // Only the first tab's products are loaded here. loadTabItems(true)
                        // renders everything and starts the follow-ups on success or empty, so
                        // onLoadSuccess is not called in this branch.
                        tabTitle = tabEntities.get(0).menuTitle;
                        loadTabItems(true);
                    }
                }
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                // refreshItems(null) clears the list, and no follow-up requests are made.
                view.showEmpty();
                view.updateBackground(null);
                view.refreshItems(null);
            }

            @Override
            public void onFailMessage(String errorMessage) {
                if (view == null) {
                    return;
                }
                view.onLoadFail(true, errorMessage);
            }

        });

    }

    /**
     * 加载首页模块列表tab列表
     */
    public void loadTabItems(boolean isRefresh) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(tabTitle)) {
            return;
        }
        // Example: after pages 1 and 2 are shown, a load-more requests 3. If that fails, pageNum
        // drops back to 2, so the next load-more asks for 3 again.
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum += 1;
        }
        // Read without incrementing, so a refresh started by loadHomeItems shares its id and is
        // dropped once a newer home load begins. Load-more replies are not compared.
        final int requestId = homeRequestId;
        dataSource.loadProductCategories(pageNum, tabTitle, new StoreCommonListCallback<HomeItemEntity>() {
            @Override
            public void onSuccess(List<HomeItemEntity> data, StoreListDataEntity responseEntity) {
                if (view == null || (isRefresh && requestId != homeRequestId)) {
                    return;
                }
                pageNum = responseEntity.pageNum;
                view.onLoadSuccess(isRefresh, responseEntity.hasNextPage());
                if (isRefresh) {
                    // A local spacer entry separates the modules from the products. It borrows the
                    // category's common data and carries content "8".
                    HomeItemEntity lineEntity = new HomeItemEntity();
                    lineEntity.tabCode = "line_local";
                    lineEntity.common = categoryEntity == null ? null : categoryEntity.common;
                    lineEntity.content = "8";
                    homeItems.add(lineEntity);
                    homeItems.addAll(data);
                    view.updateBackground(categoryEntity);
                    view.refreshItems(homeItems);
                    loadTabTitles();
                    loadMainSettings();
                    loadCartCount();
                } else {
                    view.appendItems(data);
                }
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                // On an empty refresh, pageNum returns to 1 and the modules are rendered without
                // products, still starting the follow-ups. An empty load-more calls showEmpty
                // instead.
                view.onLoadSuccess(isRefresh, false);
                if (isRefresh) {
                    pageNum = 1;
                    view.updateBackground(categoryEntity);
                    view.refreshItems(homeItems);
                    loadTabTitles();
                    loadMainSettings();
                    loadCartCount();
                } else {
                    view.showEmpty();
                }
            }

            @Override
            public void onFailMessage(String errorMessage) {
                super.onFailMessage(errorMessage);
                if (view == null) {
                    return;
                }
                pageNum = isRefresh ? 1 : --pageNum;
                view.onLoadFail(isRefresh, errorMessage);
            }
        });
    }

    public void loadTabTitles() {
        if (view == null) {
            return;
        }
        // The reply data is a JSON string array passed to showSearchHotWords; empty data leaves
        // the view untouched.
        dataSource.getHotSearchWords(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity responseEntity) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(responseEntity.data)) {
                    List<String> tabTitles = JsonConvert.fromJsonArray(responseEntity.data, String.class);
                    view.showSearchHotWords(tabTitles);
                }
            }
        });
    }

    /**
     * 加载首页设置
     */
    public void loadMainSettings() {
        if (view == null) {
            return;
        }
        // A success while the view is attached, or an onFailMessage, ends in loadActivePage, which
        // in turn loads points and gift coupons.
        dataSource.getMenu(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity responseEntity) {
                if (view == null) {
                    return;
                }
                // Empty menu data still loads the active page, points and gift coupons.
                if (TextUtils.isEmpty(responseEntity.getStringData())) {
                    loadActivePage();
                    return;
                }
                MainSettingEntity entity = JsonConvert.fromJson(responseEntity.getStringData(), MainSettingEntity.class);
                // WebP rewriting stays on unless the settings carry a webp section with isShowWebp
                // false.
                if (entity == null || entity.webp == null) {
                    setWebpImageEnabled(true);
                } else {
                    setWebpImageEnabled(entity.webp.isShowWebp);
                }
                if (entity != null) {
                    view.showMainSetting(entity);
                    // The raw settings JSON is also broadcast to other listeners of
                    // "store_home_tab_top_setting".
                    RxBus2.getInstance().post("store_home_tab_top_setting", responseEntity.getStringData());
                }
                loadActivePage();
            }

            @Override
            public void onFailMessage(String errorMessage) {
                setWebpImageEnabled(true);
                loadActivePage();
            }
        });
    }

    /**
     * 切换是否使用webp图片
     */
    public void setWebpImageEnabled(boolean enable) {
        // Disabling removes whatever listener is installed. Enabling keeps an existing listener
        // instead of replacing it, so repeated calls with true install a single
        // RmStoreCommonToWebpListener.
        if (!enable) {
            ImageManager.getInstance().setOnDealImageUrlListener(null);
            return;
        }
        if (ImageManager.getInstance().getOnDealImageUrlListener() != null) {
            return;
        }
        ImageManager.getInstance().setOnDealImageUrlListener(new RmStoreCommonToWebpListener());
    }

    /**
     * 加载活动页面
     */
    public void loadActivePage() {
        if (view == null) {
            return;
        }
        dataSource.getPopActivity(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity responseEntity) {
                // Points and gift coupons are requested before the view check, and on failure too;
                // both methods return early themselves when the view is gone.
                loadUserPoints();
                loadGiftCoupons();
                if (view == null) {
                    return;
                }
                // Non-empty data is parsed into an activity and shown; otherwise
                // requestActivePopup is called instead.
                if (responseEntity != null && !TextUtils.isEmpty(responseEntity.getStringData())) {
                    ActivePageEntity data = JsonConvert.fromJson(responseEntity.getStringData(), ActivePageEntity.class);
                    view.showActivePage(data);
                } else {
                    view.requestActivePopup();
                }
            }

            @Override
            public void onFail(String message, int code, String requestId) {
                super.onFail(message, code, requestId);
                loadUserPoints();
                loadGiftCoupons();
                if (view == null) {
                    return;
                }
                view.requestActivePopup();
            }
        });
    }

    public void loadHomeAlert(String actCode) {
        if (view == null) {
            return;
        }
        // Nothing is requested without an act code. A successful reply needs no action.
        if (actCode == null || TextUtils.isEmpty(actCode)) {
            return;
        }
        dataSource.gainPopActivity(actCode, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity responseEntity) {
            }

            @Override
            public void onFail(final String message, final int code, String requestId) {
                super.onFail(message, code, requestId);
                if (view == null) {
                    return;
                }
                // The failure is reported after one second with type 1. The view is checked again
                // because it may detach during the delay.
                RmHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (view == null) {
                            return;
                        }
                        view.onCouponReceiveFail(message, 1);
                    }
                }, 1000L);
            }
        });
    }

    /**
     * 加载用户权益
     */
    public void loadUserBenefits() {
        if (view == null) {
            return;
        }
        dataSource.getCouponMessage(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity responseEntity) {
                if (view == null) {
                    return;
                }
                // Empty data shows nothing; otherwise the data is parsed into UserBenefitsEntity
                // for the view.
                if (TextUtils.isEmpty(responseEntity.data)) {
                    return;
                }
                UserBenefitsEntity benefitsEntity = JsonConvert.fromJson(responseEntity.data, UserBenefitsEntity.class);
                view.showUserBenefits(benefitsEntity);
            }

            @Override
            public void onFail(final String message, int code, String requestId) {
                super.onFail(message, code, requestId);
                if (view == null) {
                    return;
                }
                // Both failure callbacks report through onCouponReceiveFail with type 0 after a
                // one-second delay, re-checking the view when the delay ends.
                RmHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (view == null) {
                            return;
                        }
                        view.onCouponReceiveFail(message, 0);
                    }
                }, 1000L);
            }


            @Override
            public void onFailMessage(final String errorMessage) {
                super.onFailMessage(errorMessage);
                if (view == null) {
                    return;
                }
                RmHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (view == null) {
                            return;
                        }
                        view.onCouponReceiveFail(errorMessage, 0);
                    }
                }, 1000L);
            }

        });
    }

    /**
     * 加载用户积分
     */
    public void loadUserPoints() {
        if (view == null) {
            return;
        }
        // Logged-out users get a task-center count of 0 without a request.
        if (!RmStoreUser.getInstance().isLoggedIn()) {
            view.updateTaskCenterNum(0);
            return;
        }
        dataSource.receiveIntegral(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                if (data != null && !TextUtils.isEmpty(data.getStringData())) {
                    // The data must be a decimal integer string, since Integer.parseInt throws on
                    // anything else.
                    view.updateTaskCenterNum(Integer.parseInt(data.getStringData()));
                }
            }

            @Override
            public void onFailMessage(String errorMessage) {
                super.onFailMessage(errorMessage);
            }
        });
    }

    /**
     * 加载会员礼券
     */
    public void loadGiftCoupons() {
        if (view == null) {
            return;
        }
        if (!RmStoreUser.getInstance().isLoggedIn()) {
            return;
        }
        dataSource.getBirthdayPopMsg(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                if (data != null && !TextUtils.isEmpty(data.getStringData())) {
                    // The data is a JSON object. Only its "couponList" array, when present, is
                    // shown as birthday gifts.
                    JSONObject jsonObject = JSONObject.parseObject(data.getStringData());
                    if (jsonObject.containsKey("couponList")) {
                        List<MembershipGiftCouponEntity> giftCouponEntities = JsonConvert.fromJsonArray(jsonObject.getString("couponList"), MembershipGiftCouponEntity.class);
                        view.showBirthdayGift(giftCouponEntities);
                    }
                }
            }

            @Override
            public void onFailMessage(String errorMessage) {
                super.onFailMessage(errorMessage);
            }
        });
    }

    /**
     * 加载购物车数量
     */
    public void loadCartCount() {
        if (view == null) {
            return;
        }
        // Cart counts are loaded only outside store mode and only for logged-in users.
        if (RmStoreManager.getInstance().isStore()) {
            return;
        }
        if (!RmStoreUser.getInstance().isLoggedIn()) {
            return;
        }
        cartDataSource.queryCartCount(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                if (data != null && !TextUtils.isEmpty(data.getStringData())) {
                    int count = Integer.parseInt(data.getStringData());
                    view.updateCartNum(count);
                }
            }

            @Override
            public void onFailMessage(String errorMessage) {
                super.onFailMessage(errorMessage);
            }
        });
    }

    /**
     * 设置灰度
     */
    public void loadGraySettings() {
        if (view == null) {
            return;
        }
        // The cached setting is applied at once so the page is dark or light before the network
        // answers; a non-empty reply then overrides it.
        StoreGraySettingEntity localEntity = RmStoreCommonHelper.getGraySetting();
        long nowTime = System.currentTimeMillis();
        // Gray applies only when openStatus is set and now lies within startTime..endTime
        // inclusive. E.g. with start 1000 and end 2000, now 2000 gives gray and now 2001 does not.
        boolean graySetting = localEntity != null && localEntity.openStatus && nowTime >= localEntity.startTime && nowTime <= localEntity.endTime;
        view.setPageDark(graySetting);
        dataSource.getOneKeyGray(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                if (data != null && !TextUtils.isEmpty(data.getStringData())) {
                    // The raw JSON is cached under "store_gray_setting" before it is parsed.
                    SPUtils.getInstance().putString("store_gray_setting", data.getStringData());
                    StoreGraySettingEntity entity = JsonConvert.fromJson(data.getStringData(), StoreGraySettingEntity.class);
                    long now = System.currentTimeMillis();
                    boolean isGray = entity != null && entity.openStatus && now >= entity.startTime && now <= entity.endTime;
                    view.setPageDark(isGray);
                }
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                // Empty or failed replies clear the cached setting but leave the dark state that
                // was applied from the cache.
                SPUtils.getInstance().putString("store_gray_setting", "");
            }

            @Override
            public void onFailMessage(String errorMessage) {
                super.onFailMessage(errorMessage);
                SPUtils.getInstance().putString("store_gray_setting", "");
            }
        });
    }
}
