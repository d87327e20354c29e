/*
 * Performs the coupon center's network requests. Each method builds its parameters, sends a GET or
 * a JSON POST to an API path resolved by RmStoreNetworkManager, and subscribes two handlers. A
 * successful response string is handed to StoreDataDealUtil.handleResponse together with the
 * callback. Any request error is reported to the callback's onFailMessage as the throwable's
 * message. No state is shared between calls.
 */
package com.rm.store.coupons.model.data;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.coupons.contract.CouponsCenterTabContract;

import java.util.HashMap;

public class CouponsCenterTabDataSource implements CouponsCenterTabContract.DataSource {

    @Override
    public void loadCouponList(String url, StoreCommonCallback<StoreResponseEntity> callback) {
        // With no callback the result could not be delivered, so no request is sent. An empty url
        // also returns silently and leaves the caller's callback uncalled.
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        // Only the points-exchange list adds pageType=1. The other list paths are sent with an
        // empty parameter map.
        if ("v2/coupon/center/integral/coupon/list".equals(url)) {
            paramsMap.put("pageType", "1");
        }
        NetworkManager.getInstance()
                .getWithParams(RmStoreNetworkManager.getInstance().getApiUrl(url), paramsMap)
                .subscribe(s -> handleCouponListResponse(callback, s),
                        e -> handleCouponListError(callback, e));
    }

    private static void handleCouponListResponse(StoreCommonCallback callback, String response) throws Exception {
        StoreDataDealUtil.handleResponse(response, callback);
    }

    private static void handleCouponListError(StoreCommonCallback callback, Throwable throwable) throws Exception {
        // Only the throwable's message reaches the callback, so the kind of failure is not passed
        // on, and getMessage may return null.
        callback.onFailMessage(throwable.getMessage());
    }

    @Override
    public void gainPrize(String configCode, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        // The JSON body has the single key configCode. The presenter rejects empty codes before
        // calling this method.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("configCode", configCode);
        NetworkManager.getInstance()
                .postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/gain/prize"), JsonConvert.toJson(paramsMap))
                .subscribe(s -> handleGainPrizeResponse(callback, s),
                        e -> handleGainPrizeError(callback, e));
    }

    private static void handleGainPrizeResponse(StoreCommonCallback callback, String response) throws Exception {
        StoreDataDealUtil.handleResponse(response, callback);
    }

    private static void handleGainPrizeError(StoreCommonCallback callback, Throwable throwable) throws Exception {
        callback.onFailMessage(throwable.getMessage());
    }

    @Override
    public void exchangeCoupon(String actCode, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        // Works like gainPrize, but the body is keyed by actCode and posted to the exchange path.
        paramsMap.put("actCode", actCode);
        NetworkManager.getInstance()
                .postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/coupon/center/integral/coupon/exchange"), JsonConvert.toJson(paramsMap))
                .subscribe(s -> handleExchangeResponse(callback, s),
                        e -> handleExchangeError(callback, e));
    }

    private static void handleExchangeResponse(StoreCommonCallback callback, String response) throws Exception {
        StoreDataDealUtil.handleResponse(response, callback);
    }

    private static void handleExchangeError(StoreCommonCallback callback, Throwable throwable) throws Exception {
        callback.onFailMessage(throwable.getMessage());
    }

    @Override
    public void loadAvailableIntegral(StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        // Takes no parameters, so it uses getString rather than getWithParams.
        NetworkManager.getInstance()
                .getString(RmStoreNetworkManager.getInstance().getApiUrl("v2/user/available/integral"))
                .subscribe(s -> handleIntegralResponse(callback, s),
                        e -> handleIntegralError(callback, e));
    }

    private static void handleIntegralResponse(StoreCommonCallback callback, String response) throws Exception {
        // Handled the same way as the list response. The presenter parses the resulting data into
        // RmUserCoinsInfoEntity.
        StoreDataDealUtil.handleResponse(response, callback);
    }

    private static void handleIntegralError(StoreCommonCallback callback, Throwable throwable) throws Exception {
        callback.onFailMessage(throwable.getMessage());
    }
}
