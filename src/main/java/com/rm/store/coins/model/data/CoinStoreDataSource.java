/*
 * Fetches the coin-store menu titles with one GET request and hands the raw response to
 * StoreDataDealUtil.handleResponse, or the error's message to onFailMessage. With a null callback
 * no request is made.
 */
package com.rm.store.coins.model.data;

import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.coins.contract.CoinStoreContract;
import com.rm.store.common.network.RmStoreNetworkManager;

public class CoinStoreDataSource implements CoinStoreContract.DataSource {


    @Override
    public void loadCoinStoreInfo(StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        // The response string is not read here; handleResponse parses it and calls the callback.
        NetworkManager.getInstance().getString(RmStoreNetworkManager.getInstance().getApiUrl("v2/homepage/category/menuTitle")).subscribe(
                c -> notifySuccess(callback, c),
                e -> notifyError(callback, e));
    }

    private static void notifySuccess(StoreCommonCallback callback, String content) throws Exception {
        StoreDataDealUtil.handleResponse(content, callback);
    }

    private static void notifyError(StoreCommonCallback callback, Throwable e) throws Exception {
        callback.onFailMessage(e.getMessage());
    }
}
