/*
 * Binds LotteryEntity rows in a multi-type RecyclerView list and picks a delegate by adapterType.
 * Type 1 gives an empty-result placeholder and type 2 gives a lottery card. The two recommend
 * types go to the recommend delegates, and any other value falls to a delegate that binds nothing.
 * The card delegate fills the image, texts and prices from the entity and picks its header,
 * description and action labels from actStatus. The showTitles flag, fixed at construction, turns
 * on headers between status groups and the link to the past-lottery page.
 */
package com.rm.store.lottery.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.TextView;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.image.ImageManager;
import com.rm.base.widget.refresh.recyclerview.adapter.MultiItemTypeAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ItemViewDelegate;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.common.other.TimeManager;
import com.rm.store.common.widget.recommend.RecommendAdapter;
import com.rm.store.common.widget.recommend.RecommendTitleAdapter;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.lottery.model.entity.LotteryEntity;
import com.rm.store.lottery.view.LotteryDetailActivity;
import com.rm.store.lottery.view.LotteryPastActivity;

import java.util.List;

public class LotteryAdapter extends MultiItemTypeAdapter<LotteryEntity> {

    // 是否显示类型标题
    private boolean showTitles = false;

    public LotteryAdapter(Context context, List<LotteryEntity> datas, boolean showTitles) {
        super(context, datas);
        addItemViewDelegate(new DefaultAdapter());
        addItemViewDelegate(new EmptyAdapter());
        addItemViewDelegate(new LotteryItemAdapter());
        addItemViewDelegate(new RecommendTitleAdapter());
        // The cast throws ClassCastException unless context is an Activity, and the card click
        // handlers cast mContext the same way.
        addItemViewDelegate(new RecommendAdapter((Activity) context));
        this.showTitles = showTitles;
    }

    /**
     * 为当前类型为空的适配器
     */
    private class EmptyAdapter implements ItemViewDelegate<LotteryEntity> {

        @Override
        public boolean isForViewType(LotteryEntity item, int position) {
            return isEmptyType(item,position);
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_head_empty_content;
        }

        @Override
        public void convert(ViewHolder holder, LotteryEntity s, int position) {
            bindEmpty(holder,s,position);
        }

        public boolean isEmptyType(LotteryEntity item, int position) {
            // Type 1 marks an empty-result placeholder row.
            return item.adapterType == 1;
        }

        public void bindEmpty(ViewHolder holder, LotteryEntity item, int position) {
            // 空数据提示
            holder.setImageResource(R.id.iv_no_result, R.drawable.store_lottery_list_empty);
            holder.setText(R.id.tv_no_result, mContext.getString(R.string.store_lottery_empty_text));
        }
    }

    /**
     * 默认适配器
     */
    private class DefaultAdapter implements ItemViewDelegate<LotteryEntity> {

        @Override
        public boolean isForViewType(LotteryEntity item, int position) {
            return isDefaultType(item,position);
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_common_default;
        }

        @Override
        public void convert(ViewHolder holder, LotteryEntity s, int position) {
            bindDefault(holder,s, position);
        }

        public boolean isDefaultType(LotteryEntity item,int position){
            // Catches every adapterType not claimed by the empty, card and two recommend
            // delegates; bindDefault is empty, so such rows show the plain layout only.
            return item.adapterType != 1
                    && item.adapterType != 2
                    && item.adapterType != RecommendEntity.TYPE_RECOMMEND_TITLE
                    && item.adapterType != RecommendEntity.TYPE_RECOMMEND;
        }

        public void bindDefault(ViewHolder holder, LotteryEntity item, int position) {
        }
    }

    /**
     * 中心内容适配器
     */
    private class LotteryItemAdapter implements ItemViewDelegate<LotteryEntity> {

        /**
         * The label strings are resolved once, when the delegate is created in the constructor,
         * and are reused for every bind.
         */
        private final String liveText = mContext.getString(R.string.store_lottery_free_live);
        private final String nextText = mContext.getString(R.string.store_lottery_free_next);
        private final String historyText = mContext.getString(R.string.store_lottery_free_history);
        private final String liveDescText = mContext.getString(R.string.store_lottery_free_live_desc);
        private final String nextDescText = mContext.getString(R.string.store_lottery_free_next_desc);
        private final String historyDescText = mContext.getString(R.string.store_lottery_free_history_desc);
        private final String priceFormat = mContext.getString(R.string.store_sku_price);
        private final String viewResultText = mContext.getString(R.string.store_lottery_free_view_result);
        private final String subscribeText = mContext.getString(R.string.store_lottery_free_subscribe);
        private final String subscribedText = mContext.getString(R.string.store_lottery_free_subscribed);
        private final String titleText = mContext.getString(R.string.store_lottery_free_title);
        private final String prizeNumFormat = mContext.getString(R.string.store_lottery_prize_num_text_h);

        @Override
        public boolean isForViewType(LotteryEntity item, int position) {
            return isCenterType(item,position);
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_lottery_center;
        }

        @Override
        public void convert(ViewHolder holder, LotteryEntity s, int position) {
            bindItem(holder,s, position);
        }

        public boolean isCenterType(LotteryEntity item,int position){
            // Type 2 marks a lottery card.
            return item.adapterType == 2;
        }

        public void bindItem(ViewHolder holder, LotteryEntity item, int position){
            // 商品图片
            ImageManager.getInstance().loadWithSize(mContext, item.productImage,
                    holder.getView(R.id.iv_top_active_img),
                    R.drawable.store_common_default_img_168x168,
                    R.drawable.store_common_default_img_168x168);
            // 状态标签
            holder.setVisible(R.id.fl_lottery_status_tag, item.actStatus == 2);

            // 奖品数值
            holder.setVisible(R.id.tv_active_price_count, item.prizeNums > 0);
            // The count text is set even when prizeNums is 0; the line above hides the view in
            // that case.
            holder.setText(R.id.tv_active_price_count, String.format(prizeNumFormat, item.prizeNums));

            // If actStatus is not 0, 1 or 2 these stay empty, so the header, period and action
            // texts are blank.
            String typeText = "";
            String phaseText = "";
            String actionText = "";
            switch (item.actStatus) {
                case 0: {
                    typeText = nextText;
                    // Status 0 is upcoming: the description gets the phase and the formatted begin
                    // time, and the action label depends on isReserve.
                    phaseText = String.format(nextDescText, item.phase, RmStoreCommonUtils.formatDayMonthTime(item.beginTime));
                    actionText = item.isReserve ? subscribedText : subscribeText;
                }
                break;
                case 1: {
                    typeText = liveText;
                    // Status 1 is live: the time left is endTime minus the TimeManager clock; for
                    // example, endTime 10000 and current time 4000 pass 6000 to the countdown
                    // formatter.
                    phaseText = String.format(liveDescText, item.phase, RmStoreCommonUtils.formatCountDownLeft(mContext, item.endTime - TimeManager.getInstance().getCurrentTime()));
                    actionText = titleText;
                }
                break;
                case 2: {
                    typeText = historyText;
                    // Status 2 is past: only the phase goes into the description, and the action
                    // uses the view-result label.
                    phaseText = String.format(historyDescText, item.phase);
                    actionText = viewResultText;
                }
                break;
            }
            // 根据类型显示
            bindTypeTitle(holder, item, position, typeText);
            holder.setText(R.id.tv_active_period, phaseText);
            holder.setText(R.id.tv_active_get, actionText);

            // The first title line is indented by 180 pixels in the China region and 240
            // elsewhere; later lines start at the left edge.
            float titleIndentWidth = RegionHelper.get().isChina() ? 180 : 240;
            SpannableString titleSpannable = buildIndentedTitle(titleIndentWidth, item.skuName);
            TextView tvActiveTitle = (TextView) holder.getView(R.id.tv_active_title);
            tvActiveTitle.setText(titleSpannable);
            holder.setText(R.id.tv_active_desc, item.shortDesc);

            // 显示价格 0元
            holder.setText(R.id.tv_active_price, "0");
            holder.setText(R.id.tv_active_currency_symbol, RmStoreRegionHelper.getInstance().getCurrencySymbol());

            // 原价
            TextView originalPrice = (TextView) holder.getView(R.id.tv_active_original_price);
            // setFlags replaces all the paint flags with strike-through and anti-alias, so a
            // recycled view still draws the original price crossed out.
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // The struck price is skuPrize, formatted and joined with the region's currency symbol
            // through the price format string.
            originalPrice.setText(String.format(priceFormat,
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(item.skuPrize)));

            // 显示抽奖往期列表
            holder.setVisible(R.id.tv_active_past_list, (showTitles && item.actStatus == 2));
            // The link shows only when showTitles is on and the item is past, so
            // LotteryPastActivity, which passes false, never shows it.
            holder.setOnClickListener(R.id.tv_active_past_list,this::onPastClick);
            // 中间内容点击事件
            holder.setOnClickListener(R.id.ll_coupon_content,(View v)->onCouponClick(item,v));
        }

        private void onPastClick(View v) {
            LotteryPastActivity.start((Activity) mContext);
        }

        /**
         * 中间内容点击，进入抽奖详情页面
         *
         * @param v 点击控件
         */
        private void onCouponClick(LotteryEntity item, View v) {
            // Opens the detail page for this item's actCode; the lambda captures the item bound at
            // this position.
            LotteryDetailActivity.start((Activity) mContext, item.actCode);
        }

        /**
         * 活动状态与上一项不同时显示分类标题
         *
         * @param holder   item
         * @param item     活动内容
         * @param position 位置
         * @param typeStr  分类标题
         */
        private void bindTypeTitle(ViewHolder holder, LotteryEntity item, int position, String typeStr) {
            // With headers off, the header view is left untouched, so its visibility is whatever
            // the layout sets.
            if (!showTitles) {
                return;
            }
            int statusCode = item.actStatus;
            // A header shows on the first row and wherever actStatus differs from the row before;
            // for example, statuses 1, 1, 2 give headers at positions 0 and 2.
            if (position == 0) {
                holder.setVisible(R.id.tv_active_type_title, true);
                holder.setText(R.id.tv_active_type_title, typeStr);
            } else if (position >= 1) {
                // The previous row is read from mDatas whatever its type, so a non-card row just
                // before with another actStatus also makes this card show a header.
                LotteryEntity lastItem = mDatas.get(position - 1);
                if (lastItem.actStatus != statusCode) {
                    holder.setVisible(R.id.tv_active_type_title, true);
                    holder.setText(R.id.tv_active_type_title, typeStr);
                } else {
                    holder.setVisible(R.id.tv_active_type_title, false);
                }
            } else {
                holder.setVisible(R.id.tv_active_type_title, false);
            }
        }

        private SpannableString buildIndentedTitle(float indentWidth, String content) {
            // content must not be null, since the span covers 0 to content.length().
            SpannableString titleSpannable = new SpannableString(content);
            // Standard(first, rest) indents only the first line by the given pixels; the other
            // lines get 0.
            LeadingMarginSpan.Standard standard = new LeadingMarginSpan.Standard((int) indentWidth, 0);
            titleSpannable.setSpan(standard, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return titleSpannable;
        }
    }
}
