/*
 * Builds the crowdfunding list screen, where each row picks its look from the entity's
 * adapterType: 1 is the header banner, 2 a section title, 3 a campaign card, 4 a "more" row, plus
 * the two recommend row types handled by shared recommend delegates. The base MultiItemTypeAdapter
 * asks each registered delegate's isForViewType to find the one for a row, then calls its convert
 * to bind it. The inner delegates use the outer adapter's mContext, and their click handlers cast
 * it to Activity to open the rules page, product detail or past-campaign screen.
 */
package com.rm.store.crowdfunding.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rm.base.image.ImageManager;
import com.rm.base.util.ScreenUtils;
import com.rm.base.widget.refresh.recyclerview.adapter.MultiItemTypeAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ItemViewDelegate;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreEnvHelper;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.common.other.TimeManager;
import com.rm.store.common.widget.recommend.RecommendAdapter;
import com.rm.store.common.widget.recommend.RecommendTitleAdapter;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.crowdfunding.model.entity.CrowdfundingListEntity;
import com.rm.store.crowdfunding.view.CrowdfundingPastActivity;
import com.rm.store.web.H5Activity;

import java.util.List;

/**
 * describe ：众筹列表Adapter
 */

public class CrowdfundingListAdapter extends MultiItemTypeAdapter<CrowdfundingListEntity> {

    /**
     * The context must be an Activity, because the recommend delegate and every click handler cast
     * it; any other Context fails with a ClassCastException.
     */
    public CrowdfundingListAdapter(Context context, List<CrowdfundingListEntity> mData) {
        super(context, mData);

        // DefaultAdapter matches any adapterType outside the six handled values, so an unexpected
        // type still maps to the plain default layout.
        addItemViewDelegate(new CrowdfundingListAdapter.DefaultAdapter());
        // Delegates are built after super(...) has stored the context, so their constructors can
        // already read mContext.
        addItemViewDelegate(new CrowdfundingListAdapter.HeaderAdapter());
        addItemViewDelegate(new CrowdfundingListAdapter.TitleAdapter());
        addItemViewDelegate(new CrowdfundingListAdapter.ItemAdapter());
        addItemViewDelegate(new CrowdfundingListAdapter.MoreAdapter());
        addItemViewDelegate(new RecommendTitleAdapter());
        addItemViewDelegate(new RecommendAdapter((Activity) context));
    }

    /**
     * 默认Adapter
     */
    private class DefaultAdapter implements ItemViewDelegate<CrowdfundingListEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_common_default;
        }

        @Override
        public boolean isForViewType(CrowdfundingListEntity item, int position) {
            return isDefaultType(item, position);
        }

        @Override
        public void convert(ViewHolder holder, CrowdfundingListEntity item, int position) {
            bindDefault(holder, item, position);
        }

        /**
         * Matches only by exclusion: an item with, say, adapterType 0 or 7 is rejected by all four
         * numbered checks and both recommend checks, so it lands here.
         */
        public boolean isDefaultType(CrowdfundingListEntity item, int position) {
            return (item.adapterType != 1) &&
                    (item.adapterType != 2) &&
                    (item.adapterType != 3) &&
                    (item.adapterType != 4) &&
                    (item.adapterType != RecommendEntity.TYPE_RECOMMEND_TITLE) &&
                    (item.adapterType != RecommendEntity.TYPE_RECOMMEND);
        }

        /**
         * Intentionally binds nothing; the default layout is shown as inflated.
         */
        public void bindDefault(ViewHolder holder, CrowdfundingListEntity item, int position) {

        }
    }

    /**
     * Header Adapter
     */
    private class HeaderAdapter implements ItemViewDelegate<CrowdfundingListEntity> {
        /**
         * Banner height in pixels, computed once when the delegate is created, so it does not
         * follow later screen size changes.
         */
        private int imageHeight;

        public HeaderAdapter() {
            // Keeps a width-to-height ratio of 1.8; for example, a 1080 px wide screen gives
            // (int)(1080 / 1.8) = 600 px.
            imageHeight = (int) (ScreenUtils.getScreenWidth() / 1.8F);
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_head_crowdfunding_list;
        }

        @Override
        public boolean isForViewType(CrowdfundingListEntity item, int position) {
            return isHeaderType(item, position);
        }

        @Override
        public void convert(ViewHolder holder, CrowdfundingListEntity item, int position) {
            bindHeader(holder, item, position);
        }

        public boolean isHeaderType(CrowdfundingListEntity item, int position) {
            return item.adapterType == 1;
        }

        public void bindHeader(ViewHolder holder, CrowdfundingListEntity item, int position) {
            ImageView imageView = holder.getView(R.id.iv_cover);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // If the cover has no layout params yet, new ones are created with full width and the
            // computed height; otherwise only the height is changed so other settings stay as they
            // are.
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
            } else {
                layoutParams.height = imageHeight;
            }
            imageView.setLayoutParams(layoutParams);
            // The listener is set on each bind; a recycled header view gets a fresh one that
            // replaces the old.
            holder.setOnClickListener(R.id.tv_tnc, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTncClick(v);
                }
            });
        }

        /**
         * Opens the crowdfunding rules page in the in-app web activity, using the URL provided by
         * the environment helper.
         */
        private void onTncClick(View v) {
            H5Activity.start((Activity) mContext,
                    RmStoreEnvHelper.getInstance().getCrowdfundingRulesUrl());
        }
    }

    /**
     * Title Adapter
     */
    private class TitleAdapter implements ItemViewDelegate<CrowdfundingListEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_crowdfunding_list_title;
        }

        @Override
        public boolean isForViewType(CrowdfundingListEntity item, int position) {
            return isTitleType(item, position);
        }

        @Override
        public void convert(ViewHolder holder, CrowdfundingListEntity item, int position) {
            bindTitle(holder, item, position);
        }

        public boolean isTitleType(CrowdfundingListEntity item, int position) {
            return item.adapterType == 2;
        }

        public void bindTitle(ViewHolder holder, CrowdfundingListEntity item, int position) {
            holder.setText(R.id.tv_title, item.itemTitle);
        }
    }

    /**
     * Item Adapter
     */
    private class ItemAdapter implements ItemViewDelegate<CrowdfundingListEntity> {
        /**
         * Format strings and labels are read from resources once per delegate, so binding a card
         * does not look them up again.
         */
        private final String discountLabel;
        private final String participantsFormat;
        private final String participantFormat;
        private final String subscribersFormat;
        private final String subscriberFormat;
        private final String startsOnFormat;
        private final String endsInFormat;
        private final String skuPriceFormat;
        private final String supportNowText;
        private final String subscribeText;
        private final String viewText;

        public ItemAdapter() {
            discountLabel = mContext.getResources().getString(R.string.store_coupon_discount);
            participantsFormat = mContext.getResources().getString(R.string.store_participants_format);
            participantFormat = mContext.getResources().getString(R.string.store_participant_format);
            subscribersFormat = mContext.getResources().getString(R.string.store_subscribers_format);
            subscriberFormat = mContext.getResources().getString(R.string.store_subscriber_format);
            startsOnFormat = mContext.getResources().getString(R.string.store_time_starts_on_format);
            endsInFormat = mContext.getResources().getString(R.string.store_time_end_in_format);
            skuPriceFormat = mContext.getResources().getString(R.string.store_sku_price);
            supportNowText = mContext.getResources().getString(R.string.store_support_now);
            subscribeText = mContext.getResources().getString(R.string.store_subscribe);
            viewText = mContext.getResources().getString(R.string.store_view);
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_crowdfunding_list;
        }

        @Override
        public boolean isForViewType(CrowdfundingListEntity item, int position) {
            return isItemType(item, position);
        }

        @Override
        public void convert(ViewHolder holder, CrowdfundingListEntity item, int position) {
            bindItem(holder, item, position);
        }

        public boolean isItemType(CrowdfundingListEntity item, int position) {
            return item.adapterType == 3;
        }

        /**
         * Fills a campaign card: cover image, status overlay, progress, a count/time/button trio
         * chosen by actStatus, current and struck-through original price, and a click that opens
         * the product detail.
         */
        public void bindItem(ViewHolder holder, CrowdfundingListEntity item, int position) {
            ImageManager.getInstance().loadWithSize(mContext, item.productUrl,
                    holder.getView(R.id.iv_cover),
                    R.drawable.store_common_default_img_344x180,
                    R.drawable.store_common_default_img_344x180);
            // The ended overlay shows only for actStatus 2; any other value outside 0 and 1 still
            // takes the final branch below but keeps the overlay hidden.
            holder.setVisible(R.id.fl_status, item.actStatus == 2);
            holder.setVisible(R.id.tv_status, item.actStatus == 2);
            holder.setText(R.id.tv_title, item.displaySkuName);
            holder.setText(R.id.tv_description, item.shortDesc);
            ProgressBar progressBar = holder.getView(R.id.pb_progress);
            // The bar is capped at 100 while the label and hot icon use the raw value; with
            // progressPercentage 150 the bar is full, the text shows 150 and iv_hot is visible.
            progressBar.setProgress(Math.min(item.progressPercentage, 100));
            holder.setText(R.id.tv_progress, String.format(discountLabel, item.progressPercentage));
            holder.setVisible(R.id.iv_hot, item.progressPercentage > 100);
            if (item.actStatus == 0) { // 预订
                // Zero or one subscriber uses the singular format and two or more the plural, so 0
                // and 1 both read as singular.
                holder.setText(R.id.tv_num, String.format(item.reserveUserCount <= 1 ? subscriberFormat : subscribersFormat,
                        item.reserveUserCount));
                holder.setText(R.id.tv_time, String.format(startsOnFormat,
                        RmStoreCommonUtils.formatDayMonthTime(item.startTime)));
                holder.setText(R.id.tv_button, subscribeText);
            } else if (item.actStatus == 1) { // 众筹中
                holder.setText(R.id.tv_num, String.format(item.supportUserCount <= 1 ? participantFormat : participantsFormat,
                        item.supportUserCount));
                // Remaining time is the campaign end minus the time from TimeManager, not the
                // device clock.
                holder.setText(R.id.tv_time, RmStoreCommonUtils.formatCountDownLeft(mContext,
                        item.endTime - TimeManager.getInstance().getCurrentTime()));
                holder.setText(R.id.tv_button, supportNowText);
            } else { // 已结束
                holder.setText(R.id.tv_num, String.format(item.supportUserCount <= 1 ? participantFormat : participantsFormat,
                        item.supportUserCount));
                holder.setText(R.id.tv_time, String.format(endsInFormat,
                        RmStoreCommonUtils.formatDayMonthTime(item.endTime)));
                holder.setText(R.id.tv_button, viewText);
            }
            TextView tvPrice = holder.getView(R.id.tv_price);
            // Sets the styled price text built from actPrice by the shared price-span helper.
            tvPrice.setText(RmStoreCommonUtils.buildPriceSpan(mContext, item.actPrice, 16));
            holder.setText(R.id.tv_price_origin, String.format(skuPriceFormat,
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(item.originPrice)));
            TextView tvPriceOrigin = holder.getView(R.id.tv_price_origin);
            // setFlags replaces the paint's whole flag set, so only strike-through and
            // anti-aliasing stay on for the original price.
            tvPriceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // The click listener is set again on each bind so a recycled row captures the item it
            // now shows, not the one it showed before.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(item, v);
                }
            });
        }

        private void onItemClick(CrowdfundingListEntity item, View v) {
            // Opens the crowdfunding product detail for this item's product, SKU and activity
            // code, with an empty last argument.
            ProductDetailActivity.launchCrowdfunding((Activity) mContext,
                    item.productId, item.displaySkuId, item.actCode, "");
        }
    }

    private class MoreAdapter implements ItemViewDelegate<CrowdfundingListEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_crowdfunding_list_more;
        }

        @Override
        public boolean isForViewType(CrowdfundingListEntity item, int position) {
            return isMoreType(item, position);
        }

        @Override
        public void convert(ViewHolder holder, CrowdfundingListEntity item, int position) {
            bindMore(holder, item, position);
        }

        public boolean isMoreType(CrowdfundingListEntity item, int position) {
            return item.adapterType == 4;
        }

        /**
         * The whole row is clickable, not a single child view.
         */
        public void bindMore(ViewHolder holder, CrowdfundingListEntity item, int position) {
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMoreClick(v);
                }
            });
        }

        private void onMoreClick(View v) {
            // Opens the past crowdfunding list screen.
            CrowdfundingPastActivity.start(((Activity) mContext));
        }
    }
}
