/*
 * Lists past crowdfunding campaigns as cards using one layout, the same card binding as the main
 * list's campaign rows. It differs in working out the progress percentage itself, from the raised
 * amount and the target amount, rather than reading it from a ready-made field. Labels and formats
 * are read from resources once in the constructor and reused on every bind. A card click casts
 * mContext to Activity and opens the crowdfunding product detail, so the adapter must be created
 * with an Activity.
 */
package com.rm.store.crowdfunding.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rm.base.image.ImageManager;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.common.other.TimeManager;
import com.rm.store.crowdfunding.model.entity.CrowdfundingPastEntity;

import java.util.List;

/**
 * describe ：往期众筹列表Adapter
 */

public class CrowdfundingPastAdapter extends CommonAdapter<CrowdfundingPastEntity> {

    /**
     * Cached resource strings, filled once in the constructor after super(...) has stored
     * mContext.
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

    public CrowdfundingPastAdapter(Context context, int layoutId, List<CrowdfundingPastEntity> datas) {
        super(context, layoutId, datas);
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
    protected void convert(ViewHolder holder, CrowdfundingPastEntity item, int position) {
        bindItem(holder, item, position);
    }

    /**
     * Binds one card: image, status overlay, computed progress, a count/time/button text chosen by
     * actStatus, both prices, and the click handler.
     */
    protected void bindItem(ViewHolder holder, CrowdfundingPastEntity item, int position) {
        ImageManager.getInstance().loadWithSize(mContext, item.productUrl,
                holder.getView(R.id.iv_cover),
                R.drawable.store_common_default_img_344x180,
                R.drawable.store_common_default_img_344x180);
        // The overlay shows only for actStatus 2; other values outside 0 and 1 use the final
        // branch below without the overlay.
        holder.setVisible(R.id.fl_status, item.actStatus == 2);
        holder.setVisible(R.id.tv_status, item.actStatus == 2);
        holder.setText(R.id.tv_title, item.displaySkuName);
        holder.setText(R.id.tv_description, item.shortDesc);
        // Progress is raised amount over target times 100, truncated to an int by the cast.
        int progress = (int) (item.displayRaisedAmount / item.targetAmount * 100.0F);
        ProgressBar progressBar = holder.getView(R.id.pb_progress);
        // Only the bar is capped at 100; the label and the hot icon use the uncapped value, so a
        // progress of 150 fills the bar, shows 150 and sets iv_hot visible.
        progressBar.setProgress(Math.min(progress, 100));
        // Unlike the main list adapter, the percentage is passed into the format as a String.
        holder.setText(R.id.tv_progress, String.format(discountLabel, String.valueOf(progress)));
        holder.setVisible(R.id.iv_hot, progress > 100);
        if (item.actStatus == 0) { // 预订
            // A count of 0 or 1 picks the singular subscriber format and 2 or more the plural.
            holder.setText(R.id.tv_num, String.format(item.reserveUserCount <= 1 ? subscriberFormat : subscribersFormat,
                    item.reserveUserCount));
            holder.setText(R.id.tv_time, String.format(startsOnFormat,
                    RmStoreCommonUtils.formatDayMonthTime(item.startTime)));
            holder.setText(R.id.tv_button, subscribeText);
        } else if (item.actStatus == 1) { // 众筹中
            holder.setText(R.id.tv_num, String.format(item.supportUserCount <= 1 ? participantFormat : participantsFormat,
                    item.supportUserCount));
            // Time left is endTime minus TimeManager's current time.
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
        tvPrice.setText(RmStoreCommonUtils.buildPriceSpan(mContext, item.actPrice, 16));
        holder.setText(R.id.tv_price_origin, String.format(skuPriceFormat,
                RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(item.originPrice)));
        TextView tvPriceOrigin = holder.getView(R.id.tv_price_origin);
        // setFlags overwrites all paint flags, leaving strike-through and anti-aliasing as the
        // only ones set.
        tvPriceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Set on every bind so a recycled row's click opens the item it currently shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item, v);
            }
        });
    }

    private void onItemClick(CrowdfundingPastEntity item, View v) {
        // Launches the crowdfunding product detail with the item's product, SKU and activity code
        // and an empty last argument.
        ProductDetailActivity.launchCrowdfunding((Activity) mContext,
                item.productId, item.displaySkuId, item.actCode, "");
    }
}
