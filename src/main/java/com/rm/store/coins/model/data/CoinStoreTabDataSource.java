/*
 * Posts caller-supplied parameters as a JSON body to the coin-store category endpoint and has
 * StoreDataDealUtil.handleListResponse parse the result as a list of CoinStoreEntity for the list
 * callback. Errors go to onFailMessage with the throwable's message.
 */
package com.rm.store.coins.model.data;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.coins.contract.CoinStoreTabContract;
import com.rm.store.coins.model.entity.CoinStoreEntity;
import com.rm.store.common.network.RmStoreNetworkManager;

import java.util.HashMap;

public class CoinStoreTabDataSource implements CoinStoreTabContract.DataSource {

    @Override
    public void loadCoinStoreList(HashMap<String, String> params, StoreCommonListCallback<CoinStoreEntity> callback) {
        if (callback == null) {
            return;
        }
        // With null or empty parameters the method returns without a request and without calling
        // the callback, so the caller gets no success or failure notice.
        if (params == null || params.size() == 0) {
            return;
        }
        // The map is serialized as is, so paging and filter keys come entirely from the caller.
        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/integral/page/category"),
                JsonConvert.toJson(params)).subscribe(c -> notifySuccess(callback, c), e -> notifyError(callback, e));
    }

    private static void notifySuccess(StoreCommonListCallback callback, String content) throws Exception {
        StoreDataDealUtil.handleListResponse(content, callback, CoinStoreEntity.class);
    }

    private static void notifyError(StoreCommonListCallback callback, Throwable e) throws Exception {
        callback.onFailMessage(e.getMessage());
    }
}
