/*
 * Binds a list of LotteryEntity rows for a free-lottery detail screen and routes taps on those
 * rows. Each row kind has a delegate, and its isForViewType tests adapterType: 1 album, 2 product
 * description, 31 upcoming, 32 live, 33 past result, 4 share tasks, 5 community, plus the two
 * recommend types. DefaultAdapter takes every other value. Taps that need screen-level handling go
 * to the one eventListener set through setEventListener and are dropped while it is null. Other
 * taps open activities directly or go through the shared showShareDialog. The context must be an
 * Activity, because it and mContext are cast to Activity.
 */
package com.rm.store.lottery.view.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.TextView;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.image.ImageManager;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.base.widget.refresh.recyclerview.adapter.MultiItemTypeAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ItemViewDelegate;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.coins.view.CoinsDetailListActivity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreEnvHelper;
import com.rm.store.common.other.RmStoreManager;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.common.other.TimeManager;
import com.rm.store.common.share.RmStoreShareHelper;
import com.rm.store.common.widget.recommend.RecommendAdapter;
import com.rm.store.common.widget.recommend.RecommendTitleAdapter;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.lottery.model.entity.LotteryEntity;
import com.rm.store.lottery.model.entity.LotteryRankEntity;
import com.rm.store.user.view.MyCouponsActivity;
import com.rm.store.web.H5Activity;

import java.net.URLEncoder;
import java.util.List;

/**
 * 展示信息adapter
 */
public class LotteryDetailAdapter extends MultiItemTypeAdapter<LotteryEntity> {

    /**
     * Receiver for taps handled outside the adapter. It may be null, and then every callback path
     * below returns without effect. The handlers read it when a tap happens, not when a row is
     * bound, so setting it after binding still takes effect.
     */
    private OnClickListener eventListener;

    /**
     * Callbacks raised by the row delegates. The winner list comes from the past-result card,
     * subscribe from the upcoming card, and lottery code, rank and reminder from the live card.
     */
    public interface OnClickListener {

        /**
         * 点击记录和中将名单
         */
        void onWinnerListClicked(String actionText);

        /**
         * 订阅
         */
        void onSubscribeClicked();

        /**
         * 设置提醒
         */
        void onReminderToggled(boolean reminder);

        /**
         * 点击抽奖码
         */
        void onLotteryCodeClicked();

        /**
         * 排名
         */
        void onRankClicked(LotteryRankEntity entity);
    }

    /**
     * Registers one delegate per row kind. The recommend delegate receives the constructor's
     * context cast to Activity, so a context that is not an Activity throws ClassCastException
     * here.
     */
    public LotteryDetailAdapter(final Context context, List<LotteryEntity> data) {
        super(context, data);
        addItemViewDelegate(new DefaultAdapter());
        addItemViewDelegate(new ItemAlbumAdapter());
        addItemViewDelegate(new ItemProductDescAdapter());
        addItemViewDelegate(new ItemActiveNextAdapter());
        addItemViewDelegate(new ItemActiveLiveAdapter());
        addItemViewDelegate(new ItemActivePastAdapter());
        addItemViewDelegate(new ItemTaskAdapter());
        addItemViewDelegate(new ItemCommunityAdapter());
        addItemViewDelegate(new RecommendTitleAdapter());
        addItemViewDelegate(new RecommendAdapter((Activity) context));
    }

    /**
     * 默认数据适配
     */
    private class DefaultAdapter implements ItemViewDelegate<LotteryEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_common_default;
        }

        /**
         * Catch-all that matches any adapterType the other delegates don't claim. A new row type
         * must also be added to this list, or this delegate will match it as well.
         */
        @Override
        public boolean isForViewType(LotteryEntity item, int position) {
            return
                !(item.adapterType == 1
                || item.adapterType == 2
                || item.adapterType == 31
                || item.adapterType == 33
                || item.adapterType == 32
                || item.adapterType == 4
                || item.adapterType == 5
                || item.adapterType == RecommendEntity.TYPE_RECOMMEND_TITLE
                || item.adapterType == RecommendEntity.TYPE_RECOMMEND);
        }

        @Override
        public void convert(ViewHolder holder, LotteryEntity productInfo, int position) {
            bindDefault(holder, productInfo, position);
        }

        private void bindDefault(ViewHolder holder, LotteryEntity productInfo, int position) {

        }
    }

    /**
     * 头部类型图片
     */
    private class ItemAlbumAdapter implements ItemViewDelegate<LotteryEntity> {

        /**
         * These format strings are read once, when the adapter's constructor builds this delegate,
         * and are reused for every album row.
         */
        private final String liveDesc = mContext.getString(R.string.store_lottery_free_live_desc);
        private final String nextDesc = mContext.getString(R.string.store_lottery_free_next_desc);
        private final String historyDesc = mContext.getString(R.string.store_lottery_free_history_desc);
        private final String prizeNumFormat = mContext.getString(R.string.store_lottery_prize_num_text_v);

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_lottery_detail_album;
        }

        @Override
        public boolean isForViewType(LotteryEntity item, int position) {
            return item.adapterType == 1;
        }

        @Override
        public void convert(ViewHolder holder, LotteryEntity productInfo, int position) {
            bindAlbum(holder, productInfo, position);
        }

        private void bindAlbum(ViewHolder holder, LotteryEntity productInfo, int position) {
            // Loads the large product image, with the same 168x168 default drawable as both of the
            // placeholder arguments.
            ImageManager.getInstance().loadWithSize(mContext, productInfo.productBigImage,
                holder.getView(R.id.iv_top_active_img),
                R.drawable.store_common_default_img_168x168, R.drawable.store_common_default_img_168x168);
            // Stays empty when actStatus is anything other than 0, 1 or 2, so the period line is
            // blank for such rows.
            String periodCountDown = "";
            switch (productInfo.actStatus) {
                case 0:
                    //待开
                    periodCountDown = String.format(nextDesc, productInfo.phase, RmStoreCommonUtils.formatDayMonthTime(productInfo.beginTime));
                    break;
                case 1:
                    //等开奖
                    long diff = productInfo.endTime - TimeManager.getInstance().getCurrentTime();
                    periodCountDown =
                        String.format(liveDesc, productInfo.phase, RmStoreCommonUtils.formatCountDownLeft(mContext, diff));
                    break;
                case 2:
                    //历史
                    periodCountDown = String.format(historyDesc, productInfo.phase);
                    break;
            }
            // 是否展示奖品数量
            holder.setVisible(R.id.tv_active_price_count, productInfo.prizeNums > 0);
            holder.setText(R.id.tv_active_price_count, String.format(prizeNumFormat, productInfo.prizeNums));
            holder.setText(R.id.tv_active_period, periodCountDown);

            // A tap on the image opens the product page, with spuId and skuId turned into strings
            // and the source tag lottery_free.
            holder.setOnClickListener(R.id.iv_top_active_img,
                v -> ProductDetailActivity.launch((Activity) mContext, String.valueOf(productInfo.spuId), String.valueOf(productInfo.skuId), "lottery_free"));
        }
    }

    /**
     * 商品描述
     */
    private class ItemProductDescAdapter implements ItemViewDelegate<LotteryEntity> {

        /**
         * Price format that takes the currency symbol and the formatted sku price, in that order.
         */
        private final String priceFormat = mContext.getString(R.string.store_sku_price);

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_lottery_detail_product_desc;
        }

        @Override
        public boolean isForViewType(LotteryEntity item, int position) {
            return item.adapterType == 2;
        }

        @Override
        public void convert(ViewHolder holder, LotteryEntity productInfo, int position) {
            bindProductDesc(holder, productInfo, position);
        }

        private void bindProductDesc(ViewHolder holder, LotteryEntity productInfo, int position) {
            // Indent width in pixels is 180 in the China region and 240 elsewhere. It applies only
            // to the first line of the title.
            SpannableString indentBullet = createIndentedText(RegionHelper.get().isChina() ? 180F : 240F, productInfo.skuName);
            ((TextView) holder.getView(R.id.tv_active_title)).setText(indentBullet);
            holder.setText(R.id.tv_active_desc, productInfo.shortDesc);
            // The displayed price is always the literal 0. The sku price appears only as the
            // struck-through original price below.
            holder.setText(R.id.tv_active_price, "0");
            holder.setText(R.id.tv_active_currency_symbol, RmStoreRegionHelper.getInstance().getCurrencySymbol());
            TextView textView = holder.getView(R.id.tv_active_original_price);
            // setFlags replaces the paint's flags, so strike-through and anti-aliasing are the
            // only flags left on this view's paint.
            textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            textView.setText(String.format(priceFormat, RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                RmStoreCommonUtils.formatPrice(productInfo.skuPrize)));
        }

        /**
         * Builds the title with a leading margin of indentWidthPx on the first line and 0 on the
         * lines after it. The float is cast to int, so 180F becomes 180 pixels.
         */
        private SpannableString createIndentedText(float indentWidthPx, String text) {
            SpannableString indentBullet = new SpannableString(text);
            LeadingMarginSpan marginSpan = new LeadingMarginSpan.Standard((int) indentWidthPx, 0);
            // The span covers the whole text, from 0 to its length.
            indentBullet.setSpan(marginSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return indentBullet;
        }
    }

    /**
     * 预告card
     */
    private class ItemActiveNextAdapter implements ItemViewDelegate<LotteryEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_lottery_detail_active_next;
        }

        @Override
        public boolean isForViewType(LotteryEntity item, int position) {
            return item.adapterType == 31;
        }

        @Override
        public void convert(ViewHolder holder, LotteryEntity productInfo, int position) {
            bindNext(holder, productInfo, position);
        }

        private void bindNext(ViewHolder holder, LotteryEntity productInfo, int position) {
            // Number of users who have reserved, filled into the subscribe-content format.
            holder.setText(R.id.tv_active_next_subscribed_count,
                String.format(mContext.getString(R.string.store_lottery_active_next_subscribe_content),
                    productInfo.reserveNums));

            // Before reserving, the hint shows and the button is filled, with white subscribe
            // text. After reserving, the hint hides and the background is cleared with resource 0.
            // The button then shows the success text in store_color_8dd904.
            holder.setVisible(R.id.tv_active_next_subscribe_hint, !productInfo.isReserve);
            holder.setBackgroundRes(R.id.tv_active_next_subscribe_action,
                !productInfo.isReserve ? R.drawable.rmbase_common_btn_lv1_large : 0);
            holder.setText(R.id.tv_active_next_subscribe_action, productInfo.isReserve
                ? mContext.getString(R.string.store_lottery_active_next_subscribe_success)
                : mContext.getString(R.string.store_lottery_free_subscribe));
            holder.setTextColorRes(R.id.tv_active_next_subscribe_action,
                productInfo.isReserve ? R.color.store_color_8dd904 : R.color.white);
            // The listener is attached in both states. A reserved row's button stays tappable, but
            // onSubscribeClick ignores the tap.
            holder.setOnClickListener(R.id.tv_active_next_subscribe_action,
                v -> onSubscribeClick(productInfo, v));
        }

        /**
         * Only rows not yet reserved raise onSubscribeClicked. The adapter never sets isReserve
         * itself, so the button changes only after the data is updated and the row is bound again.
         */
        private void onSubscribeClick(LotteryEntity productInfo, View v) {
            if (!productInfo.isReserve && eventListener != null) {
                eventListener.onSubscribeClicked();
            }
        }
    }

    /**
     * 进行中抽奖 card
     */
    private class ItemActiveLiveAdapter implements ItemViewDelegate<LotteryEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_lottery_detail_active_live;
        }

        @Override
        public boolean isForViewType(LotteryEntity item, int position) {
            return item.adapterType == 32;
        }

        @Override
        public void convert(ViewHolder holder, LotteryEntity productInfo, int position) {
            bindLive(holder, productInfo, position);
        }

        private void bindLive(ViewHolder holder, LotteryEntity lotteryInfo, int position) {

            // Code count and rank are shown as plain numbers with String.valueOf, with no
            // formatting.
            holder.setText(R.id.tv_active_live_lottery_code, String.valueOf(lotteryInfo.lotteryCodeNums));
            holder.setText(R.id.tv_active_live_ranking, String.valueOf(lotteryInfo.rankShow));
            // The reminder image shows the checked oval when isReserve is true and the unchecked
            // oval otherwise.
            holder.setImageResource(R.id.iv_active_live_reminder, lotteryInfo.isReserve ? R.drawable.store_common_oval2_check : R.drawable.store_common_oval2_uncheck);

            // The number and its label both lead to handleLotteryCode, so either one opens the
            // code list.
            holder.setOnClickListener(R.id.tv_active_live_lottery_code, v -> onLotteryCodeClick(lotteryInfo, v));
            holder.setOnClickListener(R.id.tv_active_live_lottery_code_text, v -> onLotteryCodeTextClick(lotteryInfo, v));
            //转换为排名实体，供排名点击回调使用
            LotteryRankEntity rankInfo = new LotteryRankEntity();
            rankInfo.userName = lotteryInfo.userName;
            rankInfo.userAvatar = lotteryInfo.userAvatar;
            rankInfo.myRank = lotteryInfo.rankShow;
            rankInfo.lotteryCodeNums = lotteryInfo.lotteryCodeNums;
            holder.setOnClickListener(R.id.tv_active_live_ranking, v -> onRankClick(rankInfo, v));
            holder.setOnClickListener(R.id.tv_active_live_ranking_text, v -> onRankTextClick(rankInfo, v));
            // Sharing from the live card uses the same dialog as the share tasks, with the same
            // non-empty checks.
            holder.setOnClickListener(R.id.tv_active_share_action, v -> shareLive(lotteryInfo, v));
            holder.setOnClickListener(R.id.iv_active_live_reminder, v -> onReminderClick(lotteryInfo, v));
        }

        private void onLotteryCodeClick(LotteryEntity lotteryInfo, View v) {
            handleLotteryCode(lotteryInfo);
        }

        private void onLotteryCodeTextClick(LotteryEntity lotteryInfo, View v) {
            handleLotteryCode(lotteryInfo);
        }

        private void onRankClick(LotteryRankEntity rankInfo, View v) {
            handleRankClick(rankInfo);
        }

        private void onRankTextClick(LotteryRankEntity rankInfo, View v) {
            handleRankClick(rankInfo);
        }

        private void shareLive(LotteryEntity lotteryInfo, View v) {
            showShareDialog(lotteryInfo);
        }

        /**
         * Sends the inverse of the current isReserve as the requested state: false becomes true to
         * turn the reminder on. The adapter does not store the new value.
         */
        private void onReminderClick(LotteryEntity lotteryInfo, View v) {
            handleReminder(!lotteryInfo.isReserve);
        }

        /**
         * A tap is ignored when lotteryCodeNums is 0 or less, so the listener is asked for the
         * code list only when at least one code exists.
         */
        private void handleLotteryCode(LotteryEntity lotteryInfo) {
            if (lotteryInfo.lotteryCodeNums <= 0) {
                return;
            }
            if (eventListener != null) {
                eventListener.onLotteryCodeClicked();
            }
        }

        private void handleRankClick(LotteryRankEntity rankInfo) {
            if (eventListener != null) {
                eventListener.onRankClicked(rankInfo);
            }
        }

        private void handleReminder(boolean reserve) {
            if (eventListener != null) {
                eventListener.onReminderToggled(reserve);
            }
        }
    }

    /**
     * 结果公示card
     */
    private class ItemActivePastAdapter implements ItemViewDelegate<LotteryEntity> {

        /**
         * Format for the points given after a lost draw, filled with the integral value.
         */
        private final String lostPrizeText = mContext.getString(R.string.store_lottery_active_past_lost_prize);

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_lottery_detail_active_past;
        }

        @Override
        public boolean isForViewType(LotteryEntity item, int position) {
            return item.adapterType == 33;
        }

        @Override
        public void convert(ViewHolder holder, LotteryEntity productInfo, int position) {
            bindPast(holder, productInfo, position);
        }

        /**
         * Unlike the other strings in this delegate, this field is reassigned during binding.
         * Starting from the winner-list dialog title, a win or a drawn loss overwrites it. Rows
         * not joined or not yet drawn leave it unchanged, and showWinnerList sends the value left
         * by the most recent such bind.
         */
        private String resultText = mContext.getString(R.string.store_lottery_active_past_winner_list_dialog_title);

        private void bindPast(ViewHolder holder, LotteryEntity productInfo, int position) {
            // There are four outcomes: won, did not join, joined but not drawn, and joined and
            // lost. Each branch sets the visibility of all five result views, so a reused view
            // keeps no leftovers from another outcome.
            if (productInfo.isWinPrize) {//中奖
                holder.setVisible(R.id.iv_active_past_result, true);
                holder.setImageResource(R.id.iv_active_past_result, R.drawable.store_common_star_struck);
                holder.setText(R.id.tv_active_past_result_text, mContext.getString(R.string.store_lottery_active_past_win));
                resultText = mContext.getString(R.string.store_lottery_active_past_win);//点击记录时使用
                holder.setText(R.id.tv_active_past_prize_text, productInfo.prizeTplName);
                holder.setVisible(R.id.tv_active_past_prize_text, true);
                holder.setVisible(R.id.iv_active_past_bg, true);
                holder.setVisible(R.id.tv_active_past_prize_desc, true);
                // The coupon's category name appears under the prize name; category values outside
                // 1–4 give an empty line.
                holder.setText(R.id.tv_active_past_prize_desc, couponCategoryName(productInfo.applyCategory));

                // The action button opens the coupon list here and the coins detail in the loss
                // branch. Its listener is set only in these two branches; the other branches hide
                // the button.
                holder.setOnClickListener(R.id.tv_active_share_action, this::openCoupons);
                holder.setText(R.id.tv_active_share_action, mContext.getString(R.string.store_check));
                holder.setVisible(R.id.tv_active_share_action, true);
            } else {//未中
                if (!productInfo.isJoin) {//未参加
                    holder.setText(R.id.tv_active_past_result_text,
                        mContext.getString(R.string.store_lottery_active_past_not_participate));
                    holder.setVisible(R.id.iv_active_past_result, false);
                    holder.setVisible(R.id.iv_active_past_bg, false);
                    holder.setVisible(R.id.tv_active_past_prize_text, false);
                    holder.setVisible(R.id.tv_active_share_action, false);
                    holder.setVisible(R.id.tv_active_past_prize_desc, false);

                } else {//参加
                    if (!productInfo.isDraw) {//未开奖
                        holder.setText(R.id.tv_active_past_result_text,
                            mContext.getString(R.string.store_crow_result_announcing));
                        holder.setVisible(R.id.iv_active_past_result, false);
                        holder.setVisible(R.id.iv_active_past_bg, false);
                        holder.setVisible(R.id.tv_active_past_prize_text, false);
                        holder.setVisible(R.id.tv_active_share_action, false);
                        holder.setVisible(R.id.tv_active_past_prize_desc, false);
                    } else {//参加了开奖失败
                        holder.setVisible(R.id.iv_active_past_result, true);
                        holder.setImageResource(R.id.iv_active_past_result, R.drawable.store_common_crying_face);
                        holder.setText(R.id.tv_active_past_result_text,
                            mContext.getString(R.string.store_lottery_active_past_lost));
                        resultText = mContext.getString(R.string.store_lottery_active_past_lost);//点击记录时使用
                        // Points are shown only when integral is positive. For example, integral
                        // 50 fills lostPrizeText with 50 and shows the check button.
                        if (productInfo.integral > 0) {
                            holder.setText(R.id.tv_active_past_prize_text, String.format(lostPrizeText, productInfo.integral));
                            TextView prizeInfo = holder.getView(R.id.tv_active_past_prize_text);
                            prizeInfo.setTextSize(TextSizeConstants.BODY);
                            holder.setText(R.id.tv_active_share_action, mContext.getString(R.string.store_check));
                            holder.setOnClickListener(R.id.tv_active_share_action, this::openCoinsDetail);
                            holder.setVisible(R.id.iv_active_past_bg, true);
                            holder.setVisible(R.id.tv_active_past_prize_text, true);
                            // The check button is hidden only in the China region when
                            // RmStoreManager reports that this is not the store. It shows in every
                            // other case.
                            boolean isChinaNotStore = RegionHelper.get().isChina() && !RmStoreManager.getInstance().isStore();
                            holder.setVisible(R.id.tv_active_share_action, !isChinaNotStore);
                        } else {
                            // When no points are given, the background, prize text and action
                            // button all hide, leaving only the crying face and the lost text.
                            holder.setVisible(R.id.iv_active_past_bg, false);
                            holder.setVisible(R.id.tv_active_past_prize_text, false);
                            holder.setVisible(R.id.tv_active_share_action, false);
                        }
                        holder.setVisible(R.id.tv_active_past_prize_desc, false);
                    }
                }
            }
            //点击记录和中将名单
            holder.setOnClickListener(R.id.tv_active_past_winner_list, this::showWinnerList);
        }

        private void openCoupons(View v) {
            MyCouponsActivity.start((Activity) mContext);
        }

        private void openCoinsDetail(View v) {
            CoinsDetailListActivity.start((Activity) mContext);
        }

        private void showWinnerList(View v) {
            if (eventListener != null) {
                eventListener.onWinnerListClicked(resultText);
            }
        }

        /**
         * Maps categories 1 to 4 to their string resources. Any other value, including 0 or a
         * negative one, gives an empty string.
         */
        private String couponCategoryName(int category) {
            switch (category) {
                case 1:
                    return mContext.getString(R.string.store_coupon_category_1);
                case 2:
                    return mContext.getString(R.string.store_coupon_category_2);
                case 3:
                    return mContext.getString(R.string.store_coupon_category_3);
                case 4:
                    return mContext.getString(R.string.store_coupon_category_4);
                default:
                    return "";
            }
        }
    }


    /**
     * 分享任务
     */

    private class ItemTaskAdapter implements ItemViewDelegate<LotteryEntity> {

        /**
         * Progress formats filled with a count followed by its limit.
         */
        private final String shareActionDesc = mContext.getString(R.string.store_lottery_task_share_action_desc);
        private final String inviteJoinActionDesc = mContext.getString(R.string.store_lottery_task_invite_join_action_desc);

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_lottery_detail_task;
        }

        @Override
        public boolean isForViewType(LotteryEntity item, int position) {
            return item.adapterType == 4;
        }

        @Override
        public void convert(ViewHolder holder, LotteryEntity productInfo, int position) {
            bindTask(holder, productInfo, position);
        }

        private void bindTask(ViewHolder holder, LotteryEntity shareTaskInfo, int position) {
            // Shows progress against each limit. For example, shareNums 2 and shareLimit 3 fill
            // the format with 2 and 3.
            holder.setText(R.id.tv_task_share_action_desc, String.format(shareActionDesc, shareTaskInfo.shareNums, shareTaskInfo.shareLimit));
            holder.setText(R.id.tv_task_invite_join_action_desc, String.format(inviteJoinActionDesc, shareTaskInfo.inviteNums, shareTaskInfo.inviteLimit));

            // A task counts as done only when the limit is positive and has been reached. With a
            // limit of 0 or less the active button always shows; for example, shareNums 5 with
            // shareLimit 0 still offers the action.
            if (shareTaskInfo.shareLimit > 0 && shareTaskInfo.shareNums >= shareTaskInfo.shareLimit) {
                holder.setText(R.id.tv_task_share_action, mContext.getString(R.string.store_lottery_task_share_done));
                holder.setBackgroundRes(R.id.tv_task_share_action, R.drawable.rmbase_common_btn_unclick);
            } else {
                holder.setText(R.id.tv_task_share_action, mContext.getString(R.string.store_lottery_task_share_action));
                holder.setBackgroundRes(R.id.tv_task_share_action, R.drawable.rmbase_common_btn_lv1);
            }

            // Same rule for invitations, using inviteNums and inviteLimit. The done state reuses
            // the share-done text and the unclick background.
            if (shareTaskInfo.inviteLimit > 0 && shareTaskInfo.inviteNums >= shareTaskInfo.inviteLimit) {
                holder.setText(R.id.tv_task_invite_join_action, mContext.getString(R.string.store_lottery_task_share_done));
                holder.setBackgroundRes(R.id.tv_task_invite_join_action, R.drawable.rmbase_common_btn_unclick);
            } else {
                holder.setText(R.id.tv_task_invite_join_action, mContext.getString(R.string.store_lottery_task_share_action));
                holder.setBackgroundRes(R.id.tv_task_invite_join_action, R.drawable.rmbase_common_btn_lv1);
            }
            // Both listeners are attached whether or not the task is done, so a finished task's
            // button still opens the share dialog.
            holder.setOnClickListener(R.id.tv_task_share_action, v -> shareTask(shareTaskInfo, v));
            holder.setOnClickListener(R.id.tv_task_invite_join_action, v -> inviteJoinTask(shareTaskInfo, v));
        }

        private void shareTask(LotteryEntity shareTaskInfo, View v) {
            showShareDialog(shareTaskInfo);
        }

        /**
         * Inviting opens the same share dialog with the same URL as sharing.
         */
        private void inviteJoinTask(LotteryEntity shareTaskInfo, View v) {
            showShareDialog(shareTaskInfo);
        }
    }

    /**
     * 社群card
     */
    private class ItemCommunityAdapter implements ItemViewDelegate<LotteryEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_lottery_detail_active_community;
        }

        @Override
        public boolean isForViewType(LotteryEntity item, int position) {
            return item.adapterType == 5;
        }

        @Override
        public void convert(ViewHolder holder, LotteryEntity productInfo, int position) {
            bindCommunity(holder, productInfo, position);
        }

        private void bindCommunity(ViewHolder holder, LotteryEntity communityInfo, int position) {
            // The Indonesian region gets its own community image; every other region uses the
            // default one.
            if (RegionHelper.get().isIndonesian()) {
                holder.setImageResource(R.id.iv_active_community_bg, R.drawable.store_lottery_detail_community_id);
            } else {
                holder.setImageResource(R.id.iv_active_community_bg, R.drawable.store_lottery_detail_community);
            }
            holder.setOnClickListener(R.id.iv_active_community_bg, view -> openCommunityLink(communityInfo, view));
        }

        private void openCommunityLink(LotteryEntity item, View v) {
            // Opens communityLink in H5Activity exactly as the entity holds it, with no check here
            // for an empty link.
            H5Activity.start((Activity) mContext, item.communityLink);
        }
    }

    /**
     * Returns at once unless the entity is non-null and actCode, userName and userAvatar are all
     * non-empty. Otherwise it fills the environment's free-lottery detail URL template and shows a
     * cancelable share dialog. If the helper returns no dialog, nothing is shown.
     */
    private void showShareDialog(LotteryEntity shareTaskEntity) {
        if (shareTaskEntity == null || TextUtils.isEmpty(shareTaskEntity.actCode)
            || TextUtils.isEmpty(shareTaskEntity.userName)
            || TextUtils.isEmpty(shareTaskEntity.userAvatar)) {
            return;
        }
        String shareUrl = RmStoreEnvHelper.getInstance().getFreeLotteryDetailUrl();
        // Arguments fill the template in this order: activity code, mobile, user name, avatar. It
        // must match the placeholder order of the URL template. The user name and avatar are
        // URL-encoded; the other values go in as they are.
        String url = String.format(shareUrl, shareTaskEntity.actCode,
            RmStoreUser.getInstance().getMobile(),
            URLEncoder.encode(shareTaskEntity.userName),
            URLEncoder.encode(shareTaskEntity.userAvatar));

        // The first and last text arguments are empty strings. Only the description from
        // store_lottery_task_share_dialog_desc and the filled URL carry content.
        Dialog shareDialog = RmStoreShareHelper.getInstance().createShareDialog(mContext,
            "",
            mContext.getString(R.string.store_lottery_task_share_dialog_desc),
            url,
            "");
        if (shareDialog != null) {
            shareDialog.setCancelable(true);
            shareDialog.show();
        }
    }

    /**
     * 设置点击事件
     */
    public void setEventListener(OnClickListener eventListener) {
        // Replaces any earlier listener. Passing null stops every callback, since each handler
        // checks for null before calling.
        this.eventListener = eventListener;
    }
}
