/*
 * Vertical list of product rows built from the order confirmation details. setData clears the old
 * rows, hides the view when there are no items, and otherwise inflates one row per item with cover
 * image, name, optional spec line, quantity, unit price and an optional saving line, all using the
 * order's currency symbol.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.base.image.ImageManager;
import com.rm.store.R;
import com.rm.store.buy.model.entity.DepositPlaceOrderDetailEntity;
import com.rm.store.buy.model.entity.DepositPlaceOrderDetailSkuEntity;
import com.rm.store.common.other.RmStoreCommonUtils;

/**
 * @description 定金下单-商品信息列表
 */
public class DepositPlaceOrderProductView extends LinearLayout {

    public DepositPlaceOrderProductView(Context context) {
        super(context);
        initLayout();
    }

    public DepositPlaceOrderProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public DepositPlaceOrderProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        // Normally null in a constructor, since a parent assigns params only after construction;
        // either way the view asks for full width and content height.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            // 没有设置根布局
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            // 设置根布局默认LayoutParams属性
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
        setOrientation(VERTICAL);
    }

    /**
     * 设置数据重新刷新
     */
    public void setData(DepositPlaceOrderDetailEntity depositPlaceOrderDetailEntity) {
        // Clearing first means repeated calls replace rows instead of appending, and empty data
        // also leaves no stale rows.
        removeAllViews();
        // A null entity, null list or empty list hides the whole view.
        if (depositPlaceOrderDetailEntity == null || depositPlaceOrderDetailEntity.confirmItemList == null || depositPlaceOrderDetailEntity.confirmItemList.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (int i = 0; i < depositPlaceOrderDetailEntity.confirmItemList.size(); i++) {
            // Each item gets the order-level currency symbol, in list order.
            addView(createSkuView(depositPlaceOrderDetailEntity.confirmItemList.get(i), depositPlaceOrderDetailEntity.currencySymbol));
        }
    }

    /**
     * 创建商品信息 View
     */
    private View createSkuView(DepositPlaceOrderDetailSkuEntity depositPlaceOrderDetailSkuEntity, String currencySymbol) {
        // Passing this as parent with attachToRoot false gives the row LinearLayout params from
        // its root attributes; setData adds it.
        View skuView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_deposit_place_order_prodcut, this, false);
        ImageView ivCover = skuView.findViewById(R.id.iv_sku_cover);
        ImageManager.getInstance().loadWithSize(getContext(), depositPlaceOrderDetailSkuEntity.imageUrl,
                ivCover, R.color.store_color_eeeeee, R.color.store_color_eeeeee);

        // SKU名称
        ((TextView) skuView.findViewById(R.id.tv_sku_name)).setText(depositPlaceOrderDetailSkuEntity.productName);
        TextView skuDescriptionView = skuView.findViewById(R.id.tv_sku_color_storage);
        String skuSpec = depositPlaceOrderDetailSkuEntity.getDescriptionStr();
        // A null or empty spec string hides the spec line, so rows without specs take no space.
        if (TextUtils.isEmpty(skuSpec)) {
            skuDescriptionView.setVisibility(GONE);
        } else {
            skuDescriptionView.setVisibility(VISIBLE);
            skuDescriptionView.setText(skuSpec);
        }
        // 商品数量
        ((TextView) skuView.findViewById(R.id.tv_sku_num)).setText("x " + depositPlaceOrderDetailSkuEntity.count);

        // 商品价格
        TextView priceView = skuView.findViewById(R.id.tv_sku_price);
        //  商品价格文本
        String priceText = String.format(getResources().getString(R.string.store_sku_price),
                currencySymbol, RmStoreCommonUtils.formatPrice(depositPlaceOrderDetailSkuEntity.price));
        // The store_sku_price pattern receives the currency symbol first, then the formatted unit
        // price.
        priceView.setText(priceText);

        // 优惠金额
        TextView discountPriceView = skuView.findViewById(R.id.tv_discount);
        // 无套餐价时不显示
        if (depositPlaceOrderDetailSkuEntity.packagePrice == 0) {
            discountPriceView.setVisibility(GONE);
        } else {
            // A non-zero packagePrice shows the saving price minus packagePrice, e.g. price 1000
            // and packagePrice 850 pass 150 to formatPrice; packagePrice 0 hides the line.
            discountPriceView.setVisibility(VISIBLE);
            discountPriceView.setText(String.format(getResources().getString(R.string.store_save_price_hint),
                    currencySymbol, RmStoreCommonUtils.formatPrice(depositPlaceOrderDetailSkuEntity.price - depositPlaceOrderDetailSkuEntity.packagePrice)));
        }
        return skuView;
    }
}
