/*
 * Shows a product's overview as a vertical list of full-width images, each with a fixed height. A
 * presenter created in initData registers itself as a lifecycle observer and calls setPresenter;
 * it then reports through the view callbacks, and showBanners replaces the shared image list that
 * the adapter reads. A LoadBaseView overlay covers the list for the loading, empty and error
 * states and is hidden once content is shown.
 */
package com.rm.store.buy.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rm.base.app.mvp.BasePresent;
import com.rm.base.image.ImageManager;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseFragment;
import com.rm.store.buy.contract.OverviewContract;
import com.rm.store.buy.present.OverviewPresent;

import java.util.ArrayList;
import java.util.List;

public class OverviewFragment extends StoreBaseFragment implements OverviewContract.View {
    private OverviewPresent present;
    private RecyclerView recyclerView;
    private LoadBaseView loadBaseView;

    private OverviewAdapter adapter;

    /**
     * Read from the "product_id" argument; stays empty when the fragment has no arguments.
     */
    private String productId = "";
    private String defaultText = "";
    /**
     * Shared with the adapter, so showBanners changes this list in place instead of replacing it.
     */
    private List<String> productImages = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.store_fragment_product_overview;
    }

    @Override
    public void setPresenter(BasePresent present) {
        this.present = (OverviewPresent) present;
    }

    @Override
    public void initData(Bundle arguments) {
        if (getArguments() != null) {
            productId = getArguments().getString("product_id");
        }
        getLifecycle().addObserver(new OverviewPresent(this));
        adapter = new OverviewAdapter(getContext(), R.layout.store_item_product_overview, productImages);
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        loadBaseView = view.findViewById(R.id.view_base);
        loadBaseView.setNoDataView(R.drawable.store_ic_empty_order, "");
        // Retry re-runs initListener, which here only calls the base class version.
        loadBaseView.getErrorTryView().setOnClickListener(v -> onRetryClicked(v));
        loadBaseView.setVisibility(View.GONE);
    }

    private void onRetryClicked(View view) {
        initListener();
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    /**
     * Shows the loading overlay and hides the list.
     */
    @Override
    public void finishRefresh() {
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.LOADING);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showError(String message) {
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.ERROR);
        recyclerView.setVisibility(View.GONE);
        ToastUtils.show(message);
    }

    /**
     * Shows the overlay's empty-data view, which uses the icon set in initView.
     */
    @Override
    public void showLoading() {
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.NO_DATA);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        recyclerView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.SUCCESS);
        loadBaseView.setVisibility(View.GONE);
    }

    @Override
    public void showData(Void data) {

    }

    @Override
    public void showBanners(List<String> results) {
        // A null or empty result keeps the images already shown instead of clearing them.
        if (results == null || results.size() == 0) {
            return;
        }
        productImages.clear();
        productImages.addAll(results);
        adapter.notifyDataSetChanged();
    }

    private class OverviewAdapter extends CommonAdapter<String> {

        private OverviewAdapter(Context context, int layoutId, List<String> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, String item, int position) {
            bindImage(holder, item, position);
        }

        /**
         * Each row is forced to full width and a fixed 360dp height, reusing the existing layout
         * params when present. The same 360x360 default drawable is passed for both image
         * fallbacks.
         */
        protected void bindImage(ViewHolder holder, String url,int position) {
            ImageView bannerView = (ImageView) holder.getView(R.id.iv_content);
            ViewGroup.LayoutParams pagerParam = bannerView.getLayoutParams();
            if (pagerParam == null) {
                pagerParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources()
                        .getDimensionPixelOffset(R.dimen.dp_360));
            } else {
                pagerParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
                pagerParam.height = getResources().getDimensionPixelOffset(R.dimen.dp_360);
            }
            bannerView.setLayoutParams(pagerParam);
            ImageManager.getInstance().loadInto(
                    getContext(),
                    url,
                    bannerView,
                    R.drawable.store_common_default_img_360x360,
                    R.drawable.store_common_default_img_360x360);

        }
    }
}
