/*
 * Sets out the user's own reviews. The DataSource loads reviews by requestType and page, and it
 * likes or unlikes a review. The View shows the count, the list and the result of an action.
 */
package com.rm.store.user.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshLoadView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.user.model.entity.MyReviewsEntity;

import java.util.List;

public interface MyReviewsContract {

    interface View extends BaseRefreshLoadView<MyReviewsEntity> {

        void showReviewCount(int count);

        void showReviewList(List<MyReviewsEntity> list);

        void showReviewActionResult(boolean isSuccess, String message);
    }

    abstract class Present extends BasePresent<MyReviewsContract.View, MyReviewsContract.DataSource> {

        public Present(View view) {
            super(view);
        }
    }

    interface DataSource extends BaseDataSource {

        /**
         * The only DataSource method here that uses StoreCommonListCallback, so its results arrive
         * typed as MyReviewsEntity rather than wrapped in a StoreResponseEntity; pageIndex picks
         * the page.
         */
        void loadMyReviews(int requestType, int pageIndex, StoreCommonListCallback<MyReviewsEntity> callback);

        /**
         * One call both likes a review and takes the like back, chosen by isCancel.
         */
        void likeReview(String reviewsNo, boolean isCancel, StoreCommonCallback<StoreResponseEntity> callback);

    }
}
