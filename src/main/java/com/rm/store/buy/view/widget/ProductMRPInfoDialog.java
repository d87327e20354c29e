/*
 * Shows a bottom-sliding dialog of maximum retail price details for a sku. It shows the MRP and
 * selling price, plus an optional special price when a limited offer exists. Manufacturing and
 * packing text show when present. The constructor only builds the views, so bindSku must be called
 * to fill them. bindSku reads the sku without a null check, so it needs a non-null sku.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rm.base.widget.CommonBaseDialog;
import com.rm.store.R;
import com.rm.store.buy.model.entity.SkuEntity;
import com.rm.store.buy.model.entity.SkuLimitOfferEntity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;

/**
 * 最大零售价信息dialog
 */
public class ProductMRPInfoDialog extends CommonBaseDialog {
    private TextView mrpPriceView;
    private TextView sellingPriceView;
    private TextView specialPriceTitleView;
    private TextView specialPriceView;

    private TextView manufacturingTitleView;
    private TextView manufacturingContentView;
    private TextView packingTitleView;
    private TextView packingContentView;

    public ProductMRPInfoDialog(Context context) {
        super(context);
        if (getWindow() != null) {
            // The window animation is set on the window attributes before any content is attached.
            getWindow().getAttributes().windowAnimations = R.style.rmbase_DialogAnimTranslateFromBottom;
        }
        setCancelable(true);
        setContentView(initView());
    }

    @Override
    public View initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_product_mrp_info, null, false);
        rootView.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        mrpPriceView = rootView.findViewById(R.id.tv_mrp_price);
        sellingPriceView = rootView.findViewById(R.id.tv_mrp_selling_price);
        specialPriceTitleView = rootView.findViewById(R.id.tv_mrp_special_price_title);
        specialPriceView = rootView.findViewById(R.id.tv_mrp_special_price);
        manufacturingTitleView = rootView.findViewById(R.id.tv_manufacturing_info_title);
        manufacturingContentView = rootView.findViewById(R.id.tv_manufacturing_info_content);
        packingTitleView = rootView.findViewById(R.id.tv_packing_list_title);
        packingContentView = rootView.findViewById(R.id.tv_packing_list_content);
        return rootView;
    }

    private void onCloseClick(View view) {
        cancel();
    }

    /**
     * 设置数据
     */
    public void bindSku(SkuEntity sku) {
        // Both prices use the same format string with the region's currency symbol and a formatted
        // amount.
        String skuMRPPrice = String.format(getContext().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(sku.mrpPrice));
        String skuSellingPrice = String.format(getContext().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(sku.price));

        mrpPriceView.setText(skuMRPPrice);
        sellingPriceView.setText(skuSellingPrice);

        // 特别销售价
        SkuLimitOfferEntity skuLimitOfferEntity = sku.actLimitOfferConfig;
        // The special price shows whenever a limited-offer entity exists, whatever its actPrice
        // value.
        if (skuLimitOfferEntity != null) {
            String skuSpecial = String.format(getContext().getString(R.string.store_sku_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    RmStoreCommonUtils.formatPrice(skuLimitOfferEntity.actPrice));
            specialPriceTitleView.setVisibility(View.VISIBLE);
            specialPriceView.setText(skuSpecial);
            specialPriceView.setVisibility(View.VISIBLE);
        } else {
            specialPriceTitleView.setVisibility(View.GONE);
            specialPriceView.setVisibility(View.GONE);
        }

        // Without extra info, all four manufacturing and packing views are hidden.
        if (sku.extraInfoEntity == null) {
            manufacturingTitleView.setVisibility(View.GONE);
            manufacturingContentView.setVisibility(View.GONE);
            packingTitleView.setVisibility(View.GONE);
            packingContentView.setVisibility(View.GONE);
        } else {
            String manufacturingInfoContent = sku.extraInfoEntity.facImpInfo;
            String packingListContent = sku.extraInfoEntity.packingList;
            manufacturingContentView.setText(manufacturingInfoContent);
            packingContentView.setText(packingListContent);
            // Each title follows its own content, so an empty manufacturing text hides its title
            // while the packing section can still show.
            setVisibleIfNotEmpty(manufacturingInfoContent, manufacturingTitleView);
            setVisibleIfNotEmpty(manufacturingInfoContent, manufacturingContentView);
            setVisibleIfNotEmpty(packingListContent, packingTitleView);
            setVisibleIfNotEmpty(packingListContent, packingContentView);
        }
    }

    /**
     * Hides the view for a null or empty string and shows it otherwise.
     */
    private void setVisibleIfNotEmpty(String str, View view) {
        view.setVisibility(TextUtils.isEmpty(str) ? View.GONE : View.VISIBLE);
    }
}
