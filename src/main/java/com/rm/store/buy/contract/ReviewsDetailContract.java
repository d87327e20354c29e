/*
 * Sets out the MVP contract for a single review's detail page. The DataSource fetches the review,
 * pages through its comments, sends likes, posts replies and deletes them, and each call reports
 * back through a callback. The View shows the review, its header, the paged comments, errors and
 * the like outcome. Single results use StoreCommonCallback, while the comment list uses
 * StoreCommonListCallback, which matches the View's refresh-and-load base typed on
 * ReviewsDetailCommentEntity.
 */
package com.rm.store.buy.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshLoadView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.ReviewsDetailCommentEntity;
import com.rm.store.buy.model.entity.ReviewsEntity;

/**
 * @Description：评论详情数据模型
 */
public interface ReviewsDetailContract {
    abstract class Present extends BasePresent<View, DataSource> {

        public Present(View view) {
            super(view);
        }
    }

    interface View extends BaseRefreshLoadView<ReviewsDetailCommentEntity> {
        /**
         * 展示评论详情
         */
        void showReviewDetail(ReviewsEntity entity);

        /**
         * 展示评论头部
         */
        void showReviewHeader(ReviewsEntity entity);

        /**
         * 展示错误信息
         */
        void showError(String errorStr);

        /**
         * 点赞结果
         */
        void showLikeResult(boolean isSuccess, String errorMessage, int likeCount);

    }

    /**
     * queryReviewDetail hands back a raw StoreResponseEntity, while the View takes a
     * ReviewsEntity, so the response has to be converted before showReviewDetail or
     * showReviewHeader is called. likeReviewComment adds a commentType to the usual reviewId and
     * isCancelLike pair.
     */
    interface DataSource extends BaseDataSource {
        /**
         * 获取评论详情
         */
        void queryReviewDetail(String reviewId, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 查询评论评论列表
         */
        void queryReviewComments(String reviewId, int pageNo, int pageSize, StoreCommonListCallback<ReviewsDetailCommentEntity> callback);

        /**
         * 提交评论点赞结果
         */
        void likeReviewComment(String reviewId, boolean isCancelLike, int commentType, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 提交评论对话项的评论度
         *
         * @param commentContent 文字
         * @param reviewId       评论id
         * @param memberId       被回复的回复id
         * @param userId         被回复的用户id

         */
        void submitReviewComment(String commentContent, String reviewId, String memberId,
                                 String userId,String nickname, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * Takes only the reply id, and the outcome comes back as a raw StoreResponseEntity for
         * the caller to read.
         */
        void deleteComment(String commentId, StoreCommonCallback<StoreResponseEntity> callback);
    }
}
