/*
 * Backs the trade-in device screen with two independent requests. The first checks a pin code with
 * a GET, and the second checks a pin code together with an IMEI by POST. Both reject empty input
 * locally and pass the raw response on. Stream errors reach onFailMessage with the throwable's
 * message.
 */
package com.rm.store.buy.model.data;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.ProductExchangeDeviceContract;
import com.rm.store.common.network.RmStoreNetworkManager;

import java.util.HashMap;

/**
 * <p>
 * description：以旧换新 产品辅助数据源
 */
public class ProductExchangeDeviceDataSource implements ProductExchangeDeviceContract.DataSource {

    @Override
    public void loadExchangeBrands(String pinCode, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        // An empty pin code fails locally, so no request is made.
        if (TextUtils.isEmpty(pinCode)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        // The pin code is the only query parameter of the check.
        HashMap<String, String> params = new HashMap<>();
        params.put("pinCode", pinCode);
        NetworkManager.getInstance()
                .getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/exchange/device/pinCode/check"), params)
                .subscribe(response -> StoreDataDealUtil.handleResponse(response, callback),
                        throwable -> callback.onFailMessage(throwable.getMessage()));
    }

    @Override
    public void submitExchangeDevice(String pinCode, String imei, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        // Either value being empty is enough to fail locally; both must be present.
        if (TextUtils.isEmpty(pinCode) || TextUtils.isEmpty(imei)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        // Both are posted as a JSON body.
        HashMap<String, String> params = new HashMap<>();
        params.put("pinCode", pinCode);
        params.put("imei", imei);
        // The raw response is returned for the caller to parse.
        NetworkManager.getInstance()
                .postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/exchange/device/imei/check"), JsonConvert.toJson(params))
                .subscribe(response -> StoreDataDealUtil.handleResponse(response, callback),
                        throwable -> callback.onFailMessage(throwable.getMessage()));
    }
}
