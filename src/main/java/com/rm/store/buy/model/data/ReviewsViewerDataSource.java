/*
 * Loads the reviews shown in the image viewer, and likes or unlikes one of them. The list request
 * reads its filters from a ReviewsQueryEntity, and the other data sources pass those filters as
 * separate arguments. Both methods return silently on a null callback and fail with "unknown error
 * " on bad input. Each then sends one request whose success lambda passes the raw body to
 * StoreDataDealUtil and whose error lambda forwards the throwable's message.
 */
package com.rm.store.buy.model.data;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.ReviewsViewerContract;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.model.entity.ReviewsQueryEntity;
import com.rm.store.common.network.RmStoreNetworkManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论图片
 */
public class ReviewsViewerDataSource implements ReviewsViewerContract.DataSource {

    /**
     * 获取评论图片列表
     *
     * @param params
     * @param commonListCallback
     */
    @Override
    public void queryViewerReviews(ReviewsQueryEntity params, StoreCommonListCallback<ReviewsEntity> commonListCallback) {
        // A null callback ends the call with no request.
        if (null == commonListCallback) {
            return;
        }
        // Every condition must hold: params is present, productId and offset are both non-empty,
        // and queryType is at least 1. Any failure is reported synchronously and nothing is sent.
        if (null == params ||
                TextUtils.isEmpty(params.productId) ||
                TextUtils.isEmpty(params.offset) ||
                params.queryType <= 0) {
            commonListCallback.onFailMessage("unknown error ");
            return;
        }
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("productId", params.productId);
        // Numbers and booleans are turned into strings because this map is typed String to String
        // for getWithParams.
        queryParams.put("queryType", String.valueOf(params.queryType));
        queryParams.put("withImages", String.valueOf(params.withImages));
        // The page size is fixed at 20, the same size the hidden review list uses.
        queryParams.put("limit", "20");
        // skuId and labelIds are sent only when non-empty, so the server receives no key at all
        // for an empty filter.
        if (!TextUtils.isEmpty(params.skuId)) {
            queryParams.put("skuId", params.skuId);
        }
        queryParams.put("withPraise", String.valueOf(params.withPraise));
        if (!TextUtils.isEmpty(params.labelIds)) {
            queryParams.put("labelIds", params.labelIds);
        }
        if (!TextUtils.isEmpty(params.offset)) {
            // Paging on this endpoint uses the offset string from the query entity, not a page
            // number.
            queryParams.put("offset", params.offset);
        }
        // This is a GET with the map passed as parameters, unlike the hand-built URL in
        // ReviewsDataSource.queryReviewsByFilter.
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/user/reviews/image/list"),
                queryParams).subscribe(
                result -> onImagesResponse(commonListCallback, result),
                throwable -> onImagesError(commonListCallback, throwable)
        );
    }

    /**
     * Image list entries are parsed as ReviewsEntity items through the shared list helper.
     */
    private static void onImagesResponse(StoreCommonListCallback<ReviewsEntity> commonListCallback, String result) throws Exception {
        StoreDataDealUtil.handleListResponse(result, commonListCallback, ReviewsEntity.class);
    }

    private static void onImagesError(StoreCommonListCallback<ReviewsEntity> commonListCallback, Throwable throwable) throws Exception {
        commonListCallback.onFailMessage(throwable.getMessage());
    }

    /**
     * 点赞
     *
     * @param reviewId
     * @param isCancelLike
     * @param commonCallback
     */
    @Override
    public void likeReview(String reviewId, boolean isCancelLike, StoreCommonCallback<StoreResponseEntity> commonCallback) {
        if (null == commonCallback) {
            return;
        }
        if (TextUtils.isEmpty(reviewId)) {
            commonCallback.onFailMessage("unknown error ");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // This is the same like request as in the other data sources: reviewsNo plus isCancelLike
        // as "true" or "false" in a JSON POST body.
        params.put("reviewsNo", reviewId);
        params.put("isCancelLike", String.valueOf(isCancelLike));
        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/user/reviews/like"),
                JsonConvert.toJson(params)).subscribe(
                result -> onViewerLikeResponse(commonCallback, result),
                throwable -> onViewerLikeError(commonCallback, throwable)
        );
    }

    /**
     * The like result is handled by handleResponse as a plain StoreResponseEntity.
     */
    private static void onViewerLikeResponse(StoreCommonCallback<StoreResponseEntity> commonCallback, String result) throws Exception {
        StoreDataDealUtil.handleResponse(result, commonCallback);
    }

    private static void onViewerLikeError(StoreCommonCallback<StoreResponseEntity> commonCallback, Throwable throwable) throws Exception {
        commonCallback.onFailMessage(throwable.getMessage());
    }
}
