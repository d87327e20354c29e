/*
 * Pages through a product's hidden reviews and toggles likes on them. loadHiddenReviews keeps the
 * page counter in step with the server for both refresh and load-more: it resets or advances the
 * page before the request, syncs it to the returned pageNum on success and rolls it back on
 * failure. toggleHiddenReviewLike sends the review's current like state and flips isLike and
 * likeNum on the entity only when the server accepts the change. Every like outcome is reported
 * through showHiddenReviewsError with a success flag.
 */
package com.rm.store.buy.present;

import android.text.TextUtils;

import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.entity.StoreListDataEntity;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.ReviewsHiddenContract;
import com.rm.store.buy.model.data.ReviewsHiddenDataSource;
import com.rm.store.buy.model.entity.ReviewsEntity;

import java.util.List;

public class ReviewsHiddenPresent extends ReviewsHiddenContract.Present {
    //当前查看页码
    private int page;

    public ReviewsHiddenPresent(ReviewsHiddenContract.View view) {
        super(view);
        // The data source is created with the presenter, before any load or like call.
        dataSource = new ReviewsHiddenDataSource();
    }

    /**
     * 读取评论列表
     *
     * @param isRefreshLoad 是否刷新读取
     * @param poductId      商品id
     * @param productVar    商品参数
     */
    public void loadHiddenReviews(boolean isRefreshLoad, String poductId, String productVar) {
        if (this.view == null) {
            return;
        }
        // Only an empty product id stops the load, with a page-level error; productVar is passed
        // through without any check.
        if (TextUtils.isEmpty(poductId)) {
            this.view.showError(true, "unknown error ");
            return;
        }
        //更新当前查询页
        if (isRefreshLoad) {
            // A refresh always asks for page 1, and load-more asks for the next page, for example
            // from 1 to 2.
            this.page = 1;
        } else {
            this.page++;
        }
        dataSource.queryHiddenReviews(poductId, productVar, this.page, new StoreCommonListCallback<ReviewsEntity>() {
            @Override
            public void onSuccess(List<ReviewsEntity> dataList, StoreListDataEntity listData) {
                if (view == null) {
                    return;
                }
                //当前页码全部读取完毕
                view.setLoadState(isRefreshLoad, listData.hasNextPage());
                //当前显示的页
                page = listData.pageNum;
                //刷新列表
                if (isRefreshLoad) {
                    // A refresh replaces the list and load-more appends to it; page now equals the
                    // server's pageNum, so the next load-more follows on from it.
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
                //加载更多不可用
                view.setLoadState(isRefreshLoad, false);
                //传null
                if (isRefreshLoad) {
                    // On an empty page the view receives null and load-more is disabled for that
                    // mode.
                    view.showData(null);
                } else {
                    view.appendData(null);
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    // Undoes the page move so a retry asks for the same page: a failed load-more
                    // of page 3 leaves page at 2, and the error's first argument follows
                    // isRefreshLoad.
                    page = isRefreshLoad ? 1 : --page;
                    view.showError(isRefreshLoad, message);
                }
            }
        });
    }

    /**
     * 评论点赞
     *
     * @param reviewsEntity 评论实体
     */
    public void toggleHiddenReviewLike(ReviewsEntity reviewsEntity) {
        if (this.view == null) {
            return;
        }
        // A review without a reviewsNo cannot be liked, so the call ends silently with no message.
        if (reviewsEntity == null || TextUtils.isEmpty(reviewsEntity.reviewsNo)) {
            return;
        }
        dataSource.likeReview(reviewsEntity.reviewsNo, reviewsEntity.isLike, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                if (data == null) {
                    return;
                }
                // When the server marks the response failed, the flag is false and the server
                // message is shown, with the entity left unchanged.
                if (data.isFail()) {
                    view.showHiddenReviewsError(false, data.msg);
                } else {
                    // The entity is changed in place, so isLike true with likeNum 8 becomes false
                    // with 7 for every holder of this entity.
                    reviewsEntity.isLike = !reviewsEntity.isLike;
                    reviewsEntity.likeNum += (reviewsEntity.isLike ? 1 : -1);
                    view.showHiddenReviewsError(true, data.msg);
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.showHiddenReviewsError(false, message);
                }
            }
        });
    }
}
