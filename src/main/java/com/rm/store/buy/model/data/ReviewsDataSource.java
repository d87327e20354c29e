/*
 * Sends the review requests for one product: the score summary, a filtered and paged review list,
 * a preview of folded reviews, and like or unlike on one review. Each public method works in the
 * same order. It returns silently when the callback is null, fails the callback with "unknown
 * error " when the required id is empty, builds a parameter map, sends one request and subscribes.
 * The success lambda passes the raw body string to StoreDataDealUtil with the expected entity
 * type. The error lambda forwards the throwable's message, which may be null, to onFailMessage.
 * Nothing is kept between calls.
 */
package com.rm.store.buy.model.data;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.ReviewsContract;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.model.entity.ReviewsScoreEntity;
import com.rm.store.common.network.RmStoreNetworkManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论
 */
public class ReviewsDataSource implements ReviewsContract.DataSource {

    /**
     * 获取评论汇总信息
     *
     * @param spuId
     * @param groupId
     * @param commonCallback
     */
    public void fetchReviewsSummary(String spuId, String groupId, StoreCommonCallback<ReviewsScoreEntity> commonCallback) {
        // With no callback there is nowhere to report a result, so the method returns before
        // building or sending anything.
        if (null == commonCallback) {
            return;
        }
        // A missing spuId is reported synchronously through the callback, before any network work
        // starts.
        if (TextUtils.isEmpty(spuId)) {
            commonCallback.onFailMessage("unknown error ");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("spuId", spuId);
        // groupId is sent under the key skuId, and only when it is non-empty; otherwise the
        // request carries no skuId at all.
        if (!TextUtils.isEmpty(groupId)) {
            params.put("skuId", groupId);
        }
        // getWithParams takes the map directly. queryReviewsScore below sends the same request, to
        // the same path and with the same keys.
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/get/reviews/summary/info"),
                params).subscribe(
                result -> onScoreResponse(commonCallback, result),
                throwable -> onScoreError(commonCallback, throwable)
        );
    }

    /**
     * Success path: the raw body, the callback and ReviewsScoreEntity.class are handed together to
     * StoreDataDealUtil.handleResponseData.
     */
    private static void onScoreResponse(StoreCommonCallback<ReviewsScoreEntity> commonCallback,
                                        String result) throws Exception {
        StoreDataDealUtil.handleResponseData(result, commonCallback, ReviewsScoreEntity.class);
    }

    /**
     * Error path: only the throwable's message reaches the caller, and getMessage() may return
     * null.
     */
    private static void onScoreError(StoreCommonCallback<ReviewsScoreEntity> commonCallback,
                                     Throwable throwable) throws Exception {
        commonCallback.onFailMessage(throwable.getMessage());
    }

    /**
     * 获取评论列表
     *
     * @param spuId
     * @param queryType
     * @param withImage
     * @param pageNum
     * @param pageSize
     * @param groupId
     * @param withPraise
     * @param labelIds
     * @param isProductDetail
     * @param commonListCallback
     */
    @Override
    public void queryReviewsByFilter(String spuId, int queryType, boolean withImage, int pageNum, int pageSize, String groupId, boolean withPraise, String labelIds,
                                  boolean isProductDetail, StoreCommonListCallback<ReviewsEntity> commonListCallback) {
        if (null == commonListCallback) {
            return;
        }
        if (TextUtils.isEmpty(spuId)) {
            commonListCallback.onFailMessage("unknown error ");
            return;
        }
        // The values have mixed types, so the map holds Object. The ints and booleans become text
        // through StringBuilder.append when the URL is built below.
        Map<String, Object> params = new HashMap<>();
        params.put("productId", spuId);
        params.put("queryType", queryType);
        params.put("withImages", withImage);
        params.put("page", pageNum);
        params.put("limit", pageSize);
        params.put("isProductDetail", isProductDetail);
        if (!TextUtils.isEmpty(groupId)) {
            params.put("skuId", groupId);
        }
        params.put("withPraise", withPraise);
        // labelIds is passed through as one string and added only when non-empty, just like skuId
        // above.
        if (!TextUtils.isEmpty(labelIds)) {
            params.put("labelIds", labelIds);
        }
        // This query string is built by hand instead of through getWithParams. Each entry is
        // appended as key=value& in HashMap iteration order, which Java leaves unspecified, so the
        // parameter order in the URL can vary.
        StringBuilder urlBuilder = new StringBuilder(RmStoreNetworkManager.getInstance().getApiUrl("v2/user/reviews"));
        urlBuilder.append("?");
        // Example: productId=P, page=1 and the other always-present keys produce
        // "...reviews?productId=P&page=1&...&". The map is never empty here, so the deleteCharAt
        // below always removes that trailing '&' and never the '?'.
        for (String key : params.keySet()) {
            urlBuilder.append(key);
            urlBuilder.append("=");
            urlBuilder.append(params.get(key));
            urlBuilder.append("&");
        }
        //删除最后一个 &
        urlBuilder.deleteCharAt(urlBuilder.length() - 1);
        // getString is given the finished URL as is, with no separate parameter map.
        NetworkManager.getInstance().getString(urlBuilder.toString()).subscribe(
                result -> onReviewsResponse(commonListCallback, result),
                throwable -> onReviewsError(commonListCallback, throwable)
        );
    }

    /**
     * List responses go through handleListResponse with ReviewsEntity.class, so the list callback
     * receives ReviewsEntity items.
     */
    private static void onReviewsResponse(StoreCommonListCallback<ReviewsEntity> commonListCallback,
                                          String result) throws Exception {
        StoreDataDealUtil.handleListResponse(result, commonListCallback, ReviewsEntity.class);
    }

    private static void onReviewsError(StoreCommonListCallback<ReviewsEntity> commonListCallback,
                                       Throwable throwable) throws Exception {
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
        // The id is sent under reviewsNo, and the flag is sent as the string "true" or "false".
        // Both end up in a JSON body built by JsonConvert.
        params.put("reviewsNo", reviewId);
        params.put("isCancelLike", String.valueOf(isCancelLike));
        // A like or unlike is a POST with a JSON body, not a GET with query parameters.
        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/user/reviews/like"),
                JsonConvert.toJson(params)).subscribe(
                result -> onLikeResponse(commonCallback, result),
                throwable -> onLikeError(commonCallback, throwable)
        );
    }

    private static void onLikeResponse(StoreCommonCallback<StoreResponseEntity> commonCallback,
                                       String result) throws Exception {
        StoreDataDealUtil.handleResponse(result, commonCallback);
    }

    private static void onLikeError(StoreCommonCallback<StoreResponseEntity> commonCallback,
                                    Throwable throwable) throws Exception {
        commonCallback.onFailMessage(throwable.getMessage());
    }

    /**
     * 获取评论分数
     *
     * @param spuId
     * @param groupId
     * @param commonCallback
     */
    @Override
    public void queryReviewsScore(String spuId, String groupId, StoreCommonCallback<ReviewsScoreEntity> commonCallback) {
        if (null == commonCallback) {
            return;
        }
        if (TextUtils.isEmpty(spuId)) {
            commonCallback.onFailMessage("unknown error ");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("spuId", spuId);
        if (!TextUtils.isEmpty(groupId)) {
            params.put("skuId", groupId);
        }
        // This is the same request as fetchReviewsSummary, sent to the same summary path with
        // spuId and the optional skuId.
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/get/reviews/summary/info"),
                params).subscribe(
                result -> onSummaryResponse(commonCallback, result),
                throwable -> onSummaryError(commonCallback, throwable)
        );
    }


    /**
     * Same handling as onScoreResponse: the raw body is passed to handleResponseData with
     * ReviewsScoreEntity.class.
     */
    private static void onSummaryResponse(StoreCommonCallback<ReviewsScoreEntity> commonCallback, String result) throws Exception {
        StoreDataDealUtil.handleResponseData(result, commonCallback, ReviewsScoreEntity.class);
    }

    private static void onSummaryError(StoreCommonCallback<ReviewsScoreEntity> commonCallback, Throwable throwable) throws Exception {
        commonCallback.onFailMessage(throwable.getMessage());
    }

    /**
     * 获取折叠评论
     *
     * @param spuId
     * @param groupId
     * @param reviewListCallback
     */
    @Override
    public void queryReviewsList(String spuId, String groupId, StoreCommonListCallback<ReviewsEntity> reviewListCallback) {
        if (null == reviewListCallback) {
            return;
        }
        if (TextUtils.isEmpty(spuId)) {
            reviewListCallback.onFailMessage("unknown error ");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("spuId", spuId);
        if (!TextUtils.isEmpty(groupId)) {
            params.put("skuId", groupId);
        }
        // Page 1 with limit 1 asks the fold endpoint for a single entry. ReviewsHiddenDataSource
        // pages the same path 20 at a time.
        params.put("page", String.valueOf(1));
        params.put("limit", String.valueOf(1));
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/get/fold/reviews"),
                params).subscribe(
                result -> onFoldResponse(reviewListCallback, result),
                throwable -> onFoldError(reviewListCallback, throwable)
        );
    }

    /**
     * Even a single folded review arrives through the list helper, so the caller gets a list
     * callback.
     */
    private static void onFoldResponse(StoreCommonListCallback<ReviewsEntity> reviewListCallback, String result) throws Exception {
        StoreDataDealUtil.handleListResponse(result, reviewListCallback, ReviewsEntity.class);
    }

    private static void onFoldError(StoreCommonListCallback<ReviewsEntity> reviewListCallback, Throwable throwable) throws Exception {
        reviewListCallback.onFailMessage(throwable.getMessage());
    }
}
