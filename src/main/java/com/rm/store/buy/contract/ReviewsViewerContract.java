/*
 * Declares the MVP contract for a paged review viewer whose query filters are all carried in one
 * ReviewsQueryEntity rather than in separate arguments. The DataSource also sends likes, and the
 * View adds an error hook to its refresh-and-load base typed on ReviewsEntity.
 */
package com.rm.store.buy.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshLoadView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.model.entity.ReviewsQueryEntity;

public interface ReviewsViewerContract {
    abstract class Present extends BasePresent<View, DataSource> {

        public Present(View view) {
            super(view);
        }
    }

    interface View extends BaseRefreshLoadView<ReviewsEntity> {

        void showViewerReviewsError(boolean isShowErrorPage, String errorStr);
    }

    interface DataSource extends BaseDataSource {
        /**
         * Results come back as a list of ReviewsEntity through StoreCommonListCallback.
         */
        void queryViewerReviews(ReviewsQueryEntity queryEntity, StoreCommonListCallback<ReviewsEntity> callback);
        void likeReview(String reviewId, boolean isCancelLike, StoreCommonCallback<StoreResponseEntity> callback);
    }
}
