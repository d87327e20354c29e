/*
 * Binds a search result list in which each item's adapterType picks one of five registered
 * delegates: a fallback row, an empty-result header, a product cell, and the two shared recommend
 * delegates. Resources used on every bind (price format, label padding, height and colour, label
 * row width) are read once in the constructor and shared by the inner delegates. The product
 * delegate fills a cell from a SearchListEntity, rebuilds its label chips, opens the product
 * detail page on tap and reports a product view. Cells are arranged in two columns by the parity
 * of their position.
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
import com.rm.base.util.ScreenUtils;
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
public class SearchAdapter extends MultiItemTypeAdapter<SearchListEntity> {

    /**
     * Format string filled with the region's currency symbol and then a formatted price; it is
     * used for both the current and the struck-through original price.
     */
    private final String skuPriceFormat;
    private final int tagPadding;
    private final int labelHeight;
    private final int labelTextColor;
    /**
     * Half of the screen width after subtracting dp_22, truncated to int. For example, a 1080 px
     * screen with dp_22 = 66 px gives (1080 - 66) / 2 = 507 px per label row.
     */
    private final int floatLabelWidth;

    /**
     * The context must be an Activity, because it is cast to Activity here for RecommendAdapter
     * and again when a product is clicked.
     */
    public SearchAdapter(Context context, List<SearchListEntity> data) {
        super(context, data);
        skuPriceFormat = context.getResources().getString(R.string.store_sku_price);
        tagPadding = context.getResources().getDimensionPixelOffset(R.dimen.dp_4);
        labelHeight = context.getResources().getDimensionPixelOffset(R.dimen.dp_14);
        labelTextColor = context.getResources().getColor(R.color.store_color_ff882c);
        floatLabelWidth = (int) ((ScreenUtils.getScreenWidth() - context.getResources().getDimension(R.dimen.dp_22)) / 2);
        addItemViewDelegate(new DefaultAdapter());
        addItemViewDelegate(new EmptyAdapter());
        addItemViewDelegate(new SearchContentAdapter());
        addItemViewDelegate(new RecommendTitleAdapter());
        addItemViewDelegate(new RecommendAdapter((Activity) this.mContext));
    }


    /**
     * Delegate for product cells, that is, items whose adapterType is 2.
     */
    private class SearchContentAdapter implements ItemViewDelegate<SearchListEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_search_grid;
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
            // The top divider shows only at positions 0 and 1, the first pair of cells. Parity
            // chooses the side spacer: position 4 shows view_left, and position 3 shows view_right
            // with no top line.
            holder.setVisible(R.id.view_line_top, index == 0 || index == 1);
            holder.setVisible(R.id.view_left, index % 2 == 0);
            holder.setVisible(R.id.view_right, index % 2 == 1);
            ImageManager.getInstance().loadWithSize(mContext, data.overviewUrl,
                    holder.getView(R.id.iv_cover),
                    R.drawable.store_common_default_img_168x168, R.drawable.store_common_default_img_168x168);
            TextView tvTag = (TextView) holder.getView(R.id.tv_tag);
            // A null or empty tag hides the badge. The text is still set so that a recycled view
            // does not keep an older tag.
            tvTag.setVisibility(TextUtils.isEmpty(data.tag) ? View.GONE : View.VISIBLE);
            tvTag.setText(data.tag);
            holder.setText(R.id.tv_title, data.spuName);
            holder.setText(R.id.tv_description, data.shortDesc);
            TextView tvPrice = (TextView) holder.getView(R.id.tv_price);
            tvPrice.setText(String.format(skuPriceFormat, RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(data.getCurrentPrice())));
            holder.setVisible(R.id.tv_coupon_price, data.hasCouponPrice());

            TextView tvPriceDel = (TextView) holder.getView(R.id.tv_price_del);
            // setFlags replaces every paint flag, so only strike-through and anti-aliasing stay
            // set. Because the value is the same on every bind, recycled views stay consistent.
            tvPriceDel.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvPriceDel.setText(String.format(skuPriceFormat, RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(data.getOriginalPrice())));
            // The original price is hidden when it is exactly 0 or exactly equal to the current
            // price. For example, 99.0 against 99.0 hides it, and 129.0 against 99.0 shows it
            // struck through.
            tvPriceDel.setVisibility(data.getOriginalPrice() == 0f ||
                    data.getOriginalPrice() == data.getCurrentPrice() ? View.GONE : View.VISIBLE);
            FloatLayout mFlFloatLayout = holder.getView(R.id.float_label);
            // The width is forced only when layout params exist. With null params the row keeps
            // whatever width it is later given.
            if (mFlFloatLayout.getLayoutParams() != null) {
                mFlFloatLayout.getLayoutParams().width = floatLabelWidth;
            }
            mFlFloatLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            // Holders are reused, so old chips must be removed first. Without this, labels from
            // earlier items would pile up.
            mFlFloatLayout.removeAllViews();
            if (!TextUtils.isEmpty(data.getLabel1())) {
                mFlFloatLayout.addView(createLabelView(data.getLabel1()));
            }
            if (!TextUtils.isEmpty(data.getLabel2())) {
                mFlFloatLayout.addView(createLabelView(data.getLabel2()));
            }
            // The row is collapsed only when both labels are empty. With one label it shows a
            // single chip.
            mFlFloatLayout.setVisibility(TextUtils.isEmpty(data.getLabel1()) && TextUtils.isEmpty(data.getLabel2()) ? View.GONE : View.VISIBLE);
            // The listener is replaced on every bind, so a recycled view always opens the item it
            // currently shows.
            holder.getConvertView().setOnClickListener(view -> onItemClick(data, view));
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
            // Builds one chip at a fixed labelHeight with wrap-content width, on a single line
            // ellipsized at the end, so long labels are cut rather than wrapped.
            TextView textView = new TextView(mContext);
            // 设置布局
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, labelHeight);
            textView.setLayoutParams(params);
            // 设置padding
            textView.setPadding(tagPadding, 0, tagPadding, 0);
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
         * Catch-all test: it claims every adapterType other than 1, 2 and the two recommend
         * constants, so unknown types still get a layout.
         */
        private boolean isDefaultType(SearchListEntity item, int position) {
            return item.adapterType != 1 && item.adapterType != 2
                    && item.adapterType != RecommendEntity.TYPE_RECOMMEND_TITLE && item.adapterType != RecommendEntity.TYPE_RECOMMEND;
        }

        private void bindDefault(ViewHolder holder, SearchListEntity data, int position) {

        }
    }
}
