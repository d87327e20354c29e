/*
 * Shows a bottom-sliding dialog that lists combo bundles, lets the user pick one, and hands the
 * chosen bundle to a caller-supplied listener when the buy button is tapped. The caller fills it
 * through showCombos, which copies the data into the shared comboList, sets selectedIndex, scrolls
 * to that row and fills the summary bar with the selection text, combo price and savings. The
 * inner adapter draws each bundle with its SKU rows, and tapping a row's check mark rewrites
 * selectedIndex, redraws every row and refreshes the same summary. A loading overlay is toggled by
 * showLoading, hideLoading and showError while the caller works.
 */
package com.rm.store.buy.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rm.base.R;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.image.ImageManager;
import com.rm.base.rule.common.CommonSingleListener;
import com.rm.base.util.ToastUtils;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.base.widget.CommonBaseDialog;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.buy.model.entity.SkuComboEntity;
import com.rm.store.buy.model.entity.SkuComboItemEntity;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠套装购买对话框
 */
public class ProductComboBuyDialog extends CommonBaseDialog {

    /**
     * 套装列表
     */
    private List<SkuComboEntity> comboList = new ArrayList<>();
    /**
     * 已减
     */
    private final String totalSavingsFormat;

    /**
     * Format for the "selected combo" line, filled with the bundle name in bindSummary.
     */
    private final String selectedComboHintFormat;
    /**
     * Only its length is used: it sets how many leading characters of the selection line are
     * coloured black.
     */
    private final String selectedComboColon;

    /**
     * 当前选中的套装索引
     */
    private int selectedIndex;
    /**
     * 选择监听
     */
    private CommonSingleListener<SkuComboEntity> selectListener;
    /**
     * Kept as a field so scrollToSelected can scroll by position with an offset.
     */
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;

    /**
     * Reads and writes the outer selectedIndex, so redrawing it after a selection change moves the
     * check mark.
     */
    private Adapter comboAdapter;
    private TextView choiceInfoText;
    private TextView priceText;
    private TextView discountText;
    /**
     * Overlay driven by the loading methods at the end of the class; hidden until showLoading is
     * called.
     */
    private LoadBaseView loadView;

    public ProductComboBuyDialog(Context context) {
        super(context);
        if (getWindow() != null) {
            // Attributes are changed only when a window exists, so the slide-from-bottom animation
            // is skipped otherwise.
            getWindow().getAttributes().windowAnimations = R.style.rmbase_DialogAnimTranslateFromBottom;
        }
        setCancelable(true);

        // Format strings are read once here, before initView runs, because bindSummary and the
        // adapter reuse them on every bind.
        totalSavingsFormat = getOwnerActivity().getResources().getString(com.rm.store.R.string.store_total_savings_format);
        selectedComboHintFormat = getOwnerActivity().getResources().getString(com.rm.store.R.string.store_combo_selected_combo_hint);
        selectedComboColon = getOwnerActivity().getResources().getString(com.rm.store.R.string.store_combo_selected_combo_colon);

        // initView must run after the format strings are set, since it creates the adapter that
        // reads totalSavingsFormat.
        setContentView(initView());
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getOwnerActivity()).inflate(com.rm.store.R.layout.store_view_product_combo_buy, null, false);
        // A tap on the root layout outside any child that handles the click cancels the dialog.
        view.setOnClickListener(this::onDismissClick);
        view.findViewById(com.rm.store.R.id.iv_close).setOnClickListener(this::onCloseClick);
        TextView titleText = view.findViewById(com.rm.store.R.id.tv_title);
        titleText.getPaint().setFakeBoldText(true);

        recyclerView = view.findViewById(com.rm.store.R.id.rv_content);
        layoutManager = new LinearLayoutManager(getOwnerActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same comboList instance, so showCombos can clear and refill it in
        // place and then call notifyDataSetChanged.
        comboAdapter = new Adapter(getOwnerActivity(), com.rm.store.R.layout.store_item_product_details_combo_list_dialog, comboList);
        recyclerView.setAdapter(comboAdapter);

        choiceInfoText = view.findViewById(com.rm.store.R.id.tv_choice_info);
        priceText = view.findViewById(com.rm.store.R.id.tv_price);
        discountText = view.findViewById(com.rm.store.R.id.tv_discount);

        TextView buyText = view.findViewById(com.rm.store.R.id.tv_buy);
        buyText.getPaint().setFakeBoldText(true);
        buyText.setOnClickListener(this::onBuyClick);

        // The loading overlay starts hidden with a transparent background so the list stays
        // visible behind the spinner.
        loadView = (LoadBaseView) view.findViewById(com.rm.store.R.id.view_choose_base);
        loadView.setVisibility(View.GONE);
        loadView.getLoadingView().setBackgroundColor(Color.TRANSPARENT);
        return view;
    }

    /**
     * 点击外部关闭
     */
    private void onDismissClick(View v) {
        // cancel rather than dismiss, so any cancel listener set on the dialog also fires.
        cancel();
    }

    /**
     * 关闭按钮
     */
    private void onCloseClick(View v) {
        cancel();
    }

    /**
     * 购买按钮
     */
    private void onBuyClick(View v) {
        // 选中监听
        if (selectListener == null) {
            return;
        }
        // A null or empty list and an index outside 0..size-1 all end here without calling the
        // listener; the dialog stays open either way.
        int comboListSize = comboList == null ? 0 : comboList.size();
        if (comboListSize == 0 || selectedIndex < 0 || selectedIndex >= comboListSize) {
            return;
        }
        // Passes the bundle at the current selection, which the check-mark handler may have
        // changed since showCombos.
        selectListener.change(comboList.get(selectedIndex));
    }

    /**
     * 绑定套装列表数据
     */
    public void showCombos(List<SkuComboEntity> data, int selectIndex) {
        // On null or empty data only the list is hidden; the previous comboList, selectedIndex and
        // summary are left as they were.
        if (data == null || data.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        comboList.clear();
        comboList.addAll(data);

        // selectIndex is used directly as a list index below, so it must lie in 0..data.size()-1.
        selectedIndex = selectIndex;
        comboAdapter.notifyDataSetChanged();
        // Posted so the scroll runs after the RecyclerView has laid out the new rows from
        // notifyDataSetChanged.
        recyclerView.post(() -> scrollToSelected(selectIndex));
        // 绑定选中的摘要信息
        bindSummary(comboList.get(selectIndex));
    }

    /**
     * 滚动到选中的位置
     */
    private void scrollToSelected(int index) {
        // Offset 0 puts the selected row at the top edge of the list, e.g. index 2 scrolls rows 0
        // and 1 out of view.
        layoutManager.scrollToPositionWithOffset(index, 0);
    }

    /**
     * 绑定选中套装摘要信息
     */
    private void bindSummary(SkuComboEntity combo) {
        // A null bundle leaves the previous summary text on screen.
        if (combo == null) {
            return;
        }
        //已选择xxx套装：
        String choice = String.format(selectedComboHintFormat, combo.actName);

        SpannableString spannableString = new SpannableString(choice);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getOwnerActivity().getResources().getColor(com.rm.store.R.color.black));
        // Colours characters from 0 up to the colon string's length black; if that string has 5
        // characters, only the first 5 of the line change colour.
        spannableString.setSpan(colorSpan1, 0, selectedComboColon.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        choiceInfoText.setText(spannableString);

        // 显示套装价格信息
        priceText.setText(RmStoreCommonUtils.buildPriceSpan(getOwnerActivity(), combo.comboPrice, TextSizeConstants.PRICE_TEXT_SIZE));

        // Indonesian regions use formatPriceK and other regions formatPrice; the same split
        // repeats for every price in the adapter.
        String totalSavingsPrice = RegionHelper.get().isIndonesian() ? RmStoreCommonUtils.formatPriceK(combo.totalDiscountAmount)
                : RmStoreCommonUtils.formatPrice(combo.totalDiscountAmount);
        discountText.setText(String.format(totalSavingsFormat, RmStoreRegionHelper.getInstance().getCurrencySymbol(), totalSavingsPrice));
        // The savings line shows only for an amount above zero, so zero or negative savings hide
        // it.
        discountText.setVisibility(combo.totalDiscountAmount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds one row per bundle; the check mark, prices and nested SKU rows are rebuilt on every
     * bind.
     */
    private class Adapter extends CommonAdapter<SkuComboEntity> {

        /**
         * Takes the currency symbol first and the formatted amount second, the same argument order
         * as totalSavingsFormat.
         */
        private final String priceFormat = mContext.getResources().getString(com.rm.store.R.string.store_sku_price);

        public Adapter(Context context, int layoutId, List<SkuComboEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, SkuComboEntity skuComboEntity, int position) {
            bindItem(holder, skuComboEntity, position);
        }

        protected void bindItem(ViewHolder holder, SkuComboEntity item, int position) {
            // A null bundle or a null or empty SKU list both give 0, which hides the row and skips
            // building SKU views.
            int skuCount = item == null || item.productComboItemDtoList == null ? 0 : item.productComboItemDtoList.size();
            holder.getConvertView().setVisibility(skuCount == 0 ? View.GONE : View.VISIBLE);
            // 不显示第一个分割线
            holder.setVisible(com.rm.store.R.id.view_division_line, position != 0);
            // 套装选中
            ImageView comboCheckImg = holder.getView(com.rm.store.R.id.iv_combo_check);
            // The lambda captures the position at bind time, so a full redraw after each selection
            // keeps every listener current.
            comboCheckImg.setOnClickListener((view) -> onItemCheckClick(position, item, view));
            // Only the row whose position equals selectedIndex gets the checked image, so at most
            // one check mark shows.
            comboCheckImg.setImageResource(position == selectedIndex ? com.rm.store.R.drawable.store_common_oval2_check : com.rm.store.R.drawable.store_common_oval2_uncheck);

            // 套装主图
            ImageManager.getInstance().loadAuto(mContext, item.actImage, holder.getView(com.rm.store.R.id.iv_combo_cover));
            // 套装名称
            holder.setText(com.rm.store.R.id.tv_combo_name, item.actName);
            // 套装一体价
            String totalNowPrice = RegionHelper.get().isIndonesian() ? RmStoreCommonUtils.formatPriceK(item.totalNowPrice)
                    : RmStoreCommonUtils.formatPrice(item.totalNowPrice);
            ((TextView) holder.getView(com.rm.store.R.id.tv_combo_price_total))
                    .setText(String.format(priceFormat, RmStoreRegionHelper.getInstance().getCurrencySymbol(), totalNowPrice));

            // 原价（原始价格划掉表示）
            String comboTotalOriginalPrice = RegionHelper.get().isIndonesian() ? RmStoreCommonUtils.formatPriceK(item.totalOriginPrice)
                    : RmStoreCommonUtils.formatPrice(item.totalOriginPrice);
            TextView comboTotalOriginalText = holder.getView(com.rm.store.R.id.tv_combo_price_total_original);
            comboTotalOriginalText.setText(String.format(priceFormat, RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                    comboTotalOriginalPrice));
            // setFlags replaces every paint flag with strike-through plus anti-aliasing, so the
            // original price is drawn crossed out.
            comboTotalOriginalText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            // 一体价等于原价时，原价不显示
            comboTotalOriginalText.setVisibility(item.totalNowPrice == item.totalOriginPrice ? View.GONE : View.VISIBLE);

            // 套装价
            String comboPrice = RegionHelper.get().isIndonesian() ? RmStoreCommonUtils.formatPriceK(item.comboPrice)
                    : RmStoreCommonUtils.formatPrice(item.comboPrice);
            TextView comboPriceText = holder.getView(com.rm.store.R.id.tv_combo_price_combo);
            comboPriceText.getPaint().setFakeBoldText(true);
            comboPriceText.setText(String.format(priceFormat, RmStoreRegionHelper.getInstance().getCurrencySymbol(), comboPrice));

            // 已减
            String totalDiscountAmount = RegionHelper.get().isIndonesian() ? RmStoreCommonUtils.formatPriceK(item.totalDiscountAmount)
                    : RmStoreCommonUtils.formatPrice(item.totalDiscountAmount);
            TextView comboOffText = holder.getView(com.rm.store.R.id.tv_combo_price_combo_off);
            comboOffText.getPaint().setFakeBoldText(true);
            // Uses the same savings format as the summary bar, with the currency symbol and the
            // formatted discount.
            comboOffText.setText(String.format(totalSavingsFormat, RmStoreRegionHelper.getInstance().getCurrencySymbol(), totalDiscountAmount));
            comboOffText.setVisibility(item.totalDiscountAmount > 0 ? View.VISIBLE : View.GONE);

            LinearLayout skuContainer = holder.getView(com.rm.store.R.id.ll_skus);
            // A recycled holder still holds SKU views from its previous bundle, so they are
            // cleared before adding this bundle's views.
            skuContainer.removeAllViews();
            // 绑定套装内的sku
            if (skuCount > 0) {
                for (SkuComboItemEntity skuComboItemEntity : item.productComboItemDtoList) {
                    skuContainer.addView(createSkuView(skuComboItemEntity));
                }
            }
        }

        /**
         * 点击套装选中
         */
        private void onItemCheckClick(int pos, SkuComboEntity item, View view) {
            // Updates the outer selection shared with onBuyClick, then redraws all rows so the
            // previous check mark clears.
            selectedIndex = pos;
            comboAdapter.notifyDataSetChanged();
            // 绑定选中的摘要信息
            bindSummary(item);
        }

        /**
         * 创建组装内的sku详情信息
         */
        private View createSkuView(SkuComboItemEntity item) {
            // 套装内的组品详情
            View skuContainer = LayoutInflater.from(mContext)
                    .inflate(com.rm.store.R.layout.store_item_product_details_combo_list_dialog_item, null, false);
            // A null SKU still takes up an inflated but unfilled row with no click handler.
            if (item == null) {
                return skuContainer;
            }
            // Tapping a SKU row opens that product's page through onSkuClick rather than changing
            // the bundle selection.
            skuContainer.setOnClickListener((view) -> onSkuClick(item, view));

            ImageView coverImg = skuContainer.findViewById(com.rm.store.R.id.iv_cover);
            ImageManager.getInstance().loadAuto(mContext, item.firstOverviewUrl, coverImg);

            // The marker shows only on the SKU flagged as the current product.
            skuContainer.findViewById(com.rm.store.R.id.tv_current_product_state).setVisibility(item.isCurrentSku ? View.VISIBLE : View.GONE);

            TextView nameText = skuContainer.findViewById(com.rm.store.R.id.tv_name);
            nameText.setText(item.spuName);

            String nowPrice = RegionHelper.get().isIndonesian() ? RmStoreCommonUtils.formatPriceK(item.nowPrice)
                    : RmStoreCommonUtils.formatPrice(item.nowPrice);
            ((TextView) skuContainer.findViewById(com.rm.store.R.id.tv_price))
                    .setText(String.format(priceFormat, RmStoreRegionHelper.getInstance().getCurrencySymbol(), nowPrice));

            String originalPrice = RegionHelper.get().isIndonesian() ? RmStoreCommonUtils.formatPriceK(item.originPrice)
                    : RmStoreCommonUtils.formatPrice(item.originPrice);
            TextView originPriceText = skuContainer.findViewById(com.rm.store.R.id.tv_price_origin);
            originPriceText.setText(String.format(priceFormat, RmStoreRegionHelper.getInstance().getCurrencySymbol(), originalPrice));
            // Same strike-through treatment as the bundle's original total.
            originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // 如果现价等于原价，那么就不显示原价，否则要显示原价(并加删除线)
            originPriceText.setVisibility(item.nowPrice == item.originPrice ? View.GONE : View.VISIBLE);
            // 数量
            ((TextView) skuContainer.findViewById(com.rm.store.R.id.tv_num)).setText("x" + item.productNum);
            return skuContainer;
        }

        private void onSkuClick(SkuComboItemEntity item, View view) {
            if (item == null) {
                return;
            }
            // Opens the route with type "3" and the SKU's product and SKU ids, using the dialog's
            // owner activity.
            RmStoreActivityStartHelper.getInstance().openRoute(getOwnerActivity(), "3", item.spuId, item.skuId);
        }
    }

    /**
     * Must be set before the buy button is used, since onBuyClick returns early while this is
     * null.
     */
    public void setSelectListener(CommonSingleListener<SkuComboEntity> listener) {
        this.selectListener = listener;
    }

    /**
     * Makes the overlay visible before switching it to the loading state.
     */
    public void showLoading() {
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    /**
     * Resets the overlay to its success state and hides it, then shows the message in a toast.
     */
    public void showError(String message) {
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
        ToastUtils.show(message);
    }

    /**
     * Same reset as showError, without the toast.
     */
    public void hideLoading() {
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
    }
}
