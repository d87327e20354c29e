/*
 * Drives the product reviews screen. It checks its input, pages through filtered reviews 20 at a
 * time, toggles likes, loads the score summary and then the first page of reviews, and fetches the
 * total review count. The page field is the only state the calls share: loadReviews changes it
 * before each request, and its callbacks set it from the server's reply or roll it back.
 * loadReviewScore calls loadReviews only after the score has been shown, so the summary always
 * comes before the first page of the list.
 */
package com.rm.store.buy.present;

import android.text.TextUtils;

import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.entity.StoreListDataEntity;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.ReviewsContract;
import com.rm.store.buy.model.data.ReviewsDataSource;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.model.entity.ReviewsScoreEntity;

import java.util.List;

/**
 * 评论 present
 */
public class ReviewsPresent extends ReviewsContract.Present {

    /**
     * Current page number. A fresh load sets it to 1 and a next-page load advances it before the
     * request. On success it is replaced by the server's pageNum, and on failure it is rolled
     * back.
     */
    private int page;

    public ReviewsPresent(ReviewsContract.View view) {
        super(view);
    }

    @Override
    protected void createDataSource() {
        super.createDataSource();
        // Assigned after the super call, so every request below goes through this data source.
        this.dataSource = new ReviewsDataSource();
    }

    /**
     * @param needLoad     是否从第一页重新加载
     * @param productId    产品id
     * @param filterType   筛选类型
     * @param filterEnable 是否开启筛选
     * @param filterTag    筛选tag
     * @param sort         类型
     * @param query        搜索关键字
     */
    public void loadReviews(boolean needLoad, String productId, int filterType, boolean filterEnable, String filterTag, boolean sort, String query) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(productId)) {
            view.showError(true, "unknown error ");
            return;
        }
        // Example: loadReviews(true, ...) requests page 1, and a following loadReviews(false, ...)
        // requests page 2.
        if (needLoad) {
            page = 1;
        } else {
            page++;
        }
        // The page size is fixed at 20. The filter, sort and query arguments are passed through
        // unchanged.
        dataSource.queryReviewsByFilter(productId, filterType, filterEnable, page, 20, filterTag, sort, query, false, new StoreCommonListCallback<ReviewsEntity>() {
            @Override
            public void onSuccess(List<ReviewsEntity> dataList, StoreListDataEntity dataEntity) {
                if (view == null) {
                    return;
                }
                // The view uses hasNextPage to decide whether more pages can be loaded.
                view.setLoadState(needLoad, dataEntity.hasNextPage());
                // Syncs page with the page the server actually returned, so the next increment
                // continues from there.
                page = dataEntity.pageNum;
                if (needLoad) {
                    view.showData(dataList);
                } else {
                    view.appendData(dataList);
                }
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                // An empty result ends paging. Null is passed to showData on a fresh load and to
                // appendData on a next-page load.
                view.setLoadState(needLoad, false);
                if (needLoad) {
                    view.showData(null);
                } else {
                    view.appendData(null);
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    // Undoes the earlier increment. For example, if the request for page 2 fails,
                    // page drops back to 1, so a retry asks for page 2 again. A fresh load always
                    // returns to 1.
                    page = needLoad ? 1 : page - 1;
                    view.showError(needLoad, message);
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
        // Sends the review number together with its current like state.
        dataSource.likeReview(productReviewsEntity.reviewsNo, productReviewsEntity.isLike, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity dataEntity) {
                if (view == null) {
                    return;
                }
                // A null response is ignored and the view is not updated.
                if (dataEntity == null) {
                    return;
                }
                if (dataEntity.isFail()) {
                    view.showReviewsError(false, dataEntity.msg);
                } else {
                    // The entity is flipped only after the server confirms, and likeNum follows
                    // the new state. For example, isLike false with likeNum 5 becomes true with 6.
                    // The entity is changed in place, so any view holding the same object sees the
                    // change.
                    productReviewsEntity.isLike = !productReviewsEntity.isLike;
                    productReviewsEntity.likeNum = productReviewsEntity.likeNum + (productReviewsEntity.isLike ? 1 : -1);
                    // Success is reported by calling showReviewsError with true and the server's
                    // message.
                    view.showReviewsError(true, dataEntity.msg);
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.showReviewsError(false, message);
                }
            }
        });
    }

    /**
     * 展示评论
     *
     * @param productId  产品id
     * @param searchText 搜索关键字
     * @param type       类型
     * @param useful     筛选类型
     */
    public void loadReviewScore(String productId, String searchText, String type, int useful) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(productId)) {
            view.showError(true, "unknown error ");
            return;
        }
        // Only productId and type go to the score request. searchText and useful are kept for the
        // list load that follows.
        dataSource.queryReviewsScore(productId, type, new StoreCommonCallback<ReviewsScoreEntity>() {

            @Override
            public void onSuccess(ReviewsScoreEntity dataEntity) {
                if (view == null) {
                    return;
                }
                if (dataEntity == null) {
                    view.showError(true, "unknown error ");
                    return;
                }
                view.showReviewsScore(dataEntity);
                // Loads the first page of the list after the score is shown. type becomes the
                // filter tag and useful the filter type, with filtering disabled and sort false.
                loadReviews(true, productId, useful, false, type, false, searchText);
            }

            @Override
            public void onEmpty() {
                // On an empty score response nothing is shown and the list is not loaded.
                super.onEmpty();
                if (view == null) {
                    return;
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.showError(true, message);
                }
            }
        });

    }

    /**
     * 加载总数-仅用做评论总数展示
     *
     * @param productId - 产品id
     * @param sort      -排序
     */
    public void loadRecordTotal(String productId, String sort) {
        if (view == null) {
            return;
        }
        // A separate list query whose only use is the recordTotal count. Only success is handled
        // here, so empty or failed replies leave the count unchanged. productId is not checked.
        dataSource.queryReviewsList(productId, sort, new StoreCommonListCallback<ReviewsEntity>() {
            @Override
            public void onSuccess(List<ReviewsEntity> dataList, StoreListDataEntity dataEntity) {
                if (view == null) {
                    return;
                }
                view.showReviewsCount(dataEntity.recordTotal);
            }
        });
    }

}
