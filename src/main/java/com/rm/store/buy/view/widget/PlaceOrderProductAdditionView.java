/*
 * Lists the extra items attached to one ordered SKU, such as gifts and add-ons, as vertical rows
 * under that product's row. bindData clears the old rows, resets the first-seen markers and builds
 * one row per item through createItemView. createItemView reads and writes giftIndex and
 * addOnIndex, so only the first gift row and the first add-on row carry a tag. Because of that
 * shared state, rows must be built in list order in one pass after the reset.
 */
package com.rm.store.buy.view.widget;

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
import com.rm.store.buy.model.entity.PlaceOrderDetailSkuAdditionEntity;
import com.rm.store.buy.model.entity.PlaceOrderDetailSkuEntity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;

/**
 * @describe 订单确认页-商品信息-分组子类
 */
public class PlaceOrderProductAdditionView extends LinearLayout {

    /**
     * Index of the first gift row in the current bind, or -1 until one has been seen.
     */
    private int giftIndex = -1;

    /**
     * Index of the first add-on row (itemType 3) in the current bind, or -1 until one has been
     * seen.
     */
    private int addOnIndex = -1;

    private int otherIndex = -1;

    public PlaceOrderProductAdditionView(Context context) {
        super(context);
        initLayoutParams();
    }

    public PlaceOrderProductAdditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayoutParams();
    }

    public PlaceOrderProductAdditionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutParams();
    }

    private void initLayoutParams() {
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


    public void bindData(PlaceOrderDetailSkuEntity orderDetailSkuBean) {
        // Rows and markers are cleared before the empty check. This way, rebinding to an empty or
        // null entity also removes the old rows.
        this.removeAllViews();
        giftIndex = -1;
        addOnIndex = -1;
        if (orderDetailSkuBean == null
                || orderDetailSkuBean.additionItems == null
                || orderDetailSkuBean.additionItems.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // Example: item types [2, 2, 3, 2] give a gift tag on row 0 and an add-on tag on row 2.
        // Rows 1 and 3 get no tag.
        for (int i = 0; i < orderDetailSkuBean.additionItems.size(); i++) {
            PlaceOrderDetailSkuAdditionEntity additionBean = orderDetailSkuBean.additionItems.get(i);
            addView(createItemView(i, additionBean));
        }
    }

    private View createItemView(int i, PlaceOrderDetailSkuAdditionEntity additionBean) {
        // The row is inflated against this view with attachToRoot false, so it gets LinearLayout
        // params from its layout file; the caller adds it.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_place_order_prodcut_child, this, false);
        TextView child_tag = itemView.findViewById(R.id.tv_tag);
        // itemType 2 is handled as a gift and 3 as an add-on; any other type gets no tag at all.
        if (additionBean.itemType == 2) {
            // 赠品,只在第一项显示标签
            if (giftIndex >= 0) {
                // 隐藏
                child_tag.setVisibility(GONE);
            } else {
                giftIndex = i;
                child_tag.setVisibility(VISIBLE);
                child_tag.setText(getResources().getString(R.string.store_gift));
            }
        } else if (additionBean.itemType == 3) {
            // 加购,只在第一项显示标签
            if (addOnIndex >= 0) {
                // 隐藏
                child_tag.setVisibility(GONE);
            } else {
                addOnIndex = i;
                child_tag.setVisibility(VISIBLE);
                child_tag.setText(getResources().getString(R.string.store_add_ons));
            }
        } else {
            //其他类型
            child_tag.setVisibility(GONE);
        }
        // sku 图片
        ImageView child_sku_image = itemView.findViewById(R.id.iv_sku_cover);
        ImageManager.getInstance().loadWithSize(getContext(), additionBean.imageUrl, child_sku_image, R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);
        // sku名称
        final TextView child_sku_name = itemView.findViewById(R.id.tv_sku_name);
        // For itemType 4 the row shows the SKU name; for every other type it shows the product
        // name.
        child_sku_name.setText(additionBean.itemType == 4 ? additionBean.skuName : additionBean.productName);

        //颜色-容量
        TextView colorStorageView = itemView.findViewById(R.id.tv_sku_color_storage);
        String desc = additionBean.getDescriptionStr();
        // The description line is hidden when getDescriptionStr returns null or an empty string.
        if (TextUtils.isEmpty(desc)) {
            colorStorageView.setVisibility(GONE);
        } else {
            colorStorageView.setVisibility(VISIBLE);
            colorStorageView.setText(desc);
        }
        //sku 价格
        TextView child_sku_price = itemView.findViewById(R.id.tv_sku_price);
        child_sku_price.setText(String.format(getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(additionBean.nowPrice)));
        TextView child_sku_origin_price = itemView.findViewById(R.id.tv_sku_origin_price);
        // The struck-through original price appears only when it is higher than the current price,
        // e.g. 1299 against 999. When it is equal or lower the view is hidden, although its text
        // is still set below.
        child_sku_origin_price.setVisibility(additionBean.originPrice > additionBean.nowPrice ? View.VISIBLE : GONE);
        child_sku_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        child_sku_origin_price.setText(String.format(getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(additionBean.originPrice)));
        // Sku数量
        TextView child_sku_num = itemView.findViewById(R.id.tv_sku_num);
        // The count is shown as "x " followed by skuCount, e.g. "x 2".
        child_sku_num.setText("x " + additionBean.skuCount);
        return itemView;
    }
}
