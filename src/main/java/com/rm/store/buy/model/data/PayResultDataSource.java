/*
 * Loads what a payment result page needs: the lottery config for a paid order and a list of hot
 * products for a scene. Both methods skip the call when the callback is null, pass replies to
 * StoreDataDealUtil.handleResponse, and report a network error's message through onFailMessage.
 */
package com.rm.store.buy.model.data;

import android.text.TextUtils;

import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.PayResultContract;
import com.rm.store.common.network.RmStoreNetworkManager;

import java.util.HashMap;

public class PayResultDataSource implements PayResultContract.DataSource {
    @Override
    public void loadPayResult(String orderId, StoreCommonCallback<StoreResponseEntity> callback) {
        if (null == callback) {
            return;
        }
        // An order id is required because it forms the last path segment of the request URL.
        if (TextUtils.isEmpty(orderId)) {
            callback.onFailMessage("unknown error ");
            return;
        }

        // The id is appended after the resolved base URL; for example, orderId "A1" gives the
        // result of getApiUrl for the search path followed directly by "A1".
        NetworkManager.getInstance().getString(RmStoreNetworkManager.getInstance().getApiUrl("v2/order/lottery/config/search/") + orderId)
                .subscribe(it -> {
                    StoreDataDealUtil.handleResponse(it, callback);
                }, it -> {
                    callback.onFailMessage(it.getMessage());
                });
    }

    @Override
    public void loadHotProducts(int scene, StoreCommonCallback<StoreResponseEntity> callback) {
        if (null == callback) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The scene is sent as a query parameter, so scene 3 gives scene=3; no scene value is
        // rejected.
        params.put("scene", String.valueOf(scene));

        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/product/search/hot/products"), params)
                .subscribe(it -> {
                    StoreDataDealUtil.handleResponse(it, callback);
                }, it -> {
                    callback.onFailMessage(it.getMessage());
                });
    }

}
