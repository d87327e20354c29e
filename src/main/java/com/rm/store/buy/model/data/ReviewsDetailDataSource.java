/*
 * Backs the detail screen of one review: it loads the review, pages its replies, posts a reply,
 * likes or unlikes the review or a reply, and deletes a reply. Every public method returns
 * silently on a null callback and calls onFailMessage("unknown error ") when its id is empty. It
 * then sends one request and subscribes. The success lambda passes the raw body to
 * StoreDataDealUtil, and the error lambda forwards the throwable's message. Reads use GET; writes
 * send a JSON body built by JsonConvert, through POST or DELETE. No state is held between calls.
 */
package com.rm.store.buy.model.data;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.ReviewsDetailContract;
import com.rm.store.buy.model.entity.ReviewsDetailCommentEntity;
import com.rm.store.common.network.RmStoreNetworkManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 点评详情
 */
public class ReviewsDetailDataSource implements ReviewsDetailContract.DataSource {

    /**
     * 获取点评详情
     *
     * @param reviewId
     * @param commonCallback
     */
    @Override
    public void queryReviewDetail(String reviewId, StoreCommonCallback<StoreResponseEntity> commonCallback) {
        // A null callback ends the call quietly with no request, so nothing is ever reported.
        if (null == commonCallback) {
            return;
        }
        if (TextUtils.isEmpty(reviewId)) {
            commonCallback.onFailMessage("unknown error ");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The review id is sent under the key reviewsNo, the same key the like requests use.
        params.put("reviewsNo", reviewId);
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/get/reviews/detail"),
                params).subscribe(
                result -> onDetailResponse(commonCallback, result),
                throwable -> onDetailError(commonCallback, throwable)
        );
    }

    /**
     * handleResponse is called with no entity class, so the callback is typed to the generic
     * StoreResponseEntity and not to a review detail type.
     */
    private static void onDetailResponse(StoreCommonCallback<StoreResponseEntity> commonCallback,
                                         String result) throws Exception {
        StoreDataDealUtil.handleResponse(result, commonCallback);
    }

    private static void onDetailError(StoreCommonCallback<StoreResponseEntity> commonCallback,
                                      Throwable throwable) throws Exception {
        commonCallback.onFailMessage(throwable.getMessage());
    }

    /**
     * 点评回复列表
     *
     * @param reviewId
     * @param pageNo
     * @param pageSize
     * @param commonListCallback
     */
    @Override
    public void queryReviewComments(String reviewId, int pageNo, int pageSize, StoreCommonListCallback<ReviewsDetailCommentEntity> commonListCallback) {
        if (null == commonListCallback) {
            return;
        }
        if (TextUtils.isEmpty(reviewId)) {
            commonListCallback.onFailMessage("unknown error ");
            return;
        }
        // The reply list pages with pageNum and pageSize, not with the page and limit keys used by
        // the review lists.
        Map<String, Object> params = new HashMap<>();
        params.put("reviewsNo", reviewId);
        params.put("pageNum", pageNo);
        params.put("pageSize", pageSize);
        // The URL is built by hand in HashMap order. Example: R, 2 and 10 give
        // "...reply-list?reviewsNo=R&pageNum=2&pageSize=10&", with the keys in some order.
        StringBuilder stringBuilder = new StringBuilder(RmStoreNetworkManager.getInstance().getApiUrl("v2/user/review/reply-list"));
        stringBuilder.append("?");
        for (String key : params.keySet()) {
            stringBuilder.append(key);
            stringBuilder.append("=");
            stringBuilder.append(params.get(key));
            stringBuilder.append("&");
        }
        // The map always holds three entries, so the last character is always the trailing '&'.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        NetworkManager.getInstance().getString(stringBuilder.toString()).subscribe(
                result -> onRepliesResponse(commonListCallback, result),
                throwable -> onRepliesError(commonListCallback, throwable)
        );
    }

    /**
     * Replies are parsed as ReviewsDetailCommentEntity items through the shared list helper.
     */
    private static void onRepliesResponse(StoreCommonListCallback<ReviewsDetailCommentEntity> commonListCallback, String result) throws Exception {
        StoreDataDealUtil.handleListResponse(result, commonListCallback, ReviewsDetailCommentEntity.class);
    }

    private static void onRepliesError(StoreCommonListCallback<ReviewsDetailCommentEntity> commonListCallback, Throwable throwable) throws Exception {
        commonListCallback.onFailMessage(throwable.getMessage());
    }

    /**
     * 点评详情发布评论
     *
     * @param commentContent
     * @param reviewId
     * @param memberId
     * @param userId
     * @param nickname
     * @param commonCallback
     */
    @Override
    public void submitReviewComment(String commentContent, String reviewId, String memberId,
                            String userId, String nickname, StoreCommonCallback<StoreResponseEntity> commonCallback) {
        if (null == commonCallback) {
            return;
        }
        // Only reviewId is checked. commentContent, userId, nickname and memberId go into the map
        // as they are, even when null or empty.
        if (TextUtils.isEmpty(reviewId)) {
            commonCallback.onFailMessage("unknown error ");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("replyContent", commentContent);
        params.put("reviewsNo", reviewId);
        // The target of the reply is described by three keys: userId as toUserId, nickname as
        // toUserName and memberId as toReplyId.
        params.put("toUserId", userId);
        params.put("toUserName", nickname);
        params.put("toReplyId", memberId);
        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/user/review/reply"),
                JsonConvert.toJson(params)).subscribe(
                result -> onPostReplyResponse(commonCallback, result),
                throwable -> onPostReplyError(commonCallback, throwable)
        );
    }

    private static void onPostReplyResponse(StoreCommonCallback<StoreResponseEntity> commonCallback, String result) throws Exception {
        StoreDataDealUtil.handleResponse(result, commonCallback);
    }

    private static void onPostReplyError(StoreCommonCallback<StoreResponseEntity> commonCallback, Throwable throwable) throws Exception {
        commonCallback.onFailMessage(throwable.getMessage());
    }

    /**
     * 点赞点评内容和评论
     *
     * @param reviewId
     * @param isCancelLike
     * @param commentType
     * @param commonCallback
     */
    @Override
    public void likeReviewComment(String reviewId, boolean isCancelLike, int commentType, StoreCommonCallback<StoreResponseEntity> commonCallback) {
        if (null == commonCallback) {
            return;
        }
        if (TextUtils.isEmpty(reviewId)) {
            commonCallback.onFailMessage("unknown error ");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The path and the id key both depend on commentType and are set in the branches below.
        String url = "";
        // 1: 点评内容, 2: 评论回复
        if (1 == commentType) {
            // Type 1 reuses the review like path with the key reviewsNo, the same request as
            // likeReview in the other data sources. Type 2 sends the id as replyId to the reply
            // digg path.
            params.put("reviewsNo", reviewId);
            url = "v2/user/reviews/like";
        } else if (2 == commentType) {
            params.put("replyId", reviewId);
            url = "v2/user/review/reply/digg";
        }
        // isCancelLike is added for every type. For a type other than 1 or 2, the map holds only
        // this flag and getApiUrl receives the empty string.
        params.put("isCancelLike", String.valueOf(isCancelLike));
        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl(url),
                JsonConvert.toJson(params)).subscribe(
                result -> onLikeDiggResponse(commonCallback, result),
                throwable -> onLikeDiggError(commonCallback, throwable)
        );
    }

    private static void onLikeDiggResponse(StoreCommonCallback<StoreResponseEntity> commonCallback, String result) throws Exception {
        StoreDataDealUtil.handleResponse(result, commonCallback);
    }

    private static void onLikeDiggError(StoreCommonCallback<StoreResponseEntity> commonCallback, Throwable throwable) throws Exception {
        commonCallback.onFailMessage(throwable.getMessage());
    }

    /**
     * 删除评论回复
     *
     * @param commentId
     * @param commonCallback
     */
    @Override
    public void deleteComment(String commentId, StoreCommonCallback<StoreResponseEntity> commonCallback) {
        if (null == commonCallback) {
            return;
        }
        if (TextUtils.isEmpty(commentId)) {
            commonCallback.onFailMessage("unknown error ");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("replyId", commentId);
        // Deleting a reply is sent through deleteJson, with replyId in a JSON body and not in the
        // URL.
        NetworkManager.getInstance().deleteJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/user/review/reply/delete"),
                JsonConvert.toJson(params)).subscribe(
                result -> onDeleteResponse(commonCallback, result),
                throwable -> onDeleteError(commonCallback, throwable)
        );
    }

    /**
     * The outcome is reported as a plain StoreResponseEntity through handleResponse, with no
     * payload type.
     */
    private static void onDeleteResponse(StoreCommonCallback<StoreResponseEntity> commonCallback, String result) throws Exception {
        StoreDataDealUtil.handleResponse(result, commonCallback);
    }

    private static void onDeleteError(StoreCommonCallback<StoreResponseEntity> commonCallback, Throwable throwable) throws Exception {
        commonCallback.onFailMessage(throwable.getMessage());
    }
}
