/*
 * Queries the shipping route of a waybill with a GET request and reports the raw response, or the
 * error message, through the caller's callback.
 */
package com.rm.store.user.model.data;

import android.text.TextUtils;

import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.user.contract.SelfLogisticsQueryContract;

import java.util.HashMap;

/**
 * 订单模块-物流查询数据业务实现
 */
public class SelfLogisticsQueryDataSource implements SelfLogisticsQueryContract.DataSource {

    @Override
    public void queryLogistics(String waybillNo, String orderNo,
                               final StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        // Only waybillNo is checked: an empty one fails with "unknown error " and sends no
        // request. orderNo is put into the query as given, without any check.
        if (TextUtils.isEmpty(waybillNo)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("waybillNo", waybillNo);
        params.put("orderNo", orderNo);
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/order/routes"), params)
                .subscribe(s -> StoreDataDealUtil.handleResponse(s, callback), throwable -> callback.onFailMessage(throwable.getMessage()));
    }
}
