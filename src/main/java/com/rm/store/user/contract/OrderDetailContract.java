/*
 * Sets out the order detail screen. The View receives an OrderDetailEntity, countdown ticks, a
 * coupon, coins deduction, a balance check, and offers and coupons, plus goToPay and refreshData.
 * Most DataSource calls report a StoreResponseEntity. queryCoinsDeduction and queryOfferAndCoupon
 * instead use typed callbacks whose types match onCoinsDeductionLoaded and onOfferAndCouponLoaded.
 */
package com.rm.store.user.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.BalanceCheckEntity;
import com.rm.store.buy.model.entity.OrderDetailEntity;
import com.rm.store.buy.model.entity.PlaceOrderCoinsDeductionEntity;
import com.rm.store.buy.model.entity.PlaceOrderOfferAndCouponEntity;
import com.rm.store.user.model.entity.CouponEntity;

public interface OrderDetailContract {
    interface View extends BaseRefreshView<OrderDetailEntity> {

        void onCountDownTick(boolean finished);

        void onCouponLoaded(CouponEntity couponEntity);

        void onOrderActionResult(boolean isSuccess, String message);

        void onCoinsDeductionLoaded(PlaceOrderCoinsDeductionEntity data);

        void onBalanceChecked(BalanceCheckEntity entity);

        /**
         * Unlike onCoinsDeductionLoaded, this also gets a success flag and a message, so a failure
         * reaches the View through the same call.
         */
        void onOfferAndCouponLoaded(boolean isSuccess, String msg, PlaceOrderOfferAndCouponEntity entity);

        void goToPay();

        void refreshData();
    }

    abstract class Present extends BasePresent<OrderDetailContract.View, OrderDetailContract.DataSource> {

        public Present(View view) {
            super(view);
        }
    }

    interface DataSource extends BaseDataSource {


        void checkBalance (String orderNo, StoreCommonCallback<StoreResponseEntity> callback);

        void loadCoupons(String orderNo, StoreCommonCallback<StoreResponseEntity> callback);
        /**
         * afterSaleStatus is a plain int passed with the order number.
         */
        void applyAfterSale(String orderNo, int afterSaleStatus, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * Besides the order number it takes a type, which is sent along with it.
         */
        void loadOrderDetail(String orderNo, int type, StoreCommonCallback<StoreResponseEntity> callback);

        void confirmReceipt(String orderNo, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * prizeType and integral are ints. Callers must pass the values the server
         * expects for them.
         */
        void applyCoupon(String orderNo, String prizeCode, int prizeType, int integral, StoreCommonCallback<StoreResponseEntity> callback);

        void queryCoinsDeduction(String orderNo, StoreCommonCallback<PlaceOrderCoinsDeductionEntity> callback);

        /**
         * Takes the same inputs as applyCoupon in a different order: here prizeType comes before
         * prizeCode, so arguments must not be copied across unchanged.
         */
        void queryOfferAndCoupon(String orderNo, int prizeType, String prizeCode, int integral, StoreCommonCallback<PlaceOrderOfferAndCouponEntity> callback);

    }
}
