/*
 * Sets out showing a single coupon code: the View is a refresh view of CouponCodeEntity plus
 * showCouponCode, and neither the Present nor the DataSource adds methods.
 */
package com.rm.store.user.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;
import com.rm.store.user.model.entity.CouponCodeEntity;

public interface MyCouponContract {
    interface View extends BaseRefreshView<CouponCodeEntity> {

        void showCouponCode(String couponCode);

    }

    abstract class Present extends BasePresent<MyCouponContract.View, MyCouponContract.DataSource> {

        public Present(View view) {
            super(view);
        }
    }

    interface DataSource extends BaseDataSource {

    }
}
