/*
 * Shows a paged, pull-to-refresh list of evaluations for the product id passed in the "product_id"
 * extra. initData creates a ProductEvaluationPresent with this view and registers it as a
 * lifecycle observer. The presenter field is filled only through setPresenter, and every load goes
 * through it. Loads start in initListener, on pull-to-refresh, on load more and on error retry,
 * with true for a first page and false for the next page. The presenter reports back through
 * showData, which replaces the list, and appendData, which adds to it. It also calls setLoadState,
 * showError and hideLoading, which switch between the list and the LoadBaseView states. The
 * adapter draws each item as a title, a cover area and an author row, and a tap opens the item's
 * URL in PostDetailActivity.
 */
package com.rm.store.discover.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.rm.base.app.mvp.BasePresent;
import com.rm.base.image.ImageManager;
import com.rm.base.image.OnLoadImageListener;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.discover.contract.ProductEvaluationContract;
import com.rm.store.discover.model.entity.ProductEvaluationEntity;
import com.rm.store.discover.present.ProductEvaluationPresent;

import java.util.ArrayList;
import java.util.List;

/**
 * 评测列表
 *
 */
public class ProductEvaluationActivity extends StoreBaseActivity implements ProductEvaluationContract.View {

    /**
     * Filled only by setPresenter, and used by initListener, refresh, load more and retry, so it
     * must be set before any of these runs.
     */
    private ProductEvaluationPresent presenter;

    private ProductEvaluationAdapter adapter;

    private XRecyclerView recyclerView;

    private LoadBaseView loadView;

    private String productId;

    /**
     * The adapter holds this same instance. showData and appendData change it in place and never
     * reassign it, so the adapter always sees the current items.
     */
    private List<ProductEvaluationEntity> evaluations = new ArrayList<>();

    /**
     * 启动评测列表
     */
    public static void start(Activity context, String productId) {
        if (context == null) {
            return;
        }
        // With a null context or an empty product id, no page is started.
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        Intent intent = new Intent(context, ProductEvaluationActivity.class);
        intent.putExtra("product_id", productId);
        context.startActivity(intent);
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_product_evaluation_list);
    }

    @Override
    public void setPresenter(BasePresent presenter) {
        this.presenter = (ProductEvaluationPresent) presenter;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(new ProductEvaluationPresent(this));
        this.productId = getIntent().getStringExtra("product_id");
        // The adapter is built over the shared list here, and initView attaches it to the
        // recycler.
        adapter = new ProductEvaluationAdapter(this, R.layout.store_adapter_product_evaluation_list, evaluations);
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this::onMustUpdateConfirm);
        recyclerView = findViewById(R.id.rv_content);
        recyclerView.getRecyclerView().setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // True asks for the first page again, and onLoad passes false to ask for the next
                // page.
                presenter.loadEvaluations(true, productId);
            }

            @Override
            public void onLoad() {
                presenter.loadEvaluations(false, productId);
            }
        });
        loadView = findViewById(R.id.view_base);
        // The retry button on the error state shows loading and asks for the first page again.
        loadView.getErrorTryView().setOnClickListener(this::onAppStoreBackClick);
        // Hidden until the first load calls showLoading.
        loadView.setVisibility(View.GONE);
    }

    private void onAppStoreBackClick(View view) {
        showLoading();
        presenter.loadEvaluations(true, productId);
    }

    private void onMustUpdateConfirm(View view) {
        finish();
    }

    @Override
    public void initListener() {
        super.initListener();
        // The first page is requested here, with the loading state shown first.
        showLoading();
        presenter.loadEvaluations(true, productId);
    }

    @Override
    public void showLoading() {
        // The list is hidden only when it has no items yet. On a reload with items, the list stays
        // as it was while the loading state shows.
        if (evaluations == null || evaluations.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        }
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(boolean isRefresh, String errorMsg) {
        // A failed refresh with no items shows the full error state with its retry button. With
        // items already shown, the list is kept and only the refresh indicator stops. A failed
        // load more only stops its footer. The message is shown as a toast in every case.
        if (isRefresh) {
            if (evaluations == null || evaluations.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                loadView.setVisibility(View.VISIBLE);
                loadView.showWithState(LoadBaseView.ERROR);
            } else {
                loadView.showWithState(LoadBaseView.SUCCESS);
                loadView.setVisibility(View.GONE);
                recyclerView.stopRefresh(false, false);
            }
        } else {
            recyclerView.stopLoadMore(false, false);
        }
        ToastUtils.show(errorMsg);
    }

    @Override
    public void hideLoading() {
        // Empty state: the list is hidden and the load view shows NO_DATA.
        recyclerView.stopRefresh(true, false);
        recyclerView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.NO_DATA);
    }


    @Override
    public void setLoadState(boolean isRefresh, boolean loadMore) {
        // A successful first page shows the list and hides the load view; a later page only stops
        // the load-more footer. loadMore is passed to the widget in both cases.
        if (isRefresh) {
            recyclerView.stopRefresh(true, loadMore);
            recyclerView.setVisibility(View.VISIBLE);
            loadView.showWithState(LoadBaseView.SUCCESS);
            loadView.setVisibility(View.GONE);
        } else {
            recyclerView.stopLoadMore(true, loadMore);
        }
    }

    @Override
    public void showData(List<ProductEvaluationEntity> entities) {
        // A null argument leaves the list empty.
        evaluations.clear();
        if (entities != null) {
            evaluations.addAll(entities);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void appendData(List<ProductEvaluationEntity> entities) {
        // A null argument adds nothing, but the adapter is still notified.
        if (entities != null) {
            evaluations.addAll(entities);
        }
        adapter.notifyDataSetChanged();
    }

    private class ProductEvaluationAdapter extends CommonAdapter<ProductEvaluationEntity> {

        /**
         * Pixel sizes requested for the single large cover image.
         */
        private int coverWidth = getResources().getDimensionPixelOffset(R.dimen.dp_328);

        private int coverHeight = getResources().getDimensionPixelOffset(R.dimen.dp_146);

        public ProductEvaluationAdapter(Context context, int layoutId, List<ProductEvaluationEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, ProductEvaluationEntity entity, int position) {
            bindItem(holder, entity, position);
        }

        protected void bindItem(ViewHolder holder, ProductEvaluationEntity entity, int position) {
            // The top divider is shown only above the first item.
            holder.setVisible(R.id.view_line_top, position == 0);
            holder.setText(R.id.tv_evaluation_title, entity.title);

            // 设置封面
            ImageView[] ivCovers = new ImageView[3];
            ImageView[] ivIsGIfs = new ImageView[3];
            ivCovers[0] = holder.getView(R.id.iv_evaluation_cover_1);
            ivIsGIfs[0] = holder.getView(R.id.iv_evaluation_gif_1);
            ivCovers[1] = holder.getView(R.id.iv_evaluation_cover_2);
            ivIsGIfs[1] = holder.getView(R.id.iv_evaluation_gif_2);
            ivCovers[2] = holder.getView(R.id.iv_evaluation_cover_3);
            ivIsGIfs[2] = holder.getView(R.id.iv_evaluation_gif_3);
            // Cover layout: a video thumbnail, or exactly one cover, uses the single large cover;
            // any other count uses the grid. For example, no video and 5 covers uses the grid.
            if (entity.haveCoverOrVideoThumbnailUrl()) {
                holder.setVisible(R.id.rl_evaluation_covers_all, true);
                boolean isVideo = !TextUtils.isEmpty(entity.videoThumbnailUrl);
                int size = entity.getCoverSize();
                holder.setVisible(R.id.rv_evaluation_cover_single, isVideo || size == 1);
                holder.setVisible(R.id.ll_evaluation_covers, (!isVideo && size != 1));
                // Item views are reused, so every grid slot is reset before binding. Otherwise the
                // covers and GIF badges of an earlier item could stay visible. Unused slots are
                // INVISIBLE so they keep their space, and badges are GONE.
                for (int i = 0; i < ivCovers.length; i++) {
                    if (ivCovers[i] != null) {
                        ivCovers[i].setVisibility(View.INVISIBLE);
                    }
                }
                for (int i = 0; i < ivIsGIfs.length; i++) {
                    if (ivIsGIfs[i] != null) {
                        ivIsGIfs[i].setVisibility(View.GONE);
                    }
                }
                // A video thumbnail wins over the images, and the video badge is shown only in
                // that case.
                if (isVideo || size == 1) {
                    ImageManager.getInstance().loadIntoWithListener(mContext,
                            isVideo ? entity.videoThumbnailUrl : entity.images.get(0),
                            coverWidth, coverHeight,
                            holder.getView(R.id.iv_evaluation_cover_single),
                            R.drawable.store_common_default_img_344x180,
                            R.drawable.store_common_default_img_344x180, new OnLoadImageListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onProgress(int current, int total) {

                                }
                            });
                    holder.setVisible(R.id.iv_evaluation_cover_video_single, isVideo);
                } else if (size > 1) {
                    // At most three slots are used. For example, 5 covers fill slots 0 to 2, and 2
                    // covers fill slots 0 and 1 while slot 2 stays invisible.
                    int validSize = Math.min(size, 3);
                    for (int i = 0; i < validSize; i++) {
                        ivCovers[i].setVisibility(View.VISIBLE);
                        ImageManager.getInstance().loadWithSize(mContext,
                                entity.images.get(i),
                                ivCovers[i],
                                R.drawable.store_common_default_img_168x168,
                                R.drawable.store_common_default_img_168x168);
                        // The GIF badge is shown for each cover whose URL
                        // isRmStoreCommonUtils.isGifUrl reports as a GIF.
                        ivIsGIfs[i].setVisibility(RmStoreCommonUtils.isGifUrl(entity.images.get(i)) ?
                                View.VISIBLE : View.GONE);
                    }
                }
            } else {
                // No cover and no video thumbnail: the whole cover area is hidden.
                holder.setVisible(R.id.rl_evaluation_covers_all, false);
            }
            // 设置用户头像
            ImageManager.getInstance().loadWithSize(mContext, entity.avatar,
                    holder.getView(R.id.iv_evaluation_user_avatar),
                    R.drawable.store_common_default_img_40x40,
                    R.drawable.store_common_default_img_40x40);
            // 用户v标识
            holder.setVisible(R.id.iv_user_v, entity.isSpecialEditor);
            holder.setText(R.id.tv_evaluation_user_name, entity.username);
            holder.setText(R.id.tv_evaluation_look_num, entity.viewCount);
            // A tap opens the item's url in PostDetailActivity, which does nothing when the url is
            // empty.
            holder.getConvertView().setOnClickListener(v -> openDetail(entity, v));
        }

        private void openDetail(ProductEvaluationEntity entity, View v) {
            PostDetailActivity.start((Activity) mContext, entity.url);
        }
    }

}
