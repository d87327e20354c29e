/*
 * Loads the user's own reviews page by page and likes or unlikes a single review. The list request
 * sends listType, page and a fixed limit of 20 as query parameters. Its response is parsed with
 * handleListResponse into MyReviewsEntity items for a StoreCommonListCallback. The like request
 * posts a JSON body to the like endpoint. Both methods return without a request when the callback
 * is null.
 */
package com.rm.store.user.model.data;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.user.contract.MyReviewsContract;
import com.rm.store.user.model.entity.MyReviewsEntity;

import java.util.HashMap;

/**
 * - 描述：我的评论数据源 =====
 */
public class MyReviewsDataSource implements MyReviewsContract.DataSource {

    /**
     * 获取我的评论列表
     *
     * @param listType 列表类型
     * @param page     页码
     */
    @Override
    public void loadMyReviews(int listType, int page, StoreCommonListCallback<MyReviewsEntity> callback) {
        if (callback == null) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("listType", String.valueOf(listType));
        map.put("page", String.valueOf(page));
        // The page size is fixed here at 20 and cannot be set by callers; page is sent as given,
        // with no check on its value.
        map.put("limit", String.valueOf(20));
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/my/review/list"), map).subscribe(
                result -> onReviewsResult(callback, result),
                error -> onReviewsError(callback, error)
        );
    }

    /**
     * Uses the list handler with MyReviewsEntity.class, and failures from this request go to the
     * list callback's onFailMessage.
     */
    private static void onReviewsResult(StoreCommonListCallback callback, String result) throws Exception {
        StoreDataDealUtil.handleListResponse(result, callback, MyReviewsEntity.class);
    }

    private static void onReviewsError(StoreCommonListCallback callback, Throwable error) throws Exception {
        callback.onFailMessage(error.getMessage());
    }

    /**
     * 点赞或取消点赞评论
     *
     * @param reviewsNo     评论编号
     * @param isCancel 是否取消赞
     */
    @Override
    public void likeReview(String reviewsNo, boolean isCancel, StoreCommonCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }

        if (TextUtils.isEmpty(reviewsNo)) {
            callback.onFailMessage("unknown error ");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("reviewsNo", reviewsNo);
        // The boolean is converted to a string, so the body carries "true" or "false" for
        // isCancelLike, and one endpoint serves both liking and unliking.
        map.put("isCancelLike", String.valueOf(isCancel));
        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/user/reviews/like"), JsonConvert.toJson(map)).subscribe(
                result -> onLikeResult(callback, result),
                error -> onLikeError(callback, error)
        );
    }

    private static void onLikeResult(StoreCommonCallback callback, String result) throws Exception {
        StoreDataDealUtil.handleResponse(result, callback);
    }

    private static void onLikeError(StoreCommonCallback callback, Throwable error) throws Exception {
        callback.onFailMessage(error.getMessage());
    }
}
