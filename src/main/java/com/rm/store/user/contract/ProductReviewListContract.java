/*
 * Sets out a paged product review list: the View is a refresh-and-load view of ReviewsEntity with
 * no extra methods. The DataSource has one method, with the same signature as loadReviewSkuInfos
 * in EditProductReviewContract.
 */
package com.rm.store.user.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshLoadView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.ReviewsEntity;

public interface ProductReviewListContract {
    interface View extends BaseRefreshLoadView<ReviewsEntity> {


    }

    abstract class Presenter extends BasePresent<ProductReviewListContract.View, ProductReviewListContract.DataSource> {

        public Presenter(View view) {
            super(view);
        }
    }

    interface DataSource extends BaseDataSource {

        /**
         * Loads the order's SKUs that wait for a review, for the given source.
         */
        void loadReviewSkuInfos(int source, String orderNo, StoreCommonCallback<StoreResponseEntity> callback);
    }
}
