/*
 * Sets out a paged coupon list: the View is a refresh-and-load view of CouponEntity with extra
 * calls to clear the list, show an empty state and show a count. The DataSource declares no
 * methods.
 */
package com.rm.store.user.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshLoadView;
import com.rm.store.user.model.entity.CouponEntity;

public interface CouponsContract {
    interface View extends BaseRefreshLoadView<CouponEntity> {

        void resetCouponList();

        void showCouponEmpty();
        void showCouponCount(int couponNum);

    }

    abstract class Present extends BasePresent<CouponsContract.View, CouponsContract.DataSource> {

        public Present(View view) {
            super(view);
        }

    }

    interface DataSource extends BaseDataSource {
    }

}
