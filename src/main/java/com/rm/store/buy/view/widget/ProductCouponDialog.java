/*
 * Shows a bottom dialog listing a product's coupons and lets the user claim them one at a time.
 * setCoupons copies the given list into coupons, which the adapter reads directly, and records
 * couponCount for the last-row divider. A tap on grab checks login, then gainCoupon posts the
 * coupon's configCode to the v2/gain/prize endpoint behind a loading overlay. On success the
 * coupon's gainedNum is raised locally and the list is re-bound, so the grab button gives way to
 * the received badge once gainedNum reaches maxGainNum. The adapter exists from construction on,
 * so setCoupons may be called any time after the constructor returns.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rm.base.R;
import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.CommonBaseDialog;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.ProductCouponEntity;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠券底部弹窗
 */
public class ProductCouponDialog extends CommonBaseDialog {

    /**
     * Overlay shown while a claim request runs; it is hidden at creation and again after each
     * reply, and the claim and reply handlers skip their work when it is null.
     */
    private LoadBaseView loadView;

    /**
     * Backing list shared by reference with the adapter; it is only cleared and refilled in place,
     * so the adapter always sees the current items.
     */
    private List<ProductCouponEntity> coupons = new ArrayList<>();

    private Adapter adapter;

    /**
     * Size of coupons as of the last setCoupons call; bindItem compares positions with it to draw
     * the bottom divider only on the final row.
     */
    private int couponCount;

    public ProductCouponDialog(Context context) {
        super(context);
        if (getWindow() != null) {
            // Slides the dialog in from the bottom; skipped when no window is attached.
            getWindow().getAttributes().windowAnimations = R.style.rmbase_DialogAnimTranslateFromBottom;
        }
        setContentView(initView());
        setCancelable(true);
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getContext()).inflate(com.rm.store.R.layout.store_dialog_product_detail_coupon, null, false);
        view.findViewById(com.rm.store.R.id.iv_close).setOnClickListener(this::onCloseClick);
        RecyclerView rvContent = view.findViewById(com.rm.store.R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter wraps the same coupons instance, so setCoupons only needs
        // notifyDataSetChanged after refilling it.
        rvContent.setAdapter(adapter = new Adapter(getContext(), com.rm.store.R.layout.store_item_product_dialog_coupon, coupons));
        loadView = view.findViewById(com.rm.store.R.id.view_base);
        loadView.setVisibility(View.GONE);
        loadView.getLoadingView().setBackgroundColor(Color.TRANSPARENT);
        return view;
    }

    private void onCloseClick(View view) {
        cancel();
    }

    /**
     * Replaces the displayed coupons, and a null list leaves the dialog empty. Example: passing
     * three coupons sets couponCount to 3, so only position 2 shows the bottom line.
     */
    public void setCoupons(List<ProductCouponEntity> list) {
        coupons.clear();
        if (list != null) {
            coupons.addAll(list);
        }
        couponCount = coupons.size();
        adapter.notifyDataSetChanged();
    }

    /**
     * Claims one coupon. A null coupon or an empty configCode is dropped before the loading state
     * appears, so nothing visible changes. A delivered response goes to onGainCouponSuccess and a
     * failed call to onGainCouponError.
     */
    private void gainCoupon(ProductCouponEntity coupon) {
        if (loadView == null) {
            return;
        }
        if (coupon == null || TextUtils.isEmpty(coupon.configCode)) {
            return;
        }
        // showLoading
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
        // 领取优惠券
        Map<String, Object> params = new HashMap<>();
        params.put("configCode", coupon.configCode);
        NetworkManager.getInstance().postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/gain/prize"), JsonConvert.toJson(params))
                .subscribe(
                        s -> onGainCouponSuccess(coupon, s),
                        e -> onGainCouponError(e));
    }

    /**
     * Passes the raw response to StoreDataDealUtil. onSuccess raises gainedNum on the same entity
     * the adapter holds and re-binds; for example 0 becomes 1 with maxGainNum 1, which hides grab
     * and shows the received badge. onFailMessage clears the overlay and toasts the server
     * message.
     */
    private void onGainCouponSuccess(ProductCouponEntity coupon, String response) throws Exception {
        StoreDataDealUtil.handleResponse(response, new StoreCommonCallback<StoreResponseEntity>() {

            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (loadView != null) {
                    // hideLoading
                    loadView.showWithState(LoadBaseView.SUCCESS);
                    loadView.setVisibility(View.GONE);
                    if (coupon != null) {
                        coupon.gainedNum++;
                    }
                    adapter.notifyDataSetChanged();
                    ToastUtils.showView(com.rm.store.R.layout.store_view_gain_prize_successful, Gravity.CENTER);
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (loadView != null) {
                    // hideLoading
                    loadView.showWithState(LoadBaseView.SUCCESS);
                    loadView.setVisibility(View.GONE);
                    ToastUtils.show(message);
                }
            }
        });
    }

    /**
     * Clears the overlay and toasts the error text, doing so only when the throwable has a
     * message.
     */
    private void onGainCouponError(Throwable throwable) throws Exception {
        if (loadView == null) {
            return;
        }
        if (throwable != null && throwable.getMessage() != null) {
            loadView.showWithState(LoadBaseView.SUCCESS);
            loadView.setVisibility(View.GONE);
            ToastUtils.show(throwable.getMessage());
        }
    }

    /**
     * Binds each ProductCouponEntity to a row; the format strings are read once in the constructor
     * and reused on every bind.
     */
    private class Adapter extends CommonAdapter {

        private String priceAboveText = "";
        private String notStartText = "";
        private String endOnText = "";
        private String expiresDaysText = "";
        private String instructionText = "";

        @Override
        protected void convert(ViewHolder holder, Object item, int position) {
            // CommonAdapter hands items over untyped, so they are cast here; setCoupons only ever
            // adds ProductCouponEntity.
            bindItem(holder, (ProductCouponEntity) item, position);
        }

        private Adapter(Context context, int layoutId, List<ProductCouponEntity> datas) {
            super(context, layoutId, datas);
            priceAboveText = ProductCouponDialog.this.getContext().getResources().getString(com.rm.store.R.string.store_coupon_price_above);

            notStartText = ProductCouponDialog.this.getContext().getResources().getString(com.rm.store.R.string.store_valid_period_not_start);
            endOnText = ProductCouponDialog.this.getContext().getResources().getString(com.rm.store.R.string.store_valid_period_end_on);
            expiresDaysText = ProductCouponDialog.this.getContext().getResources().getString(com.rm.store.R.string.store_valid_period_expires_days);

            instructionText = ProductCouponDialog.this.getContext().getResources().getString(com.rm.store.R.string.store_coupon_intruction_content);
        }

        /**
         * Fills one row. The price text starts as the amount span, and type 6 overwrites it with
         * the discount string.
         */
        protected void bindItem(ViewHolder holder, ProductCouponEntity entity, int position) {
            TextView tvPrice = (TextView) holder.getView(com.rm.store.R.id.tv_price);
            tvPrice.setText(RmStoreCommonUtils.buildPriceSpan(mContext, entity.couponAmount, 14));

            holder.setText(com.rm.store.R.id.tv_title, entity.prizeTplName);

            // Type 4 fills priceAboveText with the currency symbol and the formatted minimum
            // order; types 5 and 6 show the applicable categories; any other type hides the
            // description.
            if (entity.prizeType == 4) {//满金额
                holder.getView(com.rm.store.R.id.tv_description).setVisibility(View.VISIBLE);
                holder.setText(com.rm.store.R.id.tv_description,
                        String.format(priceAboveText, RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(entity.minOrderAmount)));
            } else if (entity.prizeType == 5) {
                holder.getView(com.rm.store.R.id.tv_description).setVisibility(View.VISIBLE);
                holder.setText(com.rm.store.R.id.tv_description, entity.getApplyCategoryStr());
            } else if (entity.prizeType == 6) {//折扣券
                tvPrice.setText(entity.getDiscountStr());
                holder.setVisible(com.rm.store.R.id.tv_off, entity.discount > 0);
                holder.getView(com.rm.store.R.id.tv_description).setVisibility(View.VISIBLE);
                holder.setText(com.rm.store.R.id.tv_description, entity.getApplyCategoryStr());
            } else {
                holder.getView(com.rm.store.R.id.tv_description).setVisibility(View.GONE);
            }
            // Grab and the received badge are exact complements. Grab shows while gainedNum is
            // below maxGainNum, so with maxGainNum 2 it stays visible after one claim.
            holder.setVisible(com.rm.store.R.id.tv_grab, entity.gainedNum < entity.maxGainNum);

            holder.setVisible(com.rm.store.R.id.fl_status, entity.gainedNum >= entity.maxGainNum);
            holder.setText(com.rm.store.R.id.tv_status, ProductCouponDialog.this.getContext().getResources().getString(com.rm.store.R.string.store_received));
            // The listener captures this row's entity, so a claim updates the object stored in
            // coupons.
            holder.setOnClickListener(com.rm.store.R.id.tv_grab, view -> onGainClick(entity, view));

            long currentTime = System.currentTimeMillis();
            // Date text in priority order. A validType 1 coupon that can still be claimed shows
            // its validDays. Otherwise a time strictly between validStartTime and validEndTime
            // shows the end date. Every other case, including a time equal to either bound or
            // after the end, shows both dates with notStartText.
            if (entity.validType == 1 && entity.gainedNum < entity.maxGainNum) {
                holder.setText(com.rm.store.R.id.tv_date, String.format(expiresDaysText, entity.validDays));
            } else if (currentTime > entity.validStartTime && currentTime < entity.validEndTime) {
                holder.setText(com.rm.store.R.id.tv_date, String.format(endOnText, RmStoreCommonUtils.formatMonthDayYear(entity.validEndTime)));
            } else {
                holder.setText(com.rm.store.R.id.tv_date, String.format(notStartText, RmStoreCommonUtils.formatMonthDayYear(entity.validStartTime), RmStoreCommonUtils.formatMonthDayYear(entity.validEndTime)));
            }
            // Instruction text is filled on every bind but shown only while the entity's
            // isShowInstructionContent flag is set, so an expanded row stays expanded across
            // rebinds.
            holder.setText(com.rm.store.R.id.tv_info, String.format(instructionText, entity.applyTo, entity.couponRemark));
            holder.setVisible(com.rm.store.R.id.tv_info, entity.isShowInstructionContent);
            holder.setImageResource(com.rm.store.R.id.iv_arrow, entity.isShowInstructionContent ? com.rm.store.R.drawable.store_ic_triangle_arrow_up : com.rm.store.R.drawable.store_arrow_down_black);
            holder.setOnClickListener(com.rm.store.R.id.ll_bottom, view -> toggleInstruction(entity, holder, view));

            // Compares with couponCount, not the live list size, to mark the last row.
            holder.setVisible(com.rm.store.R.id.view_line_bottom, position == couponCount - 1 ? true : false);
        }

        private void onGainClick(ProductCouponEntity coupon, View view) {
            // Guests are sent to login instead of claiming, and no request is made.
            if (!RmStoreUser.getInstance().isLoggedIn()) {
                RmStoreActivityStartHelper.getInstance().openAfterLogin(getOwnerActivity());
                return;
            }
            gainCoupon(coupon);
        }

        /**
         * Flips the flag on the entity and updates only this holder's views, without notifying the
         * adapter.
         */
        private void toggleInstruction(ProductCouponEntity entity, ViewHolder holder, View view) {
            entity.isShowInstructionContent = !entity.isShowInstructionContent;
            holder.setVisible(com.rm.store.R.id.tv_info, entity.isShowInstructionContent);
            holder.setImageResource(com.rm.store.R.id.iv_arrow, entity.isShowInstructionContent ? com.rm.store.R.drawable.store_ic_triangle_arrow_up : com.rm.store.R.drawable.store_arrow_down_black);
        }
    }
}
