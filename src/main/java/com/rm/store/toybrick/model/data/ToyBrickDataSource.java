/*
 * Implements the custom-page data calls over NetworkManager. Each method returns at once if the
 * callback is null, builds a parameter map and sends it to a path resolved by
 * RmStoreNetworkManager.getApiUrl. It then subscribes with a success handler that hands the raw
 * response string to StoreDataDealUtil, and an error handler that passes the throwable's message
 * to the callback. The page load is a GET with query parameters; the prize claim and the browse
 * report POST the map as JSON.
 */
package com.rm.store.toybrick.model.data;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.toybrick.contract.ToyBrickContract;
import com.rm.store.toybrick.model.entity.ToyBrickResponseEntity;

import java.util.HashMap;

public class ToyBrickDataSource implements ToyBrickContract.DataSource {
    @Override
    public void requestToyBrick(String pageId, StoreCommonCallback<ToyBrickResponseEntity> callback) {
        // With a null callback nothing could receive the result, so no request is sent.
        if (callback == null) {
            return;
        }
        // An empty or null pageId fails through the callback without touching the network.
        if (TextUtils.isEmpty(pageId)) {
            callback.onFailMessage("unknown error ");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("id", pageId);
        // The app version is sent alongside the page id.
        params.put("version", RmStoreCommonUtils.getVersion());
        
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/custom/page/get"), params)
                .subscribe(responseMessage -> onPageLoaded(callback, responseMessage),
                        throwable -> onPageError(callback, throwable));
    }

    /**
     * Parses the response into a ToyBrickResponseEntity through handleResponseData; the throws
     * clause lets it be called from inside the subscribe lambda.
     */
    private static void onPageLoaded(StoreCommonCallback<ToyBrickResponseEntity> callback, String responseMessage) throws Exception {
        StoreDataDealUtil.handleResponseData(responseMessage, callback, ToyBrickResponseEntity.class);
    }

    private static void onPageError(StoreCommonCallback<ToyBrickResponseEntity> callback, Throwable throwable) throws Exception {
        callback.onFailMessage(throwable.getMessage());
    }

    @Override
    public void gainPrize(String configCode, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }

        // configCode is not checked, so a null or empty code is still posted.
        HashMap<String, String> params = new HashMap<>();
        params.put("configCode", configCode);

        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/gain/prize"), JsonConvert.toJson(params))
                .subscribe(responseMessage -> onPrizeLoaded(callback, responseMessage),
                        throwable -> onPrizeError(callback, throwable));
    }

    private static void onPrizeLoaded(StoreCommonCallback<StoreResponseEntity> callback, String responseMessage) throws Exception {
        StoreDataDealUtil.handleResponse(responseMessage, callback);
    }

    /**
     * Failures here go to onFailDefault, while the other two requests use onFailMessage.
     */
    private static void onPrizeError(StoreCommonCallback<StoreResponseEntity> callback, Throwable throwable) throws Exception {
        callback.onFailDefault(throwable.getMessage());
    }

    @Override
    public void pushBrowseEvent(String topicId, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // browseType is always the fixed value "2", and topicId is sent as resource.
        params.put("browseType", "2");
        params.put("resource", topicId);

        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/task/center/bower/eventpush"), JsonConvert.toJson(params))
                .subscribe(responseMessage -> onPushLoaded(callback, responseMessage),
                        throwable -> onPushError(callback, throwable));
    }

    private static void onPushLoaded(StoreCommonCallback<StoreResponseEntity> callback, String responseMessage) throws Exception {
        StoreDataDealUtil.handleResponse(responseMessage, callback);
    }

    private static void onPushError(StoreCommonCallback<StoreResponseEntity> callback, Throwable throwable) throws Exception {
        callback.onFailMessage(throwable.getMessage());
    }
}
