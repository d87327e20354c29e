/*
 * MVP contract for coupons inside an order: a refreshing view of CouponCodeEntity items that can
 * also show a coupon error, a data source with no extra methods, and an abstract presenter.
 */
package com.rm.store.buy.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;
import com.rm.store.user.model.entity.CouponCodeEntity;

/**
 * 订单中的优惠券
 */
public interface CouponsInOrderContract {

    interface DataSource extends BaseDataSource {
    }

    interface View extends BaseRefreshView<CouponCodeEntity> {

        /**
         * 展示优惠券错误
         *
         * @param errorString 错误描述
         */
        void showCouponError(String errorString);
    }

    abstract class Present extends BasePresent<CouponsInOrderContract.View, CouponsInOrderContract.DataSource> {

        public Present(CouponsInOrderContract.View v) {
            // Hands only the view to BasePresent.
            super(v);
        }
    }
}
