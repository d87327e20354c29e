/*
 * Fetches the crowdfunding home payload and the hot-product list over HTTP and hands each raw
 * response string to StoreDataDealUtil, which reports to the caller's callback. Both loaders send
 * nothing when the callback is null, and network errors reach onFailMessage with the throwable's
 * message. Results arrive later through the subscribe handlers, so the data is not ready when a
 * load method returns.
 */
package com.rm.store.crowdfunding.model.data;

import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.crowdfunding.contract.CrowdfundingListContract;

import java.util.HashMap;

/**
 * 众筹 - 项目列表 - 数据层
 */
public class CrowdfundingListDataSource implements CrowdfundingListContract.DataSource {

    @Override
    public void loadHome(StoreCommonCallback<StoreResponseEntity> callback) {
        // With no callback there is no one to report to, so the request is not sent.
        if (callback == null) {
            return;
        }
        String url = RmStoreNetworkManager.getInstance().getApiUrl("v2/crowd/funding/home");
        NetworkManager.getInstance().getString(url)
                .subscribe(response -> handleHomeResponse(callback, response), t -> handleHomeError(callback, t));
    }

    private static void handleHomeResponse(StoreCommonCallback callback, String response) throws Exception {
        // Parsing the response and choosing which callback method to call are left to
        // StoreDataDealUtil.
        StoreDataDealUtil.handleResponse(response, callback);
    }

    private static void handleHomeError(StoreCommonCallback callback, Throwable t) throws Exception {
        // The throwable's message is passed on unchanged, even when it is null.
        callback.onFailMessage(t.getMessage());
    }

    @Override
    public void loadHotProducts(int scene, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The scene number is sent as a string query parameter.
        params.put("scene", String.valueOf(scene));
        String url = RmStoreNetworkManager.getInstance().getApiUrl("v2/product/search/hot/products");
        NetworkManager.getInstance().getWithParams(url, params)
                .subscribe(response -> handleHotProductsResponse(callback, response), t -> handleHotProductsError(callback, t));
    }

    private static void handleHotProductsResponse(StoreCommonCallback callback, String response) throws Exception {
        StoreDataDealUtil.handleResponse(response, callback);
    }

    private static void handleHotProductsError(StoreCommonCallback callback, Throwable t) throws Exception {
        callback.onFailMessage(t.getMessage());
    }
}
