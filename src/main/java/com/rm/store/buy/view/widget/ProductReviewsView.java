/*
 * Shows a product's review summary: an average score with its rating bar, a review-count hint with
 * the count in bold, a one-line row of summary tags, and a horizontally paged list of review
 * cards. bindScore fills the header and bindReviews fills the cards. Either one hides the whole
 * view on null or empty input, and only bindReviews makes it visible again. Taps on the header's
 * all-reviews row, on a card or on a summary tag reach OnReviewsOperatingListener as a label id,
 * with an empty id for the header and the cards; like and picture taps use the same listener. The
 * hasLabels and hasPictures flags, computed across all reviews in bindReviews, decide how every
 * card lays out its label and picture rows.
 */
package com.rm.store.buy.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.image.ImageManager;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.base.widget.UnDoubleClickListener;
import com.rm.base.widget.cycleview.CycleEntity;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.model.entity.ReviewsScoreEntity;
import com.rm.store.buy.model.entity.ReviewsTagEntity;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.widget.RmDisplayRatingBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情评价view
 */
public class ProductReviewsView extends FrameLayout {
    /**
     * 内容列表
     */
    private RecyclerView contentList;
    /**
     * 适配器
     */
    private Adapter adapter;
    /**
     * 评价回调的数据
     */
    private ArrayList<ReviewsEntity> reviews = new ArrayList<>();
    /**
     * 总分
     */
    private TextView totalScoreText;
    /**
     * 平均评分
     */
    private RmDisplayRatingBarView totalRatingBar;
    /**
     * 评价总数提示文案
     */
    private TextView totalScoreHint;
    /**
     * 文案标签容器
     */
    private ReviewsTagView tagView;
    /**
     * 是否含有标签
     */
    private boolean hasLabels;
    /**
     * 是否含有图片
     */
    private boolean hasPictures;
    /**
     * 操作监听
     */
    private OnReviewsOperatingListener operatingListener;

    public ProductReviewsView(Context context) {
        super(context);
        setupLayoutParams();
        initViews();
    }

    public ProductReviewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayoutParams();
        initViews();
    }

    public ProductReviewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayoutParams();
        initViews();
    }

    /**
     * 设置LayoutParams
     */
    private void setupLayoutParams() {
        // The cast resolves to FrameLayout.LayoutParams; inside a constructor the view usually has
        // no params yet, so the null branch creates full-width, wrap-height params.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }

    /**
     * 初始化view
     */
    private void initViews() {
        // The adapter gets the reviews field itself, and bindReviews refills that same list object
        // in place instead of replacing it.
        adapter = new Adapter(getContext(), R.layout.store_item_product_details_reviews, reviews);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.store_view_product_details_reviews, null, false);
        contentView.findViewById(R.id.ll_review_all).setOnClickListener(this::onReviewAllClick);
        TextView titleText = contentView.findViewById(R.id.tv_review_title);
        titleText.getPaint().setFakeBoldText(true);
        totalScoreText = contentView.findViewById(R.id.tv_review_total_score);
        totalScoreText.getPaint().setFakeBoldText(true);
        totalRatingBar = contentView.findViewById(R.id.view_review_total_rating_bar);
        totalRatingBar.setStartImage(R.drawable.store_ic_star_full_black);
        totalScoreHint = contentView.findViewById(R.id.tv_review_total_score_hint);
        contentList = contentView.findViewById(R.id.rv_review_content);
        contentList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // With a horizontal LinearLayoutManager, PagerSnapHelper makes each swipe settle on a
        // single review card.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(contentList);
        contentList.setAdapter(adapter);
        tagView = contentView.findViewById(R.id.view_reviews_tags);
        tagView.setMaxLines(1);
        tagView.setMaxCount(3)
                .setTagTextSize(TextSizeConstants.TAG_TEXT_SIZE)
                .setTagTextColor(R.color.black)
                .setTagBackground(R.drawable.store_common_radius20_fff9e7)
                .setTagPadding(getResources().getDimensionPixelOffset(R.dimen.dp_12),
                        getResources().getDimensionPixelOffset(R.dimen.dp_8),
                        getResources().getDimensionPixelOffset(R.dimen.dp_12),
                        getResources().getDimensionPixelOffset(R.dimen.dp_8))
                .setSelectMode(true, false)
                .setTagBold(true);
        tagView.setSelectChangeListener(this::onTagSelected);
        addView(contentView);
    }

    /**
     * 查看更多评价点击
     *
     * @param view
     */
    private void onReviewAllClick(View view) {
        if (operatingListener != null) {
            // An empty label id is what both this header row and every card tap send; only
            // summary-tag taps pass a real labelId.
            operatingListener.onLabelSelected("");
        }
    }

    /**
     * 标签选中
     *
     * @param tag
     */
    private void onTagSelected(ReviewsTagEntity tag) {
        if (operatingListener != null) {
            operatingListener.onLabelSelected(tag.labelId);
        }
        // The selection is cleared only after the listener has been called with the tapped tag's
        // labelId.
        tagView.clearSelection();
    }

    /**
     * 设置评价操作监听
     *
     * @param listener
     */
    public void setOnReviewsOperatingListener(OnReviewsOperatingListener listener) {
        operatingListener = listener;
    }

    /**
     * 绑定评分
     *
     * @param entity
     */
    public void bindScore(ReviewsScoreEntity entity) {
        // A null score hides the whole view, but a later bindReviews with a non-empty list sets it
        // VISIBLE again, so call order decides the final visibility.
        if (entity == null) {
            setVisibility(GONE);
        } else {
            String totalNum = entity.getTotalNum();
            totalScoreText.setText(String.valueOf(entity.scoreAvg));
            totalRatingBar.setScore(entity.scoreAvg);
            String hintText = String.format(getResources().getString(R.string.store_product_details_review_total_score_hint), totalNum);
            SpannableString spannableString = new SpannableString(hintText);
            // Each region's bold span is a fixed character range in the formatted hint. For
            // example, with totalNum "120" (length 3) the range is 6 to 10 for China, 1 to 4 for
            // Indonesian and 23 to 27 otherwise, so these offsets must move whenever that region's
            // hint string changes where the count sits.
            if (RegionHelper.get().isChina()) {
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(styleSpan, 6, 7 + totalNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (RegionHelper.get().isIndonesian()) {
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(styleSpan, 1, 1 + totalNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(styleSpan, 23, 24 + totalNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            totalScoreHint.setText(spannableString);
            tagView.setData(entity.getProductLabelList());
        }
    }

    /**
     * 绑定评价数据
     *
     * @param reviewList
     */
    public void bindReviews(List<ReviewsEntity> reviewList) {
        // An empty or null list hides the view. reviews and both flags then keep their values from
        // the previous bind.
        if (reviewList == null || reviewList.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            reviews.clear();
            reviews.addAll(reviewList);
            // Both flags are reset before the scan. They turn true if at least one review has
            // labels or pictures, and they then shape every card, including those without any.
            hasLabels = false;
            hasPictures = false;
            for (ReviewsEntity item : reviewList) {
                if (item.reviewsLabelDtoList != null && item.reviewsLabelDtoList.size() > 0) {
                    hasLabels = true;
                }
                List<String> urls = item.getUrls();
                if (urls != null && urls.size() > 0) {
                    hasPictures = true;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebinds every card from the current reviews list without changing its contents.
     */
    public void refresh() {
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 适配器
     */
    private class Adapter extends CommonAdapter<ReviewsEntity> {
        /**
         * This string is a three-argument format, filled in bindItem with product name, colour
         * name and SKU spec.
         */
        private String allLabel = ProductReviewsView.this.getResources().getString(R.string.store_phone_info_all);

        public Adapter(Context context, int layoutId, List<ReviewsEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, ReviewsEntity entity, int position) {
            bindItem(holder, entity, position);
        }

        /**
         * item数据填充
         *
         * @param holder
         * @param reviewsEntity
         * @param position
         */
        protected void bindItem(ViewHolder holder, ReviewsEntity reviewsEntity, int position) {
            // The leading spacer is shown only on the first card, so only the start of the
            // horizontal list gets the extra left gap.
            holder.setVisible(R.id.view_left, position == 0);
            ImageManager.getInstance().loadWithSize(mContext, reviewsEntity.avatar, holder.getView(R.id.iv_avatar),
                    R.drawable.store_common_default_img_40x40,
                    R.drawable.store_common_default_img_40x40);
            TextView nickNameText = holder.getView(R.id.tv_nickname);
            nickNameText.getPaint().setFakeBoldText(true);
            nickNameText.setText(reviewsEntity.userName);
            holder.setText(R.id.tv_date, RmStoreCommonUtils.formatDateTime(reviewsEntity.reviewTime));
            RmDisplayRatingBarView ratingBar = holder.getView(R.id.view_rating_bar);
            ratingBar.setStartImage(R.drawable.store_ic_star_full_black);
            ratingBar.setScore(reviewsEntity.score);
            holder.setText(R.id.tv_content, reviewsEntity.content);
            // When some review has pictures, a card without any uses INVISIBLE, which keeps the
            // picture row's space in the layout. GONE, used when no review has pictures, removes
            // that space.
            if (hasPictures) {
                List<String> urls = reviewsEntity.getUrls();
                if (urls == null || urls.size() == 0) {
                    holder.getView(R.id.ll_picture).setVisibility(INVISIBLE);
                } else {
                    holder.setVisible(R.id.ll_picture, true);
                    loadPictures(urls, reviewsEntity.getCycleEntities(),
                            holder.getView(R.id.iv_content1),
                            holder.getView(R.id.iv_content2),
                            holder.getView(R.id.iv_content3));
                }
            } else {
                holder.setVisible(R.id.ll_picture, false);
            }
            holder.setText(R.id.tv_phone_info, String.format(allLabel, reviewsEntity.productName, reviewsEntity.getColorName(), reviewsEntity.skuSpec));
            // A logged-out user is sent to the login flow and the listener is not called. The cast
            // requires this view's context to be an Activity.
            holder.setOnClickListener(R.id.ll_like, new UnDoubleClickListener() {
                @Override
                public void unDoubleClick(View v) {
                    if (!RmStoreUser.getInstance().isLoggedIn()) {
                        RmStoreActivityStartHelper.getInstance().openAfterLogin((Activity) ProductReviewsView.this.getContext());
                        return;
                    }
                    if (operatingListener != null) {
                        operatingListener.onLikeClick(reviewsEntity);
                    }
                }
            });
            holder.setImageResource(R.id.iv_like, reviewsEntity.isLike ? R.drawable.store_reviews_liked : R.drawable.store_reviews_like_normal);
            holder.setText(R.id.tv_like_num, RmStoreCommonUtils.intToString(reviewsEntity.likeNum));
            // A tap anywhere else on the card behaves like the header's all-reviews row and sends
            // an empty label id.
            holder.getConvertView().setOnClickListener(this::onReviewAllClick);
            //评价标签
            ReviewsTagView labelView = holder.getView(R.id.view_reviews_tags);
            // If any review has labels, a card whose list is null or empty still shows the tag
            // view with its null item view added. If no review has labels, the tag view is hidden.
            if (hasLabels) {
                labelView.setChildHorizontalSpacing(ProductReviewsView.this.getResources().getDimensionPixelOffset(R.dimen.dp_8));
                labelView.setChildHorizontalSpacing(ProductReviewsView.this.getResources().getDimensionPixelOffset(R.dimen.dp_8));
                labelView.setMaxLines(1);
                labelView.setMaxCount(3)
                        .setTagTextSize(TextSizeConstants.TAG_TEXT_SIZE)
                        .setTagTextColor(R.color.store_color_666666)
                        .setTagBackground(R.drawable.store_common_radius100_f7f7f7);
                labelView.setData(reviewsEntity.reviewsLabelDtoList);
                List<ReviewsTagEntity> reviewsLabelDtoList = reviewsEntity.reviewsLabelDtoList;
                if (reviewsLabelDtoList == null || reviewsLabelDtoList.size() == 0) {
                    labelView.setVisibility(VISIBLE);
                    labelView.addView(labelView.getNullItemView());
                }
            } else {
                labelView.setVisibility(GONE);
            }
        }

        /**
         * 查看更多评价
         *
         * @param view
         */
        private void onReviewAllClick(View view) {
            if (operatingListener != null) {
                operatingListener.onLabelSelected("");
            }
        }

        /**
         * 加载图片
         *
         * @param urls
         * @param pictures
         */
        private void loadPictures(List<String> urls, ArrayList<CycleEntity> cycleEntities, ImageView... pictures) {
            // All three slots are hidden first, so a reused holder keeps no picture from an
            // earlier review. Only the first min(urls.size(), pictures.length) slots are then
            // shown, e.g. 5 urls with 3 ImageViews shows 3.
            if (urls == null || urls.size() == 0 || pictures == null || pictures.length == 0) {
                return;
            }
            for (ImageView picture : pictures) {
                if (picture != null) {
                    picture.setVisibility(GONE);
                }
            }
            int num = urls.size() <= pictures.length ? urls.size() : pictures.length;
            for (int i = 0; i < num; i++) {
                pictures[i].setVisibility(VISIBLE);
                final int index = i;
                // index is copied into a final local so each click lambda keeps its own slot
                // number.
                pictures[i].setOnClickListener(v -> onPictureClick(cycleEntities, index, v));
                ImageManager.getInstance().loadWithSize(mContext, urls.get(i), pictures[i],
                        R.drawable.store_common_default_img_360x360,
                        R.drawable.store_common_default_img_360x360);
            }
        }

        /**
         * 图片点击
         *
         * @param cycleEntities
         * @param view
         */
        private void onPictureClick(ArrayList cycleEntities, int index, View view) {
            // The tapped picture's CycleEntity is flagged selected only while the synchronous
            // onPicturesClick call runs and is reset right after. The listener receives all
            // reviews and can find the tapped picture through that flag. The index is used on
            // cycleEntities, so that list needs at least as many entries as the pictures shown.
            if (operatingListener != null && cycleEntities != null) {
                ((CycleEntity) cycleEntities.get(index)).isSelected = true;
                operatingListener.onPicturesClick(reviews);
                ((CycleEntity) cycleEntities.get(index)).isSelected = false;
            }
        }
    }

    /**
     * 评论操作监听
     */
    public interface OnReviewsOperatingListener {

        /**
         * 根据标签查看评价
         *
         * @param labelId
         */
        void onLabelSelected(String labelId);

        /**
         * 图片回调
         *
         * @param allReviews
         */
        void onPicturesClick(ArrayList<ReviewsEntity> allReviews);

        /**
         * 评价点赞点击
         *
         * @param reviewsEntity
         */
        void onLikeClick(ReviewsEntity reviewsEntity);
    }
}
