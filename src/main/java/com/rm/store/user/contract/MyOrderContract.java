/*
 * Sets out the order list. The View is a refresh-and-load view of MyOrderItemEntity that also
 * redraws countdowns, shows action results and a balance check, and clears the list. The
 * DataSource loads orders by type and performs actions on single orders, each answering with a
 * StoreResponseEntity through a StoreCommonCallback.
 */
package com.rm.store.user.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshLoadView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.BalanceCheckEntity;
import com.rm.store.user.model.entity.MyOrderItemEntity;

public interface MyOrderContract {
    interface View extends BaseRefreshLoadView<MyOrderItemEntity> {

        /**
         * Redraws the countdown rows; refreshOrders also asks for the order list to be reloaded.
         */
        void refreshCountdown(boolean refreshOrders);

        void showActionResult(boolean isSuccess, String errorMessage);

        void clearOrderList();

        void showBalanceCheck(BalanceCheckEntity entity);

    }

    abstract class Present extends BasePresent<MyOrderContract.View, MyOrderContract.DataSource> {

        public Present(View view) {
            super(view);
        }

    }

    interface DataSource extends BaseDataSource {

        /**
         * Takes only the order type of the list, and no order id.
         */
        void loadOrders(int orderType, StoreCommonCallback<StoreResponseEntity> callback);


        void checkBalance(String orderId, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * The target status is a plain int, so callers pass raw status codes.
         */
        void updateOrderStatus(String orderId, int orderStatus, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * Has the same shape as confirmReceipt in OrderDetailContract, keyed by an order id
         * string.
         */
        void confirmReceipt(String orderId, StoreCommonCallback<StoreResponseEntity> callback);

    }
}
