/*
 * Sets out writing a product review. The DataSource loads tag labels for an spuId, uploads image
 * files, loads the SKUs waiting for review, submits an EditReviewEntity and queries lottery
 * chance, each through a StoreCommonCallback. The View shows a ReviewsEntity, the tags and the
 * submit result, and it also reports the current rating back.
 */
package com.rm.store.user.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.model.entity.ReviewsTagEntity;
import com.rm.store.user.model.entity.EditReviewEntity;
import com.rm.store.lottery.model.entity.LotteryEntity;

import java.io.File;
import java.util.List;

public interface EditProductReviewContract {
    interface View extends BaseRefreshView<ReviewsEntity> {

        /**
         * This is the only View method that returns a value, which lets the Present read the
         * rating from the screen.
         */
        int getRating();

        void showReviewTags(List<ReviewsTagEntity> list);

        void showSubmitResult(boolean isSuccess, String message);

    }

    abstract class Presenter extends BasePresent<EditProductReviewContract.View, EditProductReviewContract.DataSource> {

        public Presenter(View view) {
            super(view);
        }
    }

    interface DataSource extends BaseDataSource {

        void loadReviewLabels(String spuId, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * Takes local File objects, and the upload outcome comes back in a StoreResponseEntity,
         * not as a return value.
         */
        void uploadReviewImages(List<File> files, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * Unlike the other methods here, its callback is typed with LotteryEntity rather than
         * StoreResponseEntity.
         */
        void queryLotteryChance(String productId, String skuId, StoreCommonCallback<LotteryEntity> callback);

        /**
         * Loads the order's SKUs that wait for a review.
         */
        void loadReviewSkuInfos(int source, String orderNo, StoreCommonCallback<StoreResponseEntity> callback);

        void submitReview(EditReviewEntity entity, StoreCommonCallback<StoreResponseEntity> callback);
    }
}
