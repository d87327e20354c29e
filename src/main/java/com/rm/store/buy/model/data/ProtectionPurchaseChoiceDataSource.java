/*
 * Posts the chosen protection plan's order details as JSON to the same purchase checkout endpoint
 * that ProductExchangeDetailDataSource uses, and returns the raw response.
 */
package com.rm.store.buy.model.data;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.ProtectionPurchaseChoiceContract;
import com.rm.store.buy.model.entity.DetailsOrderPostEntity;
import com.rm.store.common.network.RmStoreNetworkManager;

/**
 * <p>
 * description：购买保险数据源
 */
public class ProtectionPurchaseChoiceDataSource implements ProtectionPurchaseChoiceContract.DataSource {

    @Override
    public void submitProtectionChoice(DetailsOrderPostEntity entity, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        // A null entity fails locally, and a null callback has already ended the call.
        if (entity == null) {
            callback.onFailMessage("unknown error ");
            return;
        }
        // Network errors go to onFailDefault, and server replies go unparsed through
        // handleResponse.
        NetworkManager.getInstance()
                .postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/order/purchase/checkout"), JsonConvert.toJson(entity))
                .subscribe(response -> StoreDataDealUtil.handleResponse(response, callback),
                        throwable -> callback.onFailDefault(throwable.getMessage()));
    }
}
