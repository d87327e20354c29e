/*
 * Wraps each order-placement request in its own method: loading the order detail, addresses,
 * delivery estimate, payment channels, installment plans, coupons, coins, offers, address update,
 * order creation and order polling. Each method returns early when the callback is null. It may
 * then reject missing input locally, and builds either a query map for a GET or a JSON body for a
 * POST against a URL from RmStoreNetworkManager.getApiUrl. Responses go to StoreDataDealUtil:
 * handleResponse passes on the raw StoreResponseEntity, and handleResponseData parses into the
 * given entity class for typed callbacks. The class keeps no state, so the presenter decides call
 * order.
 */
package com.rm.store.buy.model.data;

import android.text.TextUtils;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.PlaceOrderContract;
import com.rm.store.buy.model.entity.PlaceOrderAddPostEntity;
import com.rm.store.buy.model.entity.PlaceOrderCoinsDeductionEntity;
import com.rm.store.buy.model.entity.PlaceOrderDetailEntity;
import com.rm.store.buy.model.entity.PlaceOrderInstallmentGetParamsEntity;
import com.rm.store.buy.model.entity.PlaceOrderOfferAndCouponEntity;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.user.model.entity.AddressEntity;

import java.util.HashMap;

/**
 * <p>
 * description：下单数据源
 */
public class PlaceOrderDataSource implements PlaceOrderContract.DataSource {

    @Override
    public void loadOrderDetail(String purchaseType, final StoreCommonCallback<PlaceOrderDetailEntity> callback) {
        // A null callback makes the call a silent no-op, and no request is sent because there is
        // nowhere to deliver a result; every method here starts with this guard.
        if (callback == null) {
            return;
        }
        // purchaseType is the only query parameter and is added without an emptiness check, unlike
        // the inputs of the other methods.
        HashMap<String, String> params = new HashMap<>();
        params.put("purchaseType", purchaseType);
        // handleResponseData parses the payload into PlaceOrderDetailEntity for the typed
        // callback, while a stream error forwards only the throwable's message.
        NetworkManager.getInstance()
                .getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/order/purchase/confirm/detail"), params)
                .subscribe(response -> StoreDataDealUtil.handleResponseData(response, callback, PlaceOrderDetailEntity.class),
                        throwable -> callback.onFailMessage(throwable.getMessage()));
    }

    @Override
    public void loadAddresses(StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        // The address list takes no parameters, and the raw response entity is handed back so the
        // caller parses it.
        NetworkManager.getInstance()
                .getString(RmStoreNetworkManager.getInstance().getApiUrl("v2/user/address/list"))
                .subscribe(response -> StoreDataDealUtil.handleResponse(response, callback),
                        throwable -> callback.onFailMessage(throwable.getMessage()));
    }

    @Override
    public void checkEta(String pinCode, final StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        // Outside China an empty pin code fails locally without a request, whereas in China the
        // pin code is not needed. For example, "" in China sends a request, but "" elsewhere calls
        // onFailMessage.
        if (TextUtils.isEmpty(pinCode) && !RegionHelper.get().isChina()) {
            callback.onFailMessage("unknown error ");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // pinCode is sent only outside China, so the China request goes out with an empty
        // parameter map.
        if (!RegionHelper.get().isChina()) {
            params.put("pinCode", pinCode);
        }
        NetworkManager.getInstance()
                .getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/eta/check"), params)
                .subscribe(response -> StoreDataDealUtil.handleResponse(response, callback),
                        throwable -> callback.onFailMessage(throwable.getMessage()));
    }

    @Override
    public void loadDeliveryAndPayment(HashMap<String, Object> postParams, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        // postParams is serialized to JSON as given, so the caller fully decides the body's keys.
        NetworkManager.getInstance()
                .postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/order/wms-pay-channel"), JsonConvert.toJson(postParams))
                .subscribe(response -> StoreDataDealUtil.handleResponse(response, callback),
                        throwable -> callback.onFailMessage(throwable.getMessage()));
    }

    @Override
    public void loadInstallmentPlans(PlaceOrderInstallmentGetParamsEntity entity, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        // A null entity fails locally instead of posting an empty body.
        if (entity == null) {
            callback.onFailMessage("unknown error ");
            return;
        }
        NetworkManager.getInstance()
                .postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/payment/hb/calculate"), JsonConvert.toJson(entity))
                .subscribe(response -> StoreDataDealUtil.handleResponse(response, callback),
                        throwable -> callback.onFailMessage(throwable.getMessage()));

    }

    @Override
    public void loadCoupons(final StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // "status" fixed at "0" is the only filter sent, and no paging parameters are passed.
        params.put("status", "0");
        NetworkManager.getInstance()
                .getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/order/coupon-list"), params)
                .subscribe(response -> StoreDataDealUtil.handleResponse(response, callback),
                        throwable -> callback.onFailMessage(throwable.getMessage()));
    }

    @Override
    public void loadCoinsDeduction(final StoreCommonCallback<PlaceOrderCoinsDeductionEntity> callback) {
        if (callback == null) {
            return;
        }
        // 获取Coint数量
        NetworkManager.getInstance().getString(RmStoreNetworkManager.getInstance().getApiUrl("v2/order/available/integral"))
                .subscribe(response -> StoreDataDealUtil.handleResponseData(response, callback, PlaceOrderCoinsDeductionEntity.class),
                        throwable -> callback.onFailMessage(throwable.getMessage()));
    }

    @Override
    public void loadOfferAndCoupons(int prizeType, String prizeCode, String payMode, int integral, int chooseSupportType, final StoreCommonCallback<PlaceOrderOfferAndCouponEntity> callback) {
        if (callback == null) {
            return;
        }
        // Each field is put only when it carries a value, so the body holds just what is set. For
        // example, (-1, "A", "", 0, 0) posts an empty map.
        HashMap<String, String> params = new HashMap<>();
        // prizeType and prizeCode are sent together or not at all, and -1 means no prize is
        // chosen.
        if (prizeType != -1 && !TextUtils.isEmpty(prizeCode)) {
            params.put("prizeType", String.valueOf(prizeType));
            params.put("prizeCode", prizeCode);
        }
        if (!TextUtils.isEmpty(payMode)) {
            params.put("payMode", payMode);
        }
        // Zero or negative values of integral and chooseSupportType are left out. Because the map
        // is of strings, numbers go into the JSON as strings.
        if (integral > 0) {
            params.put("integral", String.valueOf(integral));
        }
        if (chooseSupportType > 0) {
            params.put("chooseSupportType", String.valueOf(chooseSupportType));
        }
        NetworkManager.getInstance()
                .postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/order/offer/apply"), JsonConvert.toJson(params))
                .subscribe(response -> StoreDataDealUtil.handleResponseData(response, callback, PlaceOrderOfferAndCouponEntity.class),
                        throwable -> callback.onFailMessage(throwable.getMessage()));
    }

    @Override
    public void updateAddress(AddressEntity updateEntity, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        // A null address fails locally before any request is built.
        if (updateEntity == null) {
            callback.onFailMessage("unknown error ");
            return;
        }
        // 此时只更新地址信息
        NetworkManager.getInstance()
                .postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/user/address/update/v2"), JsonConvert.toJson(updateEntity))
                .subscribe(response -> StoreDataDealUtil.handleResponse(response, callback),
                        throwable -> callback.onFailMessage(throwable.getMessage()));
    }

    @Override
    public void submitOrder(PlaceOrderAddPostEntity postEntity, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (postEntity == null) {
            callback.onFailMessage("unknown error ");
            return;
        }
        // Network errors here go to onFailDefault rather than onFailMessage, unlike the lookup
        // methods above.
        NetworkManager.getInstance()
                .postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/order/purchase/create"), JsonConvert.toJson(postEntity))
                .subscribe(response -> StoreDataDealUtil.handleResponse(response, callback),
                        throwable -> callback.onFailDefault(throwable.getMessage()));
    }

    @Override
    public void pollOrder(String orderNo, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        // An empty orderNo fails locally. Network errors go to onFailDefault.
        if (TextUtils.isEmpty(orderNo)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        // orderNo is the sole query parameter, and each call performs one poll, so repeating it is
        // up to the caller.
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/order/polling"), params)
                .subscribe(response -> StoreDataDealUtil.handleResponse(response, callback),
                        throwable -> callback.onFailDefault(throwable.getMessage()));
    }
}
