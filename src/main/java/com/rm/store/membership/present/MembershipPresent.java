/*
 * Drives the membership centre page. loadMembership fetches the member header and then starts the
 * upgrade and recommendation loads. When recommendations arrive, fail or come back empty,
 * buildMembershipList merges them into the shared memberships list, starts a countdown for timed
 * store items and shows the list. A separate group of methods loads the task centre, coupons and
 * header and reloads tasks after point claims or switch changes. The claims and switch changes
 * arrive as RxBus2 events subscribed in the constructor, and onDestroy releases them together with
 * the timer.
 */
package com.rm.store.membership.present;

import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.rm.base.bus.RxBus2;
import com.rm.base.network.JsonConvert;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.coins.model.entity.CoinStoreEntity;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.coupons.model.entity.CouponsCenterEntity;
import com.rm.store.membership.contract.MembershipContract;
import com.rm.store.membership.model.data.MembershipDataSource;
import com.rm.store.membership.model.entity.MembershipEntity;
import com.rm.store.membership.model.entity.MembershipHeaderEntity;
import com.rm.store.membership.model.entity.MembershipTaskMessageEntity;
import com.rm.store.membership.model.entity.MembershipUpgradeEntity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员中心
 */
public class MembershipPresent extends MembershipContract.Present {

    /**
     * Shared page rows: the header entity first (adapterType 1), then optional recommendation
     * rows; cleared at each loadMembership.
     */
    private List<MembershipEntity> memberships;
    private CountDownTimer countDownTimer;
    private Disposable receiveSubscription; // 领取积分
    private Disposable notificationSubscription; // 通知权限开启
    private Disposable glanceSubscription; // glance 主开关开启
    /**
     * Last parsed recommendations; read by buildMembershipList after the recommend request
     * finishes.
     */
    private List<RecommendEntity> recommends;

    public MembershipPresent(MembershipContract.View view) {
        super(view);
        // Subscriptions start at construction and last until onDestroy.
        subscribeEvents();
    }

    @Override
    protected void createDataSource() {
        super.createDataSource();
        dataSource = new MembershipDataSource();
    }

    public void loadMembership() {
        if (view == null) {
            return;
        }
        // 取消上一次的倒计时
        cancelCountDown();
        if (memberships == null) {
            memberships = new ArrayList<>();
        } else {
            memberships.clear();
        }

        dataSource.getMembership(new StoreCommonCallback<MembershipEntity>() {
            @Override
            public void onSuccess(MembershipEntity result) {
                if (view == null) {
                    return;
                }
                if (result != null) {
                    // Adapter type 1 marks this row as the page header.
                    result.adapterType = 1;
                    memberships.add(result);
                    // 获取升级相关的信息
                    loadUpgrades();
                    loadRecommends();
                }
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                // Empty and failed header loads both leave the page in its loading state instead
                // of showing an error.
                view.showLoading();
            }

            @Override
            public void onFailMessage(String msg) {
                super.onFailMessage(msg);
                if (view == null) {
                    return;
                }
                view.showLoading();
            }
        });
    }

    /**
     * 下次升级任务
     */
    public void loadUpgrades() {
        if (view == null) {
            return;
        }
        // Upgrade data is only requested for a logged-in user.
        if (!RmStoreUser.getInstance().isLoggedIn()) {
            return;
        }
        dataSource.loadUpgradeMessage(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity result) {
                if (view == null) {
                    return;
                }
                if (result == null || TextUtils.isEmpty(result.getStringData())) {
                    return;
                }
                List<MembershipUpgradeEntity> list
                        = JsonConvert.fromJsonArray(result.getStringData(), MembershipUpgradeEntity.class);

                int size = list == null ? 0 : list.size();
                if (size == 0) {
                    return;
                }
                // Links each level to the following one, so for [A, B, C] A.next is B and B.next
                // is C; C keeps whatever next it was parsed with. Only the head is passed on and
                // the rest is reached through next.
                for (int index = 0; index < size; index++) {
                    int nextIndex = index + 1;
                    if (nextIndex <= size - 1) {
                        list.get(index).next = list.get(nextIndex);
                    }
                }

                view.showUpgrade(list.get(0));
            }

            // Failures show nothing beyond the base callback's handling.
            @Override
            public void onFailMessage(String msg) {
                super.onFailMessage(msg);
            }
        });
    }


    /**
     * 加载推荐商品
     */
    public void loadRecommends() {
        if (view == null) {
            return;
        }
        dataSource.loadRecommends(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity result) {
                if (view == null) {
                    return;
                }
                if (result == null || TextUtils.isEmpty(result.getStringData())) {
                    onEmpty();
                } else {
                    // Parse result may be null; buildMembershipList skips recommendations in that
                    // case.
                    recommends = JsonConvert.fromJsonArray(result.getStringData(), RecommendEntity.class);
                    buildMembershipList();
                }
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                // Empty or failed recommendation loads still build the page, just without
                // recommendation rows.
                buildMembershipList();
            }

            @Override
            public void onFailMessage(String msg) {
                super.onFailMessage(msg);
                if (view == null) {
                    return;
                }
                buildMembershipList();
            }
        });
    }

    public void buildMembershipList() {
        if (view == null) {
            return;
        }
        // Without the header row nothing can be shown, so the page stays in loading.
        if (memberships == null || memberships.size() == 0) {
            view.showLoading();
            return;
        }

        // 判断是否启动一个倒计时
        if (memberships.get(0).storeList != null
                && memberships.get(0).storeList.size() > 0) {
            List<CoinStoreEntity> lists = memberships.get(0).storeList;
            long latestTime = 0;
            // Items with exchangeTime 0 or below have no time limit and are skipped. For limits of
            // now+5000 and now+60000 the largest wins, giving a 60000 ms countdown. If no item is
            // limited, latestTime stays 0 and the negative duration makes startCountDown stop
            // after cancelling.
            for (int index = 0; index < lists.size(); index++) {
                CoinStoreEntity coinStoreEntity = lists.get(index);
                // 大于0有时间限制
                if (coinStoreEntity.exchangeTime > 0) {
                    // 总是保存最大的时间
                    latestTime = Math.max(latestTime, coinStoreEntity.exchangeTime);
                }
            }
            startCountDown(latestTime - System.currentTimeMillis());
        }

        if (recommends != null && recommends.size() > 0) {
            MembershipEntity membershipEntity = new MembershipEntity();
            // A title row is added before the products only when at least one recommendation
            // exists.
            membershipEntity.adapterType = RecommendEntity.TYPE_RECOMMEND_TITLE;
            memberships.add(membershipEntity);
            int index = 0;
            for (RecommendEntity item : recommends) {
                // 添加商品
                if (item != null && !TextUtils.isEmpty(item.spuId)) {
                    // index advances only for kept items, so positions skip entries with no spuId.
                    MembershipEntity entity = RecommendEntity.copyFromRecommend(new MembershipEntity(), item, index++);
                    entity.adapterType = RecommendEntity.TYPE_RECOMMEND;
                    memberships.add(entity);
                }
            }
        }

        view.hideLoading();
        view.showData(memberships);
    }


    /**
     * 会员中心-兑换码提交
     */
    public void submitAction(String code) {
        // A blank code is ignored without a request.
        if (view == null || TextUtils.isEmpty(code)) {
            return;
        }
        dataSource.exchangeCode(code, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity result) {
                if (view == null) {
                    return;
                }
                view.showResult(true, "");

                // Coupons are reloaded after both success and failure.
                loadCoupons();
            }

            @Override
            public void onFailMessage(String msg) {
                super.onFailMessage(msg);
                if (view == null) {
                    return;
                }
                view.showResult(false, msg);
                loadCoupons();

            }
        });
    }


    /**
     * 会员中心 加载券列表
     */
    public void loadCoupons() {
        if (view == null) {
            return;
        }
        dataSource.loadCoupons(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity result) {
                if (view == null) {
                    return;
                }

                // An empty parse falls to the base onEmpty; no empty handling is overridden here.
                List<CouponsCenterEntity> lists = JsonConvert.fromJsonArray(result.getStringData(), CouponsCenterEntity.class);

                if (lists == null || lists.size() == 0) {
                    onEmpty();
                } else {
                    view.hideLoading();
                    view.showCoupons(lists);
                }
            }

            @Override
            public void onFailMessage(String msg) {
                super.onFailMessage(msg);
                if (view == null) {
                    return;
                }
                // Coupon load failures are reported through showResult with false.
                view.showResult(false, msg);
            }
        });
    }

    /**
     * 任务中心 加载列表
     */
    public void loadTaskMessages() {
        // Called directly without a view check; the check happens only when the response arrives.
        dataSource.loadWeekTaskMessage(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity result) {
                if (view == null) {
                    return;
                }
                MembershipTaskMessageEntity entity =
                        JsonConvert.fromJson(result.getStringData(), MembershipTaskMessageEntity.class);

                // A null parse goes to the base onEmpty.
                if (entity == null) {
                    onEmpty();
                } else {
                    view.hideLoading();
                    view.showTaskMessage(entity);
                }
            }

            @Override
            public void onFailMessage(String msg) {
                super.onFailMessage(msg);
                if (view == null) {
                    return;
                }
                // Task center failures report through showToast.
                view.showToast(msg);
            }
        });
    }

    /**
     * 任务中心，头部
     */
    public void loadHeader() {
        // Same pattern as loadTaskMessages: parse an object, show it when non-null, toast the
        // message on failure.
        dataSource.loadHeader(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity result) {
                if (view == null) {
                    return;
                }
                MembershipHeaderEntity entity =
                        JsonConvert.fromJson(result.getStringData(), MembershipHeaderEntity.class);

                if (entity == null) {
                    onEmpty();
                } else {
                    view.hideLoading();
                    view.showHeader(entity);
                }
            }

            @Override
            public void onFailMessage(String msg) {
                super.onFailMessage(msg);
                if (view == null) {
                    return;
                }
                view.showToast(msg);
            }
        });
    }

    /**
     * 开始倒计时，每秒发送刷新事件
     */
    private void startCountDown(long milliseconds) {
        if (view == null) {
            return;
        }
        // 每次调用执行，取消上一次操作
        cancelCountDown();
        if (milliseconds <= 0) {// 没有时间了
            return;
        }
        // Ticks once per second for the remaining time, posting the same refresh event each tick
        // and once more on finish; the event is only posted while a view is attached.
        countDownTimer = new CountDownTimer(milliseconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (null != view) {
                    RxBus2.getInstance().post("membership_main_list_count_down");
                }
            }

            @Override
            public void onFinish() {
                if (null != view) {
                    RxBus2.getInstance().post("membership_main_list_count_down");
                }
            }
        };

        countDownTimer.start();
    }

    /**
     * 取消倒计时
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    /**
     * Reports the given ids to the server and, on success, reloads the task list so claimed tasks
     * refresh.
     */
    public void completeTasks(List<Long> lists) {
        dataSource.receiveOneIntegral(lists, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity result) {
                if (view == null) {
                    return;
                }

                // 重新加载列表
                loadTaskMessages();
            }

            @Override
            public void onFailMessage(String msg) {
                super.onFailMessage(msg);
                if (view == null) {
                    return;
                }
                view.showToast(msg);
            }
        });
    }

    /**
     * After the server records the notification opt-in, the task list is reloaded to reflect the
     * change.
     */
    public void refreshTasksAfterRequest() {
        dataSource.openAppMsgEventPush(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity result) {
                if (view == null) {
                    return;
                }
                // 重新加载列表
                loadTaskMessages();
            }

            @Override
            public void onFailMessage(String msg) {
                super.onFailMessage(msg);
                if (view == null) {
                    return;
                }
                view.showToast(msg);
            }
        });
    }

    /**
     * After the server records the switch opt-in, the task list is reloaded.
     */
    public void refreshTasksAfterSwitch() {
        dataSource.openLockScreenWallpaperPush(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity result) {
                if (view == null) {
                    return;
                }
                // 重新加载列表
                loadTaskMessages();
            }

            @Override
            public void onFailMessage(String msg) {
                super.onFailMessage(msg);
                if (view == null) {
                    return;
                }
                view.showToast(msg);
            }
        });
    }

    /**
     * 订阅会员中心相关事件
     */
    public void subscribeEvents() {
        // 领取积分
        receiveSubscription = RxBus2.getInstance().subscribe3("store_membership_receive_integral",
                List.class, MembershipPresent.this::completeTasks,
                MembershipPresent::logGlanceError);

        // Event payloads are strings that are ignored; each event triggers a server call and then
        // a task reload.
        notificationSubscription = RxBus2.getInstance().subscribe2("store_membership_notification_permission_turned_on",
                MembershipPresent.this::refreshAfterPermissionChange,
                MembershipPresent::logNotificationError);

        glanceSubscription = RxBus2.getInstance().subscribe2("store_membership_realme_glance_main_switch_open",
                MembershipPresent.this::refreshAfterGlanceSwitch,
                MembershipPresent::logReceiveError);
    }

    /**
     * Error handlers are empty, so subscription errors are dropped silently.
     */
    private static void logNotificationError(Throwable e) throws Exception {
    }

    private static void logReceiveError(Throwable e) throws Exception {
    }

    private static void logGlanceError(Throwable e) throws Exception {
    }

    /**
     * The message argument is unused.
     */
    private void refreshAfterPermissionChange(String msg) throws Exception {
        refreshTasksAfterRequest();
    }

    private void refreshAfterGlanceSwitch(String result) throws Exception {
        refreshTasksAfterSwitch();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // Releases all three subscriptions and stops the timer, so no events or ticks reach this
        // presenter after destruction.
        RxBus2.getInstance().unsubscribe(receiveSubscription, notificationSubscription, glanceSubscription);
        receiveSubscription = null;
        notificationSubscription = null;
        glanceSubscription = null;
        cancelCountDown();
    }
}
