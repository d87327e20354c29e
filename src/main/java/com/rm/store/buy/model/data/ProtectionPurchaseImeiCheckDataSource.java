/*
 * Checks whether a device IMEI qualifies for a protection product by posting the IMEI and a
 * verification result as JSON. On success the payload is parsed into
 * ProtectionPurchaseProductEntity for the typed callback.
 */
package com.rm.store.buy.model.data;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.buy.contract.ProtectionPurchaseImeiCheckContract;
import com.rm.store.buy.model.entity.ProtectionPurchaseProductEntity;
import com.rm.store.common.network.RmStoreNetworkManager;

import java.util.HashMap;

/**
 * <p>
 * description：保险购买数据源
 */
public class ProtectionPurchaseImeiCheckDataSource implements ProtectionPurchaseImeiCheckContract.DataSource {

    @Override
    public void loadProtectionProduct(String imei, String verifyCode, final StoreCommonCallback<ProtectionPurchaseProductEntity> callback) {
        if (callback == null) {
            return;
        }
        // Both the IMEI and the verification code are required, and either one empty fails locally
        // without a request.
        if (TextUtils.isEmpty(imei) || TextUtils.isEmpty(verifyCode)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("imei", imei);
        // verifyCode is sent under the key dragResult.
        params.put("dragResult", verifyCode);
        // handleResponseData parses the reply, while stream errors reach onFailMessage with the
        // throwable's message.
        NetworkManager.getInstance()
                .postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/protection/imei/check"), JsonConvert.toJson(params))
                .subscribe(response -> StoreDataDealUtil.handleResponseData(response, callback, ProtectionPurchaseProductEntity.class),
                        throwable -> callback.onFailMessage(throwable.getMessage()));

    }

}
