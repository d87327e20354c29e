/*
 * Drives the screen for a live that has not started. It loads the live's detail, joins the
 * detail's IM group chat, and schedules liveStartRunnable for planStartTime when that time is less
 * than a day away. IM login uses a saved account or one fetched from LiveNotStartedDataSource, and
 * onStart retries it while no login is active. The constructor subscribes to the
 * "store_user_cart_need_refresh" bus event, which only sets a flag; onResume then queries the cart
 * count once and clears the flag. onDestroy removes the listeners, cancels any pending runnable
 * and releases the bus subscription.
 */
package com.rm.store.live.present;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.lanmenix.player.im.IMManagerHelper;
import com.rm.base.bus.RxBus2;
import com.rm.base.network.JsonConvert;
import com.rm.base.rule.im.IMCallback;
import com.rm.base.rule.im.IMGroupListener;
import com.rm.base.rule.im.IMSimpleMsgListener;
import com.rm.base.rule.im.IMValueCallback;
import com.rm.base.rule.im.entity.IMGroupInfo;
import com.rm.base.rule.im.entity.IMGroupMember;
import com.rm.base.rule.im.entity.IMMessageInfo;
import com.rm.base.util.RmHandler;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.cart.model.data.CartDataSource;
import com.rm.store.common.entity.ImUserAccount;
import com.rm.store.common.other.RmStoreImCommonUtils;
import com.rm.store.common.other.StoreLogUtils;
import com.rm.store.common.other.TimeManager;
import com.rm.store.live.contract.LiveNotStartedContract;
import com.rm.store.live.model.data.LiveNotStartedDataSource;
import com.rm.store.live.model.entity.LiveEntity;
import com.rm.store.live.model.entity.LiveProductListEntity;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class LiveNotStartedPresent extends LiveNotStartedContract.Present {

    private static final String TAG = "LiveNotStartedPresent";

    /**
     * Set from the loaded detail in loadLiveDetail. Both listeners compare it with
     * getLiveGroupId().
     */
    private String groupId;

    /**
     * Created in initDataSource and used only by refreshCartCount.
     */
    private CartDataSource cartDataSource;

    /**
     * Set by the bus event and read and cleared in onResume.
     */
    private boolean cartNeedsRefresh;

    /**
     * Created in the constructor and released in onDestroy.
     */
    private final Disposable cartSubscription;

    /**
     * Added by enterGroup and removed in onDestroy. Only tip events reach the view.
     */
    final private IMGroupListener groupListener = new IMGroupListener() {
        @Override
        public void onGroupMemberListMsg(IMGroupMember groupMember, String actionType) {
            if (view == null) {
                return;
            }
            StoreLogUtils.d(TAG, "onGroupMemberListMsg: " + groupMember.userName);

        }

        @Override
        public void onJoinGroupEvent(IMGroupMember groupMember) {
            if (view == null) {
                return;
            }
            StoreLogUtils.d(TAG, "onJoinGroupEvent: " + groupMember.userName);

        }

        @Override
        public void onGroupTipsEvent(List<IMGroupMember> users, String content, String actionType) {

            if (view == null) {
                return;
            }
            // The tip content becomes the name and the first listed user's image the avatar. For
            // example, content "X joined" with users [A] gives name "X joined" and A's image.
            IMGroupMember groupMember = new IMGroupMember();
            groupMember.userName = content;
            groupMember.userImg = users.get(0).userImg;
            // this group id is check join
            if (groupId.equals(RmStoreImCommonUtils.getLiveGroupId())) {
                StoreLogUtils.d(TAG, "onManagerInfo: " + groupMember.userName);
                view.receivedTip(groupMember, actionType);
            }

        }

        @Override
        public void onModifyGroupInfoMsg(String groupName) {
            if (view == null) {
                return;
            }
            StoreLogUtils.d(TAG, "onModifyGroupInfoMsg: " + groupName);
        }

    };

    /**
     * Handles only messages for which isFromGroup is true. Unlike the other live presenters, it
     * logs the resolved member only when the group matches, just before calling receivedText.
     */
    private final IMSimpleMsgListener msgListener = new IMSimpleMsgListener() {
        @Override
        public void onMemberMsg(IMMessageInfo imMessageInfo) {
            if (view == null) {
                return;
            }
            boolean fromGroup = imMessageInfo.isFromGroup();
            if (fromGroup) {
                String from = imMessageInfo.getSender();
                String content = imMessageInfo.getContent();
                StoreLogUtils.d(TAG + ":IMMessageInfo:" + from, content);

                IMGroupMember groupMember = RmStoreImCommonUtils.resolveGroupMember(from);
                // this group id is check join
                if (groupId.equals(RmStoreImCommonUtils.getLiveGroupId())) {
                    StoreLogUtils.d(TAG, "groupMember:" + groupMember.userName);
                    StoreLogUtils.d(TAG, "groupMember:" + groupMember.userImg);

                    view.receivedText(groupMember, content);
                }

            }

        }

        @Override
        public void onCustomMsg() {
            if (view == null) {
                return;
            }
            StoreLogUtils.d(TAG + " IM", "onCustomMsg");

        }

        @Override
        public void onReceiveMsgFailed(String error) {
            if (view == null) {
                return;
            }
            StoreLogUtils.d(TAG + " IM", "onReceiveMsgFailed: " + error);

        }
    };

    /**
     * Error handler for the bus subscription; its body is empty, so errors are dropped.
     */
    static private void onRxError(Throwable throwable) throws Exception {
    }

    /**
     * Only marks the cart as stale and sends no request. Several events that arrive before the
     * next onResume therefore lead to a single cart query.
     */
    private void onCartRefreshEvent(String data) throws Exception {
        cartNeedsRefresh = true;
    }

    public LiveNotStartedPresent(LiveNotStartedContract.View view) {
        super(view);
        // Subscribes in the constructor, before any lifecycle callback. onDestroy unsubscribes the
        // returned Disposable.
        cartSubscription = RxBus2.getInstance()
                .subscribe2("store_user_cart_need_refresh", this::onCartRefreshEvent, LiveNotStartedPresent::onRxError);
    }

    /**
     * Both data sources must exist before loginIm runs and before onResume can call
     * refreshCartCount.
     */
    @Override
    protected void initDataSource() {
        super.initDataSource();
        dataSource = new LiveNotStartedDataSource();
        cartDataSource = new CartDataSource();
        loginIm();

    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        super.onStart(owner);
        if (!IMManagerHelper.getInstance().isLoggedIn()) {
            loginIm();
        }

    }

    /**
     * The flag is cleared even when view is null, so a refresh skipped in that case is not retried
     * later.
     */
    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        super.onResume(owner);
        if (view != null && cartNeedsRefresh) {
            refreshCartCount();
        }
        cartNeedsRefresh = false;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        super.onDestroy(owner);
        IMManagerHelper.getInstance().removeGroupListener(groupListener);
        IMManagerHelper.getInstance().removeSimpleMsgListener(msgListener);
        // Cancels a start callback that loadLiveDetail posted and that has not run yet.
        RmHandler.removeCallbacks(liveStartRunnable);
        RxBus2.getInstance().unsubscribe(cartSubscription);
    }

    /**
     * login im client with the saved account, fetching the account first if none is saved
     */
    public void loginIm() {
        if (view == null) {
            return;
        }
        // Without a saved account the fetch path takes over. The login check below runs only when
        // saved credentials exist, and then the credentials go to addGroupMember with the avatar
        // URL.
        ImUserAccount userCred = RmStoreImCommonUtils.getUserAccount();
        if (userCred == null) {
            fetchUserAccount();
            return;
        }

        if (IMManagerHelper.getInstance().isLoggedIn()) {
            return;
        }
        RmStoreUser user = RmStoreUser.getInstance();
        IMManagerHelper.getInstance().addGroupMember(userCred.userId, userCred.userSig, user.getAvatarUrl(), new IMCallback() {
            @Override
            public void onSuccess() {
                if (view == null) {
                    return;
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                if (view == null) {
                    return;
                }
                StoreLogUtils.kdInfo(TAG, "login im error errorCodeï¼š " + errorCode + "errorInfo is " + errorInfo);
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
        // Passes an empty string as the second argument. Only failures are logged.
        IMManagerHelper.getInstance().joinGroup(groupId, "", new IMCallback() {
            @Override
            public void onSuccess() {
                if (view == null) {
                    return;
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                if (view == null) {
                    return;
                }
                StoreLogUtils.kdInfo(TAG, "join group error errorCode is " + errorCode + " the errorInfo is " + errorInfo);
            }
        });
    }

    /**
     * enter group chat room
     *
     * @param groupId String
     */
    public void enterGroup(String groupId) {
        if (view == null) {
            return;
        }

        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        // The argument only has to pass the emptiness check. The join and the query use the
        // groupId field that loadLiveDetail sets before calling this.
        joinGroup(this.groupId);
        loadGroupInfo(this.groupId);
        IMManagerHelper.getInstance().addGroupListener(groupListener);
        IMManagerHelper.getInstance().addSimpleMsgListener(msgListener);
    }

    /**
     * load current group information
     *
     * @param groupId String
     */
    public void loadGroupInfo(String groupId) {
        if (view == null) {
            return;
        }

        // The queried info is only logged.
        IMManagerHelper.getInstance().queryGroupInfo(groupId, new IMValueCallback<IMGroupInfo>() {
            @Override
            public void onSuccess(IMGroupInfo data) {
                if (view == null) {
                    return;
                }

                StoreLogUtils.d(TAG, "query group success: " + data.getGroupId());
            }

            @Override
            public void onError(int errorCode, String errorInfo) {

                if (view == null) {
                    return;
                }
                StoreLogUtils.kdInfo(TAG, "query group info  error errorCode is " + errorCode + " the errorInfo is " + errorInfo);
            }
        });
    }

    /**
     * load live room detail info
     *
     * @param liveBaseId String
     */
    public void loadLiveDetail(String liveBaseId) {
        if (view == null) {
            return;
        }

        if (TextUtils.isEmpty(liveBaseId)) {
            view.showError("unknown error ");
            return;
        }

        dataSource.fetchLiveDetail(liveBaseId, new StoreCommonCallback<LiveEntity>() {
            @Override
            public void onSuccess(LiveEntity data) {
                if (view == null) {
                    return;
                }
                if (data.liveStreamBase == null || TextUtils.isEmpty(data.liveStreamBase.liveBaseId)) {
                    view.showError("unknown error ");
                    return;
                }
                // Stored before enterGroup, which joins and queries this field rather than its
                // argument.
                groupId = data.liveStreamBase.groupId;
                enterGroup(groupId);
                view.hideLoading();
                view.showData(data);

                // schedule the start callback only when the live begins within one day
                long time = data.liveStreamBase.planStartTime - TimeManager.getInstance().getCurrentTime();
                // The delay is planStartTime minus the current time in milliseconds. For example,
                // a start 5,000 ms ahead posts the runnable with a delay of 5000. A start two days
                // ahead, or a time already passed, schedules nothing.
                if (time > 0L && time < 86400000L) {
                    // Each successful load posts the runnable again; onDestroy removes it.
                    RmHandler.postDelayed(liveStartRunnable, time);
                }
            }

            // This request has no onEmpty override, so failures are the only error path that
            // reaches the view.
            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.showError(message);
                }

            }
        });

    }

    /**
     * fetch IM user account include current account userId and userSig
     * login session by USER SIG
     */
    public void fetchUserAccount() {
        if (view == null) {
            return;
        }
        // Skips the request when a login is already active.
        if (IMManagerHelper.getInstance().isLoggedIn()) {
            return;
        }
        dataSource.fetchImUserSig(new StoreCommonCallback<ImUserAccount>() {
            @Override
            public void onSuccess(ImUserAccount data) {
                if (view == null) {
                    return;
                }
                // Checked again because a login may have finished while the request was pending.
                if (IMManagerHelper.getInstance().isLoggedIn()) {
                    return;
                }
                // Only an account with non-empty userId and userSig is saved and passed to
                // addGroupMember. Other responses are dropped.
                if (data != null && !TextUtils.isEmpty(data.userId) && !TextUtils.isEmpty(data.userSig)) {
                    RmStoreImCommonUtils.saveUserAccount(data);
                    RmStoreUser user = RmStoreUser.getInstance();
                    IMManagerHelper.getInstance().addGroupMember(data.userId, data.userSig, user.getAvatarUrl(), new IMCallback() {
                        @Override
                        public void onSuccess() {
                            if (view == null) {
                                return;
                            }

                        }

                        @Override
                        public void onError(int errorCode, String errorInfo) {
                            if (view == null) {
                                return;
                            }
                            StoreLogUtils.kdInfo(TAG, "fetch userInfo login im error errorCode: " + errorCode + "errorInfo : " + errorInfo);
                        }
                    });
                }
            }

            // Empty and failed responses only reach the base callback.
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

    /**
     * fetch product list for start a purchase
     *
     * @param liveBaseId String
     */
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
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                // A null response or an empty string shows an error instead of a list.
                if (data == null || TextUtils.isEmpty(data.getStringData())) {
                    view.showError("unknown error ");
                    return;
                }
                // The product list arrives as a JSON string and is parsed into
                // LiveProductListEntity items. The list is passed on without an empty check.
                List<LiveProductListEntity> productList = JsonConvert.fromJsonArray(data.getStringData(), LiveProductListEntity.class);
                view.showProductList(true, data.getMessage(), productList);
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    // On failure the view gets false, the message and a null list.
                    view.showProductList(false, message, null);
                }
            }
        });

    }

    /**
     * do reserve once user click follow
     *
     * @param liveEntity LiveEntity
     */
    public void reserveLive(LiveEntity liveEntity) {
        if (view == null) {
            return;
        }
        // Rejects a missing entity or an empty liveBaseId before any request. finishRefresh is
        // called before the request is sent.
        if (liveEntity == null || TextUtils.isEmpty(liveEntity.liveStreamBase.liveBaseId)) {
            view.showError("unknown error ");
            return;
        }
        view.finishRefresh();
        dataSource.reserveLive(liveEntity.liveStreamBase.liveBaseId, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                // Changes the caller's entity in place. On failure the flag is left as it was.
                liveEntity.liveStreamBase.isReserve = true;
                view.hideLoading();
                view.showReserveResult(true, data.msg);
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.hideLoading();
                    view.showReserveResult(false, message);
                }
            }
        });

    }

    /**
     * refresh the count when return cart from product detail
     */
    public void refreshCartCount() {
        if (view == null) {
            return;
        }
        // The count arrives as a decimal string in getStringData and is parsed to an int, for
        // example "3" becomes 3. The value is then passed to view.showCountdown.
        cartDataSource.queryCartCount(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                // An empty response ends silently, and the view keeps its previous value.
                if (data == null || TextUtils.isEmpty(data.getStringData())) {
                    return;
                }
                int cartNumber = Integer.valueOf(data.getStringData());
                view.showCountdown(cartNumber);
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
            }
        });
    }

    /**
     * Posted by loadLiveDetail for the planned start time and removed in onDestroy. When it runs
     * while a view is attached, it calls showLoadingState.
     */
    private Runnable liveStartRunnable = new Runnable() {
        @Override
        public void run() {
            if (view != null) {
                view.showLoadingState();
            }
        }
    };

}
