/*
 * Loads the list of order cancellation reasons and submits a chosen reason for either a regular or
 * a blind order. The two submit methods build the same three-key JSON body and differ only in
 * endpoint, v2/order/cancel versus v2/blind/order/cancel. Each method skips the request when the
 * callback is null. The submit methods fail fast with "unknown error " when the order number is
 * empty. Success strings go through StoreDataDealUtil.handleResponse, and errors are passed on as
 * their message.
 */
package com.rm.store.user.model.data;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.user.contract.CancellationContract;

import java.util.HashMap;

public class CancellationDataSource implements CancellationContract.DataSource {

    /**
     * 查询所有取消原因
     */
    @Override
    public void loadCancelReasons(StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        // A bare GET with no parameters; the returned reasons are left for handleResponse and the
        // callback to interpret.
        NetworkManager.getInstance()
                .getString(RmStoreNetworkManager.getInstance().getApiUrl("v2/order/cancel-reasons"))
                .subscribe(
                        result -> onReasonsResult(callback, result),
                        error -> onReasonsError(callback, error)
                );
    }

    private static void onReasonsResult(StoreCommonCallback callback, String result) throws Exception {
        StoreDataDealUtil.handleResponse(result, callback);
    }

    private static void onReasonsError(StoreCommonCallback callback, Throwable error) throws Exception {
        callback.onFailMessage(error.getMessage());
    }

    /**
     * 订单取消原因提交
     *
     * @param orderNo          订单号
     * @param cancelReason     取消原因
     * @param cancelReasonType 取消原因编号
     */
    @Override
    public void submitCancellation(String orderNo, String cancelReason, int cancelReasonType, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        // Only orderNo is checked; cancelReason may be null or empty and is still put into the
        // body.
        if (TextUtils.isEmpty(orderNo)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("cancelReason", cancelReason);
        // The reason code is concatenated into a string, so for example 3 is sent as "3" and the
        // JSON holds a string value rather than a number.
        map.put("cancelReasonType", cancelReasonType + "");
        NetworkManager.getInstance()
                .postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/order/cancel"), JsonConvert.toJson(map))
                .subscribe(
                        result -> onCancelResult(callback, result),
                        error -> onCancelError(callback, error)
                );
    }

    private static void onCancelResult(StoreCommonCallback callback, String result) throws Exception {
        StoreDataDealUtil.handleResponse(result, callback);
    }

    private static void onCancelError(StoreCommonCallback callback, Throwable error) throws Exception {
        callback.onFailMessage(error.getMessage());
    }

    /**
     * blind订单取消原因提交
     *
     * @param orderNo          订单号
     * @param cancelReason     取消原因
     * @param cancelReasonType 取消原因编号
     */
    @Override
    public void submitCancelConfirm(String orderNo, String cancelReason, int cancelReasonType, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(orderNo)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("cancelReason", cancelReason);
        map.put("cancelReasonType", cancelReasonType + "");
        // The body is built exactly as in submitCancellation; only the blind-order endpoint
        // differs.
        NetworkManager.getInstance()
                .postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/blind/order/cancel"), JsonConvert.toJson(map))
                .subscribe(
                        result -> onBlindCancelResult(callback, result),
                        error -> onBlindCancelError(callback, error)
                );
    }

    private static void onBlindCancelResult(StoreCommonCallback callback, String result) throws Exception {
        StoreDataDealUtil.handleResponse(result, callback);
    }

    private static void onBlindCancelError(StoreCommonCallback callback, Throwable error) throws Exception {
        callback.onFailMessage(error.getMessage());
    }

}
