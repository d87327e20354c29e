/*
 * Shows the products of one order that can be reviewed and lets the user open the review editor or
 * their existing reviews for each one. The order id arrives in the launch intent. The presenter's
 * results feed showData, setLoadState, showError and hideLoading, which switch between the
 * pull-to-refresh list and the LoadBaseView overlay. Only the first page is ever requested:
 * load-more is turned off and appendData does nothing. The reviews list is shared by reference
 * with the adapter, so it is changed in place and then the wrapper is notified.
 */
package com.rm.store.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.image.ImageManager;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.base.widget.refresh.recyclerview.adapter.wrapper.HeaderAndFooterWrapper;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.user.contract.ProductReviewListContract;
import com.rm.store.user.present.ProductReviewListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * description ：商品评价列表页面
 */
@RsPage(path = "product_review_list")
public class ProductReviewListActivity extends StoreBaseActivity implements ProductReviewListContract.View {

    /**
     *第一页
     */
    private final int firstPage = 1;

    /**
     * 从前一个页面传入的订单号
     */
    private String orderId = "";

    /**
     * 列表
     */
    private List<ReviewsEntity> reviews = new ArrayList<ReviewsEntity>();
    /**
     * Hidden while loading or in an error or empty state, and shown again by setLoadState after a
     * successful refresh.
     */
    private XRecyclerView recyclerView;

    private HeaderAndFooterWrapper headerFooterWrapper;
    /**
     * Overlay that shows the loading, error, no-data or success state in front of the list.
     */
    private LoadBaseView loadBaseView;

    /**
     * Assigned through setPresenter; every load goes through loadReviewList with page 1 and the
     * current orderId.
     */
    private ProductReviewListPresenter presenter;
    private boolean shouldRefreshOnStart;

    /**
     * Reloads the first page when the flag is set. The null check skips this until initView has
     * bound the list. The flag is set when the user leaves to write a review and is never cleared,
     * so every later onStart reloads too.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (shouldRefreshOnStart && recyclerView != null) {
            initListener();
        }
    }

    /**
     * 开启activity
     */
    public static void start(Activity activity, String orderId) {
        // A null activity or an empty order id makes this return without starting anything, so the
        // page never opens without an order.
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        Intent intent = new Intent(activity, ProductReviewListActivity.class);
        // The "order_id" key must match the one read in initData.
        intent.putExtra("order_id", orderId);
        activity.startActivity(intent);
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_product_review_list);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter is registered as a lifecycle observer, and the activity keeps its own
        // reference through setPresenter.
        getLifecycle().addObserver(new ProductReviewListPresenter(this));
        orderId = getIntent().getStringExtra("order_id");
        // The adapter gets the same reviews list object, so showData must mutate that list rather
        // than replace it.
        headerFooterWrapper = new HeaderAndFooterWrapper(
                new ProductReviewAdapter(this,
                        R.layout.store_item_order_product_review, reviews));

    }

    @Override
    public void initView() {

        // The back arrow only finishes the page.
        findViewById(R.id.iv_back).setOnClickListener(this::onMustUpdateConfirm);

        recyclerView = findViewById(R.id.xrv_content);
        // Load-more is off, so onLoad is never needed and only page 1 is shown.
        recyclerView.setIsCanLoadmore(false);
        recyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // 刷新
                presenter.loadReviewList(firstPage, orderId);
            }

            @Override
            public void onLoad() {
                // do nothing
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(headerFooterWrapper);
        loadBaseView = (LoadBaseView) findViewById(R.id.view_base);
        // The retry button on the error state shows the loading overlay again and repeats the
        // first-page request.
        loadBaseView.getErrorTryView().setOnClickListener(this::onAppStoreBackClick);
        // Kept hidden until the first showLoading from initListener.
        loadBaseView.setVisibility(View.GONE);
    }

    private void onAppStoreBackClick(View view) {
        showLoading();
        presenter.loadReviewList(firstPage, orderId);
    }

    private void onMustUpdateConfirm(View view) {
        finish();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Also reached from onStart after returning from the review editor, so each such return
        // shows loading and refetches page 1.
        showLoading();
        presenter.loadReviewList(firstPage, orderId);
    }

    @Override
    public void setPresenter(BasePresent present) {
        this.presenter = (ProductReviewListPresenter) present;
    }

    @Override
    public void showLoading() {
        // The list is hidden only when nothing is loaded yet; on a reload the old rows stay
        // visible under the loading overlay.
        if (reviews == null || reviews.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        }
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void hideLoading() {
        // Despite its name, this shows the NO_DATA empty state and hides the list.
        recyclerView.setVisibility(View.GONE);
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.NO_DATA);
    }

    @Override
    public void showError(boolean b, String s) {
        // When b is true with rows already shown, those rows stay and only the refresh is ended as
        // failed; when there are no rows, the full-page ERROR state with its retry button is shown
        // instead.
        if (b) {
            if (reviews == null || reviews.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                loadBaseView.setVisibility(View.VISIBLE);
                loadBaseView.showWithState(LoadBaseView.ERROR);
            } else {
                loadBaseView.showWithState(LoadBaseView.SUCCESS);
                loadBaseView.setVisibility(View.GONE);
                recyclerView.stopRefresh(false, false);
            }
        } else {
            // When b is false, only the pull-to-refresh spinner is stopped, and the overlay is
            // left as it is.
            recyclerView.stopRefresh(false, false);
        }
        // The message is toasted in every branch.
        ToastUtils.show(s);
    }

    @Override
    public void setLoadState(boolean refresh, boolean haveMore) {
        if (refresh) {
            // A successful refresh passes haveMore on to the list, reveals it and hides the
            // overlay.
            recyclerView.stopRefresh(true, haveMore);
            recyclerView.setVisibility(View.VISIBLE);
            loadBaseView.showWithState(LoadBaseView.SUCCESS);
            loadBaseView.setVisibility(View.GONE);
        } else {
            recyclerView.stopLoadMore(true, haveMore);
        }
    }

    @Override
    public void showData(List<ReviewsEntity> reviews) {
        // A null result keeps the rows already shown instead of clearing them.
        if (reviews == null) {
            return;
        }
        // Clearing and refilling in place keeps the adapter and this field pointing at the same
        // list.
        this.reviews.clear();
        this.reviews.addAll(reviews);
        headerFooterWrapper.notifyDataSetChanged();
    }

    @Override
    public void appendData(List<ReviewsEntity> reviews) {
    }

    class ProductReviewAdapter extends CommonAdapter<ReviewsEntity> {

        public ProductReviewAdapter(Context context, int layoutId, List<ReviewsEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, ReviewsEntity reviewEntity, int position) {
            bindReview(holder, reviewEntity, position);
        }

        protected void bindReview(ViewHolder holder, ReviewsEntity reviewsEntity, int position) {
            holder.getView(R.id.v_split_line).setVisibility(View.VISIBLE);
            // 最后一个隐藏上下间隔线
            if (position == getDatas().size() - 1){
                holder.getView(R.id.v_split_line).setVisibility(View.INVISIBLE);
            }
            ImageManager.getInstance().loadWithSize(ProductReviewListActivity.this,
                    reviewsEntity.skuImageUrl, holder.getView(R.id.iv_cover),
                    R.drawable.store_common_default_img_40x40,
                    R.drawable.store_common_default_img_40x40);
            // 商品规格名称
            if (TextUtils.isEmpty(reviewsEntity.skuSpec)) {
                // With no spec, the shorter format gets two arguments, name and colour; otherwise
                // the spec is passed as a third argument.
                holder.setText(R.id.tv_product_info, String.format(
                        getString(R.string.store_review_list_item_title_short),
                        reviewsEntity.productName, reviewsEntity.getColorName()));
            } else {
                holder.setText(R.id.tv_product_info, String.format(
                        getString(R.string.store_review_list_item_title),
                        reviewsEntity.productName, reviewsEntity.getColorName(),
                        reviewsEntity.skuSpec));
            }
            holder.setText(R.id.tv_total_amount,
                    String.format(getString(R.string.store_order_no_colon2),
                            reviewsEntity.orderNo));
            holder.setText(R.id.tv_order_on,
                    String.format(getString(R.string.store_order_on_colon2),
                            RmStoreCommonUtils.formatDateTime(System.currentTimeMillis())));

            // 点击进入评论页面
            if (reviewsEntity.isReviewed) {
                holder.setText(R.id.tv_comment_button, getString(R.string.store_check_review));
            } else {
                holder.setText(R.id.tv_comment_button, getString(R.string.store_comment));
            }

            holder.setOnClickListener(R.id.tv_comment_button, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (reviewsEntity.isReviewed) {
                        // An already reviewed item opens the user's review list with type 1 and
                        // does not set the refresh flag.
                        MyReviewsActivity.startWithType(ProductReviewListActivity.this, 1);
                    } else {
                        // The flag is set before leaving, so the next onStart reloads the list and
                        // picks up the new review state.
                        shouldRefreshOnStart = true;
                        EditProductReviewActivity
                                .start(ProductReviewListActivity.this,
                                        reviewsEntity.orderNo,
                                        reviewsEntity.skuId,
                                        reviewsEntity.productId);
                    }
                }
            });
        }

    }
}
