/*
 * Drives the payment result screen as a list with several item types: a header with the outcome, a
 * default type that draws nothing, and two kinds of recommendation rows. Each item is routed to a
 * delegate by its adapterType, and the header binds the success or failure views, order and home
 * buttons, and an optional lottery banner. The header buttons start another screen and close the
 * current one, so the context must be an Activity. The outcome is sent once per adapter through
 * the shared mPayResultReported flag.
 */
package com.rm.store.buy.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmenix.rspath.core.RsPathManager;
import com.rm.base.image.ImageManager;
import com.rm.base.image.entity.ImageInfo;
import com.rm.base.util.ScreenUtils;
import com.rm.base.widget.refresh.recyclerview.adapter.MultiItemTypeAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ItemViewDelegate;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.buy.model.entity.PayResultEntity;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;
import com.rm.store.common.widget.recommend.RecommendAdapter;
import com.rm.store.common.widget.recommend.RecommendTitleAdapter;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.user.view.MyOrderActivity;
import com.rm.store.user.view.OrderDetailActivity;
import com.rm.store.web.H5Activity;

import java.util.HashMap;
import java.util.List;

/**
 * description 支付结果适配器
 */
public class PayResultAdapter extends MultiItemTypeAdapter<PayResultEntity> {
    /**
     * The context is cast to Activity here and in the click handlers, so only an Activity works.
     */
    public PayResultAdapter(Context context, List<PayResultEntity> datas) {
        super(context, datas);
        addItemViewDelegate(new DefaultAdapter());
        addItemViewDelegate(new HeaderAdapter());
        addItemViewDelegate(new RecommendTitleAdapter());
        addItemViewDelegate(new RecommendAdapter((Activity) context));
    }

    /**
     * 更新数据
     */
    public void updateData(List<PayResultEntity> list) {
        // The adapter now reads the caller's list directly, so later changes to that list show up
        // on the next redraw.
        mDatas = list;
        notifyDataSetChanged();
    }

    /**
     * 默认布局
     */
    private class DefaultAdapter implements ItemViewDelegate<PayResultEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_common_default;
        }

        @Override
        public boolean isForViewType(PayResultEntity item, int position) {
            return isDefaultType(item, position);
        }

        @Override
        public void convert(ViewHolder holder, PayResultEntity payResultEntity, int position) {
            bindDefault(holder, payResultEntity, position);
        }

        public boolean isDefaultType(PayResultEntity data, int position) {
            return data.adapterType != 1
                    && data.adapterType != RecommendEntity.TYPE_RECOMMEND_TITLE
                    && data.adapterType != RecommendEntity.TYPE_RECOMMEND;
        }

        /**
         * Intentionally draws nothing; the default layout is used as is.
         */
        public void bindDefault(ViewHolder holder, PayResultEntity data, int position) {

        }
    }

    /**
     * 头部条目
     */
    private class HeaderAdapter implements ItemViewDelegate<PayResultEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_head_pay_result;
        }

        @Override
        public boolean isForViewType(PayResultEntity item, int position) {
            return isHeaderType(item, position);
        }

        @Override
        public void convert(ViewHolder holder, PayResultEntity payResultEntity, int position) {
            bindHeader(holder, payResultEntity, position);
        }

        public boolean isHeaderType(PayResultEntity data, int position) {
            // Type 1 marks the payment header item.
            return data.adapterType == 1;
        }

        public void bindHeader(ViewHolder holder, PayResultEntity data, int position) {
            ImageView ivResult = (ImageView) holder.getView(R.id.iv_pay_result);
            TextView tvHint = (TextView) holder.getView(R.id.tv_hint);
            TextView tvPrice = (TextView) holder.getView(R.id.tv_price);
            TextView tvFail = (TextView) holder.getView(R.id.tv_fail_reason);
            // A code of 200 means success; every other code, including a missing one, takes the
            // failure branch.
            if (data.code == 200) {
                // The result is reported only on the first bind, so rebinding the header sends no
                // further event.
                reportPayResult("success", data.origin);
                ivResult.setImageResource(R.drawable.store_ic_pay_success);
                if (TextUtils.isEmpty(data.message)) {
                    tvHint.setText(mContext.getResources().getString(R.string.store_pay_result_success_hint));
                } else {
                    tvHint.setText(data.message);
                }
                tvHint.setTextColor(mContext.getResources().getColor(R.color.store_color_333333));
                // The price uses the region's currency symbol with the formatted amount, and it is
                // shown only when the amount is above zero.
                tvPrice.setText(String.format(mContext.getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(data.amount)));
                tvPrice.setVisibility(data.amount > 0 ? View.VISIBLE : View.GONE);
                tvFail.setVisibility(View.GONE);
            } else {
                reportPayResult("fail", data.origin);
                ivResult.setImageResource(R.drawable.store_ic_pay_fail);
                tvHint.setText(mContext.getResources().getString(R.string.store_pay_result_fail_hint));
                // On failure the hint uses the red color and the default failure text; the reason
                // line shows the server message, or a default reason when the message is empty.
                tvHint.setTextColor(mContext.getResources().getColor(R.color.store_color_fe122f));
                tvPrice.setVisibility(View.GONE);
                tvFail.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(data.message)) {
                    tvFail.setText(mContext.getResources().getString(R.string.store_pay_result_fail_reason));
                } else {
                    tvFail.setText(data.message);
                }
            }

            TextView tvDetail = holder.getView(R.id.tv_to_detail);
            // Type 0 leads to the order list, and any other type leads to the detail page of that
            // order.
            tvDetail.setText(mContext.getResources().getString(data.type == 0 ? R.string.store_to_order_list : R.string.store_check_the_order_detail));
            tvDetail.setOnClickListener(v -> {
                onDetailClick(data, v);
            });
            holder.getView(R.id.tv_to_home).setOnClickListener(v -> {
                onHomeClick(v);
            });
            // 抽奖入口
            ImageView ivLuckDraw = (ImageView) holder.getView(R.id.iv_luck_draw);
            // The banner appears only when lottery data exists and reports itself present;
            // otherwise it is hidden and its click is cleared so a reused view keeps no old link.
            if (data.lottery != null && data.lottery.isExist()) {
                // ImageInfo receives 360 and 140 through dealWH, and the view is then sized from
                // the screen width.
                ImageInfo loopImage = new ImageInfo(data.lottery.imageUrl).dealWH(360.0F, 140.0F);
                loopImage.refreshViewWHByWidth(ivLuckDraw, ScreenUtils.getScreenWidth());
                ivLuckDraw.setVisibility(View.VISIBLE);
                ImageManager.getInstance().loadWithSize(mContext, loopImage.getUrl(), ivLuckDraw, R.drawable.store_common_default_img_360x220, R.drawable.store_common_default_img_360x220);
                ivLuckDraw.setOnClickListener(v -> {
                    onLuckDrawClick(data, v);
                });
            } else {
                ivLuckDraw.setVisibility(View.GONE);
                ivLuckDraw.setOnClickListener(null);
            }
        }

        /**
         * 详情
         */
        private void onDetailClick(PayResultEntity data, View v) {
            // Both targets finish this screen after starting, so going back does not return to the
            // payment result.
            if (data.type == 0) {
                MyOrderActivity.start((Activity) mContext);
            } else {
                OrderDetailActivity.start((Activity) mContext, data.orderId, data.type);
            }
            ((Activity) mContext).finish();
        }

        /**
         * 返回首页
         */
        private void onHomeClick(View v) {
            RmStoreActivityStartHelper.getInstance().openHomePage((Activity) mContext);
            ((Activity) mContext).finish();
        }

        /**
         * 抽奖点击
         */
        private void onLuckDrawClick(PayResultEntity data, View v) {
            // Opens the lottery link in a web screen without closing this one.
            H5Activity.start((Activity) mContext, data.lottery.lotteryActLink);
        }
    }

    /**
     * Shared across all binds of this adapter; once set, neither a success nor a failure is
     * reported again.
     */
    private boolean mPayResultReported;

    /**
     * 上报支付结果
     */
    private void reportPayResult(String result, String origin) {
        if (mPayResultReported) {
            return;
        }
        mPayResultReported = true;
        // Builds the event parameters from the login state plus the result and origin, then sends
        // them as the payResultV2 event.
        HashMap<String, String> customParams = RsPathManager.getInstance().buildViewEvent("empty", RmStoreUser.getInstance().isLoggedIn())
                .put("result", result)
                .put("origin", origin)
                .build();
        RmStoreStatisticsHelper.getInstance().onEvent("payResultV2", "pay_result", customParams);
    }
}
