/*
 * Fetches data for the lottery list screen with GET requests. Each public method checks its
 * arguments, builds a query map, resolves the path through RmStoreNetworkManager and subscribes to
 * the NetworkManager result. A success string goes to StoreDataDealUtil.handleResponse together
 * with the callback. An error passes only its message to onFailMessage. The class keeps no fields,
 * so each call is independent.
 */
package com.rm.store.lottery.model.data;

import android.text.TextUtils;

import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.lottery.contract.LotteryContract;

import java.util.HashMap;
import java.util.Map;

public class LotteryDataSource implements LotteryContract.DataSource {

    public LotteryDataSource() {

    }

    @Override
    public void loadLotteries(String apiUrl, boolean isMore, final StoreCommonCallback<StoreResponseEntity> callback) {
        // Without a callback there is nowhere to report a result, so no request is sent.
        if (callback == null) {
            return;
        }
        // An empty or null path also returns quietly, and the callback gets neither success nor
        // failure, so a caller waiting on it must not count on a reply.
        if (TextUtils.isEmpty(apiUrl)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The flag is sent as a string: true becomes "1" and false becomes "0".
        params.put("isMore", isMore ? "1" : "0");

        // Here the caller supplies the path and getApiUrl builds the full URL from it;
        // loadHotProducts uses a fixed path instead.
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl(apiUrl), params)
                .subscribe(result -> parseLotteries(callback, result),
                        e -> reportLotteriesError(callback, e));
    }

    private static void parseLotteries(final StoreCommonCallback pCallback, String result)
            throws Exception {
        StoreDataDealUtil.handleResponse(result, pCallback);
    }

    private static void reportLotteriesError(final StoreCommonCallback pCallback,
                                             final Throwable throwable) throws Exception {
        // Only the message text reaches the callback; getMessage() returns null for an exception
        // built without one, and the callback then receives null.
        pCallback.onFailMessage(throwable.getMessage());
    }

    @Override
    public void loadHotProducts(StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The scene value goes out as the string "9"; LotteryDetailDataSource sends the same value
        // to the same path in its own copy of this method.
        params.put("scene", String.valueOf(9));

        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/product/search/hot/products"), params)
                .subscribe(result -> parseHotProducts(callback, result),
                        e -> reportHotProductsError(callback, e));
    }

    private static void parseHotProducts(final StoreCommonCallback pCallback, String result)
            throws Exception {
        StoreDataDealUtil.handleResponse(result, pCallback);
    }

    private static void reportHotProductsError(final StoreCommonCallback pCallback,
                                               final Throwable throwable) throws Exception {
        pCallback.onFailMessage(throwable.getMessage());
    }


}
