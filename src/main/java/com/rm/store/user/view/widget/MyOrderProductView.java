/*
 * Builds one inflated row per order product inside a vertical LinearLayout, and under a product
 * with add-ons a MyOrderProductAdditionView for them. setData throws the old rows away and
 * rebuilds from the list each time. The click listeners are copied onto rows as they are built, so
 * they must be set before setData. Each product row carries its MyOrderProductSkuEntity as its tag
 * so one shared listener can tell which product was tapped.
 */
package com.rm.store.user.view.widget;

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
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.user.model.entity.MyOrderProductSkuEntity;

import java.util.List;

/**
 * The products of an order, one row each with its add-ons and gifts below it. A row carries its
 * product as its tag for the click listeners.
 */
public class MyOrderProductView extends LinearLayout {

    /**
     * Applied in setData; rows built before it is set take no click.
     */
    private OnClickListener productItemClickListener;
    private OnClickListener additionItemClickListener;

    public MyOrderProductView(Context context) {
        this(context, null);
    }

    public MyOrderProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setProductItemClickListener(OnClickListener listener) {
        this.productItemClickListener = listener;
    }

    public void setAdditionItemClickListener(OnClickListener listener) {
        this.additionItemClickListener = listener;
    }

    /**
     * Rebuilds the rows; in the order detail (isDetail) the add-ons show their covers.
     */
    public void setData(int purchaseType, List<MyOrderProductSkuEntity> items, boolean isDetail) {
        removeAllViews();
        // A null list leaves the view empty.
        if (items == null) {
            return;
        }
        for (MyOrderProductSkuEntity item : items) {
            // Inflated with attachToRoot false so the row keeps its layout params, then added by
            // addView below.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_pay_prodcut_child_two, this, false);
            ImageView cover = itemView.findViewById(R.id.iv_sku_cover);
            TextView color = itemView.findViewById(R.id.tv_sku_color);
            ImageManager.getInstance().loadWithSize(getContext(), item.imageUrl, cover,
                    R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);
            color.setText(item.getColorName());
            // The color line hides when the color field is empty, even though its text comes from
            // getColorName.
            color.setVisibility(TextUtils.isEmpty(item.color) ? GONE : VISIBLE);
            ((TextView) itemView.findViewById(R.id.tv_sku_name)).setText(item.itemType != 4 ? item.productName : item.skuName);
            ((TextView) itemView.findViewById(R.id.tv_sku_price)).setText(String.format(getResources().getString(R.string.store_sku_price),
                    item.currencySymbol, RmStoreCommonUtils.formatPrice(item.nowPrice)));
            ((TextView) itemView.findViewById(R.id.tv_sku_count)).setText("x " + item.skuCount);
            // The shared row layout's origin price and tag are not used here.
            itemView.findViewById(R.id.tv_sku_origin_price).setVisibility(GONE);
            itemView.findViewById(R.id.tv_tag).setVisibility(GONE);
            // Click listeners read the product back from this tag.
            itemView.setTag(item);
            // Without a listener the row takes no click.
            if (productItemClickListener != null) {
                itemView.setOnClickListener(productItemClickListener);
            }
            addView(itemView);
            // Add-ons sit right under their product, before the next product's row.
            if (item.additionItems != null && item.additionItems.size() > 0) {
                MyOrderProductAdditionView additionView = new MyOrderProductAdditionView(getContext());
                // Add-on covers show only in the order detail.
                additionView.setShowSkuCover(isDetail);
                // The add-on listener is passed even when null.
                additionView.setAdditionItemClickListener(additionItemClickListener);
                additionView.setEntities(item.additionItems);
                addView(additionView);
            }
        }
    }
}
