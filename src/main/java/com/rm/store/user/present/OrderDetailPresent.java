/*
 * Drives the order detail screen. It loads the order, sums its item count and decides whether a
 * payment countdown runs. It also handles balance, coupon, points-deduction, pay and order-action
 * requests, each reporting to the view through its own callback. At construction it subscribes to
 * the "store_user_order_detail_need_refresh" bus event, which makes the view reload; removeOrder
 * posts that same event. The timer in countDownTimer is shared state: loadOrderDetail and
 * handleCountDown cancel it first, startCountDownTimer replaces it, and onDestroy cancels it and
 * drops the bus subscription.
 */
package com.rm.store.user.present;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.rm.base.bus.RxBus2;
import com.rm.base.network.JsonConvert;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.BalanceCheckEntity;
import com.rm.store.buy.model.entity.OrderDetailEntity;
import com.rm.store.buy.model.entity.PlaceOrderCoinsDeductionEntity;
import com.rm.store.buy.model.entity.PlaceOrderOfferAndCouponEntity;
import com.rm.store.user.contract.OrderDetailContract;
import com.rm.store.user.model.data.OrderDetailDataSource;
import com.rm.store.user.model.entity.CouponEntity;
import com.rm.store.user.model.entity.CouponListEntity;
import com.rm.store.user.model.entity.MyOrderProductSkuAdditionEntity;
import com.rm.store.user.model.entity.MyOrderProductSkuEntity;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * @desc 订单详情逻辑处理
 */
public class OrderDetailPresent extends OrderDetailContract.Present {

    /**
     * The single active timer, or null when none is running.
     */
    private CountDownTimer countDownTimer;

    /**
     * Held so onDestroy can unsubscribe; set to null afterwards.
     */
    private Disposable busSubscription;

    /**
     * The bus subscription lasts from construction until onDestroy, and subscription errors go to
     * onBusError, which ignores them.
     */
    public OrderDetailPresent(OrderDetailContract.View view) {
        super(view);
        // 刷新订单详情
        busSubscription = RxBus2.getInstance().subscribe2("store_user_order_detail_need_refresh",
                this::onRefreshEvent, OrderDetailPresent::onBusError);
    }

    /**
     * The event payload is ignored; the event only signals that the view should reload.
     */
    private void onRefreshEvent(String event) throws Exception {
        if (view == null) {
            return;
        }
        view.refreshData();
    }

    @Override
    protected void init() {
        super.init();
        dataSource = new OrderDetailDataSource();
    }

    /**
     * Returns silently on an empty order number or a type of 0, so the view gets no callback in
     * those cases.
     */
    public void loadOrderDetail(String orderNo, int type) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(orderNo)) {
            // 订单编号为空
            return;
        }
        if (type == 0) {
            // 订单类型不允许为0
            return;
        }
        // Cancelling before the request stops a timer from an earlier load from ticking while the
        // new detail is fetched.
        cancelCountDown();
        dataSource.loadOrderDetail(orderNo, type, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity response) {
                if (view == null) {
                    return;
                }
                // Empty or unparsable data routes to onEmpty, which shows loading and never hides
                // it; calling onEmpty directly also runs the base onEmpty.
                if (response == null || TextUtils.isEmpty(response.getStringData())) {
                    onEmpty();
                    return;
                }
                OrderDetailEntity orderDetail = JsonConvert.fromJson(response.getStringData(), OrderDetailEntity.class);
                if (orderDetail == null) {
                    onEmpty();
                    return;
                }
                // The total and the countdown run before showData, so the view receives
                // totalSkuCount and any status rewritten to 99.
                computeTotalSkuCount(orderDetail);
                handleCountDown(orderDetail);
                view.hideLoading();
                view.showData(orderDetail);
            }

            @Override
            public void onFailMessage(String message) {
                if (view == null) {
                    return;
                }
                view.showError(message);
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                view.showLoading();
            }
        });
    }

    /**
     * 计算订单商品总数
     *
     * @param orderDetail 订单详情实体
     */
    private void computeTotalSkuCount(OrderDetailEntity orderDetail) {
        // Adds each item's skuCount plus the skuCount of each of its addition items. Example:
        // items with counts 2 and 1, where the first has one addition of 1, give 4. Expects items
        // to be non-null; a null additionItems list is skipped.
        int totalSkuCount = 0;
        for (MyOrderProductSkuEntity skuEntity : orderDetail.items) {
            totalSkuCount = totalSkuCount + skuEntity.skuCount;
            if (skuEntity.additionItems != null) {
                for (MyOrderProductSkuAdditionEntity skuAdditionEntity : skuEntity.additionItems) {
                    totalSkuCount = totalSkuCount + skuAdditionEntity.skuCount;
                }
            }
        }
        orderDetail.totalSkuCount = totalSkuCount;
    }

    /**
     * Only request 1108 with result -1 (Activity.RESULT_OK) passes the "coupon" extra to the view,
     * which may be null if the extra is absent.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (view == null) {
            return;
        }
        if (data == null) {
            return;
        }
        if (requestCode == 1108 && resultCode == -1) {
            // 显示优惠券
            CouponEntity couponEntity = data.getParcelableExtra("coupon");
            view.onCouponLoaded(couponEntity);
        }
    }

    /**
     * 处理订单状态和倒计时
     *
     * @param orderDetailEntity 订单详情实体
     */
    public void handleCountDown(OrderDetailEntity orderDetailEntity) {
        // 首先取消计时
        cancelCountDown();
        if (view == null) {
            return;
        }
        if (orderDetailEntity == null) {
            return;
        }
        // Type 1 checks orderStatus and type 2 checks blindOrderStatus. At status 11, a countDown
        // of 0 or less rewrites that status to 99 in place on the entity, while a positive value
        // starts a timer. Any other type or status starts no timer.
        boolean isNeedCountDown = false;
        long countDown = 0;
        if (orderDetailEntity.type == 1) {
            if (orderDetailEntity.orderStatus == 11) {
                // 判断是否需要倒计时，倒计时中按钮不可用，倒计时结束后按钮可用
                if (orderDetailEntity.countDown <= 0) {
                    // 倒计时已结束，直接更新订单状态
                    orderDetailEntity.orderStatus = 99;
                } else {
                    isNeedCountDown = true;
                    countDown = orderDetailEntity.countDown > 0 ? orderDetailEntity.countDown : 0;
                }

            }
        } else if (orderDetailEntity.type == 2) {
            if (orderDetailEntity.blindOrderStatus == 11) {
                // 判断是否需要倒计时，倒计时中按钮不可用，倒计时结束后按钮可用
                if (orderDetailEntity.countDown <= 0) {
                    // 倒计时已结束，直接更新订单状态
                    orderDetailEntity.blindOrderStatus = 99;
                } else {
                    isNeedCountDown = true;
                    countDown = orderDetailEntity.countDown > 0 ? orderDetailEntity.countDown : 0;
                }
            }
        }
        // countDown is treated as seconds. Example: 60 gives a 63000 ms timer, so the view
        // re-enables its button three seconds after the server's deadline.
        if (isNeedCountDown) {
            // 实际倒计时延长3秒
            startCountDownTimer(countDown * 1000 + 3000);
        }
    }

    /**
     * 开启倒计时
     *
     * @param countdown 倒计时
     */
    public void startCountDownTimer(long countdown) {
        if (view == null) {
            return;
        }
        // Any existing timer is replaced. A non-positive duration returns after cancelling,
        // leaving countDownTimer null.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (countdown <= 0) {
            return;
        }
        // Ticks every 1000 ms, each tick keeping the view's button disabled, and onFinish enables
        // it.
        countDownTimer = new CountDownTimer(countdown, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (view == null) {
                    return;
                }
                // 设置不可点击
                view.onCountDownTick(false);
            }

            @Override
            public void onFinish() {
                if (view == null) {
                    return;
                }
                view.onCountDownTick(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * 取消倒计时
     */
    public void cancelCountDown() {
        // Does nothing when no timer exists, so it can be called before every load.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    /**
     * An empty or unparsable success does nothing and leaves loading visible. A failure shows the
     * error and also calls refreshData.
     */
    public void checkBalance(final String orderId) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        dataSource.checkBalance(orderId, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity response) {
                if (view == null) {
                    return;
                }
                if (response == null || TextUtils.isEmpty(response.getStringData())) {
                    return;
                }
                // On a parsed entity, loading is hidden before onBalanceChecked receives it.
                BalanceCheckEntity balanceCheckEntity = JsonConvert.fromJson(response.getStringData(), BalanceCheckEntity.class);
                if (balanceCheckEntity == null) {
                    return;
                }
                view.hideLoading();
                view.onBalanceChecked(balanceCheckEntity);
            }

            @Override
            public void onFailMessage(String message) {
                if (view == null) {
                    return;
                }
                view.showError(message);
                view.refreshData();
            }
        });
    }

    /**
     * Every path handled here reports through onCouponLoaded, passing null when there is no coupon
     * to show or the request fails.
     */
    public void loadCoupons(String orderno) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(orderno)) {
            return;
        }
        dataSource.loadCoupons(orderno, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity response) {
                if (view == null) {
                    return;
                }
                if (response == null || TextUtils.isEmpty(response.getStringData())) {
                    view.onCouponLoaded(null);
                    return;
                }
                CouponListEntity couponListEntity = JsonConvert.fromJson(response.getStringData(), CouponListEntity.class);
                List<CouponEntity> couponEntityList = couponListEntity.couponList;
                if (couponEntityList == null || couponEntityList.size() == 0) {
                    // 暂无可用优惠券
                    view.onCouponLoaded(null);
                    return;
                }
                // Only the first coupon in the list is offered to the view.
                view.onCouponLoaded(couponEntityList.get(0));
            }

            @Override
            public void onFailMessage(String message) {
                if (view == null) {
                    return;
                }
                view.onCouponLoaded(null);
            }
        });
    }

    /**
     * 查询积分抵扣信息
     *
     * @param orderNo 订单号
     */
    public void loadCoinsDeduction(String orderNo) {
        // An empty response and a failure both give onCoinsDeductionLoaded(null), so the view
        // cannot tell them apart here.
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(orderNo)) {
            view.showError("unknown error ");
            return;
        }
        dataSource.queryCoinsDeduction(orderNo, new StoreCommonCallback<PlaceOrderCoinsDeductionEntity>() {
            @Override
            public void onSuccess(PlaceOrderCoinsDeductionEntity data) {
                if (view == null) {
                    return;
                }
                view.onCoinsDeductionLoaded(data);
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                view.onCoinsDeductionLoaded(null);
            }

            @Override
            public void onFailMessage(String message) {
                if (view == null) {
                    return;
                }
                view.onCoinsDeductionLoaded(null);
            }
        });
    }

    /**
     * Requires at least one of coupon or points. A missing coupon is sent as prize type -1 with an
     * empty code, and missing points as 0 available integral.
     */
    public void loadOfferAndCoupon(String orderNo, CouponEntity couponEntity, PlaceOrderCoinsDeductionEntity coinsDeductionEntity) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(orderNo)) {
            view.showError("unknown error ");
            return;
        }
        if (couponEntity == null && coinsDeductionEntity == null) {
            // 优惠券和积分信息都为空
            view.onOfferAndCouponLoaded(false, "unknown error ", null);
            return;
        }
        int prizeTypeId = (couponEntity == null ? -1 : couponEntity.prizeType);
        String prizeGroupCode = (couponEntity == null ? "" : couponEntity.prizeCode);
        int availableIntegral = (coinsDeductionEntity == null ? 0 : coinsDeductionEntity.availableIntegral);
        // queryOfferAndCoupon takes the prize type before the code, while applyCoupon in
        // useCouponAndCoins takes the code first.
        dataSource.queryOfferAndCoupon(orderNo, prizeTypeId, prizeGroupCode, availableIntegral, new StoreCommonCallback<PlaceOrderOfferAndCouponEntity>() {
            @Override
            public void onSuccess(PlaceOrderOfferAndCouponEntity data) {
                if (view == null) {
                    return;
                }
                view.onOfferAndCouponLoaded(true, "", data);
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                view.onOfferAndCouponLoaded(false, "unknown error ", null);
            }

            @Override
            public void onFailMessage(String message) {
                if (view == null) {
                    return;
                }
                view.onOfferAndCouponLoaded(false, message, null);
            }
        });
    }

    /**
     * With neither coupon nor points there is nothing to apply, so the view goes straight to
     * payment. Otherwise payment follows only a successful apply, and the response body is not
     * inspected.
     */
    public void useCouponAndCoins(String orderNo, CouponEntity couponEntity, PlaceOrderCoinsDeductionEntity coinsDeductionEntity) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(orderNo)) {
            view.showError("unknown error ");
            return;
        }
        if (couponEntity == null && coinsDeductionEntity == null) {
            // 优惠券和积分信息都为空，直接返回
            view.goToPay();
            return;
        }
        int prizeTypeId = (couponEntity == null ? -1 : couponEntity.prizeType);
        String prizeGroupCode = (couponEntity == null ? "" : couponEntity.prizeCode);
        int availableIntegral = (coinsDeductionEntity == null ? 0 : coinsDeductionEntity.availableIntegral);
        dataSource.applyCoupon(orderNo, prizeGroupCode, prizeTypeId, availableIntegral, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                view.goToPay();
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view == null) {
                    return;
                }
                view.showError(message);
            }
        });
    }

    /**
     * 提交订单操作
     *
     * @param orderNo 订单号
     */
    public void applyOrderAction(String orderNo, int orderStatus) {
        // finishRefresh is called before the request. The success and message values come from the
        // response itself, so a response the server marks as failed reports false through
        // onOrderActionResult.
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(orderNo)) {
            view.onOrderActionResult(false, "unknown error ");
            return;
        }
        view.finishRefresh();
        dataSource.applyAfterSale(orderNo, orderStatus, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                view.onOrderActionResult(data.isSuccess(), data.getMessage());
            }

            @Override
            public void onFailMessage(String message) {
                if (view == null) {
                    return;
                }
                view.onOrderActionResult(false, message);
            }
        });
    }


    /**
     * 提交订单操作后刷新订单详情和订单列表
     *
     * @param orderNo 订单号
     */
    public void removeOrder(String orderNo) {
        // Sends a confirmReceipt request and, on success or an empty response, posts refresh
        // events for the order detail and the order list.
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(orderNo)) {
            view.onOrderActionResult(false, "unknown error ");
            return;
        }
        view.finishRefresh();
        dataSource.confirmReceipt(orderNo, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                // Success and empty are handled the same way. The detail event also comes back to
                // this instance's own subscription, which calls refreshData.
                view.hideLoading();
                // 发送订单详情更新通知
                RxBus2.getInstance().post("store_user_order_detail_need_refresh");
                // 订单列表需要刷新
                RxBus2.getInstance().post("store_user_order_need_refresh");
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                view.hideLoading();
                // 发送订单详情更新通知
                RxBus2.getInstance().post("store_user_order_detail_need_refresh");
                // 订单列表需要刷新
                RxBus2.getInstance().post("store_user_order_need_refresh");
            }

            @Override
            public void onFailMessage(String message) {
                if (view == null) {
                    return;
                }
                // A failure shows the error and posts no refresh events.
                view.showError(message);
            }
        });
    }

    /**
     * Stops the timer and unsubscribes, so neither timer ticks nor refresh events reach this
     * presenter after destruction.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        cancelCountDown();
        RxBus2.getInstance().unsubscribe(busSubscription);
        busSubscription = null;
    }

    // 事件订阅出错时不做处理
    private static void onBusError(Throwable error) throws Exception {}
}
