/*
 * Posts the confirmed second-hand evaluation as JSON to the device detail confirm endpoint, and
 * hands the raw response to the callback.
 */
package com.rm.store.buy.model.data;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.ProductExchangeEvaluationContract;
import com.rm.store.buy.model.entity.ProductPostExchangeConfirmEntity;
import com.rm.store.common.network.RmStoreNetworkManager;

/**
 * <p>
 * description：以旧换新 二手评估数据源
 */
public class ProductExchangeEvaluationDataSource implements ProductExchangeEvaluationContract.DataSource {

    @Override
    public void submitExchangeEvaluation(ProductPostExchangeConfirmEntity postEntity, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        // A null entity fails locally with a generic message, and nothing is posted.
        if (postEntity == null) {
            callback.onFailMessage("unknown error ");
            return;
        }
        // Network errors use onFailDefault, unlike the device check requests, which use
        // onFailMessage.
        NetworkManager.getInstance()
                .postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/exchange/device/detail/confirm"), JsonConvert.toJson(postEntity))
                .subscribe(response -> StoreDataDealUtil.handleResponse(response, callback),
                        throwable -> callback.onFailDefault(throwable.getMessage()));
    }
}
