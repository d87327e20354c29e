/*
 * Drives a live-stream screen. It loads stream details, history barrages, product and seckill
 * lists, the live list and the cart count through data sources, and passes the results to the
 * view. Opening a stream runs as a chain: loadLive stores the groupId from the detail response and
 * then calls loadHistoryBarrage, whose success, empty and failure paths all call joinGroup, which
 * joins the IM group and registers the two listener fields. IM credentials come from a cached
 * account or, when there is none, from fetchImAccount, which caches them. A bus event sets a cart
 * flag that onResume consumes, and onDestroy undoes the subscription and the listener
 * registrations.
 */
package com.rm.store.live.present;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.lanmenix.player.im.IMManagerHelper;
import com.rm.base.bus.RxBus2;
import com.rm.base.network.JsonConvert;
import com.rm.base.rule.im.IMCallback;
import com.rm.base.rule.im.IMGroupListener;
import com.rm.base.rule.im.IMSimpleMsgListener;
import com.rm.base.rule.im.IMValueCallback;
import com.rm.base.rule.im.entity.IMGroupInfo;
import com.rm.base.rule.im.entity.IMMsgEntity;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.data.ProductDetailsDataSource;
import com.rm.store.buy.model.entity.DetailsOrderPostEntity;
import com.rm.store.buy.model.entity.DetailsOrderPostSkuEntity;
import com.rm.store.cart.model.data.CartDataSource;
import com.rm.store.common.entity.ImUserAccount;
import com.rm.store.common.other.RmStoreImCommonUtils;
import com.rm.store.live.contract.LiveContract;
import com.rm.store.live.model.data.LiveListDataSource;
import com.rm.store.live.model.entity.LiveBarrageEntity;
import com.rm.store.live.model.entity.LiveDetailEntity;
import com.rm.store.live.model.entity.LiveEntity;
import com.rm.store.live.model.entity.LiveHistoryBarrageEntity;
import com.rm.store.live.model.entity.LiveListEntity;
import com.rm.store.live.model.entity.LiveProductListEntity;
import com.rm.store.live.model.entity.LiveSecKillListEntity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class LivePresent extends LiveContract.Present {

    /**
     * Bus subscription made in the constructor and disposed in onDestroy; it is kept as a field so
     * that the same handle can be unsubscribed.
     */
    private final Disposable cartSubscription;

    /**
     * Set by the bus event and consumed by onResume, which reloads the cart count once and then
     * clears the flag.
     */
    private boolean cartNeedRefresh;

    /**
     * Taken from the live detail in loadLive and read by the history-barrage callbacks to join the
     * group, so it stays null until a detail with a liveBaseId has loaded.
     */
    private String groupId;

    /**
     * Created in init; loadOnlineCount dereferences it, so it must not run before init.
     */
    private CartDataSource cartDataSource;

    /**
     * Created in init and used only by buySecKill to submit the order.
     */
    private ProductDetailsDataSource productDetailsDataSource;

    public LivePresent(LiveContract.View view) {
        super(view);
        // Subscribing in the constructor means events can arrive before init; they only set the
        // flag, so no data source is touched early.
        cartSubscription = RxBus2.getInstance().subscribe2("store_user_cart_need_refresh",
                this::onCartRefresh,
                LivePresent::onRxError);
    }

    /**
     * The payload is ignored: any event on this topic marks the cart count as stale.
     */
    private void onCartRefresh(String needRefresh) throws Exception {
        cartNeedRefresh = true;
    }

    @Override
    protected void init() {
        super.init();
        // dataSource is the inherited field used by every live loader in this class, so init must
        // run before any of them.
        dataSource = new LiveListDataSource();
        cartDataSource = new CartDataSource();
        productDetailsDataSource = new ProductDetailsDataSource();
        loginIm();
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        super.onStart(owner);
        // init has already tried once; each start retries while the IM helper reports no login.
        if (!IMManagerHelper.getInstance().isLoggedIn()) {
            loginIm();
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        if (view != null) {
            // The cart count is reloaded only when an event arrived since the last resume, not on
            // every resume.
            if (cartNeedRefresh) {
                loadOnlineCount();
            }
        }
        // Cleared even when the view is null, so a pending refresh is dropped rather than carried
        // to the next resume.
        cartNeedRefresh = false;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // Undoes the constructor subscription and the listeners that joinGroup registered, passing
        // the same field references that were used to add them.
        RxBus2.getInstance().unsubscribe(cartSubscription);
        IMManagerHelper.getInstance().removeGroupListener(imGroupListener);
        IMManagerHelper.getInstance().removeSimpleMsgListener(imMsgListener);
    }

    /**
     * 登录IM
     */
    public void loginIm() {
        if (view == null) {
            return;
        }
        // A cached account skips the network. With no cached account, fetchImAccount requests one,
        // caches it and makes the IM call itself.
        ImUserAccount userAccount = RmStoreImCommonUtils.getUserAccount();
        if (userAccount == null) {
            fetchImAccount();
            return;
        }
        // Placed after the cache check, so a missing account still reaches fetchImAccount, which
        // repeats this check before it sends a request.
        if (IMManagerHelper.getInstance().isLoggedIn()) {
            return;
        }
        // Both callbacks ignore the outcome; onStart calls loginIm again whenever the helper
        // reports no login.
        IMManagerHelper.getInstance().addGroupMember(userAccount.userId, userAccount.userSig, RmStoreUser.getInstance().getAvatarUrl(), new IMCallback() {
            @Override
            public void onLoginSuccess() {
                // no-op
            }

            @Override
            public void onLoginFailure(final String s) {
                // no-op
            }
        });
    }

    /**
     * 获取直播详情
     */
    public void loadLive(String liveBaseId) {
        if (view == null) {
            return;
        }
        // An empty id shows a generic error without sending any request.
        if (TextUtils.isEmpty(liveBaseId)) {
            view.showError("unknown error ");
            return;
        }
        dataSource.fetchLiveDetail(liveBaseId, new StoreCommonCallback<LiveEntity>() {
            @Override
            public void onSuccess(LiveEntity liveEntity) {
                if (view == null) {
                    return;
                }
                // A detail with no liveStreamBase or no liveBaseId counts as an error and stops
                // the chain before groupId is set, so no barrages load and no group is joined.
                if (liveEntity.liveStreamBase == null
                        || TextUtils.isEmpty(liveEntity.liveStreamBase.liveBaseId)) {
                    view.showError("unknown error ");
                    return;
                }
                // Must be stored before loadHistoryBarrage runs, because its callbacks join the
                // group using this field.
                groupId = liveEntity.liveStreamBase.groupId;
                view.hideLoading();
                view.showData(liveEntity);
                // Passes the id that was requested, not the one in the response.
                loadHistoryBarrage(liveBaseId);
            }

            @Override
            public void onFailMessage(String message) {
                // A failure ends the chain: no barrages are loaded and no group is joined.
                super.onFailMessage(message);
                if (view != null) {
                    view.showError(message);
                }
            }
        });
    }

    /**
     * 加载直播间历史弹幕
     */
    public void loadHistoryBarrage(String liveBaseId) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(liveBaseId)) {
            return;
        }
        dataSource.fetchLatestNews(liveBaseId, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity liveListResponseEntity) {
                if (view == null) {
                    return;
                }
                // A blank body is routed to onEmpty so that the group is still joined.
                if (liveListResponseEntity == null || TextUtils.isEmpty(liveListResponseEntity.getStringData())) {
                    onEmpty();
                    return;
                }
                List<LiveHistoryBarrageEntity> barragesList = JsonConvert.fromJsonArray(liveListResponseEntity.getStringData(), LiveHistoryBarrageEntity.class);
                // A null parse result counts as size 0 and takes the empty path.
                int barragesSize = barragesList == null ? 0 : barragesList.size();
                if (barragesSize == 0) {
                    onEmpty();
                    return;
                }
                // 倒序转换历史弹幕
                ArrayList<LiveBarrageEntity> barrageList = new ArrayList<>();
                // Walks from the last element to the first, so history [a, b, c] is shown as [c,
                // b, a]; each entry keeps only msgContent and nickName.
                for (int i = barragesSize - 1; i >= 0; i--) {
                    LiveHistoryBarrageEntity historyBarrageEntity = barragesList.get(i);
                    barrageList.add(new LiveBarrageEntity(historyBarrageEntity.msgContent, historyBarrageEntity.nickName));
                }
                view.showBarrages(barrageList);
                // The group is joined only after the barrages are shown.
                joinGroup(groupId);
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                // Empty and failed history responses still join the group with the stored groupId,
                // so a barrage failure never blocks joining.
                joinGroup(groupId);
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view == null) {
                    return;
                }
                joinGroup(groupId);
            }
        });
    }

    public void joinGroup(String groupId) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        joinChatRoom(this.groupId);
        loadGroupInfo(this.groupId);
        // Both listeners are registered on each call and removed in onDestroy.
        IMManagerHelper.getInstance().addGroupListener(imGroupListener);
        IMManagerHelper.getInstance().addSimpleMsgListener(imMsgListener);
    }

    public void joinChatRoom(String groupId) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        // Both outcomes of the join are ignored.
        IMManagerHelper.getInstance().joinGroup(groupId, "", new IMCallback() {
            @Override
            public void onLoginSuccess() {
                // no-op
            }

            @Override
            public void onLoginFailure(String errorCode) {
                // no-op
            }
        });
    }

    public void loadGroupInfo(String groupId) {
        if (view == null) {
            return;
        }
        // Both callbacks of the query discard the result.
        IMManagerHelper.getInstance().queryGroupInfo(groupId, new IMValueCallback<IMGroupInfo>() {
            @Override
            public void onSuccess(IMGroupInfo value) {
                // no-op
            }

            @Override
            public void onFailure(final String message) {
                // no-op
            }
        });
    }

    /**
     * 加载直播列表
     */
    public void loadLiveList() {
        if (view == null) {
            return;
        }
        dataSource.fetchLiveList(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity liveListResponseEntity) {
                if (view == null) {
                    return;
                }
                // A blank body shows an empty list directly, while an empty parsed array goes
                // through onEmpty, which does the same.
                if (liveListResponseEntity == null || TextUtils.isEmpty(liveListResponseEntity.getStringData())) {
                    view.showLiveList(null);
                    return;
                }
                List<LiveListEntity> gridList = JsonConvert.fromJsonArray(liveListResponseEntity.getStringData(), LiveListEntity.class);
                if (gridList == null || gridList.size() == 0) {
                    onEmpty();
                    return;
                }
                List<LiveListEntity> liveEntities;
                // Keeps at most the first two entries: 5 entries give entries 0 and 1, and 2 or
                // fewer are shown whole. subList returns a view backed by gridList.
                if (gridList.size() > 2) {
                    liveEntities = gridList.subList(0, 2);
                } else {
                    liveEntities = gridList;
                }
                // Only this path hides the loading state; the empty and failure paths just pass
                // null to showLiveList.
                view.hideLoading();
                view.showLiveList(liveEntities);
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view != null) {
                    view.showLiveList(null);
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.showLiveList(null);
                }
            }
        });
    }

    /**
     * 直播预约
     */
    public void reserveLive(LiveListEntity liveEntity, int position) {
        if (view == null) {
            return;
        }
        // A null entity or an empty liveBaseId shows a generic error without a request.
        if (liveEntity == null
                || TextUtils.isEmpty(liveEntity.liveBaseId)) {
            view.showError("unknown error ");
            return;
        }
        // The refresh indicator is finished before the request starts, while hideLoading waits for
        // the response.
        view.finishRefresh();
        dataSource.reserveLive(liveEntity.liveBaseId, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view == null) {
                    return;
                }
                // Changes the caller's entity in place so that the item at position shows as
                // reserved.
                liveEntity.isReserve = true;
                view.hideLoading();
                // Reads msg without a null check, so this path expects a non-null response.
                view.showFollowResult(true, storeResponseEntity.msg, position);
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.hideLoading();
                    view.showFollowResult(false, message, position);
                }
            }
        });
    }

    public void fetchImAccount() {
        if (view == null) {
            return;
        }
        // No request is sent when the helper already reports a login.
        if (IMManagerHelper.getInstance().isLoggedIn()) {
            return;
        }
        dataSource.fetchImUserSig(new StoreCommonCallback<ImUserAccount>() {

            @Override
            public void onSuccess(ImUserAccount imAccountEntity) {
                if (view == null) {
                    return;
                }
                // Checked again because a login may have completed while the request was in
                // flight.
                if (IMManagerHelper.getInstance().isLoggedIn()) {
                    return;
                }
                // Incomplete credentials are neither cached nor used.
                if (imAccountEntity == null || TextUtils.isEmpty(imAccountEntity.userId) || TextUtils.isEmpty(imAccountEntity.userSig)) {
                    return;
                }
                // Cached before the IM call so that later loginIm calls use the account without
                // another request.
                RmStoreImCommonUtils.saveUserAccount(imAccountEntity);
                IMManagerHelper.getInstance().addGroupMember(imAccountEntity.userId, imAccountEntity.userSig, RmStoreUser.getInstance().getAvatarUrl(), new IMCallback() {
                    @Override
                    public void onLoginSuccess() {
                        // no-op
                    }

                    @Override
                    public void onLoginFailure(final String s) {
                        // no-op
                    }
                });
            }

            // Empty and failed responses run only the base handling; the next onStart without a
            // login calls loginIm, which requests again since nothing was cached.
            @Override
            public void onEmpty() {
                super.onEmpty();
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
            }
        });
    }

    public void loadLiveProducts(String liveBaseId) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(liveBaseId)) {
            view.showError("unknown error ");
            return;
        }
        dataSource.fetchProductList(liveBaseId, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity response) {
                if (view == null) {
                    return;
                }
                // A blank body is reported as an error rather than as an empty list.
                if (response == null || TextUtils.isEmpty(response.getStringData())) {
                    view.showError("unknown error ");
                    return;
                }
                List<LiveProductListEntity> itemList = JsonConvert.fromJsonArray(response.getStringData(), LiveProductListEntity.class);
                // Passes the parsed list with the response message; success is true even when the
                // array is empty.
                view.showProductList(true, response.getMessage(), itemList);
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.showProductList(false, message, null);
                }
            }
        });
    }

    public void loadSecKillList(String liveBaseId) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(liveBaseId)) {
            view.showError("unknown error ");
            return;
        }
        dataSource.fetchSecKillPage(liveBaseId, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity response) {
                if (view == null) {
                    return;
                }
                // Same handling as loadLiveProducts, but with seckill entities and
                // showSecKillList.
                if (response == null || TextUtils.isEmpty(response.getStringData())) {
                    view.showError("unknown error ");
                    return;
                }
                List<LiveSecKillListEntity> itemList = JsonConvert.fromJsonArray(response.getStringData(), LiveSecKillListEntity.class);
                view.showSecKillList(true, response.getMessage(), itemList);
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.showSecKillList(false, message, null);
                }
            }
        });
    }

    /**
     * 加载 cart 数量
     */
    public void loadOnlineCount() {
        if (view == null) {
            return;
        }
        cartDataSource.queryCartCount(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity response) {
                if (view == null) {
                    return;
                }
                // A blank body leaves the shown count unchanged.
                if (response == null || TextUtils.isEmpty(response.getStringData())) {
                    return;
                }
                // Integer.valueOf turns "3" into 3 but throws NumberFormatException for a body
                // such as "3.0".
                int onlineCount = Integer.valueOf(response.getStringData());
                view.showCartCount(onlineCount);
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
            }
        });
    }

    public void buySecKill(LiveSecKillListEntity item, LiveDetailEntity liveDetailEntity) {
        if (view == null) {
            return;
        }
        // A user who is not logged in goes to exitApp before the arguments are checked.
        if (!RmStoreUser.getInstance().isLoggedIn()) {
            view.exitApp();
            return;
        }
        if (item == null || liveDetailEntity == null) {
            return;
        }
        // Builds a one-item order: the item's skuId at its originPrice with count 1, tagged with
        // the item's actCode.
        DetailsOrderPostEntity orderPostEntity = new DetailsOrderPostEntity();
        // The same value is passed back to startPlaceOrder on success.
        orderPostEntity.purchaseType = 7;
        orderPostEntity.eventCode = item.actCode;
        orderPostEntity.skuList = new ArrayList<>();
        DetailsOrderPostSkuEntity detailsOrderSkuEntity = new DetailsOrderPostSkuEntity();
        detailsOrderSkuEntity.skuId = item.skuId;
        detailsOrderSkuEntity.price = item.originPrice;
        detailsOrderSkuEntity.count = 1;
        orderPostEntity.skuList.add(detailsOrderSkuEntity);
        // The order origin fields are set only when the live detail has a liveBaseId; otherwise
        // they keep their defaults.
        if (!TextUtils.isEmpty(liveDetailEntity.liveBaseId)) {
            orderPostEntity.orderFrom = 1;
            orderPostEntity.orderFromCode = liveDetailEntity.liveBaseId;
        }
        view.showLoadingState();
        productDetailsDataSource.submitDetailsOrder(orderPostEntity, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view == null) {
                    return;
                }
                view.hideLoadingState();
                // item and orderPostEntity are captured by the callback, so the sku and purchase
                // type passed on are the ones that were submitted.
                view.startPlaceOrder(item.skuId, orderPostEntity.purchaseType);
            }

            @Override
            public void onFail(String errorMsg, int errorCode, String traceId) {
                super.onFail(errorMsg, errorCode, traceId);
                if (view == null) {
                    return;
                }
                // hideLoadingState runs on both success and failure to end the loading state shown
                // above.
                view.showError(errorMsg);
                view.hideLoadingState();
                // Error code 50007 also sets the item's status to 3 and refreshes its row by
                // notificationPosition; any other code only shows the message.
                if (errorCode == 50007) {
                    item.status = 3;
                    view.refreshSecKillItem(item.notificationPosition);
                }
            }
        });
    }

    /**
     * Error handler for the bus subscription; errors are dropped here.
     */
    private static void onRxError(Throwable throwable) throws Exception {

    }

    /**
     * Kept in a final field so that onDestroy removes the same instance that joinGroup added;
     * every callback is empty.
     */
    private final IMGroupListener imGroupListener = new IMGroupListener() {
        @Override
        public void onStateChanged(String state) {
            // no-op
        }

        @Override
        public void onJoinGroup(String uid) {
            // no-op
        }

        @Override
        public void onExitGroup(String uid) {
            // no-op
        }

        @Override
        public void onCreateGroup(String groupID) {
            // no-op
        }

        @Override
        public void onDestroy(String groupID) {
            // no-op
        }

        @Override
        public void onRecvCustomText(String userId, String nickName, String text) {
            // no-op
        }

        @Override
        public void onLiveBegin() {
            // no-op
        }

        @Override
        public void onLiveEnd() {
            // no-op
        }
    };

    /**
     * Kept in a final field for the same add and remove pairing as imGroupListener; both callbacks
     * are empty.
     */
    private final IMSimpleMsgListener imMsgListener = new IMSimpleMsgListener() {
        @Override
        public void onRecvSystemSimpleMsg(IMMsgEntity message) {
            // no-op
        }

        @Override
        public void onRecvCustomSimpleMsg(IMMsgEntity message) {
            // no-op
        }
    };

}
