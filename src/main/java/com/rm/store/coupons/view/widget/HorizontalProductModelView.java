/*
 * Shows a horizontal row of product cards, one per entity, each with a cover image and a minimum
 * price prefixed by the region's currency symbol, and opens the product detail screen when a card
 * is tapped. setProducts rebuilds the whole row by calling createItemView for each entity, and
 * every card uses the price format read once in the constructor.
 */
package com.rm.store.coupons.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.base.image.ImageManager;
import com.rm.store.R;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.coupons.model.entity.CouponsCenterProductEntity;

import java.util.List;

/**
 * 相关商品橫向模块UI
 */
public class HorizontalProductModelView extends LinearLayout {

    /**
     * Read from resources in the constructor and filled with the currency symbol first and the
     * formatted price second.
     */
    private String priceFormat;

    public HorizontalProductModelView(Context context) {
        this(context, null);
    }

    public HorizontalProductModelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProductModelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
        priceFormat = context.getResources().getString(R.string.store_sku_price);
    }

    private void initLayout() {
        // Full width, height fitted to the cards, with the cards laid out in a single row.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(HORIZONTAL);
    }

    /**
     * 设置相关商品列表数据
     */
    public void setProducts(List<CouponsCenterProductEntity> entityList) {
        // Old cards are dropped first, so a repeated call replaces the row instead of appending to
        // it.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        if (entityList != null && !entityList.isEmpty()) {
            setVisibility(View.VISIBLE);
            for (int index = 0; index < entityList.size(); index++) {
                View itemView = createItemView(entityList.get(index));
                addView(itemView);
            }
        } else {
            // A null or empty list hides the view and leaves it with no children.
            setVisibility(View.GONE);
        }
    }

    /**
     * 创建相关商品子项ui
     */
    public View createItemView(CouponsCenterProductEntity entity) {
        // attachToRoot is false, so the card gets this layout's params but is attached only by the
        // caller, as setProducts does with addView.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_coupon_center_product, this, false);
        ImageView ivCover = itemView.findViewById(R.id.iv_cover);
        ImageManager.getInstance().loadAutoWithSize(getContext(), entity.firstOverviewUrl, ivCover,
                R.drawable.store_common_default_img_168x168, R.drawable.store_common_default_img_168x168);
        TextView tvPrice = itemView.findViewById(R.id.tv_price);
        // The currency symbol fills the format's first placeholder and formatPriceK's text for
        // minPrice fills the second.
        tvPrice.setText(String.format(priceFormat, RmStoreRegionHelper.getInstance()
                .getCurrencySymbol(), RmStoreCommonUtils.formatPriceK(entity.minPrice)));
        // Each listener captures its own card's entity, so a tap opens that card's product.
        itemView.setOnClickListener(v -> {
            onItemClick(entity, v);
        });
        return itemView;
    }

    /**
     * Casts the context to Activity, so this view must be created with an Activity context; the
     * source tag passed along is "coupons_center".
     */
    private void onItemClick(CouponsCenterProductEntity entity, View v) {
        // 跳转商品详情
        ProductDetailActivity.launch((Activity) getContext(), entity.productId, "coupons_center");
    }
}
