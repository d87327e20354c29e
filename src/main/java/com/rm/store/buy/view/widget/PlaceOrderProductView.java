/*
 * Builds the product list of the order confirmation page: one inflated row per confirmed SKU, each
 * with its own PlaceOrderProductAdditionView for that SKU's extra items. bindData rebuilds every
 * row from scratch. It passes the order-level purchaseType into createItemView, which uses it to
 * decide whether the label and the offers entry appear. Tapping the offers entry opens a
 * SkuDescriptionDialog listing that SKU's descriptions.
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
import com.rm.store.buy.model.entity.PlaceOrderDetailEntity;
import com.rm.store.buy.model.entity.PlaceOrderDetailSkuEntity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;

/**
 * @desc 订单确认页-商品信息
 */
public class PlaceOrderProductView extends LinearLayout {

    public PlaceOrderProductView(Context context) {
        super(context);
        initLayoutParams();
    }

    public PlaceOrderProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayoutParams();
    }

    public PlaceOrderProductView(Context context, AttributeSet attrs, int defStyleAttr) {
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


    public void bindData(PlaceOrderDetailEntity orderDetailSkuBean) {
        // All rows are removed first, so repeated binds never stack duplicate rows. An entity
        // without confirmItems then hides the view.
        this.removeAllViews();
        if (orderDetailSkuBean == null || orderDetailSkuBean.confirmItems == null || orderDetailSkuBean.confirmItems.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (int i = 0; i < orderDetailSkuBean.confirmItems.size(); i++) {
            PlaceOrderDetailSkuEntity orderDetailProductBean = orderDetailSkuBean.confirmItems.get(i);
            // purchaseType belongs to the whole order, so every row receives the same value.
            addView(createItemView(i, orderDetailSkuBean.purchaseType, orderDetailProductBean));
        }
    }

    private View createItemView(int i, int purchaseType, PlaceOrderDetailSkuEntity orderDetailProductBean) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_place_order_prodcut, this, false);
        //分割线
        View productLineView = itemView.findViewById(R.id.view_line);
        // The first row's divider is INVISIBLE rather than GONE: it keeps its space but draws
        // nothing. Every later row shows it as a separator.
        productLineView.setVisibility(i == 0 ? INVISIBLE : VISIBLE);
        // sku 图片
        ImageView skuImageView = itemView.findViewById(R.id.iv_sku_cover);
        ImageManager.getInstance().loadWithSize(getContext(), orderDetailProductBean.imageUrl, skuImageView, R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);
        //标签,仅购买类型 12、13 显示
        TextView presaleLabelView = itemView.findViewById(R.id.tv_crow_label);
        // The label shows only for purchase types 12 and 13; every other type hides it.
        presaleLabelView.setVisibility((purchaseType == 12 || purchaseType == 13) ? VISIBLE : GONE);
        // sku名称
        final TextView productNameView = itemView.findViewById(R.id.tv_sku_name);
        // For itemType 4 the row shows skuName; for every other type it shows productName.
        productNameView.setText(orderDetailProductBean.itemType == 4 ? orderDetailProductBean.skuName : orderDetailProductBean.productName);
        // sku 颜色
        TextView skuColorView = itemView.findViewById(R.id.tv_sku_color);
        skuColorView.setVisibility(TextUtils.isEmpty(orderDetailProductBean.getColorName()) ? GONE : VISIBLE);
        skuColorView.setText(orderDetailProductBean.getColorName());
        // sku 容量
        TextView skuStorageView = itemView.findViewById(R.id.tv_sku_storage);
        skuStorageView.setVisibility(TextUtils.isEmpty(orderDetailProductBean.skuSpec) ? GONE : VISIBLE);
        skuStorageView.setText(orderDetailProductBean.skuSpec);
        // offers_sku
        int offerSkuNum = orderDetailProductBean.skuDescInfoDtoList == null ? 0 : orderDetailProductBean.skuDescInfoDtoList.size();
        LinearLayout offerSkuView = itemView.findViewById(R.id.ll_offers_sku);
        // The offers entry is hidden when there are no offers, and also for purchaseType 15
        // whatever the count.
        offerSkuView.setVisibility(offerSkuNum == 0 || purchaseType == 15 ? GONE : VISIBLE);
        // The listener captures this row's own count and entity, so each row opens its own
        // description list.
        offerSkuView.setOnClickListener(v -> showSkuDescDialog(offerSkuNum, orderDetailProductBean, v));
        TextView offerSkuNumView = itemView.findViewById(R.id.tv_offers_sku);
        offerSkuNumView.getPaint().setFakeBoldText(true);
        // A count of one or less uses the singular format and more than one the plural format; the
        // count fills the format, e.g. 3 with store_offers_num_format.
        offerSkuNumView.setText(String.format(getResources().getString(offerSkuNum > 1 ? R.string.store_offers_num_format : R.string.store_offer_num_format), offerSkuNum));
        //sku 价格,划线价
        TextView priceView = itemView.findViewById(R.id.tv_sku_price);
        priceView.setText(String.format(getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(orderDetailProductBean.nowPrice)));
        TextView skuOriginPriceView = itemView.findViewById(R.id.tv_sku_original_price);
        skuOriginPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The original price text is set only when it is higher than the current price; otherwise
        // the view is hidden.
        if (orderDetailProductBean.originPrice > orderDetailProductBean.nowPrice) {
            skuOriginPriceView.setText(String.format(getContext().getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(orderDetailProductBean.originPrice)));
            skuOriginPriceView.setVisibility(VISIBLE);
        } else {
            skuOriginPriceView.setVisibility(GONE);
        }
        // Sku数量
        TextView skuNumView = itemView.findViewById(R.id.tv_sku_num);
        skuNumView.setText("x " + orderDetailProductBean.skuCount);
        // 附加商品
        PlaceOrderProductAdditionView placeOrderProductAdditionView = itemView.findViewById(R.id.view_additions);
        // Each SKU row binds its own extra items, and that child view hides itself when the SKU
        // has none.
        placeOrderProductAdditionView.bindData(orderDetailProductBean);
        return itemView;
    }

    /**
     * 点击offer sku 按钮
     */
    private void showSkuDescDialog(int offerSkuNum, PlaceOrderDetailSkuEntity orderDetailProductBean, View view) {
        // Matches the visibility rule: with no descriptions, no dialog opens.
        if (offerSkuNum == 0) {
            return;
        }
        SkuDescriptionDialog skuDescriptionDialog = new SkuDescriptionDialog(getContext());
        skuDescriptionDialog.setData(orderDetailProductBean.skuDescInfoDtoList);
        skuDescriptionDialog.show();
    }
}
