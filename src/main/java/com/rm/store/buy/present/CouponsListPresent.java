/*
 * Loads the coupons that apply to an order and lets other parts of the app ask for a refresh. init
 * creates the data source and subscribes to the "store_buy_coupon_need_refresh" bus event, whose
 * string payload goes to view.refreshCoupons. loadCoupons sends the status plus the orderId from
 * setOrderId, and on success shows the list and its size.
 */
package com.rm.store.buy.present;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.rm.base.bus.RxBus2;
import com.rm.base.network.JsonConvert;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.CouponsListContract;
import com.rm.store.buy.model.data.CouponsListDataSource;
import com.rm.store.user.model.entity.CouponEntity;
import com.rm.store.user.model.entity.CouponListEntity;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class CouponsListPresent extends CouponsListContract.Present {
    private String orderId = "";
    private Disposable refreshSubscription;

    public CouponsListPresent(CouponsListContract.View view) {
        super(view);
    }

    @Override
    protected void init() {
        super.init();
        dataSource = new CouponsListDataSource();
        // The method reference captures this presenter, so the subscription is released in
        // onDestroy to stop the bus calling onRefreshEvent after the screen is gone.
        refreshSubscription = RxBus2.getInstance().subscribe2("store_buy_coupon_need_refresh",
                this::onRefreshEvent, CouponsListPresent::handleError);
    }

    private void onRefreshEvent(String s) throws Exception {
        if (view != null) {
            view.refreshCoupons(s);
        }
    }

    public void loadCoupons(int couponStatus) {
        if (view == null) {
            return;
        }
        if (couponStatus == -1) {
            // 不再触发优惠券的查询、包括刷新。
            return;
        }
        dataSource.loadCoupons(couponStatus, orderId, new StoreCommonCallback<StoreResponseEntity>() {

            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                // A missing payload returns before showCouponCount, leaving the shown count
                // unchanged, while a parsed but empty list still sets it to 0.
                if (data == null || TextUtils.isEmpty(data.getStringData())) {
                    onEmpty();
                    return;
                }
                CouponListEntity couponListEntity = JsonConvert.fromJson(data.getStringData(), CouponListEntity.class);
                List<CouponEntity> couponEntities = couponListEntity.couponList;
                if (couponEntities == null || couponEntities.size() == 0) {
                    onEmpty();
                } else {
                    view.showCoupons(couponEntities);
                    view.showData(couponEntities);
                    view.setLoadState(true, false);
                }
                // 更新coupon的数量
                view.showCouponCount(couponEntities == null ? 0 : couponEntities.size());
            }

            @Override
            public void onFailMessage(String failMsg) {
                if (view != null) {
                    view.showError(true, failMsg);
                }
            }

            @Override
            public void onEmpty() {
                // Empty results only hide loading; the list already in the view is not cleared
                // here.
                super.onEmpty();
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }

    /**
     * loadCoupons reads orderId on each call, so set it before loading.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        RxBus2.getInstance().unsubscribe(refreshSubscription);
        refreshSubscription = null;
    }

    private static void handleError(Throwable throwable) throws Exception {

    }
}
