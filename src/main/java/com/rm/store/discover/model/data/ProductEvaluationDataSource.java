/*
 * Fetches a product's evaluations from the CDN tag-threads endpoint with the given query
 * parameters. It passes the raw response string, or the error message, to the caller's callback.
 */
package com.rm.store.discover.model.data;

import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.discover.contract.ProductEvaluationContract;

import java.util.HashMap;

public class ProductEvaluationDataSource implements ProductEvaluationContract.DataSource {

    @Override
    public void requestEvaluations(HashMap<String, String> params, StoreCommonCallback<String> callback) {
        // With no callback there is nowhere to report the result, so the request is not sent at
        // all.
        if (callback == null) {
            return;
        }
        NetworkManager.getInstance()
                .getWithParams(RmStoreNetworkManager.getInstance().getCdnUrl("api/store-app/tag-threads"), params)
                .subscribe(s -> onEvaluationsLoaded(callback, s), throwable -> onEvaluationsError(callback, throwable));
    }

    private static void onEvaluationsLoaded(StoreCommonCallback callback, String s) throws Exception {
        callback.onSuccess(s);
    }

    /**
     * Only the throwable's message reaches the callback; its type and stack trace are dropped.
     */
    private static void onEvaluationsError(StoreCommonCallback callback, Throwable throwable) throws Exception {
        callback.onFailMessage(throwable.getMessage());
    }
}
