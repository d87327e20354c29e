/*
 * Builds the rows for the gifts and add-ons attached to one cart entry. bindData clears the view
 * and the first-row markers, then inflates one row per addition through createItemView and stacks
 * the rows vertically. Each row shows a cover, name, description, prices, count and a status hint,
 * at half opacity unless its displayStatus is 1. A long press on the cover, info or price area
 * reports onDelete to the listener, and a tap opens the product detail screen unless the item type
 * is 4. The caller's addition entities are written to when the parent entry's displayStatus is 2.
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
import com.rm.store.cart.model.entity.CartListAdditionEntity;
import com.rm.store.cart.model.entity.CartListEntity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;

/**
 * 购物车商品item（增购、赠品）
 */
public class CartProductAdditionView extends LinearLayout {

    /**
     * Receives delete requests from a long press on any of a row's three touch areas; this view
     * never removes rows itself.
     */
    public interface OnChangeListener {
        void onDelete();
    }

    private OnChangeListener listener;

    /**
     * Holds the index of the first gift row this view has built, so only that row shows the gift
     * tag and later gift rows hide it. It is cleared at the start of each bindData.
     */
    private int giftIndex = -1;

    /**
     * Plays the same role as giftIndex for rows of item type 3: only the first such row built in a
     * bindData pass shows the add-ons tag.
     */
    private int addOnIndex = -1;

    private int selectedIndex = -1;

    public CartProductAdditionView(Context context) {
        super(context);
        initLayout();
    }

    public CartProductAdditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public CartProductAdditionView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Rows are rebuilt from scratch on every bind, so old rows and their click handlers never
        // remain alongside new data.
        removeAllViews();
        this.giftIndex = -1;
        this.addOnIndex = -1;
        // A null entry, a null list or an empty list all hide the whole view instead of leaving a
        // blank area.
        if (cartInfo == null || cartInfo.additionItems == null || cartInfo.additionItems.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            for (int i = 0; i < cartInfo.additionItems.size(); i++) {
                CartListAdditionEntity additionItem = cartInfo.additionItems.get(i);
                // When the parent's displayStatus is 2, each addition is set to 0, which is
                // neither 1 nor 2. The row is then dimmed but shows no expired hint of its own.
                // This changes the caller's entity.
                if (cartInfo.displayStatus == 2) {  // 主商品已失效
                    additionItem.displayStatus = 0;
                }
                addView(createItemView(i, additionItem));
            }
        }
    }

    /**
     * 创建item
     */
    private View createItemView(int index, CartListAdditionEntity addition) {
        // The row is inflated with this view as parent so its layout params resolve, but it is not
        // attached here; bindData adds it with addView.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_cart_prodcut_child, this, false);
        // 标签标题
        TextView tvTag = itemView.findViewById(R.id.tv_tag);
        // Only the first row of each type gets a tag. For types 2, 2, 3, 2, the rows at indices 0
        // and 2 show tags and rows 1 and 3 hide them. This holds because rows are built in list
        // order after bindData resets the markers.
        if (addition.itemType == 2) {   // 赠品
            if (this.giftIndex >= 0) {
                tvTag.setVisibility(GONE);
            } else {
                this.giftIndex = index;
                tvTag.setVisibility(VISIBLE);
                tvTag.setText(getResources().getString(R.string.store_gift));
            }
        } else if (addition.itemType == 3) {   // 增购
            if (this.addOnIndex >= 0) {
                tvTag.setVisibility(GONE);
            } else {
                this.addOnIndex = index;
                tvTag.setVisibility(VISIBLE);
                tvTag.setText(getResources().getString(R.string.store_add_ons));
            }
        } else {
            tvTag.setVisibility(GONE);
        }

        // sku 封面图
        ImageView ivCover = itemView.findViewById(R.id.iv_sku_cover);
        // The same default drawable serves as both the placeholder and the error image.
        ImageManager.getInstance().loadWithSize(getContext(), addition.getFirstOverviewUrl(),
                ivCover,
                R.drawable.store_common_default_img_40x40,
                R.drawable.store_common_default_img_40x40);
        // Every visible part of the row follows the same rule: full opacity only for displayStatus
        // 1, and half opacity for any other value.
        ivCover.setAlpha(addition.displayStatus == 1 ? 1f : 0.5f);
        // 长按删除
        ivCover.setOnLongClickListener(v -> onCoverLongClick(v));
        // 查看商品详情
        ivCover.setOnClickListener(v -> onCoverClick(addition, v));

        // 商品信息
        LinearLayout llInfo = itemView.findViewById(R.id.ll_info);
        // 长按删除
        llInfo.setOnLongClickListener(v -> onInfoLongClick(v));
        // 查看商品详情
        llInfo.setOnClickListener(v -> onInfoClick(addition, v));

        // 名称
        TextView tvName = itemView.findViewById(R.id.tv_sku_name);
        // Item type 4 shows the sku name; every other type shows the product name.
        tvName.setText(addition.itemType == 4 ? addition.skuName : addition.productName);
        tvName.setAlpha(addition.displayStatus == 1 ? 1f : 0.5f);
        // 颜色 / 容量
        TextView tvColorAndStorage = itemView.findViewById(R.id.tv_sku_color_storage);
        String desc = addition.getDescriptionStr();
        // The description line collapses when it is null or empty, so the row has no blank gap.
        if (TextUtils.isEmpty(desc)) {
            tvColorAndStorage.setVisibility(GONE);
        } else {
            tvColorAndStorage.setVisibility(VISIBLE);
            tvColorAndStorage.setText(desc);
        }
        tvColorAndStorage.setAlpha(addition.displayStatus == 1 ? 1f : 0.5f);

        // 价格部分
        LinearLayout llEnd = itemView.findViewById(R.id.ll_end);
        // 长按删除
        llEnd.setOnLongClickListener(v -> onEndLongClick(v));
        // 查看商品详情
        llEnd.setOnClickListener(v -> onEndClick(addition, v));

        // 商品现在价格
        TextView tvPrice = itemView.findViewById(R.id.tv_sku_price);
        // The Indonesian region uses formatPriceK and other regions use formatPrice. The result
        // fills the store_sku_price pattern after the currency symbol.
        String nowPriceStr = RegionHelper.get().isIndonesian() ? RmStoreCommonUtils.formatPriceK(addition.nowPrice) : RmStoreCommonUtils.formatPrice(addition.nowPrice);
        tvPrice.setText(String.format(getResources().getString(R.string.store_sku_price),
                RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                nowPriceStr));
        tvPrice.setAlpha(addition.displayStatus == 1 ? 1f : 0.5f);
        // 商品原价
        TextView tvOriginPrice = itemView.findViewById(R.id.tv_sku_origin_price);
        // The struck-through original price appears only when it is strictly higher than the
        // current price. With equal prices it stays hidden, although its text is still set below.
        tvOriginPrice.setVisibility(addition.originPrice > addition.nowPrice ? VISIBLE : GONE);
        tvOriginPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        String originPriceStr = RegionHelper.get().isIndonesian() ? RmStoreCommonUtils.formatPriceK(addition.originPrice) : RmStoreCommonUtils.formatPrice(addition.originPrice);
        tvOriginPrice.setText(String.format(getResources().getString(R.string.store_sku_price),
                RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                originPriceStr));
        tvOriginPrice.setAlpha(addition.displayStatus == 1 ? 1f : 0.5f);

        // 数量
        TextView tvCount = itemView.findViewById(R.id.tv_sku_num);
        tvCount.setText("x " + addition.skuCount);
        tvCount.setAlpha(addition.displayStatus == 1 ? 1f : 0.5f);

        TextView tvStateChanged = itemView.findViewById(R.id.tv_state_changed);
        // An expired hint takes precedence over a price drop. A drop shows only for a negative
        // change amount, which is negated for display, so -15 appears as formatPrice(15).
        if (addition.displayStatus == 2
        ) {    // 商品过期
            tvStateChanged.setVisibility(VISIBLE);
            tvStateChanged.setText(getResources().getString(R.string.store_item_expired_hint));
            tvStateChanged.setTextColor(getResources().getColor(R.color.store_color_fe122f));
        } else if (addition.hasPriceChanged && addition.priceChangedAmount < 0) { // 有降价
            tvStateChanged.setVisibility(VISIBLE);
            tvStateChanged.setText(String.format(getResources().getString(R.string.store_price_dropped_hint),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(-addition.priceChangedAmount)));
            tvStateChanged.setTextColor(getResources().getColor(R.color.store_color_ff882c));
        } else {
            tvStateChanged.setVisibility(GONE);
            tvStateChanged.setText("");
        }
        return itemView;
    }

    /**
     * 删除
     */
    private boolean onCoverLongClick(View v) {
        if (listener != null) {
            listener.onDelete();
        }
        // Returning true consumes the long press, so the tap listener on the same view does not
        // also fire and open the detail screen.
        return true;
    }

    /**
     * 查看详情
     */
    private void onCoverClick(CartListAdditionEntity addition, View v) {
        // Item type 4 rows open nothing. For other types the context is cast to Activity, so this
        // view must be hosted in an Activity.
        if (addition.itemType == 4) {
            return;
        }
        ProductDetailActivity.launch((Activity) getContext(), addition.productId, "cartTab");
    }

    /**
     * 删除
     */
    private boolean onInfoLongClick(View v) {
        // Uses the same delete path as a long press on the cover, and also consumes the event.
        if (listener != null) {
            listener.onDelete();
        }
        return true;
    }

    /**
     * 查看详情
     */
    private void onInfoClick(CartListAdditionEntity addition, View v) {
        if (addition.itemType == 4) {
            return;
        }
        ProductDetailActivity.launch((Activity) getContext(), addition.productId, "cartTab");
    }

    /**
     * 删除
     */
    private boolean onEndLongClick(View v) {
        // Uses the same delete path as a long press on the cover and info areas.
        if (listener != null) {
            listener.onDelete();
        }
        return true;
    }

    /**
     * 查看详情
     */
    private void onEndClick(CartListAdditionEntity addition, View v) {
        if (addition.itemType == 4) {
            return;
        }
        // Follows the same rule as onCoverClick, including the Activity cast.
        ProductDetailActivity.launch((Activity) getContext(), addition.productId, "cartTab");
    }

}
