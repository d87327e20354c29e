/*
 * Shows a titled list of combo offers, one inflated row per SkuComboEntity, with current,
 * original, combo and saved amounts. The view starts hidden and setCombos shows it only when given
 * a non-empty list, rebuilding every row each time. Amounts are formatted with formatPriceK in the
 * Indonesian region and formatPrice elsewhere, with the currency symbol from RmStoreRegionHelper.
 * A row tap passes the whole held list and the row index to the OnChangeListener.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.image.ImageManager;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.store.R;
import com.rm.store.buy.model.entity.SkuComboEntity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;

import java.util.ArrayList;
import java.util.List;

public class ProductChooseComboView extends LinearLayout {

    private LinearLayout                   comboContainer;
    /**
     * Copy of the list last passed to setCombos; row indexes point into it and it is what the
     * click listener receives.
     */
    private List<SkuComboEntity> combos    = new ArrayList<>();
    private OnChangeListener     changeListener;

    public ProductChooseComboView(Context context) {
        this(context, null);
    }

    public ProductChooseComboView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here, so every construction path builds the title and
     * container and then hides the view until combos arrive.
     */
    public ProductChooseComboView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams();
        addComboTitle();
        initComboContainer();
        setVisibility(GONE);
    }

    /**
     * Forces match-parent width and wrap-content height, adds 8dp bottom padding, and stacks
     * children vertically.
     */
    private void initParams() {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
        setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.dp_8));
        setOrientation(VERTICAL);
    }

    /**
     * The title row is a horizontal line of the bold section title followed by a smaller hint text
     * 4dp to its right.
     */
    private void addComboTitle() {
        LinearLayout comboTitleContainer = new LinearLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp_36));
        layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        comboTitleContainer.setLayoutParams(layoutParams);
        comboTitleContainer.setGravity(Gravity.CENTER_VERTICAL);
        comboTitleContainer.setOrientation(HORIZONTAL);

        TextView comboTitle = new TextView(getContext());
        LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        comboTitle.setLayoutParams(titleLayoutParams);
        comboTitle.setTextColor(getResources().getColor(R.color.black));
        comboTitle.setTextSize(TextSizeConstants.TEXT_SIZE_TITLE);
        comboTitle.getPaint().setFakeBoldText(true);
        comboTitle.setText(getResources().getString(R.string.store_combo_discount_title));

        TextView selectComboHint = new TextView(getContext());
        LayoutParams hintLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintLayoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        selectComboHint.setLayoutParams(hintLayoutParams);
        selectComboHint.setTextColor(getResources().getColor(R.color.store_color_333333));
        selectComboHint.setTextSize(TextSizeConstants.TEXT_SIZE_HINT);
        selectComboHint.setText(getResources().getString(R.string.store_combo_discount_title_hint));

        comboTitleContainer.addView(comboTitle);
        comboTitleContainer.addView(selectComboHint);

        addView(comboTitleContainer);
    }

    /**
     * Rows go in this vertical container with 16dp padding on both sides.
     */
    private void initComboContainer() {
        comboContainer = new LinearLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        comboContainer.setLayoutParams(layoutParams);
        comboContainer.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_16), 0, getResources().getDimensionPixelOffset(R.dimen.dp_16), 0);
        comboContainer.setOrientation(VERTICAL);
        addView(comboContainer);
    }

    /**
     * Old rows and the held list are cleared together so indexes stay aligned. A null or empty
     * list hides the whole view instead of showing a title with no rows.
     */
    public void setCombos(List<SkuComboEntity> comboList) {
        if (comboContainer.getChildCount() > 0) {
            comboContainer.removeAllViews();
            combos.clear();
        }
        if (comboList == null || comboList.size() == 0) {
            setVisibility(GONE);
        } else {
            // The entries are copied into combos before rows are built, so the index captured by
            // each row refers to this held list.
            combos.addAll(comboList);
            setVisibility(VISIBLE);
            for (int index = 0; index < combos.size(); index++) {
                SkuComboEntity combo = combos.get(index);
                View comboItem = createComboItem(combo, index);
                comboContainer.addView(comboItem);
            }
        }
    }


    /**
     * Inflated against this view for its layout params but added to comboContainer by the caller;
     * both are LinearLayouts, so the params fit.
     */
    private View createComboItem(SkuComboEntity combo, int index) {
        View comboItemView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_product_details_choose_combo, this, false);
        comboItemView.setOnClickListener(v -> onComboClick(index, v));
        ImageManager.getInstance().loadAuto(getContext(), combo.actImage, comboItemView.findViewById(R.id.iv_combo_cover));
        TextView titleTv = comboItemView.findViewById(R.id.tv_combo_name);
        titleTv.setText(combo.actName);

        // The same price format takes the currency symbol and a formatted amount and is reused for
        // the total, original and combo prices.
        String price = getResources().getString(R.string.store_sku_price);

        // 商品总价
        String totalPrice = RegionHelper.get().isIndonesian() ? RmStoreCommonUtils.formatPriceK(combo.totalNowPrice) : RmStoreCommonUtils.formatPrice(combo.totalNowPrice);
        TextView priceTv = comboItemView.findViewById(R.id.tv_combo_price_total);
        priceTv.setText(String.format(price, RmStoreRegionHelper.getInstance().getCurrencySymbol(), totalPrice));

        // 商品总原价
        String totalOldPrice = RegionHelper.get().isIndonesian() ?
                RmStoreCommonUtils.formatPriceK(combo.totalOriginPrice) : RmStoreCommonUtils.formatPrice(combo.totalOriginPrice);
        TextView oldPriceTv = comboItemView.findViewById(R.id.tv_combo_price_total_original);
        oldPriceTv.setText(String.format(price, RmStoreRegionHelper.getInstance().getCurrencySymbol(), totalOldPrice));
        // Replaces the paint flags with strike-through and anti-aliasing. The struck original
        // total shows only when it differs from the current total, so 199 against 199 hides it
        // while 199 against 249 shows both.
        oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        oldPriceTv.setVisibility(combo.totalNowPrice == combo.totalOriginPrice ? View.GONE : View.VISIBLE);

        TextView priceDescTv = comboItemView.findViewById(R.id.tv_combo_price_combo_discount);
        priceDescTv.getPaint().setFakeBoldText(true);

        // 套餐价格
        String comboPrice = RegionHelper.get().isIndonesian() ? RmStoreCommonUtils.formatPriceK(combo.comboPrice) : RmStoreCommonUtils.formatPrice(combo.comboPrice);
        TextView comboPriceTv = comboItemView.findViewById(R.id.tv_combo_price_combo);
        comboPriceTv.getPaint().setFakeBoldText(true);
        comboPriceTv.setText(String.format(price, RmStoreRegionHelper.getInstance().getCurrencySymbol(), comboPrice));

        // 总共节省金额
        String reducePrice = getResources().getString(R.string.store_total_savings_format);
        String totalReducePrice = RegionHelper.get().isIndonesian() ? RmStoreCommonUtils.formatPriceK(combo.totalDiscountAmount) : RmStoreCommonUtils.formatPrice(combo.totalDiscountAmount);
        TextView totalReducePriceTv = comboItemView.findViewById(R.id.tv_combo_price_combo_off);
        totalReducePriceTv.getPaint().setFakeBoldText(true);
        totalReducePriceTv.setText(String.format(reducePrice, RmStoreRegionHelper.getInstance().getCurrencySymbol(), totalReducePrice));
        // The savings line is hidden when the discount amount is zero or negative.
        totalReducePriceTv.setVisibility(combo.totalDiscountAmount > 0 ? View.VISIBLE : View.GONE);

        return comboItemView;
    }

    /**
     * Clicks are dropped when no listener is set; otherwise the listener gets the held list and
     * the tapped row's index.
     */
    private void onComboClick(int index, View v) {
        if (changeListener != null) {
            changeListener.onItemClick(combos, index);
        }
    }

    public void setOnChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public interface OnChangeListener {
        void onItemClick(List<SkuComboEntity> combos, int clickIndex);
    }
}
