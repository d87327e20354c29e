/*
 * Loads the folded (hidden) reviews of a product page by page, and likes or unlikes one of them.
 * Both methods return silently when the callback is null and fail with "unknown error " when the
 * required id is empty. Each then sends one request. The success lambda passes the raw body to
 * StoreDataDealUtil, and the error lambda forwards the throwable's message to onFailMessage.
 */
package com.rm.store.buy.model.data;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.ReviewsHiddenContract;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.common.network.RmStoreNetworkManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 隐藏评论
 */
public class ReviewsHiddenDataSource implements ReviewsHiddenContract.DataSource {

    /**
     * 获取隐藏评论
     *
     * @param spuId
     * @param groupId
     * @param pageNum
     * @param commonListCallback
     */
    @Override
    public void queryHiddenReviews(String spuId, String groupId, int pageNum, StoreCommonListCallback<ReviewsEntity> commonListCallback) {
        if (null == commonListCallback) {
            return;
        }
        // Without spuId the failure is reported at once, and no request is sent.
        if (TextUtils.isEmpty(spuId)) {
            commonListCallback.onFailMessage("unknown error ");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("spuId", spuId);
        // groupId is sent as skuId, and only when it is non-empty.
        if (!TextUtils.isEmpty(groupId)) {
            params.put("skuId", groupId);
        }
        // pageNum is passed through unchecked, and the page size is fixed at 20.
        // ReviewsDataSource.queryReviewsList uses the same path with page 1 and limit 1 for its
        // preview.
        params.put("page", String.valueOf(pageNum));
        params.put("limit", "20");
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/get/fold/reviews"),
                params).subscribe(
                result -> onHiddenResponse(commonListCallback, result),
                throwable -> onHiddenError(commonListCallback, throwable)
        );
    }

    /**
     * Hidden reviews are parsed as ordinary ReviewsEntity items, the same type the main review
     * list uses.
     */
    private static void onHiddenResponse(StoreCommonListCallback<ReviewsEntity> commonListCallback, String result) throws Exception {
        StoreDataDealUtil.handleListResponse(result, commonListCallback, ReviewsEntity.class);
    }

    private static void onHiddenError(StoreCommonListCallback<ReviewsEntity> commonListCallback, Throwable throwable) throws Exception {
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
        // This sends exactly the same request as likeReview in ReviewsDataSource: reviewsNo plus
        // the flag as the string "true" or "false".
        params.put("reviewsNo", reviewId);
        params.put("isCancelLike", String.valueOf(isCancelLike));
        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/user/reviews/like"),
                JsonConvert.toJson(params)).subscribe(
                result -> onLikeResponse(commonCallback, result),
                throwable -> onLikeError(commonCallback, throwable)
        );
    }

    /**
     * The like result carries no typed payload and is handled by handleResponse.
     */
    private static void onLikeResponse(StoreCommonCallback<StoreResponseEntity> commonCallback, String result) throws Exception {
        StoreDataDealUtil.handleResponse(result, commonCallback);
    }

    private static void onLikeError(StoreCommonCallback<StoreResponseEntity> commonCallback, Throwable throwable) throws Exception {
        commonCallback.onFailMessage(throwable.getMessage());
    }
}
