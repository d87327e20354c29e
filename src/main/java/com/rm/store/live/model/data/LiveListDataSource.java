/*
 * Implements the live list contract's data source by turning each call into one HTTP request
 * against the store API and routing the reply back through a StoreCommonCallback. Every public
 * method follows the same path: drop the call if the callback is null, fail at once when a
 * required liveBaseId is empty, build the parameters, fire the request, then hand the raw response
 * string to StoreDataDealUtil on success or the throwable's message to onFailMessage on error. The
 * class holds no fields, so calls share no state and may be made in any order.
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
import com.rm.store.live.contract.LiveListContract;
import com.rm.store.live.model.entity.LiveEntity;

import java.util.HashMap;

/**
 * 直播api请求
 */
public class LiveListDataSource implements LiveListContract.DataSource {

    @Override
    public void fetchLiveList(StoreCommonCallback<StoreResponseEntity> callback) {
        // A null callback ends the call before any request is built, so nothing is sent and the
        // caller gets no signal at all.
        if (callback == null) {
            return;
        }
        // getApiUrl turns the relative path into a full endpoint; subscribe takes one handler for
        // the response body and one for the error, and each request reports to the callback
        // through one of them.
        NetworkManager.getInstance().getString(RmStoreNetworkManager.getInstance().getApiUrl("v2/live/list"))
                .subscribe(result -> onLiveListSuccess(callback, result),
                        throwable -> onLiveListFailure(callback, throwable));
    }

    /**
     * The whole response string goes to handleResponse with no target class, unlike the detail and
     * signature calls, which name a class to convert into; that is why this callback is typed on
     * StoreResponseEntity.
     */
    private static void onLiveListSuccess(StoreCommonCallback callback, String result) throws Exception {
        StoreDataDealUtil.handleResponse(result, callback);
    }

    private static void onLiveListFailure(StoreCommonCallback callback, Throwable throwable) throws Exception {
        // getMessage returns null for an exception built without a message, and that null is
        // passed to onFailMessage unchanged.
        callback.onFailMessage(throwable.getMessage());
    }

    /**
     * 直播详情
     *
     * @param liveBaseId
     * @param callback
     */
    @Override
    public void fetchLiveDetail(String liveBaseId, StoreCommonCallback<LiveEntity> callback) {
        if (callback == null) {
            return;
        }
        // TextUtils.isEmpty covers both null and "", so either fails right away on the calling
        // thread with a fixed message and no request is sent.
        if (TextUtils.isEmpty(liveBaseId)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("liveBaseId", liveBaseId);
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/live/detail"), params)
                .subscribe(result -> onLiveDetailSuccess(callback, result),
                        throwable -> onLiveDetailFailure(callback, throwable));
    }

    private static void onLiveDetailSuccess(StoreCommonCallback callback, String result) throws Exception {
        // handleResponseData is given LiveEntity.class as the target type, which matches the
        // callback being typed on LiveEntity instead of StoreResponseEntity.
        StoreDataDealUtil.handleResponseData(result, callback, LiveEntity.class);
    }

    private static void onLiveDetailFailure(StoreCommonCallback callback, Throwable throwable) throws Exception {
        callback.onFailMessage(throwable.getMessage());
    }

    /**
     * 最新消息
     *
     * @param liveBaseId
     * @param callback
     */
    @Override
    public void fetchLatestNews(String liveBaseId, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(liveBaseId)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("liveBaseId", liveBaseId);
        // The number parameter is fixed at 20 for every call; it is written as a string because
        // the parameter map holds only strings.
        params.put("number", "20");
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/live/latest/news"), params)
                .subscribe(result -> onLatestNewsSuccess(callback, result),
                        throwable -> onLatestNewsFailure(callback, throwable));
    }

    private static void onLatestNewsSuccess(StoreCommonCallback callback, String result) throws Exception {
        StoreDataDealUtil.handleResponse(result, callback);
    }

    private static void onLatestNewsFailure(StoreCommonCallback callback, Throwable throwable) throws Exception {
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
        // Reservation is the only call here that posts a JSON body, {"liveBaseId": id}, built by
        // JsonConvert from the same one-entry map that the other calls pass to getWithParams.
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
        // The signature request is a POST with no parameters and no liveBaseId check, since it
        // takes no id; onImUserSigSuccess converts the reply to ImUserAccount.
        NetworkManager.getInstance().postString(RmStoreNetworkManager.getInstance().getApiUrl("v2/live/im/gen/usersig"))
                .subscribe(result -> onImUserSigSuccess(callback, result),
                        throwable -> onImUserSigFailure(callback, throwable));
    }

    private static void onImUserSigSuccess(StoreCommonCallback callback, String result) throws Exception {
        StoreDataDealUtil.handleResponseData(result, callback, ImUserAccount.class);
    }

    private static void onImUserSigFailure(StoreCommonCallback callback, Throwable throwable) throws Exception {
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
        // Sends the same single liveBaseId parameter as the detail request, but the reply is
        // passed on unconverted.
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

    /***
     * 秒杀分页
     * @param liveBaseId
     * @param callback
     */
    @Override
    public void fetchSecKillPage(String liveBaseId, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(liveBaseId)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("liveBaseId", liveBaseId);
        // Only liveBaseId is sent; no page number or page size is part of this request.
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/live/seckill/page"), params)
                .subscribe(result -> onSecKillSuccess(callback, result),
                        throwable -> onSecKillFailure(callback, throwable));
    }

    /**
     * List, news, reservation, product and seckill replies all share this step of passing the raw
     * body to handleResponse without a target class.
     */
    private static void onSecKillSuccess(StoreCommonCallback callback, String result) throws Exception {
        StoreDataDealUtil.handleResponse(result, callback);
    }

    private static void onSecKillFailure(StoreCommonCallback callback, Throwable throwable) throws Exception {
        callback.onFailMessage(throwable.getMessage());
    }
}
