package com.rm.store.buy.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshLoadView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.user.model.entity.CouponEntity;

import java.util.List;

/**
 * 优惠券列表contract
 */
public interface CouponsListContract {

    /**
     * Paging uses a page size plus a string token, not a page number. The reply is a raw
     * StoreResponseEntity.
     */
    interface DataSource extends BaseDataSource {

        /**
         * 加载优惠券列表
         *
         * @param type
         * @param orderId
         * @param callback
         */
        void loadCoupons(int type, String orderId, StoreCommonCallback<StoreResponseEntity> callback);
    }

    /**
     * The count and the list come through separate calls, on top of the refresh and load methods
     * from BaseRefreshLoadView. Each can be updated on its own.
     */
    interface View extends BaseRefreshLoadView<CouponEntity> {

        /**
         * 展示错误对话框
         *
         * @param errorString 错误描述
         */
        void showErrorMessage(String errorString);

        /**
         * 展示优惠券数量
         *
         * @param couponCount 优惠券数量
         */
        void showCouponCount(int couponCount);

        /**
         * 展示优惠券列表
         *
         * @param listCoupons 优惠券列表
         */
        void showCoupons(List<CouponEntity> listCoupons);

        /**
         * A coupon code was redeemed: reload the list with that code selected.
         */
        void refreshCoupons(String prizeCode);
    }

    /**
     * The constructor only hands the view to BasePresent.
     */
    abstract class Present extends BasePresent<CouponsListContract.View, CouponsListContract.DataSource> {

        public Present(CouponsListContract.View v) {
            super(v);
        }
    }
}
