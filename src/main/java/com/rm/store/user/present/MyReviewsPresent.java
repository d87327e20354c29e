/*
 * Pages through the user's own reviews via the data source and hands them to the view, either as a
 * fresh list or as an appended page. Once the server reports no further page, or the list comes
 * back empty, it requests recommended products from a search endpoint. It then passes them to the
 * view as a header row followed by product rows, each built as a MyReviewsEntity. The only shared
 * state is pageIndex: loadReviews moves it before each request, then the callbacks overwrite it
 * from the server's page number or roll it back on failure. Every callback returns early when the
 * view is null.
 */
package com.rm.store.user.present;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreCommonListCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreListDataEntity;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.user.contract.MyReviewsContract;
import com.rm.store.user.model.data.MyReviewsDataSource;
import com.rm.store.user.model.entity.MyReviewsEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 个人信息中的评论列表逻辑处理
 */
public class MyReviewsPresent extends MyReviewsContract.Present {
    // 当前分页，从1开始
    private int pageIndex;

    public MyReviewsPresent(MyReviewsContract.View view) {
        super(view);
    }

    @Override
    protected void init() {
        super.init();
        dataSource = new MyReviewsDataSource();
    }

    /**
     * A refresh resets to page 1, while load-more increments before the request. For example,
     * after page 2 has loaded, load-more requests page 3; if that request fails, onFailMessage
     * decrements back to 2 so the next attempt asks for page 3 again.
     */
    public void loadReviews(boolean refresh, int evaluateStatus) {
        if (view == null) {
            return;
        }
        if (refresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }

        dataSource.loadMyReviews(evaluateStatus, pageIndex, new StoreCommonListCallback<MyReviewsEntity>() {
            @Override
            public void onSuccess(List<MyReviewsEntity> data, StoreListDataEntity listData) {
                if (view == null) {
                    return;
                }
                // The load state is set from the server's hasNextPage before the rows are touched,
                // so the list's footer reflects the response even when data is null.
                view.setLoadState(refresh, listData.hasNextPage());
                // 记录当前分页
                pageIndex = listData.pageNum;
                if (data != null && !data.isEmpty()) {
                    for (MyReviewsEntity myReviewsEntity : data) {
                        // 这里只更新评论review的adapterType，推荐商品item在后面单独加入
                        if (myReviewsEntity != null) {
                            // Only entries with a non-empty skuId are re-tagged as type 2; others
                            // keep whatever adapterType they parsed with. Null entries are skipped
                            // here but still reach the view inside the list.
                            if (!TextUtils.isEmpty(myReviewsEntity.skuId)) {
                                myReviewsEntity.adapterType = 2;
                            }
                        }
                    }
                }
                // Only a refresh updates the review count and replaces the list; load-more appends
                // and leaves the count as it was.
                if (refresh) {
                    view.showReviewCount(listData.recordTotal);
                    view.showData(data);
                } else {
                    view.appendData(data);
                }
                // Recommendations are requested after the last page has been shown, so their rows
                // arrive after all reviews.
                if (!listData.hasNextPage()) {
                    // 没有数据了加载商品列表
                    loadRecommendProducts();
                }
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                // The count is set to 0 even on load-more, but only a refresh clears the list.
                // pageIndex is not rolled back here, unlike on failure.
                view.showReviewCount(0);
                if (refresh) {
                    view.showData(null);
                }
                // 数据全部加载完成加载商品列表
                loadRecommendProducts();
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view == null) {
                    return;
                }
                // On load-more the prefix decrement undoes the increment made in loadReviews,
                // leaving pageIndex at the last page that loaded.
                pageIndex = (refresh ? 1 : --pageIndex);
                if (refresh) {
                    view.showData(null);
                }
                view.showError(refresh, message);
            }
        });
    }

    /**
     * Sends the current isLike state to the server and flips the local copy only after success.
     * Example: isLike false and likeNum 5 become true and 6; a second toggle returns them to false
     * and 5.
     */
    public void toggleLike(final MyReviewsEntity reviewsEntity) {
        if (view == null) {
            return;
        }
        if (reviewsEntity == null || TextUtils.isEmpty(reviewsEntity.reviewsNo)) {
            return;
        }
        dataSource.likeReview(reviewsEntity.reviewsNo, reviewsEntity.isLike, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                // A null response returns without telling the view anything.
                if (data == null) {
                    return;
                }
                if (data.isFail()) {
                    view.showReviewActionResult(false, data.msg);
                    return;
                }
                reviewsEntity.isLike = !reviewsEntity.isLike;
                reviewsEntity.likeNum = reviewsEntity.likeNum + (reviewsEntity.isLike ? 1 : -1);
                view.showReviewActionResult(true, data.msg);
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view == null) {
                    return;
                }
                view.showReviewActionResult(false, message);
            }
        });
    }

    /**
     * 加载商品列表的数据
     */
    public void loadRecommendProducts() {
        if (view == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("scene", String.valueOf(7));
        // The response string goes to parseRecommendData and any request error goes to
        // onRecommendError; both end in showReviewList.
        NetworkManager.getInstance().getWithParams(RmStoreNetworkManager.getInstance().getApiUrl("v2/product/search/hot/products"), params)
                .subscribe(this::parseRecommendData, this::onRecommendError);
    }

    /**
     * 解析获取到的推荐商品数据
     *
     * @param responseData 推荐商品http请求返回数据
     */
    private void parseRecommendData(String responseData) throws Exception {
        StoreDataDealUtil.handleResponse(responseData, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity response) {
                if (view == null) {
                    return;
                }
                // A non-empty body whose array parses empty yields an empty list, not null, for
                // showReviewList.
                if (!TextUtils.isEmpty(response.data)) {
                    List<RecommendEntity> data = JsonConvert.fromJsonArray(response.data, RecommendEntity.class);
                    List<MyReviewsEntity> allReviews = new ArrayList<>();
                    if (data != null && !data.isEmpty()) {
                        // 在推荐商品前加一个头部item
                        MyReviewsEntity empty = new MyReviewsEntity();
                        empty.adapterType = RecommendEntity.TYPE_RECOMMEND_TITLE;
                        // The header is added whenever the parsed array is non-empty, even if
                        // every entry is then filtered out below.
                        allReviews.add(0, empty);
                        // The index counts only accepted entries, so positions stay consecutive:
                        // for [A, null, B], A gets 0 and B gets 1.
                        int index = 0;
                        for (RecommendEntity recommendEntity : data) {
                            if (recommendEntity != null && !TextUtils.isEmpty(recommendEntity.spuId)) {
                                MyReviewsEntity copy = RecommendEntity.copyFromRecommend(new MyReviewsEntity(), recommendEntity, index);
                                copy.adapterType = RecommendEntity.TYPE_RECOMMEND;
                                index++;
                                allReviews.add(copy);
                            }
                        }
                    }
                    view.showReviewList(allReviews);
                } else {
                    view.showReviewList(null);
                }
            }

            @Override
            public void onFail(String msg, int errorCode, String response) {
                super.onFail(msg, errorCode, response);
                if (view == null) {
                    return;
                }
                view.showReviewList(null);
            }
        });
    }

    /**
     * 请求商品列表失败
     *
     * @param error 失败原因
     */
    private void onRecommendError(Throwable error) throws Exception {
        // A request error has the same result for the view as a server failure in
        // parseRecommendData: a null list.
        if (view == null) {
            return;
        }
        view.showReviewList(null);
    }
}
