/*
 * Shows a product's reviews as a refreshable list, with a header for the average score, label
 * filters and sort order, and a footer for the hidden-review hint and the empty state.
 * ReviewsPresent is registered as a lifecycle observer, and it reaches this view through
 * setPresenter. initListener loads the score and labels, and the contract callbacks then fill the
 * header, swap the list contents and switch between the loading overlay and the list. The filter
 * state (sort type, product label id, praise and images flags, and the current-product-only
 * toggle) lives in fields. Every refresh, paged load and image-viewer launch reads that state
 * again, so changing a filter and refreshing always go together.
 */
package com.rm.store.buy.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.image.ImageManager;
import com.rm.base.util.SizeUtils;
import com.rm.base.util.ToastUtils;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.UnDoubleClickListener;
import com.rm.base.widget.cycleview.CycleEntity;
import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.base.widget.refresh.recyclerview.adapter.wrapper.HeaderAndFooterWrapper;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.buy.contract.ReviewsContract;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.model.entity.ReviewsQueryEntity;
import com.rm.store.buy.model.entity.ReviewsScoreEntity;
import com.rm.store.buy.model.entity.ReviewsTagEntity;
import com.rm.store.buy.present.ReviewsPresent;
import com.rm.store.buy.statistics.RmStoreReviewsStatisticsHelper;
import com.rm.store.buy.view.widget.ReviewsContentView;
import com.rm.store.buy.view.widget.ReviewsSortTypePw;
import com.rm.store.buy.view.widget.ReviewsTagView;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.widget.RmDisplayRatingBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 评论列表
 */
@RsPage(path = "reviews")
public class ReviewsActivity extends StoreBaseActivity implements ReviewsContract.View {
    /**
     * Holds the header view, the review rows and the footer view through mAdapter, and reports
     * pull-to-refresh and load-more events back to requestReviews.
     */
    private XRecyclerView xrvContent;
    /**
     * 评价标签
     */
    private ReviewsTagView viewReviewsTags1;
    /**
     * Summary tags built from the score's function labels. Picking one sets the praise or images
     * flag and clears any selection in viewReviewsTags1.
     */
    private ReviewsTagView viewReviewsTags2;
    /**
     * 商品id
     */
    private String mProductId = "";
    /**
     * 商品标签id
     */
    private String mLabelIds = "";
    /**
     * Text of the footer hint; showReviewsCount formats the hidden-review count into it.
     */
    private TextView tvReviewHiddenHint;
    /**
     * SKU received from the launching intent. It is sent to the server only while mProductOnly is
     * true, through getSkuIdFilter.
     */
    private String mSkuId = "";
    /**
     * Sort type sent with each review query; it starts at 1 and is replaced by whatever the sort
     * popup reports.
     */
    private int mQueryType = 1;
    /**
     * Backing list handed to ReviewsAdapter at construction. showData replaces its contents,
     * appendData extends it, and the image viewer receives it whole.
     */
    private ArrayList<ReviewsEntity> mReviewsList = new ArrayList<>();
    /**
     * Wraps ReviewsAdapter so the score header and the hidden/empty footer scroll with the rows.
     */
    private HeaderAndFooterWrapper mAdapter;
    private TextView tvScoreAll;
    private ImageView ivReviewsType;
    private TextView tvReviewsSortType;
    private LoadBaseView viewBase;
    private RmDisplayRatingBarView viewRatingBar;
    /**
     * Check mark that mirrors mProductOnly; it is updated in onMustUpdateConfirm.
     */
    private ImageView ivCurrentProductOnly;
    private LinearLayout llReviewHiddenParent;
    private LinearLayout llCommentEmpty;
    /**
     * Limits queries to mSkuId when true; otherwise getSkuIdFilter yields an empty string.
     */
    private boolean mProductOnly;
    /**
     * Set only when a summary tag with summaryType 1 is picked. Picking any product label clears
     * it.
     */
    private boolean mWithPraise;
    /**
     * Set only when a summary tag with summaryType 2 is picked, so it is never true together with
     * mWithPraise.
     */
    private boolean mWithImages;
    /**
     * 是否加载完
     */
    private boolean mLoaded;

    /**
     * Assigned only in setPresenter; every load and like action goes through it.
     */
    private ReviewsPresent mPresent;
    /**
     * Localized names cached in initData. showReviewsScore overwrites the summary labels' names
     * with them, by summaryType.
     */
    private String mPraiseLabel;
    private String mImagesLabel;
    private String mAllLabel;

    /**
     * Sort popup, created on the first tap and reused afterwards so its listeners are attached
     * only once.
     */
    private ReviewsSortTypePw mReviewsSortTypePw;
    private TextView tvScoreHint;


    /**
     * 启动
     *
     * @param activity    activity
     * @param productId   商品id
     * @param productTags 商品标签id
     * @param skuId       skuId
     */
    public static void start(Activity activity, String productId, String productTags, String skuId) {
        // Launches nothing when there is no activity or no product id, so ReviewsActivity always
        // starts with a product id in its extras.
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        Intent intent = new Intent(activity, ReviewsActivity.class);
        intent.putExtra("product_id", productId);
        // The product tag ids travel under the "reviews_type" key; initData reads them back into
        // mLabelIds as the initial label filter.
        intent.putExtra("reviews_type", productTags);
        intent.putExtra("sku_id", skuId);
        activity.startActivity(intent);
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_reviews);
    }

    @Override
    public void setPresenter(BasePresent presenter) {
        mPresent = (ReviewsPresent) presenter;
    }

    @Override
    public void initData(Bundle bundle) {
        // The presenter is created here rather than injected; mPresent stays null until
        // setPresenter is called with it.
        getLifecycle().addObserver(new ReviewsPresent(this));
        // The adapter must exist before initView, which attaches the header and footer to it.
        mAdapter = new HeaderAndFooterWrapper(new ReviewsAdapter(this, R.layout.store_item_reviews_all, mReviewsList));
        // All three extras are read by the same keys that start uses. A missing extra leaves the
        // field null rather than the empty-string default.
        mProductId = getIntent().getStringExtra("product_id");
        mLabelIds = getIntent().getStringExtra("reviews_type");
        mSkuId = getIntent().getStringExtra("sku_id");
        mPraiseLabel = getString(R.string.store_reviews_praise);
        mImagesLabel = getString(R.string.store_reviews_images);
        mAllLabel = getString(R.string.store_all);
        // A launch without a product id closes the screen straight away.
        if (TextUtils.isEmpty(mProductId)) {
            finish();
        }
    }

    @Override
    public void initView() {
        // showAppStoreBack and exitApp inflate into xrvContent, so xrvContent is looked up before
        // the header and footer are added.
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        xrvContent = findViewById(R.id.xrv_content);
        mAdapter.addHeaderView(showAppStoreBack());
        mAdapter.addFootView(exitApp());
        xrvContent.setAdapter(mAdapter);
        xrvContent.setLayoutManager(new LinearLayoutManager(this));
        xrvContent.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Both refresh and load-more pass the current filter fields, so a paged load keeps
                // the filters that were active at the last refresh.
                requestReviews(true, mProductId, mQueryType, mWithImages, mSkuId, mWithPraise, mLabelIds);
            }

            @Override
            public void onLoad() {
                requestReviews(false, mProductId, mQueryType, mWithImages, mSkuId, mWithPraise, mLabelIds);
            }
        });
        viewBase = findViewById(R.id.view_base);
        // The error state's retry button reruns initListener, which shows the loading overlay and
        // reloads the score from the start.
        viewBase.getErrorTryView().setOnClickListener(this::onErrorRetryClick);
    }

    private void onErrorRetryClick(View view) {
        initListener();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Inflates the list header and keeps references to its score, rating, sort and tag views.
     * showReviewsScore and the sort callbacks update those views later. It must run after
     * xrvContent is set and before the adapter is attached.
     */
    public View showAppStoreBack() {
        View headView = LayoutInflater.from(this).inflate(R.layout.store_head_reviews_all, xrvContent, false);
        tvScoreAll = headView.findViewById(R.id.tv_score_all);
        viewRatingBar = headView.findViewById(R.id.view_rating_bar);
        tvScoreHint = headView.findViewById(R.id.tv_score_all_hint);
        tvReviewsSortType = headView.findViewById(R.id.tv_reviews_sort_type);
        ivReviewsType = headView.findViewById(R.id.iv_reviews_type);
        LinearLayout llReviewsType = headView.findViewById(R.id.ll_reviews_type);
        llReviewsType.setOnClickListener(this::onMustUpdateCancel);
        ivCurrentProductOnly = headView.findViewById(R.id.iv_current_product_only);
        LinearLayout llCurrentProductOnly = headView.findViewById(R.id.ll_current_product_only);
        llCurrentProductOnly.setOnClickListener(this::onMustUpdateConfirm);
        viewReviewsTags1 = headView.findViewById(R.id.view_reviews_tags_1);
        // Both tag rows show at most 6 tags and use the same single-select mode. They differ only
        // in background, and each row's listener clears the other row.
        viewReviewsTags1.setMaxCount(6).setTagBackground(R.drawable.store_common_selector_radius100_f7f7f7_ffc915).
                setTagTextColor(R.color.store_selector_666666_000000).setTagTextSize(TextSizeConstants.TEXT_SIZE_HEAD_TAG).
                setSelectMode(true, false);
        viewReviewsTags1.setSelectChangeListener(this::onPraiseTagSelected);
        viewReviewsTags2 = headView.findViewById(R.id.view_reviews_tags_2);
        viewReviewsTags2.setMaxCount(6).setTagBackground(R.drawable.store_common_selector_radius20_ffc915_6_ffc915).
                setTagTextColor(R.color.store_selector_666666_000000).setTagTextSize(TextSizeConstants.TEXT_SIZE_HEAD_TAG).
                setSelectMode(true, false);
        viewReviewsTags2.setSelectChangeListener(this::onSummaryTagSelected);
        return headView;
    }

    /**
     * 选择评论排序方式
     */
    private void onMustUpdateCancel(View view) {
        // The sort popup is built on first use and kept, so the change and dismiss listeners are
        // registered once.
        if (mReviewsSortTypePw == null) {
            mReviewsSortTypePw = new ReviewsSortTypePw(this);
            mReviewsSortTypePw.setOnTypeChangListener(this::onSortTypeChanged);
            mReviewsSortTypePw.setOnDismissListener(this::collapseSortArrow);
        }
        // Rotates the arrow half a turn over 500 ms while the popup opens; collapseSortArrow
        // reverses it when the popup is dismissed.
        final ObjectAnimator fanimation1 = ObjectAnimator.ofFloat(ivReviewsType,
                "rotation", 0f, 180f);
        fanimation1.setDuration(500);
        fanimation1.start();
        mReviewsSortTypePw.showAsDropDown(ivReviewsType, 0, SizeUtils.dp2px(16f) - 6);
    }

    /**
     * 评论列表排序类型选择
     *
     * @param sortType  排序类型名字
     * @param queryType 排序类型
     */
    private void onSortTypeChanged(String sortType, int queryType) {
        // Changing the sort shows the loading overlay and refreshes from the first page, keeping
        // the current label and summary filters.
        tvReviewsSortType.setText(sortType);
        mQueryType = queryType;
        showLoading();
        requestReviews(true, mProductId, mQueryType, mWithImages, mSkuId, mWithPraise, mLabelIds);
    }

    private void collapseSortArrow() {
        final ObjectAnimator fanimation1 = ObjectAnimator.ofFloat(ivReviewsType,
                "rotation", 180f, 0f);
        fanimation1.setDuration(500);
        fanimation1.start();
    }

    /**
     * 是否仅属于当前商品
     */
    private void onMustUpdateConfirm(View view) {
        // Each tap flips the toggle. The label filter is reset and the score is reloaded with the
        // new SKU filter, because counts and labels depend on which SKU is included.
        mProductOnly = !mProductOnly;
        ivCurrentProductOnly.setImageResource(mProductOnly ? R.drawable.store_common_oval2_check : R.drawable.store_common_oval2_uncheck);
        showLoading();
        mLabelIds = "";
        // Unlike initListener, this passes an empty label id and the SKU filter, so the score
        // reflects the chosen product scope without a label.
        mPresent.loadReviewScore(mProductId, "", getSkuIdFilter(), mQueryType);
    }

    /**
     * 某一个商品标签选中
     */
    private void onPraiseTagSelected(ReviewsTagEntity item) {
        // A product label and a summary filter are exclusive. Choosing a label clears both summary
        // flags and the other row's selection before refreshing from page one.
        mWithImages = false;
        mWithPraise = false;
        mLabelIds = item.labelId;
        viewReviewsTags2.clearSelection();
        requestReviews(true, mProductId, mQueryType, mWithImages, mSkuId, mWithPraise, mLabelIds);
    }

    /**
     * 某一个评价总结标签选中
     */
    private void onSummaryTagSelected(ReviewsTagEntity item) {
        mLabelIds = "";
        viewReviewsTags1.clearSelection();
        // The summary type maps onto the two flags. For example, type 1 gives praise=true and
        // images=false, type 2 gives the reverse, and type 0 leaves both false.
        mWithPraise = item.summaryType == 1;
        mWithImages = item.summaryType == 2;
        requestReviews(true, mProductId, mQueryType, mWithImages, mSkuId, mWithPraise, mLabelIds);
    }

    /**
     * 列表底部：隐藏评论提示及空评论
     */
    private View exitApp() {
        // Inflates the footer that holds the hidden-review hint and the empty-comment view.
        // setLoadState, showReviewsCount and showReviewsScore toggle those views later.
        View footView = LayoutInflater.from(this).inflate(R.layout.store_foot_reviews_list,
                xrvContent, false);
        llReviewHiddenParent = footView.findViewById(R.id.ll_review_hidden_parent);
        tvReviewHiddenHint = footView.findViewById(R.id.tv_review_hidden_hint);
        llCommentEmpty = footView.findViewById(R.id.ll_comment_empty);
        tvReviewHiddenHint.setOnClickListener(this::onAppStoreBackClick);
        return footView;
    }

    private void onAppStoreBackClick(View view) {
        // Opens the hidden-review list with the same product and SKU scope as the visible list.
        ReviewsHiddenActivity.start(this, mProductId, getSkuIdFilter());
    }

    @Override
    public void initListener() {
        super.initListener();
        // The initial load uses the label ids from the intent but no SKU filter. The toggle starts
        // off, which matches an empty getSkuIdFilter.
        showLoading();
        // 评分及标签
        mPresent.loadReviewScore(mProductId, mLabelIds, "", mQueryType);
    }

    @Override
    public void showLoading() {
        // Before the first successful load the list is hidden behind the overlay. After mLoaded is
        // set, the list stays visible beneath the loading state.
        if (!mLoaded) {
            xrvContent.setVisibility(View.GONE);
        }
        viewBase.setVisibility(View.VISIBLE);
        viewBase.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(boolean refresh, String errorMsg) {
        // A failed refresh keeps rows already shown and only stops the refresh animation. With no
        // rows it shows the error state, whose retry calls initListener. A failed page load just
        // stops the footer spinner.
        if (refresh) {
            ArrayList<ReviewsEntity> list = mReviewsList;
            if (list != null && list.size() != 0) {
                viewBase.showWithState(LoadBaseView.SUCCESS);
                viewBase.setVisibility(View.GONE);
                xrvContent.stopRefresh(false, false);
            } else {
                xrvContent.stopRefresh(false, false);
                xrvContent.setVisibility(View.GONE);
                viewBase.setVisibility(View.VISIBLE);
                viewBase.showWithState(LoadBaseView.ERROR);
            }
        } else {
            xrvContent.stopLoadMore(false, false);
        }
        // The message is shown as a toast in every branch.
        ToastUtils.show(errorMsg);
    }

    @Override
    public void hideLoading() {
        // Marks that a load has succeeded, so later showLoading calls leave the list visible.
        mLoaded = true;
        viewBase.showWithState(LoadBaseView.SUCCESS);
        viewBase.setVisibility(View.GONE);
        xrvContent.stopRefresh(true, false);
        xrvContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoadState(boolean refresh, boolean canLoad) {
        // canLoad decides whether the list still offers load-more. When it is false the last page
        // has arrived, and only then is the hidden-review count requested.
        mLoaded = true;
        if (refresh) {
            xrvContent.stopRefresh(true, canLoad);
            xrvContent.setVisibility(View.VISIBLE);
            viewBase.showWithState(LoadBaseView.SUCCESS);
            viewBase.setVisibility(View.GONE);
        } else {
            xrvContent.stopLoadMore(true, canLoad);
        }
        if (!canLoad) {
            // 获取评论被隐藏数量
            mPresent.loadRecordTotal(mProductId, getSkuIdFilter());
        }
        // The hidden hint is hidden on every load state; only showReviewsCount, with a count above
        // 0, makes it visible again.
        llReviewHiddenParent.setVisibility(View.GONE);
    }

    /**
     * Last score payload received; it is stored here but not read anywhere else in this class.
     */
    private ReviewsScoreEntity scoreEntity;
    @Override
    public void showReviewsScore(ReviewsScoreEntity scoreEntity) {
        if (scoreEntity == null) {
            return;
        }
        // The empty-comment footer appears only when the score reports a total of 0 reviews.
        llCommentEmpty.setVisibility(scoreEntity.totalNum == 0 ? View.VISIBLE : View.GONE);
        this.scoreEntity = scoreEntity;
        tvScoreAll.setText(String.valueOf(scoreEntity.scoreAvg));
        viewRatingBar.setScore(scoreEntity.scoreAvg);
        String totalAmount = scoreEntity.getTotalNum();
        String totalReviewsHint = String.format((getResources().getString(
                R.string.store_product_details_review_total_score_hint)), totalAmount);
        SpannableString spStr1 = new SpannableString(totalReviewsHint);
        // The bold span starts at a fixed offset chosen per region and extends by the length of
        // the formatted total. For example, with a total of "25" in the Indonesian branch,
        // characters 1 to 3 become bold.
        if (RegionHelper.get().isChina()) {
            spStr1.setSpan(new StyleSpan(Typeface.BOLD), 6, 7 + totalAmount.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (RegionHelper.get().isIndonesian()) {
            spStr1.setSpan(new StyleSpan(Typeface.BOLD), 1, 1 + totalAmount.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spStr1.setSpan(new StyleSpan(Typeface.BOLD), 23, 24 + totalAmount.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvScoreHint.setText(spStr1);
        // Without a label summary list, both tag rows are hidden and selection restoring is
        // skipped.
        if (scoreEntity.reviewsLabelSummaryList == null) {
            if (viewReviewsTags1.getVisibility() == View.VISIBLE) {
                viewReviewsTags1.setVisibility(View.GONE);
            }
            if (viewReviewsTags2.getVisibility() == View.VISIBLE) {
                viewReviewsTags2.setVisibility(View.GONE);
            }
            return;
        }

        viewReviewsTags1.clearSelection();
        viewReviewsTags2.clearSelection();

        List<ReviewsTagEntity> tags = scoreEntity.getProductLabelList();
        viewReviewsTags1.setData(tags);
        List<ReviewsTagEntity> tagsLabel = scoreEntity.getFunctionLabelLabel();
        // Summary labels are renamed by summaryType to the cached strings: 0 becomes the all
        // label, 1 the praise label and 2 the images label. Other types keep the server name.
        for (ReviewsTagEntity label : tagsLabel) {
            if (label.summaryType == 0) {
                label.labelName = mAllLabel;
            } else if (label.summaryType == 1) {
                label.labelName = mPraiseLabel;
            } else if (label.summaryType == 2) {
                label.labelName = mImagesLabel;
            }
        }
        viewReviewsTags2.setData(scoreEntity.functionLabelList);

        // 恢复标签选中状态
        if (!TextUtils.isEmpty(mLabelIds) && tags != null && tags.size() != 0) {
            for (int i = 0; i < tags.size(); i++) {
                if (tags.get(i).labelId.equals(mLabelIds)) {
                    viewReviewsTags1.setChecked(i, false);
                    break;
                }
            }
        } else {
            viewReviewsTags2.setChecked(0, false);
        }
    }

    @Override
    public void showReviewsCount(int totalNum) {
        // A count above 0 fills the hint, for example 3 becomes the formatted hint with "3". Zero
        // or less hides the hint row.
        if (totalNum > 0) {
            llReviewHiddenParent.setVisibility(View.VISIBLE);
            String hint = String.format(getString(R.string.store_review_hidden_hint_text), String.valueOf(totalNum));
            tvReviewHiddenHint.setText(hint);
        } else {
            llReviewHiddenParent.setVisibility(View.GONE);
        }
    }

    @Override
    public void showData(List<ReviewsEntity> data) {
        // A refresh replaces the list. A null result empties it, and the adapter is still notified
        // so the old rows disappear.
        mReviewsList.clear();
        if (data != null) {
            mReviewsList.addAll(data);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void appendData(List<ReviewsEntity> data) {
        // A paged result is appended after the existing rows; a null page adds nothing but still
        // triggers a redraw.
        if (data != null) {
            mReviewsList.addAll(data);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showReviewsError(boolean refresh, String errorMsg) {
        // Only a failed refresh redraws the list; a failed page load leaves the adapter untouched.
        if (refresh) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 请求评价列表
     *
     * @param refresh     是否刷新
     * @param productId   商品id
     * @param queryType   排序类型
     * @param labelIds    商品标签id
     * @param skuId       sku id
     * @param withImages  是否只看有图评价
     * @param queryChance 是否只看好评
     */
    public void requestReviews(boolean refresh, String productId, int queryType, boolean withImages, String skuId, boolean queryChance, String labelIds) {
        // The skuId argument is not what gets sent. The SKU comes from getSkuIdFilter, so it is
        // empty unless the current-product-only toggle is on.
        mPresent.loadReviews(refresh, productId, queryType, withImages, getSkuIdFilter(), queryChance, labelIds);
    }

    /**
     * 评论列表适配器
     */
    private class ReviewsAdapter extends CommonAdapter {
        /**
         * Format string loaded once per adapter and filled with the product name, color and spec
         * for every row.
         */
        private String infoFormat;

        public ReviewsAdapter(Context context, int layoutId, List<ReviewsEntity> datas) {
            super(context, layoutId, datas);
            infoFormat = getResources().getString(R.string.store_phone_info_all);
        }

        @Override
        protected void convert(ViewHolder holder, Object item, int position) {
            // The rows come from mReviewsList, so each item is cast to ReviewsEntity before
            // binding.
            bindItem(holder, (ReviewsEntity) item, position);
        }

        protected void bindItem(ViewHolder holder, ReviewsEntity data, int position) {
            /*
               线
             */
            holder.setVisible(R.id.view_top, position != 1);
            /*
              头像
             */
            ImageManager.getInstance().loadInto(mContext, data.avatar,
                    holder.getView(R.id.iv_avatar),
                    R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);
            /*
              用户名
             */
            holder.setText(R.id.tv_nickname, data.userName);
            /*
            评价日期
             */
            String timeMillis = RmStoreCommonUtils.formatDate(data.reviewTime);
            // The review time is rendered through RmStoreCommonUtils.formatDate.
            holder.setText(R.id.tv_date, timeMillis);
            /*
            评分星星
             */
            RmDisplayRatingBarView displayratingbar = (RmDisplayRatingBarView)
                    holder.getView(R.id.view_rating_bar);
            displayratingbar.setScore(data.score);
            /*
            使用感受
             */
            holder.setText(R.id.tv_content, data.content);
            /*
            图片内容
             */
            holder.setVisible(R.id.view_round, data.getUrls() != null && data.getUrls().size() != 0);
            // The picture container is shown only when the review has at least one URL.
            // ReviewsContentView still receives the URLs and entities, even when they are null or
            // empty.
            ReviewsContentView contentView = holder.getView(R.id.rv_view);
            contentView.setImages(data.getUrls(), data.getCycleEntities());
            contentView.setImageClickListener(this::openImageViewer);

            /*
            商品名 颜色 规格
             */
            holder.setText(R.id.tv_phone_info, String.format(infoFormat, data.productName,
                    data.getColorName(), data.skuSpec));
            /*
            点赞数量
             */
            holder.setOnClickListener(R.id.ll_like, new UnDoubleClickListener() {
                @Override
                public void unDoubleClick(View v) {
                    // A like needs a logged-in user. Otherwise the login flow opens and no like
                    // request is sent.
                    if (!RmStoreUser.getInstance().isLoggedIn()) {
                        RmStoreActivityStartHelper.getInstance().openAfterLogin(ReviewsActivity.this);
                        return;
                    }
                    if (mPresent != null) {
                        mPresent.toggleLike(data);
                    }
                }
            });
            // The like icon and count are drawn from the entity's current fields, so they change
            // once the row is bound again.
            holder.setImageResource(R.id.iv_like, data.isLike ? R.drawable.store_reviews_liked : R.drawable.store_reviews_like_normal);
            holder.setText(R.id.tv_like_num, RmStoreCommonUtils.intToString(data.likeNum));
            // The review area, the comment button and the whole row all open the same detail page
            // for the review number.
            holder.setOnClickListener(R.id.ll_review_parent, v -> onReviewClick(data, v));
            /*
            评论数量
             */
            holder.setOnClickListener(R.id.ll_comment, v -> onCommentClick(data, v));
            holder.setText(R.id.tv_comment_num, data.replyNum);
            /*
              回复
             */
            if (data.replyInfo == null || TextUtils.isEmpty(data.replyInfo.reply)) {
                holder.setVisible(R.id.ll_reply, false);
            } else {
                holder.setVisible(R.id.ll_reply, true);
                ((TextView) holder.getView(R.id.tv_reply_content)).setText(data.replyInfo.getReplySs
                        (mContext));
                ArrayList<String> pictureUrls = data.replyInfo.getUrls();
                if (pictureUrls != null && pictureUrls.size() != 0) {
                    holder.setVisible(R.id.ll_reply_picture, true);
                    bindImages(pictureUrls, data.replyInfo.getCycleEntities(), holder.getView(R.id
                                    .iv_reply_content1), holder.getView(R.id.iv_reply_content2),
                            holder.getView(R.id.iv_reply_content3),
                            holder.getView(R.id.iv_reply_content4));
                } else {
                    holder.setVisible(R.id.ll_reply_picture, false);
                }
            }

            ReviewsTagView reviewsTagView = holder.getView(R.id.view_reviews_tags);
            // Row tags show at most 3 labels without the header's select mode, so they are
            // display-only.
            reviewsTagView.setMaxCount(3).setTagBackground(R.drawable.store_common_radius100_f7f7f7).setTagTextColor(R.color.store_selector_666666_000000).setTagTextSize(TextSizeConstants.TEXT_SIZE_ITEM_TAG);
            reviewsTagView.setData(data.reviewsLabelDtoList);

            holder.getConvertView().setOnClickListener(v -> onItemClick(data, v));
            //曝光上报
            RmStoreReviewsStatisticsHelper.getInstance().recordExposure(data.reviewsNo);
        }

        private void openImageViewer() {
            // Passes every loaded review together with the current filters, so the viewer can keep
            // querying with the same product scope, sort and labels.
            ReviewsViewerActivity.startWithQuery(ReviewsActivity.this, mReviewsList, true, buildQueryEntity());
        }

        private void onReviewClick(ReviewsEntity data, View v) {
            ReviewsDetailActivity.start(ReviewsActivity.this, data.reviewsNo);
        }

        private void onCommentClick(ReviewsEntity data, View v) {
            ReviewsDetailActivity.start(ReviewsActivity.this, data.reviewsNo);
        }


        private void onItemClick(ReviewsEntity data, View v) {
            ReviewsDetailActivity.start(ReviewsActivity.this, data.reviewsNo);
        }

        private void bindImages(ArrayList<String> pictureUrls, ArrayList<CycleEntity> cycleEntities
                , ImageView... imageViews) {
            // Nothing changes when there are no URLs or no views, so a reused row keeps whatever
            // visibility it had before.
            if (pictureUrls == null || pictureUrls.size() == 0 || imageViews == null || imageViews.length == 0) {
                return;
            }
            for (ImageView imageView : imageViews) {
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
            }
            // Shows as many images as both lists allow, and the rest stay hidden. For example, 6
            // URLs and 4 views show 4, while 2 URLs leave the third and fourth views hidden.
            int max = pictureUrls.size() <= imageViews.length ? pictureUrls.size() : imageViews.length;
            for (int i = 0; i < max; i++) {
                // A copy of the loop index is captured so each click opens the viewer at that
                // picture's own position.
                int position = i;
                imageViews[i].setVisibility(View.VISIBLE);
                imageViews[i].setOnClickListener(view -> onPictureClick(cycleEntities, position, view));
                ImageManager.getInstance().loadInto(mContext, pictureUrls.get(i), imageViews[i],
                        R.drawable.store_common_default_img_360x360, R.drawable.store_common_default_img_360x360);
            }
        }

        private void onPictureClick(ArrayList cycleEntities, int position, View view) {
            PictureViewerActivity.start(ReviewsActivity.this, cycleEntities, position);
        }
    }

    /**
     * 参数转化
     */
    private ReviewsQueryEntity buildQueryEntity() {
        // Copies the current filter fields into a query entity, using the same SKU rule as
        // requestReviews so the image viewer sees the same result set.
        ReviewsQueryEntity entity = new ReviewsQueryEntity();
        entity.productId = mProductId;
        entity.queryType = mQueryType;
        entity.withImages = mWithImages;
        entity.skuId = getSkuIdFilter();
        entity.withPraise = mWithPraise;
        entity.labelIds = mLabelIds;
        return entity;
    }

    /**
     * 是否过滤skuId
     */
    private String getSkuIdFilter() {
        // Returns mSkuId only while the current-product-only toggle is on; otherwise it returns an
        // empty string, so queries cover every SKU of the product.
        return mProductOnly ? mSkuId : "";
    }
}
