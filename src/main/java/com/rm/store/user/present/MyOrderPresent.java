/*
 * Fetches the orders of one order type, then on a non-empty or empty result requests hot-product
 * recommendations and merges both into one adapter list for the view. loadOrders clears state and
 * fetches through MyOrderDataSource. It sums item counts for each order and, for types 0 and 11,
 * starts one CountDownTimer sized to the longest remaining countdown. Every outcome of the
 * recommendation request ends in refreshView. A successful receipt confirmation posts the refresh
 * event on RxBus2, which this presenter also subscribes to and answers by asking the view to clear
 * its list; the timer and the subscription are released in onDestroy.
 */
package com.rm.store.user.present;

import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.rm.base.bus.RxBus2;
import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.BalanceCheckEntity;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.user.contract.MyOrderContract;
import com.rm.store.user.model.data.MyOrderDataSource;
import com.rm.store.user.model.entity.MyOrderItemEntity;
import com.rm.store.user.model.entity.MyOrderProductSkuAdditionEntity;
import com.rm.store.user.model.entity.MyOrderProductSkuEntity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单
 */
public class MyOrderPresent extends MyOrderContract.Present {
    /**
     * 数据
     */
    List<MyOrderItemEntity> orderList;
    /**
     * 推荐
     */
    List<RecommendEntity> recommendList;
    /**
     * 待支付订单的倒计时
     */
    private CountDownTimer countDownTimer;
    /**
     * 事件总线订阅者
     */
    private Disposable busDisposable;

    /**
     * build
     *
     * @param view 视图回调
     */
    public MyOrderPresent(MyOrderContract.View view) {
        super(view);
        // The subscription lives from construction until onDestroy and listens for the same key
        // that confirmReceipt posts, so a confirmed receipt reaches onRefreshEvent here; bus
        // errors go to ignoreError, which discards them.
        busDisposable = RxBus2.getInstance().subscribe2("store_user_order_need_refresh", this::onRefreshEvent, MyOrderPresent::ignoreError);
    }

    private static void ignoreError(Throwable throwable) throws Exception {

    }

    /**
     * 事件总线刷新事件
     */
    private void onRefreshEvent(String refreshEvent) throws Exception {
        // The event payload is not inspected: any post of this key only clears the view's list,
        // and no reload is started from this method.
        if (view == null) {
            return;
        }
        view.clearOrderList();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // The countdown stops first so no tick reaches the view after teardown, then the
        // subscription is dropped so later refresh posts no longer reach this presenter.
        cancelCountDown();
        RxBus2.getInstance().unsubscribe(busDisposable);
        busDisposable = null;
    }

    @Override
    protected void createDataSource() {
        super.createDataSource();
        // Replaces whatever source the base class set; loadOrders, loadBalanceCheck, cancelOrder
        // and confirmReceipt all call through this field.
        dataSource = new MyOrderDataSource();
    }

    public void loadOrders(int orderType) {
        if (view == null) {
            return;
        }
        // The running timer is stopped and the previous orders dropped before the request, so a
        // timer from an earlier order type cannot keep ticking and refreshView starts from this
        // response only.
        cancelCountDown();
        orderList = null;
       dataSource.loadOrders(orderType, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view == null) {
                    return;
                }
                // A missing body or an empty data string takes the empty path, which still loads
                // recommendations.
                if (storeResponseEntity == null || TextUtils.isEmpty(storeResponseEntity.getStringData())) {
                    onEmpty();
                    return;
                }
                orderList = JsonConvert.fromJsonArray(storeResponseEntity.getStringData(), MyOrderItemEntity.class);
                // JSON that parses to null or to an empty array is treated the same as an empty
                // body.
                if (orderList == null || orderList.size() == 0) {
                    onEmpty();
                    return;
                }
                // 订单商品数量
                computeTotalSkuCount(orderList);
                // Only order types 0 and 11 get a countdown; for other types no timer is
                // scheduled.
                if (orderType == 0 || orderType == 11) {
                    // 开始倒计时
                    scheduleCountDown(orderList);
                }
                // The orders are not shown here; refreshView shows them once the recommendation
                // request completes, whichever way it ends.
                loadRecommendProducts();
            }

            @Override
            public void onEmpty() {
                // The base handler runs first, then recommendations are still fetched so an empty
                // order page can show them.
                super.onEmpty();
                if (view == null) {
                    return;
                }
                loadRecommendProducts();
            }

            @Override
            public void onFailMessage(String message) {
                if (view == null) {
                    return;
                }
                // A failure ends the chain: no recommendations are requested and the view gets the
                // message with true as first argument.
                view.showError(true, message);
            }
        });
    }

    /**
     * 计算订单商品数量
     */
    private void computeTotalSkuCount(List<MyOrderItemEntity> orderList) {
        // Each order's total is every SKU's skuCount plus the counts of that SKU's additions; e.g.
        // SKUs of 2 and 1, where the first has one addition of 1, give totalSkuCount 4. items is
        // iterated without a null check, so every parsed order needs an items list.
        for (MyOrderItemEntity orderItemEntity : orderList) {
            int totalCount = 0;
            for (MyOrderProductSkuEntity skuEntity : orderItemEntity.items) {
                totalCount += skuEntity.skuCount;
                if (null != skuEntity.additionItems) {
                    for (MyOrderProductSkuAdditionEntity addition : skuEntity.additionItems) {
                        totalCount += addition.skuCount;
                    }
                }
            }
            orderItemEntity.totalSkuCount = totalCount;
        }
    }

    /**
     * Scene 3 is sent as a string parameter to the hot-products endpoint; both the success and the
     * error handler end in refreshView, which is where orders and recommendations are finally
     * shown.
     */
    public void loadRecommendProducts() {
        if (view == null) {
            return;
        }
        // 热销推荐
        Map<String, String> params = new HashMap<>();
        params.put("scene", String.valueOf(3));
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/product/search/hot/products"), params)
                .subscribe(this::handleRecommendData, this::onRecommendError);
    }

    /**
     * 处理推荐数据
     */
    private void handleRecommendData(String responseStr) throws Exception {
        StoreDataDealUtil.handleResponse(responseStr, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity t) {
                if (view == null) {
                    return;
                }
                // With empty data recommendList is left as it was, and refreshView runs either
                // way.
                if (!TextUtils.isEmpty(t.data)) {
                    recommendList = JsonConvert.fromJsonArray(t.data, RecommendEntity.class);
                }
                refreshView();
            }

            @Override
            public void onFail(String code, int status, String message) {
                // A server-side failure still refreshes, so orders already parsed are shown
                // without new recommendations.
                super.onFail(code, status, message);
                if (view == null) {
                    return;
                }
                refreshView();
            }
        });
    }

    /**
     * 处理推荐错误
     */
    private void onRecommendError(Throwable throwable) throws Exception {
        // A transport error is handled the same way as a server-side failure: the orders are shown
        // anyway.
        if (view == null) {
            return;
        }
        refreshView();
    }

    /**
     * 刷新视图
     */
    private void refreshView() {
        if (view == null) {
            return;
        }
        // With neither orders nor recommendations there is nothing to list, so only the loading
        // state is hidden and showData is not called.
        if ((orderList == null || orderList.isEmpty()) && (recommendList == null || recommendList.isEmpty())) {
            view.hideLoading();
            return;
        }
        if (orderList == null) {
            orderList = new ArrayList<>();
        }
        // An empty order list gets one adapterType 1 item at index 0, so a page of only
        // recommendations still starts with that row.
        if (orderList.size() == 0) {
            MyOrderItemEntity itemEntity = new MyOrderItemEntity();
            itemEntity.adapterType = 1;
            orderList.add(0, itemEntity);
        }
        // Recommendations follow the orders: one title item, then one item per entry with a
        // non-empty spuId, numbered by count over kept entries only. Example: no orders and three
        // recommendations where the second lacks spuId gives [type 1, title, first as 0, third as
        // 1].
        if (recommendList != null && recommendList.size() > 0) {
            MyOrderItemEntity divider = new MyOrderItemEntity();
            divider.adapterType = RecommendEntity.TYPE_RECOMMEND_TITLE;
            orderList.add(divider);
            int count = 0;
            for (RecommendEntity recommendEntity : recommendList) {
                if (recommendEntity == null || TextUtils.isEmpty(recommendEntity.spuId)) {
                    continue;
                }
                MyOrderItemEntity orderItemEntity = RecommendEntity.copyFromRecommend(new MyOrderItemEntity(), recommendEntity, count++);
                orderItemEntity.adapterType = RecommendEntity.TYPE_RECOMMEND;
                orderList.add(orderItemEntity);
            }
        }
        // orderList is extended in place and handed to showData, so each call appends to whatever
        // list loadOrders left in the field.
        view.setLoadState(true, false);
        view.showData(orderList);
    }

    /**
     * Finds the longest remaining countdown among type 1 orders with orderStatus 11 and type 2
     * orders with blindOrderStatus 11, and starts one timer for it. An order in that state whose
     * countDown is 0 or less has its status set to 99 in place and is not counted; orders of other
     * types are skipped.
     */
    public void scheduleCountDown(List<MyOrderItemEntity> orderList) {
        cancelCountDown();
        if (view == null) {
            return;
        }
        if (orderList == null || orderList.size() == 0) {
            return;
        }
        boolean isNeedCountDown = false;
        long countDown = 0;
        for (MyOrderItemEntity orderItem : orderList) {
            if (orderItem.type == 1) {
                if (orderItem.orderStatus != 11) {
                    continue;
                }
                if (orderItem.countDown <= 0) {
                    orderItem.orderStatus = 99;
                    continue;
                }
                if (orderItem.countDown >= countDown) {
                    countDown = orderItem.countDown;
                }
                isNeedCountDown = true;
            } else if (orderItem.type == 2) {
                if (orderItem.blindOrderStatus != 11) {
                    continue;
                }
                if (orderItem.countDown <= 0) {
                    orderItem.blindOrderStatus = 99;
                    continue;
                }
                if (orderItem.countDown >= countDown) {
                    countDown = orderItem.countDown;
                }
                isNeedCountDown = true;
            }
        }
        // Example: live countdowns of 30 and 120 leave countDown at 120, so the timer runs 120 *
        // 1000 + 3000 = 123000 ms. If every candidate had expired, no timer starts.
        if (isNeedCountDown) {
            // 在最长等待时间基础上多等3秒
            long millis = countDown * 1000L + 3000L;
            startCountDown(millis);
        }
    }

    /**
     * An earlier timer is cancelled before a new one is made, so at most one timer ticks at a
     * time; a zero or negative duration leaves no timer running.
     */
    public void startCountDown(long millisInFuture) {
        if (view == null) {
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (millisInFuture <= 0) {
            return;
        }
        // Each tick redraws the countdown rows; when the timer finishes the orders are reloaded too.
        countDownTimer = new CountDownTimer(millisInFuture, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks fire every 1000 ms and pass false; view is re-checked on each tick because
                // it may be null by then.
                if (view != null) {
                    view.refreshCountdown(false);
                }
            }

            @Override
            public void onFinish() {
                if (view != null) {
                    // Only the final callback passes true to refreshCountdown.
                    view.refreshCountdown(true);
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Repeated calls are harmless: once the field is null this does nothing.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * On success the parsed BalanceCheckEntity has its orderNo overwritten with the requested
     * number before the view receives it.
     */
    public void loadBalanceCheck(final String orderNo) {
        if (view == null) {
            return;
        }
        // A null or empty order number returns without any view call.
        if (orderNo == null || TextUtils.isEmpty(orderNo)) {
            return;
        }
        dataSource.checkBalance(orderNo, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view == null) {
                    return;
                }
                // An empty response or JSON that parses to null returns without telling the view.
                if (storeResponseEntity == null || TextUtils.isEmpty(storeResponseEntity.getStringData())) {
                    return;
                }
                BalanceCheckEntity entity = JsonConvert.fromJson(storeResponseEntity.getStringData(), BalanceCheckEntity.class);
                if (entity == null) {
                    return;
                }
                view.setLoadState(true, false);
                entity.orderNo = orderNo;
                view.showBalanceCheck(entity);
            }

            @Override
            public void onFailMessage(String message) {
                if (view == null) {
                    return;
                }
                // On failure the error is shown and the view's order list is cleared as well.
                view.showError(true, message);
                view.clearOrderList();
            }
        });
    }

    /**
     * Sends the given status for the order through updateOrderStatus; the caller chooses the
     * status value. An empty order number is reported as a failed action without a request.
     */
    public void cancelOrder(String orderNo, int status) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(orderNo)) {
            view.showActionResult(false, "unknown error ");
            return;
        }
        view.showLoading();
        dataSource.updateOrderStatus(orderNo, status, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view == null) {
                    return;
                }
                // The view gets the response's own success flag and message, so a body the server
                // marks unsuccessful also ends here.
                view.showActionResult(storeResponseEntity.isSuccess(), storeResponseEntity.getMessage());
            }

            @Override
            public void onFailMessage(String message) {
                if (view == null) {
                    return;
                }
                view.showActionResult(false, message);
            }
        });
    }

    /**
     * Success and empty responses both count as done: the load state is reset and the refresh
     * event is posted, which this presenter's own subscription turns into clearOrderList.
     */
    public void confirmReceipt(String orderNo) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(orderNo)) {
            view.showActionResult(false, "unknown error ");
            return;
        }
        view.showLoading();
        dataSource.confirmReceipt(orderNo, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view == null) {
                    return;
                }
                view.setLoadState(true, false);
                RxBus2.getInstance().post("store_user_order_need_refresh");
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                view.setLoadState(true, false);
                RxBus2.getInstance().post("store_user_order_need_refresh");
            }

            @Override
            public void onFailMessage(String message) {
                if (view == null) {
                    return;
                }
                // A failure shows the error and posts no refresh event.
                view.showError(true, message);
            }
        });
    }
}
