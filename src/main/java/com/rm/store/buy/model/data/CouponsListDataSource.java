/*
 * Loads the coupon list for a status code, optionally narrowed to one order, with a GET whose
 * query parameters come from a string map. Replies go to StoreDataDealUtil.handleResponse and
 * network errors go to onFailMessage.
 */
package com.rm.store.buy.model.data;

import android.text.TextUtils;

import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.CouponsListContract;
import com.rm.store.common.network.RmStoreNetworkManager;

import java.util.HashMap;

public class CouponsListDataSource implements CouponsListContract.DataSource {
    @Override
    public void loadCoupons(int type, String orderId, StoreCommonCallback<StoreResponseEntity> callback) {
        if (null == callback) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // The int status is sent as text. For example, type 2 with an empty orderId gives only
        // status=2, while orderId "A1" also adds orderNo=A1.
        map.put("status", String.valueOf(type));
        if (!TextUtils.isEmpty(orderId)) {
            map.put("orderNo", orderId);
        }

        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/order/coupon-list"), map)
                .subscribe(it -> {
                    StoreDataDealUtil.handleResponse(it, callback);

                }, it -> {
                    callback.onFailMessage(it.getMessage());
                });
    }
}
