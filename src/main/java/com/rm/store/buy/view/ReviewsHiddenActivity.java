/*
 * Shows a paged, pull-to-refresh list of hidden reviews for one product and sku, loaded through a
 * ReviewsHiddenPresent that calls back into the ReviewsHiddenContract.View methods here. start
 * puts the product and sku ids in the intent and initData reads them back. Every loadHiddenReviews
 * call then passes them on unchanged: the first load and refresh ask for the first page, and
 * load-more asks for the next. The presenter's callbacks switch between the LoadBaseView states
 * (loading, error, no data, success) and the list, and they fill the single reviews list that the
 * adapter renders. Each row can open the review detail page or toggle a like, which needs a
 * logged-in user.
 */
package com.rm.store.buy.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.rm.base.app.mvp.BasePresent;
import com.rm.base.image.ImageManager;
import com.rm.base.util.ToastUtils;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.UnDoubleClickListener;
import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.buy.contract.ReviewsHiddenContract;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.present.ReviewsHiddenPresent;
import com.rm.store.buy.view.widget.ReviewsTagView;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.widget.RmDisplayRatingBarView;

import java.util.ArrayList;
import java.util.List;

public class ReviewsHiddenActivity extends StoreBaseActivity implements ReviewsHiddenContract.View {

    /**
     * 商品id
     */
    private String productId;
    /**
     * 商品skuId
     */
    private String skuId;
    /**
     * loading
     */
    private LoadBaseView loadBaseView;
    /**
     * recyclerview
     */
    private XRecyclerView recyclerView;
    /**
     * 商品评论适配器
     */
    private Adapter adapter;
    /**
     * 评论
     */
    private List<ReviewsEntity> reviews;
    /**
     * present
     */
    private ReviewsHiddenPresent present;

    /**
     * 启动页面
     *
     * @param activity
     * @param productId 商品id
     * @param skuId     sku id
     */
    public static void start(Activity activity, String productId, String skuId) {
        // A null activity makes the call a no-op instead of failing.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ReviewsHiddenActivity.class);
        // These extra keys must match the ones initData reads back.
        intent.putExtra("product_id", productId);
        intent.putExtra("sku_id", skuId);
        activity.startActivity(intent);
    }

    {
        // The list is created before initView hands it to the adapter. showData and appendData
        // change it in place rather than replacing it, which keeps the adapter's reference valid.
        reviews = new ArrayList<>();
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_reviews_hidden);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registering the presenter as a lifecycle observer ties it to this activity. The present
        // field itself is only assigned in setPresenter, which must have run before initListener
        // or the refresh listener use it, since neither checks it for null.
        getLifecycle().addObserver(new ReviewsHiddenPresent(this));
        productId = getIntent().getStringExtra("product_id");
        skuId = getIntent().getStringExtra("sku_id");
    }

    @Override
    public void initView() {
        View backIv = findViewById(R.id.iv_back);
        backIv.setOnClickListener(v -> onBackClick(v));
        loadBaseView = findViewById(R.id.view_base);
        loadBaseView.getErrorTryView().setOnClickListener(v -> onAppStoreBackClick(v));

        recyclerView = findViewById(R.id.xrv_content);
        // The adapter gets the same reviews list object this activity edits, so its rows follow
        // every in-place change to that list once the matching notify call is made.
        adapter = new Adapter(this, R.layout.store_item_reviews_all, reviews);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setIsCanLoadmore(true);
        recyclerView.getRecyclerView().setAdapter(adapter);
        // Pull-to-refresh passes true to reload from the first page, and reaching the end passes
        // false to ask for the next page, both with the ids read in initData.
        recyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                present.loadHiddenReviews(true, productId, skuId);
            }

            @Override
            public void onLoad() {
                present.loadHiddenReviews(false, productId, skuId);
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();

        // For the first load, the loading state is shown before the first page is requested; the
        // retry view also reruns this method.
        showLoading();
        present.loadHiddenReviews(true, productId, skuId);
    }

    @Override
    public void showLoading() {
        // The list is hidden only while it has no rows, so a reload over existing rows keeps them
        // visible.
        if (reviews == null || reviews.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        }
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(boolean isRefresh, String msg) {
        // If rows are already shown, a failure keeps the list and ends only the gesture that made
        // the request, refresh or load-more. If there are no rows, the full error state replaces
        // the list, and its retry view calls onAppStoreBackClick.
        if (reviews != null && reviews.size() != 0) {
            loadBaseView.showWithState(LoadBaseView.SUCCESS);
            loadBaseView.setVisibility(View.GONE);
            if (isRefresh) {
                recyclerView.stopRefresh(false, false);
            } else {
                recyclerView.stopLoadMore(false, false);
            }
        } else {
            recyclerView.stopRefresh(false, false);
            recyclerView.setVisibility(View.GONE);
            loadBaseView.setVisibility(View.VISIBLE);
            loadBaseView.showWithState(LoadBaseView.ERROR);
        }
        // The message is toasted in both branches.
        ToastUtils.show(msg);
    }

    @Override
    public void hideLoading() {
        // This replaces the list with the NO_DATA state rather than only removing the loading
        // view.
        recyclerView.setVisibility(View.GONE);
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.NO_DATA);
    }

    @Override
    public void setLoadState(boolean isRefresh, boolean isEnd) {
        // A successful refresh shows the list and dismisses the loading view, while a successful
        // load-more only ends the footer. isEnd is passed to the list in both cases.
        if (isRefresh) {
            recyclerView.stopRefresh(true, isEnd);
            recyclerView.setVisibility(View.VISIBLE);
            loadBaseView.showWithState(LoadBaseView.SUCCESS);
            loadBaseView.setVisibility(View.GONE);
        } else {
            recyclerView.stopLoadMore(true, isEnd);
        }
    }

    @Override
    public void showData(List<ReviewsEntity> entities) {
        // A null page leaves the old rows in place, but the list is still scrolled to the top and
        // rebound.
        if (entities != null) {
            reviews.clear();
            reviews.addAll(entities);
        }
        recyclerView.getRecyclerView().scrollToPosition(0);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void appendData(List<ReviewsEntity> entities) {
        if (entities == null) {
            return;
        }
        // Example: with 10 rows loaded and a page of 5, rows 10 to 14 are inserted and only those
        // are bound, instead of the whole list being rebound.
        int startIndex = reviews.size();
        reviews.addAll(entities);
        adapter.notifyItemRangeInserted(startIndex, entities.size());
    }

    @Override
    public void setPresenter(BasePresent presenter) {
        // The cast requires the presenter passed in to be a ReviewsHiddenPresent.
        this.present = (ReviewsHiddenPresent) presenter;
    }

    @Override
    public void showHiddenReviewsError(boolean add, String msg) {
        // When add is true every row is rebound from its entity fields, so the like icon and count
        // show whatever state the entities now hold.
        if (add) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 评论适配器
     */
    private class Adapter extends CommonAdapter<ReviewsEntity> {

        /**
         * Read once in the constructor and reused for every row's product, color and spec line.
         */
        private String infoFormat;

        public Adapter(Context context, int layoutId, List<ReviewsEntity> datas) {
            super(context, layoutId, datas);
            infoFormat = getResources().getString(R.string.store_phone_info_all);
        }

        @Override
        protected void convert(ViewHolder holder, ReviewsEntity item, int position) {
            bindItem(holder, item, position);
        }

        /**
         * 绑定数据
         *
         * @param holder   viewholder
         * @param item     条目数据
         * @param position 索引
         */
        protected void bindItem(ViewHolder holder, ReviewsEntity item, int position) {
            ImageManager.getInstance().loadWithSize(mContext, item.avatar, holder.getView(R.id.iv_avatar),
                    R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);
            holder.setText(R.id.tv_nickname, item.userName);
            holder.setText(R.id.tv_date, RmStoreCommonUtils.formatDateTime(item.reviewTime));
            ((RmDisplayRatingBarView) holder.getView(R.id.view_rating_bar)).setScore(item.score);
            String content = item.content;
            // A review with empty content shows a default text instead of a blank line.
            if (TextUtils.isEmpty(content)) {
                content = getString(R.string.store_review_hidden_default_content);
            }
            holder.setText(R.id.tv_content, content);
            holder.setTextColor(R.id.tv_content, getResources().getColor(R.color.store_color_888888));
            holder.setText(R.id.tv_phone_info, String.format(infoFormat,
                    item.productName,
                    item.getColorName(),
                    item.skuSpec));

            // Liking needs a signed-in user. Without one, the login flow opens and nothing is
            // toggled; with one, the presenter toggles the like on this row's entity.
            holder.setOnClickListener(R.id.ll_like, new UnDoubleClickListener() {
                @Override
                public void unDoubleClick(View view) {
                    if (!RmStoreUser.getInstance().isLoggedIn()) {
                        RmStoreActivityStartHelper.getInstance().openAfterLogin(ReviewsHiddenActivity.this);
                        return;
                    }
                    if (present != null) {
                        present.toggleHiddenReviewLike(item);
                    }
                }
            });
            // The like icon and count are set on every bind, so a rebind after a toggle shows the
            // entity's current state.
            holder.setImageResource(R.id.iv_like, item.isLike ? R.drawable.store_reviews_liked :
                    R.drawable.store_reviews_like_normal);
            holder.setText(R.id.tv_like_num, RmStoreCommonUtils.intToString(item.likeNum));
            // Both the row and its comment area open the same detail page, keyed by the review's
            // number.
            holder.setOnClickListener(R.id.ll_review_parent, view -> onReviewClick(item, view));
            holder.setOnClickListener(R.id.ll_comment, view -> onCommentClick(item, view));
            // An empty replyNum is shown as 0.
            holder.setText(R.id.tv_comment_num, TextUtils.isEmpty(item.replyNum) ? "0" : item.replyNum);
            ReviewsTagView tagView = holder.getView(R.id.view_reviews_tags);
            // The tag style and a max count of 3 are applied on every bind before setData, because
            // rows are reused for different reviews.
            tagView.setMaxCount(3)
                    .setTagBackground(R.drawable.store_common_radius100_f7f7f7)
                    .setTagTextColor(R.color.store_color_666666)
                    .setTagTextSize(TextSizeConstants.TAG_TEXT_SIZE);
            tagView.setData(item.reviewsLabelDtoList);
        }

        private void onReviewClick(ReviewsEntity item, View view) {
            ReviewsDetailActivity.start(ReviewsHiddenActivity.this, item.reviewsNo);
        }

        private void onCommentClick(ReviewsEntity item, View view) {
            ReviewsDetailActivity.start(ReviewsHiddenActivity.this, item.reviewsNo);
        }
    }

    /**
     * 返回
     */
    private void onBackClick(View v) {
        finish();
    }

    /**
     * 重新加载
     */
    private void onAppStoreBackClick(View v) {
        // Retry reruns initListener, which shows the loading state again and requests the first
        // page.
        initListener();
    }

}
