/*
 * Shows products still to be reviewed in a paged XRecyclerView over the reviews list, with a
 * LoadBaseView for loading, error and empty pages. initListener shows loading and asks
 * MyReviewsPresent for a first load; pull-to-refresh repeats it and load-more asks with false. The
 * present answers through showData or appendData, setLoadState, showError, showReviewList and
 * showReviewCount; showReviewList turns an empty first answer into the no-data page through
 * hideLoading.
 */
package com.rm.store.user.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.rm.base.app.mvp.BasePresent;
import com.rm.base.image.ImageManager;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseFragment;
import com.rm.store.user.contract.MyReviewsContract;
import com.rm.store.user.model.entity.MyReviewsEntity;
import com.rm.store.user.present.MyReviewsPresent;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab 0 of MyReviewsActivity: bought products still waiting for a review (evaluateStatus 1; the
 * commented tab asks for 2). A row's button opens EditProductReviewActivity for that sku.
 */
public class MyNotCommentedFragment extends StoreBaseFragment implements MyReviewsContract.View {

    /**
     * Set only through setPresenter; every load call goes through it.
     */
    private MyReviewsPresent present;
    private XRecyclerView recyclerView;
    private LoadBaseView loadView;
    /**
     * Shared with the adapter and changed in place, never replaced.
     */
    private final List<MyReviewsEntity> reviews = new ArrayList<>();
    private CommonAdapter<MyReviewsEntity> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.store_fragment_my_commented;
    }

    @Override
    public void setPresenter(BasePresent present) {
        this.present = (MyReviewsPresent) present;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(new MyReviewsPresent(this));
        // Built in initData so initView can attach it to the list.
        adapter = new CommonAdapter<MyReviewsEntity>(getContext(), R.layout.store_item_order_product_review, reviews) {
            @Override
            protected void convert(ViewHolder holder, MyReviewsEntity entity, int position) {
                ImageManager.getInstance().load(getContext(), entity.skuImageUrl, (ImageView) holder.getView(R.id.iv_cover));
                holder.setText(R.id.tv_product_info, entity.productName + " " + entity.skuSpec);
                holder.setText(R.id.tv_order_on, String.format(getString(R.string.store_order_no_colon2), entity.orderNo));
                // Only the review button takes a click; it opens the editor for this row's order,
                // sku and product.
                holder.setOnClickListener(R.id.tv_comment_button, v -> EditProductReviewActivity.start(getActivity(),
                        entity.orderNo, entity.skuId, entity.productId));
            }
        };
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.xrv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                present.loadReviews(true, 1);
            }

            @Override
            public void onLoad() {
                present.loadReviews(false, 1);
            }
        });
        loadView = view.findViewById(R.id.view_base);
        // Retry runs initListener again, which shows the loading page and asks for the first load
        // anew.
        loadView.getErrorTryView().setOnClickListener(v -> initListener());
    }

    @Override
    public void initListener() {
        super.initListener();
        // The loading page comes up before the request, so a slow answer shows progress.
        showLoading();
        present.loadReviews(true, 1);
    }

    @Override
    public void showLoading() {
        // The list is hidden only when there are no rows to keep on screen.
        if (reviews.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        }
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(boolean refresh, String error) {
        // A failed refresh keeps rows already shown and only toasts; with none, the error page and
        // its retry take over. A failed load-more only stops the footer.
        if (refresh) {
            recyclerView.stopRefresh(false, false);
            if (reviews.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                loadView.setVisibility(View.VISIBLE);
                loadView.showWithState(LoadBaseView.ERROR);
            }
        } else {
            recyclerView.stopLoadMore(false, false);
        }
        ToastUtils.show(error);
    }

    /**
     * Despite its name this shows the no-data page, which is why showReviewList calls it for an
     * empty first answer.
     */
    @Override
    public void hideLoading() {
        recyclerView.stopRefresh(true, false);
        recyclerView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.NO_DATA);
    }

    @Override
    public void showReviewCount(int count) {
        // The count reaches the tab only when the host is a MyReviewsActivity; in any other host
        // it is dropped.
        if (getActivity() instanceof MyReviewsActivity) {
            ((MyReviewsActivity) getActivity()).setNotCommentedCount(count);
        }
    }

    @Override
    public void setLoadState(boolean refresh, boolean loadMore) {
        // A finished refresh also swaps the load view for the list; a finished load-more only
        // stops the footer. loadMore is handed on to the list either way.
        if (refresh) {
            recyclerView.stopRefresh(true, loadMore);
            recyclerView.setVisibility(View.VISIBLE);
            loadView.showWithState(LoadBaseView.SUCCESS);
            loadView.setVisibility(View.GONE);
        } else {
            recyclerView.stopLoadMore(true, loadMore);
        }
    }

    @Override
    public void showData(List<MyReviewsEntity> list) {
        // A null list empties the page instead of throwing.
        reviews.clear();
        if (list != null) {
            reviews.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void appendData(List<MyReviewsEntity> list) {
        // A null page adds nothing but still refreshes the adapter.
        if (list != null) {
            reviews.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showReviewActionResult(boolean isSuccess, String message) {
    }

    @Override
    public void showReviewList(List<MyReviewsEntity> list) {
        // Acts only when nothing is shown and the answer is null or empty; any rows arrive through
        // showData or appendData instead.
        if (reviews.isEmpty() && (list == null || list.isEmpty())) {
            hideLoading();
        }
    }
}
