package com.rm.store.buy.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshLoadView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.model.entity.ReviewsScoreEntity;

public interface ReviewsContract {
    abstract class Present extends BasePresent<ReviewsContract.View, ReviewsContract.DataSource> {
        public Present(ReviewsContract.View view) {
            super(view);
        }
    }

    /**
     * Extends the refresh-and-load view, so this list can be paged, unlike ReviewContract.
     */
    interface View extends BaseRefreshLoadView<ReviewsEntity> {

        void showReviewsCount(int totalCount);

        /**
         * 展示评分明细
         */
        void showReviewsScore(ReviewsScoreEntity result);

        /**
         * 展示错误信息
         */
        void showReviewsError(boolean isShowErrorPage, String errorStr);

    }

    interface DataSource extends BaseDataSource {

        void queryReviewsList(String spuId, String groupId, StoreCommonListCallback<ReviewsEntity> callback);

        /**
         * This is the only query here that takes pageNum and pageSize; the list and score queries
         * take only spuId and groupId.
         */
        void queryReviewsByFilter(String spuId, int queryType, boolean withImage, int pageNum, int pageSize, String groupId, boolean withPraise, String labelIds, boolean isProductDetail, StoreCommonListCallback<ReviewsEntity> callback);

        void queryReviewsScore(String spuId, String groupId, StoreCommonCallback<ReviewsScoreEntity> callback);

        /**
         * Has the same shape as the likes in the hidden and viewer contracts: a
         * review id plus an isCancelLike flag.
         */
        void likeReview(String reviewId, boolean isCancelLike, StoreCommonCallback<StoreResponseEntity> callback);

    }
}
