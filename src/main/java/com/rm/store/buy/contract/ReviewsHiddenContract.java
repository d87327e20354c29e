/*
 * Declares the MVP contract for a paged list of a product's hidden reviews. The DataSource queries
 * them by spuId, groupId and page number and also sends likes, and the View adds an error hook to
 * its refresh-and-load base typed on ReviewsEntity.
 */
package com.rm.store.buy.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshLoadView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.ReviewsEntity;

public interface ReviewsHiddenContract {
    abstract class Present extends BasePresent<View, DataSource> {

        public Present(View view) {
            super(view);
        }
    }

    interface View extends BaseRefreshLoadView<ReviewsEntity> {
        void showHiddenReviewsError(boolean isShowErrorPage, String errorStr);
    }

    interface DataSource extends BaseDataSource {
        /**
         * Takes a page number; the page size is fixed at 20.
         */
        void queryHiddenReviews(String spuId, String groupId, int pageNum,
                                StoreCommonListCallback<ReviewsEntity> callback);

        /**
         * The like result arrives as a raw StoreResponseEntity, unlike the typed list callback
         * used by the query.
         */
        void likeReview(String reviewId, boolean isCancelLike,
                        StoreCommonCallback<StoreResponseEntity> callback);
    }
}
