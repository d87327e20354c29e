/*
 * Redeems a promo code. exchangeCode is posted as JSON to the coupon exchange endpoint, and the
 * response is sent to the view as a parsed coupon, a general error or a code message, depending on
 * the outcome and status code.
 */
package com.rm.store.user.present;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.user.contract.MyCouponContract;
import com.rm.store.user.model.entity.CouponCodeEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心-领取优惠券
 */
public class MyCouponPresent extends MyCouponContract.Present {

    public MyCouponPresent(MyCouponContract.View view) {
        super(view);
    }

    /**
     * A null or empty code returns silently, with no request and no view feedback. checkOrderApply
     * is always sent as the string "false".
     */
    public void exchangeCoupon(String exchangeCode) {
        if (view == null) {
            return;
        }
        if (exchangeCode == null || TextUtils.isEmpty(exchangeCode)) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("promoCode", exchangeCode);
        param.put("checkOrderApply", Boolean.toString(false));

        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/coupon/promo/code/exchange"), JsonConvert.toJson(param))
                .subscribe(
                        (respBody -> handleExchangeResult(respBody)),
                        (throwable -> handleExchangeError(throwable))
                );
    }

    private void handleExchangeResult(String respBody) throws Exception {
        StoreDataDealUtil.handleResponse(respBody, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity sdkResponse) {
                if (view == null) {
                    return;
                }
                // A success with no data is handled like an empty response.
                if (TextUtils.isEmpty(sdkResponse.getStringData())) {
                    onEmpty();
                    return;
                }
                CouponCodeEntity couponCode = JsonConvert.fromJson(sdkResponse.getStringData(), CouponCodeEntity.class);
                // The server message is copied onto the parsed coupon as its hint.
                couponCode.hint = sdkResponse.msg;
                view.hideLoading();
                view.showData(couponCode);
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                // An empty result calls showLoading rather than showing data.
                view.showLoading();
            }

            @Override
            public void onFail(String msg, int code, String originResponse) {
                super.onFail(msg, code, originResponse);
                if (view == null) {
                    return;
                }
                // Codes 0, 401 and 500 are shown as a general error. Any other code, for example
                // 400, sends the message to showCouponCode instead.
                if (code == 0 || code == 401 || code == 500) {

                    view.showError(msg);
                } else {
                    view.showCouponCode(msg);
                }
            }
        });
    }

    /**
     * Request-level failures arrive here, apart from the server-side failures handled in onFail.
     */
    private void handleExchangeError(Throwable throwable) throws Exception {
        if (view == null) {
            return;
        }
        view.showError(throwable.getMessage());
    }
}
