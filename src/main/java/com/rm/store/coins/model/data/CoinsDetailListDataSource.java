/*
 * Posts caller-supplied parameters as a JSON body to the user coins-record endpoint and has
 * handleListResponse parse the result as a list of CoinsDetailListEntity for the list callback.
 * Errors go to onFailMessage with the throwable's message.
 */
package com.rm.store.coins.model.data;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.coins.contract.CoinsDetailListContract;
import com.rm.store.coins.model.entity.CoinsDetailListEntity;
import com.rm.store.common.network.RmStoreNetworkManager;

import java.util.HashMap;

public class CoinsDetailListDataSource implements CoinsDetailListContract.DataSource {
    @Override
    public void loadCoinsDetailList(HashMap<String, String> params, StoreCommonListCallback<CoinsDetailListEntity> callback) {
        if (callback == null) {
            return;
        }
        // With null or empty parameters nothing is sent and the callback is never called.
        if (params == null || params.size() == 0) {
            return;
        }
        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/user/integral/info"),
                JsonConvert.toJson(params)).subscribe(c -> notifySuccess(callback, c), e -> notifyError(callback, e));
    }

    private static void notifySuccess(StoreCommonListCallback callback, String content) throws Exception {
        StoreDataDealUtil.handleListResponse(content, callback, CoinsDetailListEntity.class);
    }

    private static void notifyError(StoreCommonListCallback callback, Throwable e) throws Exception {
        callback.onFailMessage(e.getMessage());
    }
}
