/*
 * Drives a review detail screen: the review header, its paged comment list, posting and deleting
 * comments, and likes on the review and on its comments. loadReviewDetail fetches the review,
 * shows its header, then starts a refreshed first page of comments through loadComments. The
 * callbacks share page and currentReviewId: loadComments resets or advances page, success syncs it
 * to the server's pageNum, and failure rolls it back. postComment and deleteReview both reload the
 * detail afterwards. The like methods flip the local isLike and likeNum only after the server
 * accepts the change.
 */
package com.rm.store.buy.present;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.entity.StoreListDataEntity;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.ReviewsDetailContract;
import com.rm.store.buy.model.data.ReviewsDetailDataSource;
import com.rm.store.buy.model.entity.ReviewsDetailCommentEntity;
import com.rm.store.buy.model.entity.ReviewsEntity;

import java.util.List;

/**
 * @Description 评论P
 */
public class ReviewsDetailPresent extends ReviewsDetailContract.Present {

    //当前查看页码
    private int page;
    //当前评论id
    private String currentReviewId;

    public ReviewsDetailPresent(ReviewsDetailContract.View view) {
        super(view);
    }

    @Override
    protected void initDataSource() {
        super.initDataSource();
        // The data source is assigned in this initDataSource override, and every request below
        // depends on it being set.
        dataSource = new ReviewsDetailDataSource();
    }

    /**
     * 获取评论详情
     *
     * @param id 评论id
     */
    public void loadReviewDetail(String id) {
        if (this.view == null) {
            return;
        }
        dataSource.queryReviewDetail(id, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                // A null response is reported as a page-level error (first argument true), and
                // neither the header nor the comments are loaded.
                if (data == null) {
                    view.showError(true, "unknown error ");
                    return;
                }
                //评论实体
                ReviewsEntity reviewsEntity = JsonConvert.fromJson(data.getStringData(), ReviewsEntity.class);
                //显示评论头部
                view.showReviewDetail(reviewsEntity);
                //加载更多不可用
                view.setLoadState(true, false);
                // currentReviewId is recorded here so that deleteReview can later reload this same
                // review; loadComments sets it again.
                currentReviewId = id;
                //读取评论列表数据
                loadComments(true, id);
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                //加载更多不可用
                view.setLoadState(true, false);
                //传空刷新提示无数据
                view.showData(null);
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
     * 读取评论数据
     *
     * @param isRefreshLoad 是否刷新读取
     * @param reviewId      评论id
     */
    public void loadComments(boolean isRefreshLoad, String reviewId) {
        if (this.view == null) {
            return;
        }
        //评论id为空
        if (TextUtils.isEmpty(reviewId)) {
            this.view.showError(true, "unknown error ");
            return;
        }
        //更新当前查询页
        if (isRefreshLoad) {
            // A refresh restarts at page 1, while load-more advances by one before the request
            // (for example from 2 to 3); the callbacks below then correct the value.
            this.page = 1;
        } else {
            this.page++;
        }
        this.currentReviewId = reviewId;
        // Comments are requested ten per page for the given review.
        dataSource.queryReviewComments(reviewId, this.page, 10, new StoreCommonListCallback<ReviewsDetailCommentEntity>() {
            @Override
            public void onSuccess(List<ReviewsDetailCommentEntity> dataList, StoreListDataEntity listData) {
                if (view == null) {
                    return;
                }
                //当前页码全部读取完毕
                view.setLoadState(isRefreshLoad, listData.hasNextPage());
                //当前显示的页
                page = listData.pageNum;
                //刷新列表
                if (isRefreshLoad) {
                    // showData replaces the list on refresh and appendData adds to it; page
                    // already holds the server's pageNum, so the next load-more continues from the
                    // page actually shown.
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
                    // An empty page still reaches the view: null goes to showData on refresh or to
                    // appendData on load-more, with load-more disabled either way.
                    view.showData(null);
                } else {
                    view.appendData(null);
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    // Rolls back the page moved before the request: a refresh goes back to 1 and a
                    // load-more undoes its increment (3 back to 2), so a retry asks for the same
                    // page.
                    page = isRefreshLoad ? 1 : --page;
                    view.showError(message);
                }
            }
        });
    }

    /**
     * 提交评论
     *
     * @param id 评论id，提交成功后重新读取该评论详情
     */
    public void postComment(String content, String id, String parentId, String topId, String reviewId) {
        // On success the whole detail is reloaded from id, which also refreshes the comments
        // starting from page 1.
        dataSource.submitReviewComment(content, id, parentId, topId, reviewId, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                //重新调用接口读取详情
                loadReviewDetail(id);
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.showError(message);
                }
            }
        });
    }

    /**
     * 评论点赞
     *
     * @param commentEntity 评论实体
     * @param commentType   评论点赞类型
     * @param index 二级评论索引
     * @param commentIndex  评论索引
     */
    public void toggleCommentLike(ReviewsDetailCommentEntity commentEntity, int commentType, int index, int commentIndex) {
        // Without a comment entity there is nothing to like, so no request is sent.
        if (this.view == null || commentEntity == null) {
            return;
        }
        // isLike is the current state sent to the server; it stays false when commentType is
        // neither 1 nor 2, or when the child index is past the end of children.
        boolean isLike = false;
        //1: 评论本身 2: 子评论
        if (commentType == 1) {
            isLike = commentEntity.isLike;
        } else if (commentType == 2) {
            // The child is read only when index is within children, for example index 2 with three
            // children passes and index 3 does not.
            if (index <= commentEntity.children.size() - 1) {
                isLike = commentEntity.children.get(index).isLike;
            }
        }
        // The id always comes from the top-level comment entity, whichever commentType is being
        // liked.
        String commentId = commentEntity.reviewsCommonId;
        //点赞类型2: 评论
        dataSource.likeReviewComment(commentId, isLike, 2, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                if (data == null) {
                    return;
                }
                // A response marked failed leaves the local like state unchanged and reports false
                // with the server message.
                if (data.isFail()) {
                    view.showLikeResult(false, data.msg, commentIndex);
                } else {
                    if (commentType == 1) {
                        // The state flips locally only after success: isLike false with likeNum 5
                        // becomes true with 6, and a second toggle brings it back to false with 5.
                        commentEntity.isLike = !commentEntity.isLike;
                        commentEntity.likeNum += (commentEntity.isLike ? 1 : -1);
                    } else if (commentType == 2) {
                        // The same bounds check guards the child update; an index outside children
                        // changes nothing but still reports success.
                        if (index <= commentEntity.children.size() - 1) {
                            commentEntity.children.get(index).isLike = !commentEntity.children.get(index).isLike;
                            commentEntity.children.get(index).likeNum += (commentEntity.children.get(index).isLike ? 1 : -1);
                        }
                    }
                    // commentIndex is only passed through to the view and is never used here.
                    view.showLikeResult(true, data.msg, commentIndex);
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.showLikeResult(false, message, commentIndex);
                }
            }
        });
    }

    /**
     * 点赞
     *
     * @param reviewsEntity 评论实体
     */
    public void toggleReviewLike(ReviewsEntity reviewsEntity) {
        // reviewsEntity must not be null, because its reviewsNo is read right after this check.
        if (this.view == null) {
            return;
        }
        //评论点赞，点赞类型1: 评论详情
        String commentId = reviewsEntity.reviewsNo;
        // Like type 1 targets the review itself; the current isLike is sent and is flipped only
        // once the server answers without failure.
        dataSource.likeReviewComment(commentId, reviewsEntity.isLike, 1, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                if (data == null) {
                    return;
                }
                if (data.isFail()) {
                    view.showLikeResult(false, data.msg, 0);
                } else {
                    reviewsEntity.isLike = !reviewsEntity.isLike;
                    reviewsEntity.likeNum += (reviewsEntity.isLike ? 1 : -1);
                    // On success the header is redrawn from the updated entity instead of through
                    // showLikeResult; failures use showLikeResult with index 0.
                    view.showReviewHeader(reviewsEntity);
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.showLikeResult(false, message, 0);
                }
            }
        });
    }

    /**
     * 删除评论
     *
     * @param reviewId 评论id
     */
    public void deleteReview(String reviewId) {
        // After deletion the detail is reloaded from currentReviewId, the review loaded last, not
        // from the reviewId passed in.
        dataSource.deleteComment(reviewId, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                //重新调用接口读取详情
                loadReviewDetail(currentReviewId);
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.showError(message);
                }
            }
        });
    }
}
