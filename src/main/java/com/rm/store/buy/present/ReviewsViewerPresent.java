/*
 * Serves the review viewer. It queries the reviews described by a ReviewsQueryEntity and always
 * appends the results, and it toggles likes the same way as the main reviews presenter but reports
 * through showViewerReviewsError. No page counter is kept here, so what to fetch comes entirely
 * from the query entity. The data source is created in the constructor.
 */
package com.rm.store.buy.present;

import android.text.TextUtils;

import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.entity.StoreListDataEntity;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.ReviewsViewerContract;
import com.rm.store.buy.model.data.ReviewsViewerDataSource;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.model.entity.ReviewsQueryEntity;

import java.util.List;

/**
 * 评论查看
 *
 */
public class ReviewsViewerPresent extends ReviewsViewerContract.Present {

    public ReviewsViewerPresent(ReviewsViewerContract.View view) {
        super(view);
        // Set right after super, so queryReviews and toggleLike always have a data source.
        this.dataSource = new ReviewsViewerDataSource();
    }

    public void queryReviews(ReviewsQueryEntity searchEntity) {
        if (view == null) {
            return;
        }
        // Skips the request without telling the view when there is no product id or queryType is
        // not positive, for example 0.
        if (searchEntity == null || TextUtils.isEmpty(searchEntity.productId) || searchEntity.queryType <= 0) {
            return;
        }
        dataSource.queryViewerReviews(searchEntity, new StoreCommonListCallback<ReviewsEntity>() {
            @Override
            public void onSuccess(List<ReviewsEntity> dataList, StoreListDataEntity dataEntity) {
                if (view == null) {
                    return;
                }
                // Passes false as the first argument and appends, so each result adds to the list
                // instead of replacing it.
                view.setLoadState(false, dataEntity.hasNextPage());
                view.appendData(dataList);
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view != null) {
                    // An empty result only hides loading and leaves the load state unchanged.
                    view.hideLoading();
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    // The failure message is dropped, and an empty string is shown in its place.
                    view.showError(true, "");
                }
            }
        });
    }

    /**
     * 点赞
     *
     * @param productReviewsEntity 要点赞或取消点赞的评论
     */
    public void toggleLike(ReviewsEntity productReviewsEntity) {
        if (view == null) {
            return;
        }
        if (productReviewsEntity == null || TextUtils.isEmpty(productReviewsEntity.reviewsNo)) {
            return;
        }
        dataSource.likeReview(productReviewsEntity.reviewsNo, productReviewsEntity.isLike, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity dataEntity) {
                if (view == null) {
                    return;
                }
                if (dataEntity == null) {
                    return;
                }
                if (dataEntity.isFail()) {
                    view.showViewerReviewsError(false, dataEntity.msg);
                } else {
                    // Flipped only on server success. likeNum moves by one to match, for example
                    // true with 3 becomes false with 2.
                    productReviewsEntity.isLike = !productReviewsEntity.isLike;
                    productReviewsEntity.likeNum = productReviewsEntity.likeNum + (productReviewsEntity.isLike ? 1 : -1);
                    view.showViewerReviewsError(true, dataEntity.msg);
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.showViewerReviewsError(false, message);
                }
            }
        });
    }
}
