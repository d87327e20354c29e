/*
 * Combo offer section made of a grey divider, a title with a hint, up to two combo cards and a
 * show-more row, hidden until setCombos gets data. setCombos copies the list into combos, which is
 * what the listener receives: the more row hands back the whole list, and each card hands back the
 * list plus its index. Each card shows a cover, a name, the current total, the struck-through
 * original total when it differs, the combo price, and the savings when positive. Prices are
 * formatted by region. Clicks do nothing while no listener is set.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.graphics.Paint;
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
import com.rm.store.buy.model.entity.SkuComboEntity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 套装
 */
public class ProductComboView extends LinearLayout {

    public interface OnChangeListener {
        /**
         * 显示更多
         */
        void onMoreSelected(List<SkuComboEntity> combos);

        /**
         * 套装选项被点击
         */
        void onComboSelected(List<SkuComboEntity> combos, int pos);
    }

    /**
     * 套装数据
     */
    private List<SkuComboEntity> combos = new ArrayList<>();

    /**
     * Holds only the combo cards. The divider, title and more row are siblings in this layout.
     */
    private LinearLayout comboContainer;

    /**
     * 显示更多
     */
    private View moreView;

    /**
     * 选择监听
     */
    private OnChangeListener changeListener;

    public ProductComboView(Context context) {
        this(context, null);
    }

    public ProductComboView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The section starts hidden, and only setCombos with non-empty data makes it visible. These
     * calls fix the child order: divider, title, card container, more row.
     */
    public ProductComboView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
        initDivider();
        initTitle();
        initContainer();
        initMore();
        setVisibility(GONE);
    }

    /**
     * Width fills the parent and height wraps content. The bottom padding adds space below the
     * more row.
     */
    private void initLayout() {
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

    private void initDivider() {
        View dividerView = new View(getContext());
        dividerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp_8)));
        dividerView.setBackgroundColor(getResources().getColor(R.color.store_color_f5f5f5));
        addView(dividerView);
    }

    private void initTitle() {
        LinearLayout titleLl = new LinearLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp_36));
        layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        titleLl.setLayoutParams(layoutParams);
        titleLl.setGravity(Gravity.CENTER_VERTICAL);
        titleLl.setOrientation(HORIZONTAL);

        TextView titleTv = new TextView(getContext());
        titleTv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleTv.setTextColor(getResources().getColor(R.color.black));
        titleTv.setTextSize(TextSizeConstants.TITLE);
        titleTv.getPaint().setFakeBoldText(true);
        titleTv.setText(getResources().getString(R.string.store_combo_discount_title));
        titleLl.addView(titleTv);

        TextView subTitleTv = new TextView(getContext());
        LayoutParams subLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subLayoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        subTitleTv.setLayoutParams(subLayoutParams);
        subTitleTv.setTextColor(getResources().getColor(R.color.store_color_666666));
        subTitleTv.setTextSize(TextSizeConstants.SUBTITLE);
        subTitleTv.setText(getResources().getString(R.string.store_combo_discount_title_hint));
        titleLl.addView(subTitleTv);
        addView(titleLl);
    }

    private void initContainer() {
        comboContainer = new LinearLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        comboContainer.setLayoutParams(params);
        comboContainer.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_16), 0, getResources().getDimensionPixelOffset(R.dimen.dp_16), 0);
        comboContainer.setOrientation(VERTICAL);
        addView(comboContainer);
    }

    /**
     * Inflated with this as parent but not attached, so the root gets LinearLayout params from
     * this layout, which makes the later cast valid. The top margin is applied after addView, and
     * the local is stored in the field at the end.
     */
    private void initMore() {
        View moreView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_product_detail_common_more, this, false);
        moreView.setOnClickListener(this::onMoreClick);
        TextView moreTitleTv = moreView.findViewById(R.id.tv_more_title);
        moreTitleTv.setText(getResources().getString(R.string.store_show_more));
        addView(moreView);
        if (moreView.getLayoutParams() != null) {
            LayoutParams params = (LayoutParams) moreView.getLayoutParams();
            params.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
            moreView.setLayoutParams(params);
        }
        this.moreView = moreView;
    }

    /**
     * Passes the full stored list, including the entries beyond the two visible cards.
     */
    private void onMoreClick(View view) {
        if (changeListener != null) {
            changeListener.onMoreSelected(combos);
        }
    }

    /**
     * Old cards and the stored list are cleared together. Cards exist whenever the list is
     * non-empty, so the two stay in step. At most two cards are built: with five combos, cards 0
     * and 1 appear and the more row is shown; with two combos, the more row is hidden.
     */
    public void setCombos(List<SkuComboEntity> data) {
        if (comboContainer.getChildCount() > 0) {
            comboContainer.removeAllViews();
            combos.clear();
        }

        // Null or empty data hides the whole section and leaves combos empty.
        if (data == null || data.size() == 0) {
            setVisibility(GONE);
            return;
        }

        combos.addAll(data);

        setVisibility(VISIBLE);
        int max = combos.size();
        int len = Math.min(max, 2);
        for (int i = 0; i < len; i++) {
            comboContainer.addView(createComboView(combos.get(i), i));
        }

        moreView.setVisibility(max > 2 ? VISIBLE : GONE);
    }

    /**
     * Inflated against this layout, then added to comboContainer by the caller. The click lambda
     * captures pos, which is the card's index in combos.
     */
    private View createComboView(SkuComboEntity dto, int pos) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_item_product_details_combo, this, false);
        view.setOnClickListener(view1 -> {
            onComboClick(pos, view1);
        });

        ImageView imageView = view.findViewById(R.id.iv_combo_cover);
        ImageManager.getInstance().loadAuto(getContext(), dto.actImage, imageView);

        TextView nameTv = view.findViewById(R.id.tv_combo_name);
        nameTv.setText(dto.actName);

        String priceFormat = getResources().getString(R.string.store_sku_price);

        // The Indonesian region uses formatPriceK and other regions use formatPrice. The same
        // choice is made for all four amounts on the card.
        String stockPriceStr = RegionHelper.get().isIndonesian() ? RmStoreCommonUtils.formatPriceK(dto.totalNowPrice)
                : RmStoreCommonUtils.formatPrice(dto.totalNowPrice);
        TextView stockPriceTv = view.findViewById(R.id.tv_combo_price_total);
        // store_sku_price takes the currency symbol first and the formatted amount second.
        stockPriceTv.setText(String.format(priceFormat, RmStoreRegionHelper.getInstance().getCurrencySymbol(), stockPriceStr));

        String originPriceStr = RegionHelper.get().isIndonesian() ? RmStoreCommonUtils.formatPriceK(dto.totalOriginPrice)
                : RmStoreCommonUtils.formatPrice(dto.totalOriginPrice);
        TextView originPriceTv = view.findViewById(R.id.tv_combo_price_total_original);
        originPriceTv.setText(String.format(priceFormat, RmStoreRegionHelper.getInstance().getCurrencySymbol(), originPriceStr));
        // setFlags replaces all paint flags with strike-through plus anti-aliasing.
        originPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Hidden when totalNowPrice equals totalOriginPrice, so a struck-through price appears
        // only alongside a different current total.
        originPriceTv.setVisibility(!(dto.totalNowPrice == dto.totalOriginPrice) ? VISIBLE : GONE);

        TextView dicLabTv = view.findViewById(R.id.tv_combo_price_combo_discount);
        dicLabTv.getPaint().setFakeBoldText(true);

        String dicPriceStr = RegionHelper.get().isIndonesian() ? RmStoreCommonUtils.formatPriceK(dto.comboPrice)
                : RmStoreCommonUtils.formatPrice(dto.comboPrice);
        TextView dicPriceTv = view.findViewById(R.id.tv_combo_price_combo);
        dicPriceTv.getPaint().setFakeBoldText(true);
        dicPriceTv.setText(String.format(priceFormat, RmStoreRegionHelper.getInstance().getCurrencySymbol(), dicPriceStr));

        String offFormat = getResources().getString(R.string.store_total_savings_format);
        String offStr = RegionHelper.get().isIndonesian() ? RmStoreCommonUtils.formatPriceK(dto.totalDiscountAmount)
                : RmStoreCommonUtils.formatPrice(dto.totalDiscountAmount);
        TextView offTv = view.findViewById(R.id.tv_combo_price_combo_off);
        offTv.getPaint().setFakeBoldText(true);
        offTv.setText(String.format(offFormat, RmStoreRegionHelper.getInstance().getCurrencySymbol(), offStr));
        // The savings line is hidden when totalDiscountAmount is zero or negative.
        offTv.setVisibility((dto.totalDiscountAmount) > 0 ? VISIBLE : GONE);
        return view;
    }

    /**
     * Reports the card's index together with the full combo list, so the listener can look up the
     * entry itself.
     */
    private void onComboClick(int pos, View view) {
        if (changeListener != null) {
            changeListener.onComboSelected(combos, pos);
        }
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.changeListener = listener;
    }
}
