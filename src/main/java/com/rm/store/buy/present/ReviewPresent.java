/*
 * Loads the reviews for one product through the shared NetworkManager rather than a data source.
 * loadReviews sends productId as a query parameter to the v2/product/review endpoint. The raw
 * response string goes to handleReviewResponse, where StoreDataDealUtil picks success, empty or
 * failure; a stream error goes to handleError instead. A success with an empty data string or an
 * empty parsed list finishes the refresh, and otherwise the ReviewEntity list is shown.
 */
package com.rm.store.buy.present;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.ReviewContract;
import com.rm.store.buy.model.entity.ReviewEntity;
import com.rm.store.common.network.RmStoreNetworkManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReviewPresent extends ReviewContract.Present {
    public ReviewPresent(ReviewContract.View view) {
        super(view);
    }

    /**
     * 加载评论
     *
     * @param productId 商品id
     */
    public void loadReviews(String productId) {
        if (this.view == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // productId is added as given; it is not checked for emptiness before the request.
        params.put("productId", productId);
        NetworkManager.getInstance()
                .getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/product/review"), params)
                .subscribe(response -> {
                    handleReviewResponse(response);
                }, error -> {
                    handleError(error);
                });
    }

    private void handleReviewResponse(String response) throws Exception {
        StoreDataDealUtil.handleResponse(response, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity responseEntity) {
                if (ReviewPresent.this.view == null) {
                    return;
                }
                // Loading is hidden before the data is inspected, so both the empty and the filled
                // success paths clear it.
                ReviewPresent.this.view.hideLoading();
                // The data field holds a JSON array string; an empty string is treated as no
                // reviews and is never parsed.
                if (TextUtils.isEmpty(responseEntity.getStringData())) {
                    onEmpty();
                    return;
                }
                List<ReviewEntity> data = JsonConvert.fromJsonArray(responseEntity.getStringData(), ReviewEntity.class);
                // A parsed array with no items, such as "[]", also ends in onEmpty instead of
                // showing an empty list.
                if (data.isEmpty()) {
                    onEmpty();
                } else {
                    ReviewPresent.this.view.showReviews(data);
                }
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (ReviewPresent.this.view != null) {
                    //没有评论数据
                    ReviewPresent.this.view.finishRefresh();
                }
            }

            @Override
            public void onFailMessage(String message) {
                if (ReviewPresent.this.view != null) {
                    ReviewPresent.this.view.showError(message);
                }
            }
        });
    }

    /**
     * 数据错误处理
     *
     * @param error 错误信息
     * @throws Exception 异常信息
     */
    private void handleError(Throwable error) throws Exception {
        if (this.view != null) {
            // The throwable's message is shown as it is, and Throwable.getMessage can return null
            // when the error carries no message.
            this.view.showError(error.getMessage());
        }
    }
}
