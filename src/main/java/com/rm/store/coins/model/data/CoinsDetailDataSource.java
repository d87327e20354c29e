/*
 * Requests the user's available coins and hands the raw response to handleResponse, or the error's
 * message to onFailMessage.
 */
package com.rm.store.coins.model.data;

import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.coins.contract.CoinsDetailContract;
import com.rm.store.common.network.RmStoreNetworkManager;

/**
 * Same request and handling as CoinDataSource.loadUserCoinsInfo, for the coins detail screen.
 */
public class CoinsDetailDataSource implements CoinsDetailContract.DataSource {
    @Override
    public void loadCoinsDetailInfo(StoreCommonCallback<StoreResponseEntity> callback) {
        // A null callback means no request at all.
        if (callback == null) {
            return;
        }
        NetworkManager.getInstance().getString(RmStoreNetworkManager.getInstance().getApiUrl("v2/user/available/integral")).subscribe(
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
