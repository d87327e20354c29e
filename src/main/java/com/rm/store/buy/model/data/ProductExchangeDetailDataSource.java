/*
 * Submits the trade-in product's order details as JSON to the purchase checkout endpoint, and
 * returns the raw response through the callback.
 */
package com.rm.store.buy.model.data;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.ProductExchangeDetailContract;
import com.rm.store.buy.model.entity.DetailsOrderPostEntity;
import com.rm.store.common.network.RmStoreNetworkManager;

/**
 * <p>
 * description：以旧换新 产品详情数据源
 */
public class ProductExchangeDetailDataSource implements ProductExchangeDetailContract.DataSource {

    @Override
    public void submitExchangeOrder(DetailsOrderPostEntity entity, StoreCommonCallback<StoreResponseEntity> callback) {
        // A null callback skips the request entirely.
        if (callback == null) {
            return;
        }
        // A null entity fails locally with a generic message.
        if (entity == null) {
            callback.onFailMessage("unknown error ");
            return;
        }
        // Network errors are routed to onFailDefault, while server replies go through
        // handleResponse unparsed.
        NetworkManager.getInstance()
                .postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/order/purchase/checkout"), JsonConvert.toJson(entity))
                .subscribe(response -> StoreDataDealUtil.handleResponse(response, callback),
                        throwable -> callback.onFailDefault(throwable.getMessage()));
    }
}
