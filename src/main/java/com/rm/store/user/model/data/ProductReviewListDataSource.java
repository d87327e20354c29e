/*
 * Fetches the per-SKU review information for one order with a GET request and passes the reply
 * through handleResponse to the caller's callback.
 */
package com.rm.store.user.model.data;

import android.text.TextUtils;

import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.user.contract.ProductReviewListContract;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe: 商品评论列表-实现
 */
public class ProductReviewListDataSource implements ProductReviewListContract.DataSource {

    /**
     * A null callback returns silently, and an empty orderNo fails with "unknown error " before
     * any request. source is sent as its decimal text next to orderNo, so 1 becomes "1".
     */
    @Override
    public void loadReviewSkuInfos(int source, String orderNo,
                                   final StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(orderNo)) {
            callback.onFailMessage("unknown error ");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("source", Integer.toString(source));
        params.put("orderNo", orderNo);
        NetworkManager.getInstance()
                .getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/user/reviews/skuInfos"), params)
                .subscribe(s ->
                                StoreDataDealUtil.handleResponse(s, callback),
                        throwable -> callback.onFailMessage(throwable.getMessage()));
    }
}
