/*
 * Shows a product's reviews as a vertical list backed by one shared ArrayList, with a LoadBaseView
 * switching between loading, error, empty and content states. initData reads product_id, registers
 * a ReviewPresent as a lifecycle observer and builds the adapter around the reviews list. initView
 * then attaches that adapter, so it must already exist. initListener shows the loading state and
 * asks the presenter for reviews of productId, and the error view's retry repeats this. Each row's
 * more button opens a route through RmStoreActivityStartHelper with the source string
 * productDetail.
 */
package com.rm.store.buy.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rm.base.app.mvp.BasePresent;
import com.rm.base.image.ImageManager;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.base.widget.refresh.recyclerview.adapter.wrapper.HeaderAndFooterWrapper;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseFragment;
import com.rm.store.buy.contract.ReviewContract;
import com.rm.store.buy.model.entity.ReviewEntity;
import com.rm.store.buy.present.ReviewPresent;
import com.rm.store.common.other.RmStoreActivityStartHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 评论
 */
public class ReviewFragment extends StoreBaseFragment implements ReviewContract.View {

    /**
     * Starts empty; if arguments exist but lack product_id, Bundle.getString sets it to null.
     */
    private String productId = "";
    private LoadBaseView loadView;
    private RecyclerView recyclerView;
    private HeaderAndFooterWrapper adapterWrapper;
    private ReviewPresent present;
    /**
     * The adapter holds this same list instance, so showReviews updates it in place rather than
     * replacing it.
     */
    private ArrayList<ReviewEntity> reviews = new ArrayList<>();

    private void startProductDetail(String redirectType, String resource, String extra) {
        // Every route opened from this fragment passes the fixed productDetail string as its last
        // argument.
        RmStoreActivityStartHelper.getInstance().openRouteWithParams(getActivity(), redirectType, resource, extra, "productDetail");
    }

    @Override
    public int getLayoutId() {
        return R.layout.store_fragment_product_review;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            productId = getArguments().getString("product_id");
        }
        getLifecycle().addObserver(new ReviewPresent(this));

        // Built here because initView attaches adapterWrapper to the RecyclerView.
        ReviewAdapter adapter = new ReviewAdapter(getContext(), R.layout.store_item_product_review, reviews);
        adapterWrapper = new HeaderAndFooterWrapper(adapter);
    }

    @Override
    public void initView(View view) {

        recyclerView = view.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapterWrapper);

        loadView = view.findViewById(R.id.view_base);
        loadView.setNoDataView(R.drawable.store_ic_empty_order, "");
        loadView.getErrorTryView().setOnClickListener(this::onRetryClick);
        // Stays hidden until initListener starts a load.
        loadView.setVisibility(View.GONE);
    }

    private void onRetryClick(View view) {
        // Retry reruns the whole initListener, including super.initListener().
        initListener();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Switches to loading before the request, so the list stays hidden until a result callback
        // arrives.
        finishRefresh();
        present.loadReviews(productId);
    }

    @Override
    public void finishRefresh() {
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showError(String msg) {
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.ERROR);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        loadView.setVisibility(View.VISIBLE);
        // This callback sets the NO_DATA state and hides the list.
        loadView.showWithState(LoadBaseView.NO_DATA);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        recyclerView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void setPresenter(BasePresent presenter) {
        this.present = (ReviewPresent) presenter;
    }

    @Override
    public void showReviews(List<ReviewEntity> entities) {
        // Null or empty results leave both the list and the current load state unchanged.
        if (entities == null || entities.size() == 0) {
            return;
        }
        this.reviews.clear();
        this.reviews.addAll(entities);
        // The wrapper is the adapter set on the RecyclerView, so it is the one notified.
        adapterWrapper.notifyDataSetChanged();
    }

    @Override
    public void showData(ReviewEntity brand) {

    }

    private class ReviewAdapter extends CommonAdapter<ReviewEntity> {

        private ReviewAdapter(Context context, int layoutId, List<ReviewEntity> data) {
            super(context, layoutId, data);
        }

        @Override
        protected void convert(ViewHolder holder, ReviewEntity item, int position) {
            bindItem(holder, (ReviewEntity) item, position);
        }

        protected void bindItem(ViewHolder holder, ReviewEntity entity, int position) {
            // The listener is set on every bind, so a recycled row opens the entity it now shows
            // and not an earlier one.
            holder.getView(R.id.tv_more_btn).setOnClickListener(view -> onMoreClick(entity, view));
            holder.setText(R.id.tv_title, entity.getTitle());
            holder.setText(R.id.tv_desc, entity.getDesc());
            // The same default drawable is passed in both trailing image slots.
            ImageManager
                    .getInstance()
                    .loadWithSize(ReviewFragment.this.getContext()
                            , entity.getImage()
                            , holder.getView(R.id.iv_content)
                            , R.drawable.store_common_default_img_344x180
                            , R.drawable.store_common_default_img_344x180);
        }

        private void onMoreClick(ReviewEntity data, View view) {
            startProductDetail(data.redirectType, data.resource, data.getExtra());
        }
    }
}
