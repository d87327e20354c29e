/*
 * Drives a coupon center tab. It maps the tab index to a list endpoint, asks
 * CouponsCenterTabDataSource for the data, parses it into CouponsCenterEntity lists and feeds the
 * view. Claiming and exchanging go through the same data source and report back through the view's
 * gain and exchange methods. An exchange reloads the points tab whether it succeeds or fails.
 * Every callback checks view for null first, since view may be null by the time a response
 * arrives.
 */
package com.rm.store.coupons.present;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.coins.model.entity.RmUserCoinsInfoEntity;
import com.rm.store.coupons.contract.CouponsCenterTabContract;
import com.rm.store.coupons.model.data.CouponsCenterTabDataSource;
import com.rm.store.coupons.model.entity.CouponsCenterEntity;

import java.util.List;

public class CouponsCenterTabPresent extends CouponsCenterTabContract.Present {
    public CouponsCenterTabPresent(CouponsCenterTabContract.View view) {
        super(view);
        // The data source is created here, so the inherited dataSource field is set before any
        // load call.
        dataSource = new CouponsCenterTabDataSource();
    }

    public void loadCouponsByTab(int tabIndex) {
        if (view == null) {
            return;
        }
        // 页面展示类型，0:领券中心，1: 积分兑换商城，2:市场营销策略
        String path = "";
        // Tab 1 also requests the user's points alongside its list. An index outside 0 to 2 leaves
        // path empty, and the data source then returns without calling back, so the view gets no
        // result.
        switch (tabIndex) {
            case 0:
                path = "v2/coupon/center/coupon/activity/list";
                break;
            case 1:
                path = "v2/coupon/center/integral/coupon/list";
                loadAvailableIntegral();
                break;
            case 2:
                path = "v2/coupon/center/market/coupon/list";
                break;
        }
        dataSource.loadCouponList(path, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                // A null or empty parsed list goes to onEmpty instead of showData.
                List<CouponsCenterEntity> couponsList = JsonConvert.fromJsonArray(data.getStringData(), CouponsCenterEntity.class);
                if (couponsList == null || couponsList.size() == 0) {
                    onEmpty();
                    return;
                }
                view.hideLoading();
                view.showData(couponsList);
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                // On an empty result the view is put into its loading state after the base class
                // handling runs.
                view.showLoading();
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.showError(message);
                }
            }
        });
    }

    // 免费领取优惠券
    public void gainPrize(String configCode, int position) {
        if (view == null || TextUtils.isEmpty(configCode)) {
            return;
        }
        dataSource.gainPrize(configCode, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                // The caller's position is passed back so the view knows which list item was
                // claimed.
                view.onGainSuccess(position);
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view == null) {
                    return;
                }
                // A failed claim is reported through onExchangeFailed, the same path as a failed
                // exchange.
                view.hideLoading();
                view.onExchangeFailed(message);
            }
        });
    }

    // 积分兑换优惠券
    public void exchangeCoupon(String actCode) {
        if (view == null || TextUtils.isEmpty(actCode)) {
            return;
        }
        dataSource.exchangeCoupon(actCode, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                // Either outcome reloads the points tab, which also refreshes the user's available
                // points through loadAvailableIntegral.
                view.onExchangeComplete();
                // 刷新当前积分兑换列表
                loadCouponsByTab(1);
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view == null) {
                    return;
                }
                view.onExchangeFailed(message);
                // 刷新当前积分兑换列表
                loadCouponsByTab(1);
            }
        });
    }

    private void loadAvailableIntegral() {
        if (view == null) return;
        dataSource.loadAvailableIntegral(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                // A missing response or an empty data field leaves the shown points unchanged.
                // Failures are not overridden, so they get only the base callback's handling.
                if (data == null || TextUtils.isEmpty(data.data)) {
                    return;
                }
                RmUserCoinsInfoEntity integralEntity = JsonConvert.fromJson(data.getStringData(), RmUserCoinsInfoEntity.class);
                view.showAvailableIntegral(integralEntity.userAvailableIntegral);
            }
        });
    }
}
