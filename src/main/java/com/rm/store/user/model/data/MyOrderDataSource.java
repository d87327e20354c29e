/*
 * Issues the order list screen's requests: querying orders of one type, checking a blind order's
 * balance, updating an order's after-sale status, and confirming receipt. Reads go out as GET with
 * query parameters, and the two state changes go out as JSON POST bodies keyed by orderNo. A null
 * callback makes each method return with no request. Every method except loadOrders also rejects
 * an empty order id with "unknown error ". Success strings are passed to
 * StoreDataDealUtil.handleResponse, and errors reach onFailMessage as their message.
 */
package com.rm.store.user.model.data;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.user.contract.MyOrderContract;

import java.util.HashMap;

/**
 * - 描述：订单列表数据源 =====
 */
public class MyOrderDataSource implements MyOrderContract.DataSource {

    /**
     * 查询订单列表
     *
     * @param orderType 订单类型
     */
    @Override
    public void loadOrders(int orderType, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // orderType is not range-checked; any int, for example 0, is sent as its decimal string.
        map.put("orderType", String.valueOf(orderType));
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/order/query"), map).subscribe(
                result -> onQueryResult(callback, result),
                error -> onQueryError(callback, error)
        );
    }

    private static void onQueryResult(StoreCommonCallback callback, String result) throws Exception {
        StoreDataDealUtil.handleResponse(result, callback);
    }

    private static void onQueryError(StoreCommonCallback callback, Throwable error) throws Exception {
        callback.onFailMessage(error.getMessage());
    }

    /**
     * blind订单余额校验
     *
     * @param orderId 订单号
     */
    @Override
    public void checkBalance(String orderId, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }

        if (TextUtils.isEmpty(orderId)) {
            callback.onFailMessage("unknown error ");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        // The parameter is named orderId but is sent under the key orderNo, as in the other order
        // methods here.
        map.put("orderNo", orderId);
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/blind/balance/check"), map).subscribe(
                result -> onBalanceResult(callback, result),
                error -> onBalanceError(callback, error)
        );
    }

    private static void onBalanceResult(StoreCommonCallback callback, String result) throws Exception {
        StoreDataDealUtil.handleResponse(result, callback);
    }

    private static void onBalanceError(StoreCommonCallback callback, Throwable error) throws Exception {
        callback.onFailMessage(error.getMessage());
    }

    /**
     * 更新订单售后状态
     *
     * @param orderId         订单号
     * @param afterSalesApply 售后状态
     */
    @Override
    public void updateOrderStatus(String orderId, int afterSalesApply, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(orderId)) {
            callback.onFailMessage("unknown error ");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("orderNo", orderId);
        // The int afterSalesApply is sent under the key afterSaleStatus, so for example 1 becomes
        // "afterSaleStatus":"1" in the JSON body.
        map.put("afterSaleStatus", String.valueOf(afterSalesApply));
        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/order/after/sale"), JsonConvert.toJson(map)).subscribe(
                result -> onAfterSaleResult(callback, result),
                error -> onAfterSaleError(callback, error)
        );
    }

    private static void onAfterSaleResult(StoreCommonCallback callback, String result) throws Exception {
        StoreDataDealUtil.handleResponse(result, callback);
    }

    private static void onAfterSaleError(StoreCommonCallback callback, Throwable error) throws Exception {
        callback.onFailMessage(error.getMessage());
    }

    /**
     * 确认收货
     *
     * @param orderId 订单号
     */
    @Override
    public void confirmReceipt(String orderId, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(orderId)) {
            callback.onFailMessage("unknown error ");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("orderNo", orderId);
        // Receipt confirmation posts only the order number to the user order sign endpoint.
        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/user/order/sign"), JsonConvert.toJson(map)).subscribe(
                result -> onSignResult(callback, result),
                error -> onSignError(callback, error)
        );
    }

    private static void onSignResult(StoreCommonCallback callback, String result) throws Exception {
        StoreDataDealUtil.handleResponse(result, callback);
    }

    private static void onSignError(StoreCommonCallback callback, Throwable error) throws Exception {
        callback.onFailMessage(error.getMessage());
    }

}
