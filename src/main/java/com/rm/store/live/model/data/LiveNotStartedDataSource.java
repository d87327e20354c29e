/*
 * Serves the not-started live page by issuing one store API request per contract method and
 * reporting through a StoreCommonCallback. Detail, product list, reservation and the IM signature
 * follow the same steps as the list page's source: a null callback drops the call, an empty
 * liveBaseId fails at once with a fixed message, success passes the raw body to StoreDataDealUtil,
 * and errors pass the throwable's message. No fields are kept, so the calls are independent of one
 * another.
 */
package com.rm.store.live.model.data;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.entity.ImUserAccount;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.live.contract.LiveNotStartedContract;
import com.rm.store.live.model.entity.LiveEntity;

import java.util.HashMap;

/***
 * 未开始
 */
public class LiveNotStartedDataSource implements LiveNotStartedContract.DataSource {

    /**
     * 直播详情
     *
     * @param liveBaseId
     * @param callback
     */
    @Override
    public void fetchLiveDetail(String liveBaseId, StoreCommonCallback<LiveEntity> callback) {
        // Returning here sends nothing and reports nothing, because there is no callback to report
        // to.
        if (callback == null) {
            return;
        }
        // A null or empty id fails synchronously with the fixed message before any map is built or
        // request made.
        if (TextUtils.isEmpty(liveBaseId)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("liveBaseId", liveBaseId);
        // Builds a one-entry map holding liveBaseId and issues a GET to the detail endpoint; the
        // two lambdas route the body or the error to the static handlers below.
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/live/detail"), params)
                .subscribe(result -> onLiveDetailSuccess(callback, result),
                        throwable -> onLiveDetailFailure(callback, throwable));
    }

    private static void onLiveDetailSuccess(StoreCommonCallback callback, String result) throws Exception {
        // Naming LiveEntity.class as the target type matches the callback's LiveEntity type
        // parameter.
        StoreDataDealUtil.handleResponseData(result, callback, LiveEntity.class);
    }

    private static void onLiveDetailFailure(StoreCommonCallback callback, Throwable throwable) throws Exception {
        // A throwable without a message yields null here, which is forwarded unchanged to
        // onFailMessage.
        callback.onFailMessage(throwable.getMessage());
    }

    /**
     * 商品列表
     *
     * @param liveBaseId
     */
    @Override
    public void fetchProductList(String liveBaseId, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(liveBaseId)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("liveBaseId", liveBaseId);
        // The product reply is not converted here; handleResponse receives the raw body and the
        // callback is typed on StoreResponseEntity.
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/live/product/list"), params)
                .subscribe(result -> onProductListSuccess(callback, result),
                        throwable -> onProductListFailure(callback, throwable));
    }

    private static void onProductListSuccess(StoreCommonCallback callback, String result) throws Exception {
        StoreDataDealUtil.handleResponse(result, callback);
    }

    private static void onProductListFailure(StoreCommonCallback callback, Throwable throwable) throws Exception {
        callback.onFailMessage(throwable.getMessage());
    }

    /**
     * 预约直播
     *
     * @param liveBaseId
     * @param callback
     */
    @Override
    public void reserveLive(String liveBaseId, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(liveBaseId)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("liveBaseId", liveBaseId);
        // The reservation id travels as a JSON body made from the map by JsonConvert, not as a
        // getWithParams parameter as in the detail and product requests.
        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/live/reserve"), JsonConvert.toJson(params))
                .subscribe(result -> onReserveSuccess(callback, result),
                        throwable -> onReserveFailure(callback, throwable));
    }

    private static void onReserveSuccess(StoreCommonCallback callback, String result) throws Exception {
        StoreDataDealUtil.handleResponse(result, callback);
    }

    private static void onReserveFailure(StoreCommonCallback callback, Throwable throwable) throws Exception {
        callback.onFailMessage(throwable.getMessage());
    }

    /**
     * 获取数字签名
     *
     * @param callback
     */
    @Override
    public void fetchImUserSig(StoreCommonCallback<ImUserAccount> callback) {
        if (callback == null) {
            return;
        }
        // Here the signature endpoint is fetched with getString, while the list page's source
        // sends the same path with postString; neither passes any parameters.
        NetworkManager.getInstance().getString(RmStoreNetworkManager.getInstance().getApiUrl("v2/live/im/gen/usersig"))
                .subscribe(result -> onImUserSigSuccess(callback, result),
                        throwable -> onImUserSigFailure(callback, throwable));
    }

    private static void onImUserSigSuccess(StoreCommonCallback callback, String result) throws Exception {
        // The body is converted to ImUserAccount, the type this callback expects.
        StoreDataDealUtil.handleResponseData(result, callback, ImUserAccount.class);
    }

    private static void onImUserSigFailure(StoreCommonCallback callback, Throwable throwable) throws Exception {
        callback.onFailMessage(throwable.getMessage());
    }

}
