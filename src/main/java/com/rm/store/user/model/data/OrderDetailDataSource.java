/*
 * Sends the order-detail screen's requests to the store API and reports each outcome through the
 * caller's StoreCommonCallback. Every method checks its callback and inputs, then puts its
 * arguments as strings into a HashMap. It sends that map either as GET query parameters or as a
 * JSON body built by JsonConvert, with paths resolved by RmStoreNetworkManager.getApiUrl. A
 * successful body goes to StoreDataDealUtil.handleResponse, or to handleResponseData with a target
 * class where a typed entity is wanted; a stream error goes to onFailMessage with the throwable's
 * message. The class has no fields, so calls share no state and need no set order.
 */
package com.rm.store.user.model.data;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.PlaceOrderCoinsDeductionEntity;
import com.rm.store.buy.model.entity.PlaceOrderOfferAndCouponEntity;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.user.contract.OrderDetailContract;

import java.util.HashMap;

/**
 * 订单模块-订单详情数据业务实现
 */
public class OrderDetailDataSource implements OrderDetailContract.DataSource {

    /**
     * Returns silently on a null callback because there is nowhere to report. An empty orderNo
     * fails at once without a request.
     */
    @Override
    public void loadOrderDetail(String orderNo, int type,
                                final StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(orderNo)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("type", String.valueOf(type));
        // type is sent as its decimal text, so 2 becomes "2". The first subscribe lambda hands the
        // body to handleResponse, and the second hands any error's message to onFailMessage.
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/order/detail"), params)
                .subscribe(s -> StoreDataDealUtil.handleResponse(s, callback), throwable -> callback.onFailMessage(throwable.getMessage()));
    }

    /**
     * Sends only orderNo, as a GET query. The null-callback and empty-orderNo rules are the same
     * as in loadOrderDetail.
     */
    @Override
    public void checkBalance(String orderNo, final StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(orderNo)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/blind/balance/check"), params)
                .subscribe(s -> StoreDataDealUtil.handleResponse(s, callback), throwable -> callback.onFailMessage(throwable.getMessage()));
    }

    /**
     * Follows the same null-callback and empty-orderNo rules as loadOrderDetail, and the query
     * also carries a status parameter.
     */
    @Override
    public void loadCoupons(String orderNo, final StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(orderNo)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // status is always "0" here, and callers cannot ask for another value.
        params.put("status", "0");
        params.put("orderNo", orderNo);
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/order/coupon-list"), params)
                .subscribe(s -> StoreDataDealUtil.handleResponse(s, callback), throwable -> callback.onFailMessage(throwable.getMessage()));
    }

    /**
     * Unlike the methods around it, an empty or null orderNo returns here without calling the
     * callback, so the caller gets neither success nor failure.
     */
    @Override
    public void queryCoinsDeduction(String orderNo,
                                    final StoreCommonCallback<PlaceOrderCoinsDeductionEntity> callback) {
        if (callback == null || TextUtils.isEmpty(orderNo)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        // handleResponseData is given PlaceOrderCoinsDeductionEntity.class, so the callback
        // receives that parsed type instead of a raw StoreResponseEntity.
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/order/available/integral"), params)
                .subscribe(s -> StoreDataDealUtil.handleResponseData(s, callback, PlaceOrderCoinsDeductionEntity.class),
                        throwable -> callback.onFailMessage(throwable.getMessage()));
    }

    /**
     * orderNo is not checked here and goes into the body as given. The prize and integral keys are
     * added only when they hold a usable value, so the body can be just orderNo.
     */
    @Override
    public void queryOfferAndCoupon(String orderNo, int prizeType, String prizeCode, int integral, final StoreCommonCallback<PlaceOrderOfferAndCouponEntity> callback) {
        if (callback == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        // The prize pair is sent together or not at all: prizeType -1 drops both keys, and so does
        // an empty prizeCode. For example, prizeType 2 with prizeCode "" sends neither key.
        if (prizeType != -1 && !TextUtils.isEmpty(prizeCode)) {
            params.put("prizeType", String.valueOf(prizeType));
            params.put("prizeCode", prizeCode);
        }
        // Only a positive integral is sent. A value of 0 or below leaves the key out, while 300 is
        // sent as "300".
        if (integral > 0) {
            params.put("integral", String.valueOf(integral));
        }
        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/order/offer/apply"),
                        JsonConvert.toJson(params))
                .subscribe(s -> StoreDataDealUtil.handleResponseData(s, callback, PlaceOrderOfferAndCouponEntity.class),
                        throwable -> callback.onFailMessage(throwable.getMessage()));
    }

    /**
     * Builds the same body as queryOfferAndCoupon by the same rules, but takes prizeCode before
     * prizeType in its parameters. It reports the raw StoreResponseEntity rather than a parsed
     * entity.
     */
    @Override
    public void applyCoupon(String orderNo, String prizeCode, int prizeType, int integral, final StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        if (prizeType != -1 && !TextUtils.isEmpty(prizeCode)) {
            params.put("prizeType", String.valueOf(prizeType));
            params.put("prizeCode", prizeCode);
        }
        if (integral > 0) {
            params.put("integral", String.valueOf(integral));
        }
        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/order/balance/coupon/update"),
                        JsonConvert.toJson(params))
                .subscribe(s -> StoreDataDealUtil.handleResponse(s, callback),
                        throwable -> callback.onFailMessage(throwable.getMessage()));
    }

    /**
     * Posts a JSON body. Here afterSaleStatus keeps its own key, unlike loadOrderDetail's "type".
     */
    @Override
    public void applyAfterSale(String orderNo, int afterSaleStatus,
                               final StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(orderNo)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("afterSaleStatus", String.valueOf(afterSaleStatus));
        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/order/after/sale"), JsonConvert.toJson(params))
                .subscribe(s -> StoreDataDealUtil.handleResponse(s, callback), throwable -> callback.onFailMessage(throwable.getMessage()));
    }

    /**
     * Follows the same null-callback and empty-orderNo rules as loadOrderDetail, and posts a JSON
     * body holding only orderNo.
     */
    @Override
    public void confirmReceipt(String orderNo, final StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(orderNo)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/user/order/sign"), JsonConvert.toJson(params))
                .subscribe(s -> StoreDataDealUtil.handleResponse(s, callback), throwable -> callback.onFailMessage(throwable.getMessage()));
    }
}
