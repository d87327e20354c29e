/*
 * Binds search results as full-width rows. Like the grid adapter, it registers fallback,
 * empty-header, product and the two recommend delegates, chosen by each item's adapterType. A
 * product row adds up to three spec title/content pairs, a review count and an average score to
 * the cover, tag, title, prices and label chips. Formats and label styling are read once in the
 * constructor and shared by the delegates. Every product bind wires a click to the product detail
 * page and reports a product view.
 */
package com.rm.store.search.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rm.base.image.ImageManager;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.base.widget.FloatLayout;
import com.rm.base.widget.refresh.recyclerview.adapter.MultiItemTypeAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ItemViewDelegate;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;
import com.rm.store.common.widget.recommend.RecommendAdapter;
import com.rm.store.common.widget.recommend.RecommendTitleAdapter;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.search.model.entity.SearchListEntity;

import java.util.List;

/**
 * 搜索适配器
 */
public class SearchListAdapter extends MultiItemTypeAdapter<SearchListEntity> {

    private final String skuPriceFormat;
    /**
     * Left and right padding for each label chip. Vertical padding is zero, and the height comes
     * from labelHeight.
     */
    private final int labelPadding;
    private final int labelHeight;
    private final int labelTextColor;
    /**
     * Format strings for comment and praise counts, read once and kept for the delegates.
     */
    private final String commentNumFormat;
    private final String praiseNumFormat;

    /**
     * The context must be an Activity, because it is cast to Activity for RecommendAdapter here
     * and again on item click.
     */
    public SearchListAdapter(Context context, List<SearchListEntity> data) {
        super(context, data);
        skuPriceFormat = context.getResources().getString(R.string.store_sku_price);
        labelPadding = context.getResources().getDimensionPixelOffset(R.dimen.dp_4);
        labelHeight = context.getResources().getDimensionPixelOffset(R.dimen.dp_14);
        labelTextColor = context.getResources().getColor(R.color.store_color_ff882c);
        commentNumFormat = context.getResources().getString(R.string.store_comment_num_format);
        praiseNumFormat = context.getResources().getString(R.string.store_praise_num_format);
        addItemViewDelegate(new DefaultAdapter());
        addItemViewDelegate(new EmptyAdapter());
        addItemViewDelegate(new SearchContentAdapter());
        addItemViewDelegate(new RecommendTitleAdapter());
        addItemViewDelegate(new RecommendAdapter((Activity) this.mContext));
    }


    /**
     * Delegate for product rows, that is, items whose adapterType is 2.
     */
    private class SearchContentAdapter implements ItemViewDelegate<SearchListEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_search_result_list;
        }

        @Override
        public boolean isForViewType(SearchListEntity item, int position) {
            return isContentType(item, position);
        }

        @Override
        public void convert(ViewHolder holder, SearchListEntity searchListEntity, int position) {
            bindContent(holder, searchListEntity, position);
        }

        private boolean isContentType(SearchListEntity item, int position) {
            return item.adapterType == 2;
        }

        /**
         * 绑定商品数据
         */
        private void bindContent(ViewHolder holder, final SearchListEntity data, int index) {
            // Only the first row (position 0) gets the top divider.
            holder.setVisible(R.id.view_line_top, index == 0);
            ImageManager.getInstance().loadWithSize(mContext, data.overviewUrl,
                    holder.getView(R.id.iv_cover_sku),
                    R.drawable.store_common_default_img_168x168, R.drawable.store_common_default_img_168x168);

            TextView tvTag = (TextView) holder.getView(R.id.tv_tag);
            tvTag.setVisibility(TextUtils.isEmpty(data.tag) ? View.GONE : View.VISIBLE);
            tvTag.setText(data.tag);

            TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
            // Fake bold is set on every bind. It is idempotent, so recycled views render the same.
            tvTitle.getPaint().setFakeBoldText(true);
            tvTitle.setText(data.spuName);

            holder.setText(R.id.tv_description, data.shortDesc);

            TextView tvSalePointKey1 = (TextView) holder.getView(R.id.tv_sale_point_1);
            TextView tvSalePointValue1 = (TextView) holder.getView(R.id.tv_desc_sale_point_1);
            View viewLine1 = holder.getView(R.id.view_line_sale_point_1);
            TextView tvSalePointKey2 = (TextView) holder.getView(R.id.tv_sale_point_2);
            TextView tvSalePointValue2 = (TextView) holder.getView(R.id.tv_desc_sale_point_2);
            View viewLine2 = holder.getView(R.id.view_line_sale_point_2);
            TextView tvSalePointKey3 = (TextView) holder.getView(R.id.tv_sale_point_3);
            TextView tvSalePointValue3 = (TextView) holder.getView(R.id.tv_desc_sale_point_3);
            // Every spec view is first set to GONE, which is the result kept when the spec list is
            // null or empty. The branches below then reveal only what the count needs, so a
            // recycled row never shows an earlier item's specs.
            tvSalePointKey1.setVisibility(View.GONE);
            tvSalePointValue1.setVisibility(View.GONE);
            viewLine1.setVisibility(View.GONE);
            tvSalePointKey2.setVisibility(View.GONE);
            tvSalePointValue2.setVisibility(View.GONE);
            viewLine2.setVisibility(View.GONE);
            tvSalePointKey3.setVisibility(View.GONE);
            tvSalePointValue3.setVisibility(View.GONE);

            int specCount = data.listSpecsDtoList == null ? 0 : data.listSpecsDtoList.size();
            // With one spec only pair 1 is shown. The other pairs and both dividers become
            // INVISIBLE rather than GONE, so the row keeps the same width as a full three-pair
            // row.
            if (specCount == 1) {
                tvSalePointKey1.setVisibility(View.VISIBLE);
                tvSalePointValue1.setVisibility(View.VISIBLE);
                viewLine1.setVisibility(View.INVISIBLE);
                tvSalePointKey2.setVisibility(View.INVISIBLE);
                tvSalePointValue2.setVisibility(View.INVISIBLE);
                viewLine2.setVisibility(View.INVISIBLE);
                tvSalePointKey3.setVisibility(View.INVISIBLE);
                tvSalePointValue3.setVisibility(View.INVISIBLE);
                tvSalePointKey1.setText(data.listSpecsDtoList.get(0).title);
                tvSalePointValue1.setText(data.listSpecsDtoList.get(0).content);
            } else if (specCount == 2) {
                tvSalePointKey1.setVisibility(View.VISIBLE);
                tvSalePointValue1.setVisibility(View.VISIBLE);
                viewLine1.setVisibility(View.VISIBLE);
                tvSalePointKey2.setVisibility(View.VISIBLE);
                tvSalePointValue2.setVisibility(View.VISIBLE);
                viewLine2.setVisibility(View.INVISIBLE);
                tvSalePointKey3.setVisibility(View.INVISIBLE);
                tvSalePointValue3.setVisibility(View.INVISIBLE);
                tvSalePointKey1.setText(data.listSpecsDtoList.get(0).title);
                tvSalePointValue1.setText(data.listSpecsDtoList.get(0).content);
                tvSalePointKey2.setText(data.listSpecsDtoList.get(1).title);
                tvSalePointValue2.setText(data.listSpecsDtoList.get(1).content);
            } else if (specCount >= 3) {
                tvSalePointKey1.setVisibility(View.VISIBLE);
                tvSalePointValue1.setVisibility(View.VISIBLE);
                viewLine1.setVisibility(View.VISIBLE);
                tvSalePointKey2.setVisibility(View.VISIBLE);
                tvSalePointValue2.setVisibility(View.VISIBLE);
                viewLine2.setVisibility(View.VISIBLE);
                tvSalePointKey3.setVisibility(View.VISIBLE);
                tvSalePointValue3.setVisibility(View.VISIBLE);
                tvSalePointKey1.setText(data.listSpecsDtoList.get(0).title);
                tvSalePointValue1.setText(data.listSpecsDtoList.get(0).content);
                tvSalePointKey2.setText(data.listSpecsDtoList.get(1).title);
                tvSalePointValue2.setText(data.listSpecsDtoList.get(1).content);
                tvSalePointKey3.setText(data.listSpecsDtoList.get(2).title);
                tvSalePointValue3.setText(data.listSpecsDtoList.get(2).content);
            }
            TextView tvPrice = (TextView) holder.getView(R.id.tv_price_present);
            tvPrice.getPaint().setFakeBoldText(true);
            tvPrice.setText(String.format(skuPriceFormat, RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(data.getCurrentPrice())));
            TextView tvOriginPrice = (TextView) holder.getView(R.id.tv_price_origin);
            // setFlags replaces all paint flags with strike-through plus anti-aliasing.
            tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvOriginPrice.setText(String.format(skuPriceFormat, RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(data.getOriginalPrice())));
            // The original price is hidden when it is exactly 0 or exactly equal to the current
            // price. For example, 199.0 against 159.0 shows it struck through.
            tvOriginPrice.setVisibility(data.getOriginalPrice() == 0f ||
                    data.getOriginalPrice() == data.getCurrentPrice() ? View.GONE : View.VISIBLE);
            // The coupon label shows only when the entity reports a coupon price.
            holder.setVisible(R.id.tv_price_coupon_label, data.hasCouponPrice());

            FloatLayout flFloatLayout = holder.getView(R.id.float_label);
            // Recycled rows may still hold chips from an earlier item, so they are cleared before
            // the labels are added.
            flFloatLayout.removeAllViews();
            if (!TextUtils.isEmpty(data.getLabel1())) {
                flFloatLayout.addView(createLabelView(data.getLabel1()));
            }
            if (!TextUtils.isEmpty(data.getLabel2())) {
                flFloatLayout.addView(createLabelView(data.getLabel2()));
            }
            // The label row collapses only when both labels are empty.
            flFloatLayout.setVisibility(TextUtils.isEmpty(data.getLabel1())
                    && TextUtils.isEmpty(data.getLabel2()) ? View.GONE : View.VISIBLE);
            // The comment icon and count are INVISIBLE, not GONE, when there are no reviews, so
            // the row's layout does not shift.
            holder.getView(R.id.iv_num_comment).setVisibility(data.reviewsTotalNum > 0 ? View.VISIBLE : View.INVISIBLE);
            holder.getView(R.id.tv_num_comment).setVisibility(data.reviewsTotalNum > 0 ? View.VISIBLE : View.INVISIBLE);
            // Counts of 10000 or more are capped as "9999+". For example, 12345 shows "9999+" and
            // 9999 shows "9999".
            holder.setText(R.id.tv_num_comment, data.reviewsTotalNum >= 10000 ? "9999+" : String.valueOf(data.reviewsTotalNum));
            // The score icon and text follow the same rule as the comment count. The score is
            // hidden whenever there are no reviews, whatever its value.
            holder.getView(R.id.iv_percent_comment).setVisibility(data.reviewsTotalNum > 0 ? View.VISIBLE : View.INVISIBLE);
            holder.getView(R.id.tv_percent_comment).setVisibility(data.reviewsTotalNum > 0 ? View.VISIBLE : View.INVISIBLE);
            // A zero average is written as the literal "0". Any other value goes through
            // String.valueOf.
            holder.setText(R.id.tv_percent_comment, data.reviewsScoreAvg == 0 ? "0" : String.valueOf(data.reviewsScoreAvg));

            // The listener is rebound on every bind, so the recycled view opens the item it
            // currently shows.
            holder.getConvertView().setOnClickListener(v -> onItemClick(data, v));
            // 商品曝光接口调用
            RmStoreStatisticsHelper.getInstance().onStatisticsProductViews(data.spuId);
        }

        /**
         * item点击事件
         */
        private void onItemClick(SearchListEntity data, View view) {
            // Opens product detail with the spuId as a string and "search" as the source tag.
            ProductDetailActivity.launch((Activity) mContext, String.valueOf(data.spuId), "search");
        }

        /**
         * 创建标签
         */
        private View createLabelView(String label) {
            // Builds one chip at a fixed labelHeight with wrap-content width, centred and on a
            // single line, with long labels cut off at the end by ellipsis.
            TextView textView = new TextView(mContext);
            // 设置布局
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, labelHeight);
            textView.setLayoutParams(params);
            // 设置padding
            textView.setPadding(labelPadding, 0, labelPadding, 0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(labelTextColor);
            textView.setBackgroundResource(R.drawable.store_common_radius2_fff3e9_stroke_ff882c);
            textView.setTextSize(TextSizeConstants.LABEL_TEXT_SIZE);
            textView.setText(label);
            textView.setLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            return textView;
        }
    }

    /**
     * 空布局
     */
    private class EmptyAdapter implements ItemViewDelegate<SearchListEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_head_search_content;
        }

        @Override
        public boolean isForViewType(SearchListEntity item, int position) {
            return isEmptyType(item, position);
        }

        @Override
        public void convert(ViewHolder holder, SearchListEntity searchResultSelectionEntity, int position) {
            bindEmpty(holder, searchResultSelectionEntity, position);
        }

        /**
         * Empty-result header items are those whose adapterType is 1.
         */
        private boolean isEmptyType(SearchListEntity item, int position) {
            return item.adapterType == 1;
        }

        /**
         * Binds nothing; the header layout is shown as inflated.
         */
        private void bindEmpty(ViewHolder holder, SearchListEntity data, int position) {

        }
    }

    /**
     * 默认布局
     */
    private class DefaultAdapter implements ItemViewDelegate<SearchListEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_common_default;
        }

        @Override
        public boolean isForViewType(SearchListEntity item, int position) {
            return isDefaultType(item, position);
        }

        @Override
        public void convert(ViewHolder holder, SearchListEntity searchResultSelectionEntity, int position) {
            bindDefault(holder, searchResultSelectionEntity, position);
        }

        /**
         * Catch-all test: it claims every adapterType except 1, 2 and the two recommend constants,
         * so unrecognised types still get a layout.
         */
        private boolean isDefaultType(SearchListEntity item, int position) {
            return item.adapterType != 1 && item.adapterType != 2
                    && item.adapterType != RecommendEntity.TYPE_RECOMMEND_TITLE && item.adapterType != RecommendEntity.TYPE_RECOMMEND;
        }

        /**
         * Binds nothing; the fallback layout is shown as inflated.
         */
        private void bindDefault(ViewHolder holder, SearchListEntity data, int position) {

        }
    }
}
