/*
 * Shows a list of add-on products that the user can tick, with a title row that summarises how
 * many are ticked and how much they save. setDiscounts rebuilds rows and keeps three parallel
 * structures aligned by index: the container's children, holders and discounts. updateDiscounts
 * swaps in new entity data of the same length and reapplies row state without rebuilding. Tapping
 * an available row flips the entity's check flag and calls OnChangeListener.change. getCheckInfo
 * totals the ticked items and refreshes the title summary; getCheck and getCheckSkuMap read the
 * same check flags.
 */
package com.rm.store.buy.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.image.ImageManager;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.store.R;
import com.rm.store.buy.model.entity.SkuDiscountEntity;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.common.other.BigDecimalUtil;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductChooseDiscountView extends LinearLayout {
    /**
     * One holder per row, in the same order as discounts; refreshItemStates and onItemToggle look
     * rows up by index here.
     */
    private List<ViewHolder>    holders   = new ArrayList<>();
    private LinearLayout         discountContainer;
    private TextView            countText, savingText;
    /**
     * Holds the same entity objects the caller passed, not copies, so toggling check here also
     * changes them for the caller.
     */
    private List<SkuDiscountEntity> discounts = new ArrayList<>();
    private OnChangeListener    changeListener;

    public ProductChooseDiscountView(Context context) {
        this(context, null);
    }

    public ProductChooseDiscountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here; the view stays hidden until setDiscounts receives a
     * non-empty list.
     */
    public ProductChooseDiscountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams();
        addDiscountTitle();
        initDiscountContainer();
        setVisibility(GONE);
    }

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

    private void addDiscountTitle() {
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
        comboTitle.setText(getResources().getString(R.string.store_add_on_products));

        // Count and saving texts start hidden and are filled and shown by updateCheckSummary once
        // at least one item is ticked.
        countText = new TextView(getContext());
        LayoutParams hintLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintLayoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_6);
        hintLayoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_2);
        countText.setLayoutParams(hintLayoutParams);
        countText.setTextColor(getResources().getColor(R.color.store_color_666666));
        countText.setTextSize(TextSizeConstants.TEXT_SIZE_TIP);
        countText.setText(getResources().getString(R.string.store_select_num_units_hint));
        countText.setVisibility(GONE);

        savingText = new TextView(getContext());
        LayoutParams boxLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        savingText.setLayoutParams(boxLayoutParams);
        savingText.setTextColor(getResources().getColor(R.color.store_color_fe122f));
        savingText.setTextSize(TextSizeConstants.TEXT_SIZE_TIP);
        savingText.setText(getResources().getString(R.string.store_save_price_hint));
        savingText.getPaint().setFakeBoldText(true);
        savingText.setVisibility(GONE);

        comboTitleContainer.addView(comboTitle);
        comboTitleContainer.addView(countText);
        comboTitleContainer.addView(savingText);

        addView(comboTitleContainer);
    }

    private void initDiscountContainer() {
        discountContainer = new LinearLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        discountContainer.setLayoutParams(layoutParams);
        discountContainer.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_16), 0, getResources().getDimensionPixelOffset(R.dimen.dp_16), 0);
        discountContainer.setOrientation(VERTICAL);
        addView(discountContainer);
    }

    /**
     * Clears rows, holders and entities together so their indexes stay in step. A null or empty
     * list hides the whole view.
     */
    public void setDiscounts(List<SkuDiscountEntity> discountList) {
        if (discountContainer.getChildCount() > 0) {
            discountContainer.removeAllViews();
            holders.clear();
            discounts.clear();
        }
        if (discountList == null || discountList.size() == 0) {
            setVisibility(GONE);
        } else {
            discounts.addAll(discountList);
            setVisibility(VISIBLE);
            for (int index = 0; index < discounts.size(); index++) {
                SkuDiscountEntity discount = discounts.get(index);
                ViewHolder vh = createDiscountItem(discount, index);
                discountContainer.addView(vh.itemView);
                holders.add(vh);
            }
        }
    }

    //更新加购精品数据
    public void updateDiscounts(List<SkuDiscountEntity> discountNewList) {
        // A list whose length differs from the current one is ignored, because the new entities
        // are matched to existing rows purely by index.
        if (discountNewList == null || discountNewList.size() != discounts.size()) {
            return;
        }
        // After swapping entities, row appearance and the title summary are both recomputed from
        // the new check and showStatus values.
        discounts.clear();
        discounts.addAll(discountNewList);
        refreshItemStates();
        getCheckInfo();

    }

    //更新checkDiscount列表
    public void refreshItemStates() {
        // Only the alpha and background are refreshed here; titles and prices shown in the rows
        // keep what was set when they were created.
        for (int index = 0, size = discounts.size(); index < size; index++) {
            //旧ViewHolder
            ViewHolder vh = holders.get(index);
            //新discount
            SkuDiscountEntity discount = discounts.get(index);

            // Rows with showStatus other than 1 are drawn at 40% opacity; ticked rows get the
            // stroked background and unticked ones the plain one.
            vh.itemView.setAlpha(discount.showStatus == 1 ? 1 : 0.4f);
            vh.itemView.setBackgroundResource(discount.check ? R.drawable.store_common_radius8_ffffff_stroke_000000 : R.drawable.store_common_radius8_f9f9f9);
        }
    }


    /**
     * The index is captured by the row's click lambda; the cover click captures the entity passed
     * in here.
     */
    private ViewHolder createDiscountItem(SkuDiscountEntity discount, final int discountIndex) {
        final ViewHolder vh = new ViewHolder();
        vh.position = discountIndex;
        vh.itemView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_product_details_choose_discount, this, false);
        vh.itemView.setAlpha(discount.showStatus == 1 ? 1 : 0.4f);
        vh.itemView.setOnClickListener(v -> onItemToggle(discountIndex, v));

        vh.coverView = vh.itemView.findViewById(R.id.iv_discount_cover);
        vh.coverView.setOnClickListener(v -> onItemCoverClick(discount, v));
        ImageManager.getInstance().loadWithSize(getContext(), discount.imageUrl, vh.coverView, R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);

        vh.titleView = vh.itemView.findViewById(R.id.tv_discount_title);
        vh.titleView.setText(discount.packageSkuName);

        // 折扣差价用原价-现价
        float discountPrice = BigDecimalUtil.subtract(discount.originPrice, discount.nowPrice);
        vh.discountPriceView = vh.itemView.findViewById(R.id.tv_discount_discount_price);
        vh.discountPriceView.getPaint().setFakeBoldText(true);
        vh.discountPriceView.setText(String.format(getResources().getString(R.string.store_sku_reduce_price),
                RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(discountPrice)));
        vh.discountPriceView.setVisibility(discountPrice > 0 ? VISIBLE : GONE);

        vh.nowPriceView = vh.itemView.findViewById(R.id.tv_discount_now_price);
        vh.nowPriceView.getPaint().setFakeBoldText(true);
        vh.nowPriceView.setText(String.format(getResources().getString(R.string.store_sku_price),
                RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(discount.nowPrice)));
        return vh;
    }

    /**
     * Only rows with showStatus 1 can be toggled. The summary texts are not recomputed here; they
     * change only when getCheckInfo runs.
     */
    private void onItemToggle(int index, View v) {
        if (discounts.get(index).showStatus != 1) {
            return;
        }
        SkuDiscountEntity discount = discounts.get(index);
        discount.check = !discount.check;
        ViewHolder vh = holders.get(index);
        vh.itemView.setBackgroundResource(discount.check ? R.drawable.store_common_radius8_ffffff_stroke_000000 : R.drawable.store_common_radius8_f9f9f9);
        if (changeListener != null) {
            changeListener.change();
        }
    }

    /**
     * Casts the context to Activity, so the view must be hosted in an Activity context or this
     * throws ClassCastException.
     */
    private void onItemCoverClick(SkuDiscountEntity discount, View v) {
        ProductDetailActivity.launch((Activity) getContext(), discount.packageProductId, "productDetail");
    }

    public void setOnChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    //选中加购精品的码的方法
    public List<String> getCheck() {
        // Returns the packageNo of each ticked entity in list order, or an empty list when nothing
        // is ticked.
        List<String> checkDiscounts = new ArrayList<>();
        for (int i = 0; i < discounts.size(); i++) {
            if (discounts.get(i).check) {
                checkDiscounts.add(discounts.get(i).packageNo);
            }
        }
        return checkDiscounts;
    }

    //选中加购精品的ID和码的方法
    public Map<String, String> getCheckSkuMap() {
        // Keyed by packageSkuId, so if two ticked entries share an id, the later entry's packageNo
        // replaces the earlier one.
        Map<String, String> checkSkuMap = new HashMap<>();
        for (int i = 0; i < discounts.size(); i++) {
            if (discounts.get(i).check) {
                checkSkuMap.put(discounts.get(i).packageSkuId, discounts.get(i).packageNo);
            }
        }
        return checkSkuMap;
    }

    /**
     * Expects exactly three values in the order getCheckInfo produces: count, total price,
     * savings. Any other shape, or a count of zero, hides both summary texts.
     */
    private void updateCheckSummary(float[] infos) {
        if (infos != null && infos.length == 3) {
            if (infos[0] == 0) {
                countText.setVisibility(GONE);
                savingText.setVisibility(GONE);
            } else {
                countText.setVisibility(VISIBLE);
                savingText.setVisibility(VISIBLE);

                String countStr = String.format(getResources().getString(R.string.store_select_num_units_hint), (int) infos[0]);
                SpannableString spannableString = new SpannableString(countStr);
                // The bold span starts at a fixed character offset chosen by region and covers
                // three characters of the formatted count text.
                int start = RegionHelper.get().isIndia() ? 7 : RegionHelper.get().isChina() ? 3 : RegionHelper.get().isIndonesian() ? 6 : 0;
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, start + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                String savingStr = String.format(getResources().getString(R.string.store_save_price_hint),
                        RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(infos[2]));

                countText.setText(spannableString);
                savingText.setText(savingStr);
            }
        } else {
            countText.setVisibility(GONE);
            savingText.setVisibility(GONE);
        }
    }

    /**
     * Sums only ticked items and returns [count, total current price, total savings], also
     * updating the title summary. Example: ticked items at 100 (was 120) and 50 (was 50) give [2,
     * 150, 20].
     */
    public float[] getCheckInfo() {
        // 选中的商品数
        float count = 0;
        // 最终的总价
        float price = 0;
        // 套餐总共节省的价格
        float savePrice = 0;
        for (int index = 0; index < discounts.size(); index++) {
            if (discounts.get(index).check) {
                count++;
                price = BigDecimalUtil.add(price, discounts.get(index).nowPrice);
                savePrice = BigDecimalUtil.add(savePrice, BigDecimalUtil.subtract(discounts.get(index).originPrice, discounts.get(index).nowPrice));
            }
        }
        float[] infos = new float[3];
        infos[0] = count;
        infos[1] = price;
        infos[2] = savePrice;
        updateCheckSummary(infos);
        return infos;
    }

    /**
     * Keeps references to a row's views so later updates can reach them by index without searching
     * the layout again.
     */
    private class ViewHolder {
        int      position;
        View     itemView;
        ImageView        coverView;
        TextView titleView;
        TextView discountPriceView;
        TextView nowPriceView;

    }

    /**
     * Called after a row's check flag flips from a user tap, and not when data is set or updated.
     */
    public interface OnChangeListener {
        void change();
    }
}
