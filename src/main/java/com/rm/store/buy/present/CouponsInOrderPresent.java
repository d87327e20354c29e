/*
 * Exchanges a promo code for a coupon while an order is being placed. exchangePromoCode posts the
 * code; onExchangeResult hands the raw reply to StoreDataDealUtil.handleResponse and routes the
 * outcome to the view; handleError reports transport failures. The request goes straight through
 * NetworkManager, not through a data source.
 */
package com.rm.store.buy.present;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.CouponsInOrderContract;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.user.model.entity.CouponCodeEntity;

import java.util.HashMap;
import java.util.Map;

public class CouponsInOrderPresent extends CouponsInOrderContract.Present {

    private String couponCode = "";

    public CouponsInOrderPresent(CouponsInOrderContract.View view) {
        super(view);
    }

    @Override
    protected void init() {
        super.init();
    }

    public void exchangePromoCode(String promoCode) {
        if (view == null) {
            return;
        }
        if (promoCode == null || TextUtils.isEmpty(promoCode)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("promoCode", promoCode);
        // The map holds only strings, so the JSON body carries checkOrderApply as the string
        // "true", not a boolean.
        map.put("checkOrderApply", Boolean.toString(true));

        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance()
                .getApiUrl("v2/coupon/promo/code/exchange"), JsonConvert.toJson(map))
                .subscribe(this::onExchangeResult, this::handleError);
    }

    private void onExchangeResult(String response) throws Exception {
        StoreDataDealUtil.handleResponse(response, new StoreCommonCallback<StoreResponseEntity>() {

            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                if (TextUtils.isEmpty(data.getStringData())) {
                    onEmpty();
                    return;
                }
                CouponCodeEntity entity = JsonConvert.fromJson(data.getStringData(), CouponCodeEntity.class);
                // The hint shown with the coupon is the response's msg, not a field of the parsed
                // payload.
                entity.hint = data.msg;
                view.hideLoading();
                view.showData(entity);
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view != null) {
                    view.finishRefresh();
                }
            }

            @Override
            public void onFail(String msg, int code, String originResponse) {
                super.onFail(msg, code, originResponse);
                if (view == null) {
                    return;
                }
                // Codes 0, 401 and 500 go to the general error display; any other code, for
                // example 400, is shown as a coupon-specific error.
                if (code == 0 || code == 401 || code == 500) {
                    view.showError(msg);
                } else {
                    view.showCouponError(msg);
                }
            }
        });
    }

    private void handleError(Throwable throwable) throws Exception {
        if (view != null) {
            // getMessage() may return null, and that value is passed on as it is.
            view.showError(throwable.getMessage());
        }
    }
}
