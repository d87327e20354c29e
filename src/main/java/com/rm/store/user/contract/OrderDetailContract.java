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
         * Carries success, a message and the entity together, so failure can be shown without a
         * separate error call.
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


        void cancelOrder (String orderId, StoreCommonCallback<StoreResponseEntity> callback);

        void confirmReceipt(String orderId, StoreCommonCallback<StoreResponseEntity> callback);
        void requestReturn(String orderId, int reasonId, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * Works on a single item id, not the order id the other calls use.
         */
        void updateItemCount(String itemId, int num, StoreCommonCallback<StoreResponseEntity> callback);

        void removeOrderCoupon(String orderId, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * Both flags are ints rather than booleans. Callers must pass the values the server
         * expects for selected and coin use.
         */
        void applyCoupon(String orderId, String coupon, int selected, int isCoinSelected, StoreCommonCallback<StoreResponseEntity> callback);

        void queryCoinsDeduction(String orderId, StoreCommonCallback<PlaceOrderCoinsDeductionEntity> callback);

        /**
         * The coin flag is also an int here. Its answer is typed, so it needs no parsing from a
         * raw response.
         */
        void queryOfferAndCoupon(String orderId, int type, String couponCode, int useCoin, StoreCommonCallback<PlaceOrderOfferAndCouponEntity> callback);

    }
}
