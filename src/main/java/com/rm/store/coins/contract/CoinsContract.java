/*
 * An MVP contract for the coin summary screen. The view receives the coin list through its refresh
 * methods and also shows coupons, the user's coin info and the result of an action. The data
 * source has separate calls for coupons, coin info, user coin info and coupon exchange. The
 * presenter connects the data source results to the view.
 */
package com.rm.store.coins.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.coins.model.entity.RmCoinsEntity;
import com.rm.store.coins.model.entity.RmUserCoinsInfoEntity;
import com.rm.store.coupons.model.entity.CouponsCenterEntity;

import java.util.List;

/**
 * 积分汇总
 */
public interface CoinsContract {
    /**
     * The list from the refresh callbacks holds coin entries, while coupons and user info arrive
     * through their own methods.
     */
    interface View extends BaseRefreshView<List<RmCoinsEntity>> {
        // 请求结束弹框
        void showActionResult(boolean requestSuccess, String message);

        void showCouponsList(List<CouponsCenterEntity> couponsCenterEntityList);

        /**
         * Shows the summary of the user's coins, loaded separately from the main list.
         */
        void showUserCoinsInfo(RmUserCoinsInfoEntity rmUserCoinsInfoEntity);
    }


    /**
     * Each load is separate and reports the raw response entity; exchangeCoupon takes the act code
     * as a string.
     */
    interface DataSource extends BaseDataSource {
        /**
         * 订单确认页优惠券列表
         */
        void loadCouponsList(StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 获取积分汇总信息
         */
        void loadCoinsInfo(StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 获取用户积分汇总信息
         */
        void loadUserCoinsInfo(StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 兑换优惠券
         */
        void exchangeCoupon(String actCode, StoreCommonCallback<StoreResponseEntity> callback);
    }

    /**
     * An abstract presenter; subclasses decide how each data source call's result is passed to the
     * view methods.
     */
    abstract class Present extends BasePresent<View, DataSource> {

        public Present(View view) {
            super(view);
        }
    }
}
