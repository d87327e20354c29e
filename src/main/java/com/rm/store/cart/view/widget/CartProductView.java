/*
 * Renders one cart entry as a single inflated row: a selection circle, cover, name, color and
 * spec, prices, count and one status hint, followed by a CartProductAdditionView for its gifts and
 * add-ons. bindData rebuilds the row from the entity on every call. A tap on the circle flips
 * isChoice on the entity and reports onChoiceChanged. Long presses on this row or on any of its
 * addition rows report onCartChanged. Taps open the product detail screen unless the item type is
 * 4. Most parts are drawn at half opacity unless displayStatus is 1.
 */
package com.rm.store.cart.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.image.ImageManager;
import com.rm.store.R;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.cart.model.entity.CartListEntity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.common.other.TimeManager;

/**
 * 购物车商品item
 */
public class CartProductView extends LinearLayout {

    /**
     * onChoiceChanged follows a selection toggle; onCartChanged follows a long press on this row
     * or on one of its addition rows.
     */
    public interface OnChangeListener {
        void onChoiceChanged();

        void onCartChanged();
    }

    private OnChangeListener listener;

    public CartProductView(Context context) {
        super(context);
        initLayout();
    }

    public CartProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public CartProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    /**
     * These layout params are only defaults; a parent that adds this view with its own params
     * replaces them.
     */
    private void initLayout() {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
        setOrientation(LinearLayout.VERTICAL);
    }


    /**
     * 设置监听器
     */
    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 绑定数据
     */
    public void bindData(CartListEntity cartInfo) {
        // Clears the previous row first, so rebinding the same view never stacks rows; a null
        // entry hides the view.
        removeAllViews();
        if (cartInfo == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            addView(createItemView(cartInfo));
        }
    }

    private View createItemView(CartListEntity cartInfo) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_cart_prodcut, this, false);
        // 选择
        ImageView ivChoice = itemView.findViewById(R.id.iv_choice);
        // Only displayStatus 1 gets the selectable drawable and reflects isChoice. Any other
        // status shows the fixed non-selectable drawable, whatever isChoice holds.
        if (cartInfo.displayStatus == 1) { // 正常状态可选择
            ivChoice.setImageResource(R.drawable.store_common_selector_oval2);
            ivChoice.setSelected(cartInfo.isChoice);
        } else {
            ivChoice.setImageResource(R.drawable.store_common_oval2_not);
        }
        // 切换选中状态
        ivChoice.setOnClickListener(v -> onChoiceClick(cartInfo, ivChoice, v));

        // sku 封面图
        ImageView ivCover = itemView.findViewById(R.id.iv_sku_cover);
        ImageManager.getInstance().loadWithSize(getContext(), cartInfo.getFirstOverviewUrl(), ivCover,
                R.drawable.store_common_default_img_40x40,
                R.drawable.store_common_default_img_40x40);
        ivCover.setAlpha(cartInfo.displayStatus == 1 ? 1f : 0.5f);
        // 长按删除
        ivCover.setOnLongClickListener(v -> onCoverLongClick(v));
        // 查看商品详情
        ivCover.setOnClickListener(v -> onCoverClick(cartInfo, v));

        // 商品信息
        LinearLayout llInfo = itemView.findViewById(R.id.ll_info);
        // 长按删除
        llInfo.setOnLongClickListener(v -> onInfoLongClick(v));
        // 查看商品详情
        llInfo.setOnClickListener(v -> onInfoClick(cartInfo, v));

        // 名称
        TextView tvName = itemView.findViewById(R.id.tv_sku_name);
        tvName.setText(cartInfo.itemType == 4 ? cartInfo.skuName : cartInfo.productName);
        tvName.setAlpha(cartInfo.displayStatus == 1 ? 1f : 0.5f);
        // 颜色
        TextView tvColor = itemView.findViewById(R.id.tv_sku_color);
        // The color and spec lines each collapse when null or empty.
        tvColor.setVisibility(TextUtils.isEmpty(cartInfo.getColorName()) ? GONE : VISIBLE);
        tvColor.setText(cartInfo.getColorName());
        tvColor.setAlpha(cartInfo.displayStatus == 1 ? 1f : 0.5f);
        // 容量
        TextView tvStorage = itemView.findViewById(R.id.tv_sku_storage);
        tvStorage.setVisibility(TextUtils.isEmpty(cartInfo.skuSpec) ? GONE : VISIBLE);
        tvStorage.setText(cartInfo.skuSpec);
        tvStorage.setAlpha(cartInfo.displayStatus == 1 ? 1f : 0.5f);

        // 价格部分
        LinearLayout llEnd = itemView.findViewById(R.id.ll_end);
        // 长按删除
        llEnd.setOnLongClickListener(v -> onEndLongClick(v));
        // 查看商品详情
        llEnd.setOnClickListener(v -> onEndClick(cartInfo, v));

        // 商品现在价格
        TextView tvPrice = itemView.findViewById(R.id.tv_sku_price);
        // The Indonesian region uses formatPriceK and other regions use formatPrice, placed after
        // the currency symbol in the store_sku_price pattern.
        String nowPriceStr = RegionHelper.get().isIndonesian() ? RmStoreCommonUtils.formatPriceK(cartInfo.nowPrice) : RmStoreCommonUtils.formatPrice(cartInfo.nowPrice);
        tvPrice.setText(String.format(getResources().getString(R.string.store_sku_price),
                RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                nowPriceStr));
        tvPrice.setAlpha(cartInfo.displayStatus == 1 ? 1f : 0.5f);
        // 商品原价
        TextView tvOriginPrice = itemView.findViewById(R.id.tv_sku_original_price);
        tvOriginPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        String originPriceStr = RegionHelper.get().isIndonesian() ? RmStoreCommonUtils.formatPriceK(cartInfo.originPrice) : RmStoreCommonUtils.formatPrice(cartInfo.originPrice);
        // The original price is set and shown only when it is strictly above the current price.
        // For example, origin 120 and now 99 shows it, while equal prices hide it. Unlike the
        // other fields, it is not dimmed.
        if (cartInfo.originPrice > cartInfo.nowPrice) {
            tvOriginPrice.setText(String.format(getContext().getResources().getString(R.string.store_sku_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    originPriceStr));
            tvOriginPrice.setVisibility(VISIBLE);
        } else {
            tvOriginPrice.setVisibility(GONE);
        }

        // 商品数量
        TextView tvCount = itemView.findViewById(R.id.tv_sku_num);
        tvCount.setText("x " + cartInfo.skuCount);
        tvCount.setAlpha(cartInfo.displayStatus == 1 ? 1f : 0.5f);

        // 优惠、商品过期、变价文字提示
        TextView tvStateChanged = itemView.findViewById(R.id.tv_state_changed);
        // One hint is chosen in priority order. For a status-1 item with an offer config, only the
        // offer branch decides, so no price drop is shown there. The pre-start notice needs
        // actStatus 0 and noticeTime <= now < startTime. With noticeTime 100 and startTime 200,
        // now 150 shows the forecast, while now 50 or 250 shows nothing.
        if (cartInfo.displayStatus == 1 && cartInfo.limitOfferConfig != null) {
            if (cartInfo.limitOfferConfig.actStatus == 0
                    && cartInfo.limitOfferConfig.noticeTime <= TimeManager.getInstance().getCurrentTime()
                    && cartInfo.limitOfferConfig.startTime > TimeManager.getInstance().getCurrentTime()) {   // 优惠活动开始前
                tvStateChanged.setVisibility(VISIBLE);
                tvStateChanged.setText(
                        String.format(getContext().getResources().getString(R.string.store_offer_forecast_hint),
                        cartInfo.limitOfferConfig.getOfferStartTime(),
                        RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                        RmStoreCommonUtils.formatPrice(cartInfo.limitOfferConfig.actPrice)));
                tvStateChanged.setTextColor(getResources().getColor(R.color.store_color_fe122f));
            } else if (cartInfo.limitOfferConfig.actStatus == 1) {   // 优惠活动进行中
                tvStateChanged.setVisibility(VISIBLE);
                tvStateChanged.setText(String.format(
                        getContext().getResources().getString(R.string.store_offer_date_end_hint),
                        cartInfo.limitOfferConfig.getOfferEndTime()));
                tvStateChanged.setTextColor(getResources().getColor(R.color.store_color_fe122f));
            } else {    // 无提示
                tvStateChanged.setVisibility(GONE);
                tvStateChanged.setText("");
            }
        } else if (cartInfo.displayStatus == 2
        ) {    // 商品已失效
            // This branch is reached only when displayStatus is not 1. Status 2 shows the expired
            // hint whether or not the price changed.
            tvStateChanged.setVisibility(VISIBLE);
            tvStateChanged.setText(getResources().getString(R.string.store_item_expired_hint));
            tvStateChanged.setTextColor(getResources().getColor(R.color.store_color_fe122f));
        } else if (cartInfo.hasPriceChanged && cartInfo.priceChangedAmount < 0) {  // 商品变价降价
            tvStateChanged.setVisibility(VISIBLE);
            tvStateChanged.setText(String.format(getResources().getString(R.string.store_price_dropped_hint),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(-cartInfo.priceChangedAmount)));
            tvStateChanged.setTextColor(getResources().getColor(R.color.store_color_ff882c));
        } else {    // 无提示
            tvStateChanged.setVisibility(GONE);
            tvStateChanged.setText("");
        }

        // 附加商品（赠品、增购）
        CartProductAdditionView additionView = itemView.findViewById(R.id.view_additions);
        // Deletes from addition rows arrive as onDelete and are forwarded as onCartChanged, so the
        // owner treats them like a long press on this row. The whole entry is passed so the
        // addition view can dim its rows when this entry's displayStatus is 2.
        additionView.setOnChangeListener(() -> notifyCartChanged());
        additionView.bindData(cartInfo);
        return itemView;
    }

    /**
     * 选择回调
     */
    private void onChoiceClick(CartListEntity cartInfo, ImageView ivChoice, View view) {
        // Only status 2 blocks toggling; other non-1 statuses still flip isChoice, even though
        // their icon shows no selected state. The entity is changed in place before the listener
        // is told.
        if (cartInfo.displayStatus == 2) {  // 已失效不能选择
            return;
        }
        cartInfo.isChoice = !cartInfo.isChoice;
        ivChoice.setSelected(cartInfo.isChoice);
        if (listener != null) {
            listener.onChoiceChanged();
        }
    }

    /**
     * 删除
     */
    private boolean onCoverLongClick(View v) {
        if (listener != null) {
            listener.onCartChanged();
        }
        // Returning true consumes the long press, so the tap listener does not also open the
        // detail screen.
        return true;
    }

    /**
     * 查看详情
     */
    private void onCoverClick(CartListEntity cartInfo, View v) {
        // Item type 4 opens nothing. For other types the context is cast to Activity, so this view
        // must be hosted in an Activity.
        if (cartInfo.itemType == 4) {
            return;
        }
        ProductDetailActivity.launch((Activity) getContext(), cartInfo.productId, "cartTab");
    }

    /**
     * 删除
     */
    private boolean onInfoLongClick(View v) {
        // Uses the same callback as a long press on the cover, and also consumes the event.
        if (listener != null) {
            listener.onCartChanged();
        }
        return true;
    }

    /**
     * 查看详情
     */
    private void onInfoClick(CartListEntity cartInfo, View v) {
        if (cartInfo.itemType == 4) {
            return;
        }
        ProductDetailActivity.launch((Activity) getContext(), cartInfo.productId, "cartTab");
    }

    /**
     * 删除
     */
    private boolean onEndLongClick(View v) {
        // Uses the same callback as a long press on the cover and info areas.
        if (listener != null) {
            listener.onCartChanged();
        }
        return true;
    }

    /**
     * 查看详情
     */
    private void onEndClick(CartListEntity cartInfo, View v) {
        if (cartInfo.itemType == 4) {
            return;
        }
        // Follows the same rule as onCoverClick, including the Activity cast.
        ProductDetailActivity.launch((Activity) getContext(), cartInfo.productId, "cartTab");
    }

    /**
     * 删除商品
     */
    private void notifyCartChanged() {
        // Reached from addition-row deletes; without a listener the long press has no effect.
        if (listener != null) {
            listener.onCartChanged();
        }
    }
}
