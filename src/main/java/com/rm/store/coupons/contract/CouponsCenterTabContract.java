/*
 * Sets out the MVP contract for one coupon center tab. The presenter drives a data source that
 * fetches coupon lists, claims free coupons, exchanges points for coupons and reads the user's
 * available points. Results go back to a refreshable view that shows a list of
 * CouponsCenterEntity.
 */
package com.rm.store.coupons.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.coupons.model.entity.CouponsCenterEntity;

import java.util.List;

public interface CouponsCenterTabContract {
    abstract class Present extends BasePresent<View, DataSource> {
        public Present(View view) {
            super(view);
        }
    }

    interface DataSource extends BaseDataSource {
        // 加载页面优惠券主要数据
        void loadCouponList(String url, StoreCommonCallback<StoreResponseEntity> callback);

        // 免费领取或直接使用时调用
        void gainPrize(String configCode, StoreCommonCallback<StoreResponseEntity> callback);

        // 积分兑换优惠券时调用
        void exchangeCoupon(String actCode, StoreCommonCallback<StoreResponseEntity> callback);

        // 获取用户可用积分
        void loadAvailableIntegral(StoreCommonCallback<StoreResponseEntity> callback);
    }

    /**
     * onGainSuccess gets back the list position that was passed to the presenter's gainPrize call.
     */
    interface View extends BaseRefreshView<List<CouponsCenterEntity>> {
         // 用户可用积分
         void showAvailableIntegral(String integral);

        // 兑换成功
        void onExchangeComplete();

        // 兑换失败
        void onExchangeFailed(String msg);

        // 领取成功
        void onGainSuccess(int position);
    }
}
