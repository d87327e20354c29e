/*
 * Declares the MVP contract for a review list screen: a Present bound to its View, and a View that
 * receives a list of ReviewEntity through showReviews.
 */
package com.rm.store.buy.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;
import com.rm.store.buy.model.entity.ReviewEntity;

import java.util.List;

public interface ReviewContract {

    abstract class Present extends BasePresent<ReviewContract.View, ReviewContract.DataSource> {

        public Present(ReviewContract.View view) {
            super(view);
        }

    }

    interface View extends BaseRefreshView<ReviewEntity> {

        /**
         * 展示评价列表
         */
        void showReviews(List<ReviewEntity> result);

    }

    /**
     * Declares no methods beyond those inherited from BaseDataSource.
     */
    interface DataSource extends BaseDataSource {

    }
}
