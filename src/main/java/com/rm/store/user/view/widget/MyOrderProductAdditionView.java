/*
 * Shows an order product's addition items as a vertical list that setEntities rebuilds from
 * scratch. Each entity becomes one inflated row. The cover layout shows the image, the color and a
 * struck-through original price; the plain layout shows only name, price and count.
 * setShowSkuCover picks the layout and must be called before setEntities to affect the rows. The
 * first gift row and the first add-on row carry a tag label, tracked by two flags that setEntities
 * resets.
 */
package com.rm.store.user.view.widget;

import android.content.Context;
import android.graphics.Paint;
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
import com.rm.store.user.model.entity.MyOrderProductSkuAdditionEntity;

import java.util.List;

public class MyOrderProductAdditionView extends LinearLayout {

    private OnClickListener itemClickListener;

    /**
     * -1 until the first row of that item type has been built in the current setEntities pass.
     */
    private int giftLabelShown = -1;
    private int addOnLabelShown = -1;
    private int pendingIndex = -1;

    private boolean showSkuCover = true;

    public MyOrderProductAdditionView(Context context) {
        this(context, null);
    }

    public MyOrderProductAdditionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyOrderProductAdditionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        // Reuses existing layout params if there are any and forces match-parent width with
        // wrap-content height.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
        setOrientation(VERTICAL);
    }


    public void setEntities(List<MyOrderProductSkuAdditionEntity> entities) {
        // Old rows and the label flags are cleared first, so repeated calls neither keep stale
        // rows nor skip labels.
        removeAllViews();
        giftLabelShown = -1;
        addOnLabelShown = -1;
        if (entities == null || entities.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (int i = 0; i < entities.size(); i++) {
            View view = createItemView(entities.get(i));
            addView(view);
        }
    }

    /**
     * Only rows created after this call get the listener, since it is attached in createItemView.
     */
    public void setAdditionItemClickListener(OnClickListener listener) {
        this.itemClickListener = listener;
    }

    private View createItemView(MyOrderProductSkuAdditionEntity item) {
        View itemView;
        ImageView ivSkuCover = null;
        TextView tvSkuColor = null;
        TextView tvSkuName;
        TextView tvSkuPrice;
        TextView productCount;
        if (showSkuCover) {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_pay_prodcut_child_two, this, false);
            ivSkuCover = itemView.findViewById(R.id.iv_sku_cover);
            tvSkuColor = itemView.findViewById(R.id.tv_sku_color);
            tvSkuName = itemView.findViewById(R.id.tv_sku_name);
            tvSkuPrice = itemView.findViewById(R.id.tv_sku_price);
            productCount = itemView.findViewById(R.id.tv_sku_count);
            ImageManager.getInstance().loadWithSize(getContext(), item.imageUrl, ivSkuCover, R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);
            tvSkuColor.setText(item.getColorName());
            tvSkuColor.setVisibility(TextUtils.isEmpty(item.color) ? GONE : VISIBLE);
            TextView tvOriginPrice = itemView.findViewById(R.id.tv_sku_origin_price);
            // The original price is shown only when it is above the current price, and it is drawn
            // struck through.
            tvOriginPrice.setVisibility(item.originPrice > item.nowPrice ? VISIBLE : GONE);
            tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvOriginPrice.setText(
                    String.format(getResources().getString(R.string.store_sku_price),
                            item.currencySymbol, RmStoreCommonUtils.formatPrice(item.originPrice)));
        } else {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_pay_prodcut_child_one, this, false);
            tvSkuName = itemView.findViewById(R.id.tv_sku_name);
            tvSkuPrice = itemView.findViewById(R.id.tv_sku_price);
            productCount = itemView.findViewById(R.id.tv_sku_count);
        }
        // The tag holds the entity, so the shared click listener can read which row was tapped.
        itemView.setTag(item);

        if (itemClickListener != null) {
            itemView.setOnClickListener(itemClickListener);
        }

        TextView tvTag = itemView.findViewById(R.id.tv_tag);
        // Item type 4 shows the SKU name; every other type shows the product name.
        tvSkuName.setText(item.itemType != 4 ? item.productName : item.skuName);
        tvSkuPrice.setText(String.format(getResources().getString(R.string.store_sku_price), item.currencySymbol, RmStoreCommonUtils.formatPrice(item.nowPrice)));
        // For example, a count of 2 displays as "x 2".
        productCount.setText("x " + String.valueOf(item.skuCount));

        // Type 3 is labelled as an add-on and type 2 as a gift, only on the first row of each
        // type; later rows of those types don't set the tag's visibility here.
        if (item.itemType == 3) {
            if (addOnLabelShown == -1) {
                // the first AddOn product
                addOnLabelShown = 1;
                tvTag.setText(getResources().getString(R.string.store_add_ons));
                tvTag.setVisibility(VISIBLE);
            }
        } else if (item.itemType == 2) {
            if (giftLabelShown == -1) {
                // the first Gift product
                giftLabelShown = 1;
                tvTag.setText(getResources().getString(R.string.store_gift));
                tvTag.setVisibility(VISIBLE);
            }
        } else {
            tvTag.setVisibility(GONE);
        }

        return itemView;
    }

    public void setShowSkuCover(boolean showSkuCover) {
        this.showSkuCover = showSkuCover;
        // Top padding is added only when covers are turned off; rows that already exist keep the
        // layout they were built with.
        if (!showSkuCover) {
            setPadding(0, getResources().getDimensionPixelSize(R.dimen.dp_10), 0, 0);
        }
    }
}
