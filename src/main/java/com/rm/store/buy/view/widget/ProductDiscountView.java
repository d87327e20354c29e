/*
 * Builds a vertical add-on offer section in code: a grey divider, a title row with hidden count
 * and saving labels, a list of at most three offer rows, and a show-more row that appears when
 * there are more than three offers. setData fills the rows and keeps the caller's entity objects
 * in discounts. Tapping an enabled row flips its check flag and notifies the OnChangeListener.
 * Callers read selections through getCheck, getCheckSkuMap or getCheckInfo, whose three-value
 * array has the shape updateCheckSummary expects for the title labels. holders and discounts share
 * indexes for the shown rows, which refreshItemStates and onItemClick rely on.
 */
package com.rm.store.buy.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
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

/**
 * 商品详情-加价购优惠
 * <p>
 *
 */
public class ProductDiscountView extends LinearLayout {

    /**
     * Title-row label for the number of selected add-ons; it stays hidden until updateCheckSummary
     * gets a non-zero count.
     */
    private TextView selectedHintView;
    /**
     * Title-row label for the total saving; it is shown and hidden together with selectedHintView.
     */
    private TextView savePriceView;
    /**
     * 子View的容器view
     */
    private LinearLayout listContainer;
    /**
     * 查看更多
     */
    private View moreRow;
    /**
     * 加价购项容器
     */
    private List<ViewHolder> holders = new ArrayList<>();
    /**
     * 加价购项数据
     */
    private List<SkuDiscountEntity> discounts = new ArrayList<>();
    /**
     * Receives row toggles and show-more taps; both callbacks are skipped while it is null.
     */
    private OnChangeListener changeListener;

    public ProductDiscountView(Context context) {
        this(context, null);
    }

    public ProductDiscountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductDiscountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化布局参数
        initLayoutParams();
        // 添加分割线
        addDivider();
        // 添加标题栏
        addTitleRow();
        // 初始化加价购项容器
        initListContainer();
        // 添加更多视图
        addMoreRow();
        // The section stays hidden until setData receives a non-empty list.
        setVisibility(GONE);
    }

    /**
     * 初始化布局参数
     */
    private void initLayoutParams() {
        // Existing params are reused and forced to full width and wrapped height; if none are set
        // yet, new ones are created.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
        // 设置内边距
        setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.dp_8));
        // 设置父容器为垂直方向布局
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 添加分割线
     */
    private void addDivider() {
        View dividerView = new View(getContext());
        // An 8 dp grey strip at the top; the same dp_8 value is also used as the section's bottom
        // padding.
        dividerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp_8)));
        dividerView.setBackgroundColor(getResources().getColor(R.color.store_color_f5f5f5));
        addView(dividerView);
    }

    /**
     * 添加标题行
     */
    private void addTitleRow() {
        LinearLayout titleContainer = new LinearLayout(getContext());
        LayoutParams titleContainerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp_36));
        titleContainerLayoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        titleContainer.setLayoutParams(titleContainerLayoutParams);
        titleContainer.setGravity(Gravity.CENTER_VERTICAL);
        // 设置父容器为水平方向布局
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        TextView titleView = new TextView(getContext());
        titleView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleView.setTextColor(getResources().getColor(R.color.black));
        titleView.setTextSize(TextSizeConstants.titleSize);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setText(getResources().getString(R.string.store_add_on_products));
        titleContainer.addView(titleView);

        selectedHintView = new TextView(getContext());
        LayoutParams selectedHintViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        selectedHintViewLayoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_6);
        selectedHintViewLayoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_2);
        selectedHintView.setLayoutParams(selectedHintViewLayoutParams);
        selectedHintView.setTextColor(getResources().getColor(R.color.store_color_666666));
        selectedHintView.setTextSize(TextSizeConstants.hintSize);
        selectedHintView.setText(getResources().getString(R.string.store_select_num_units_hint));
        selectedHintView.setVisibility(GONE);
        titleContainer.addView(selectedHintView);

        savePriceView = new TextView(getContext());
        LayoutParams savePriceViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        savePriceView.setLayoutParams(savePriceViewLayoutParams);
        savePriceView.setTextColor(getResources().getColor(R.color.store_color_fe122f));
        savePriceView.setTextSize(TextSizeConstants.hintSize);
        savePriceView.setText(getResources().getString(R.string.store_save_price_hint));
        savePriceView.getPaint().setFakeBoldText(true);
        savePriceView.setVisibility(GONE);
        titleContainer.addView(savePriceView);
        addView(titleContainer);
    }

    /**
     * 初始化子View的容器布局
     */
    private void initListContainer() {
        // The offer rows go here, padded 16 dp on each side; setData empties and refills it.
        listContainer = new LinearLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        listContainer.setLayoutParams(layoutParams);
        listContainer.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_16), 0,
                getResources().getDimensionPixelOffset(R.dimen.dp_16), 0);
        // 设置子View的容器布局为竖向
        listContainer.setOrientation(LinearLayout.VERTICAL);
        addView(listContainer);
    }

    /**
     * 添加查看更多（共用组建）布局
     */
    private void addMoreRow() {
        // Inflated against this view, so its params are LinearLayout params, which the cast below
        // depends on; the extra top margin is applied after addView.
        View moreView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_product_detail_common_more, this, false);
        moreView.setOnClickListener(view -> onMoreClick(view));
        TextView moreTitleView = moreView.findViewById(R.id.tv_more_title);
        moreTitleView.setText(getResources().getString(R.string.store_show_more));
        addView(moreView);
        if (moreView.getLayoutParams() != null) {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) moreView.getLayoutParams();
            p.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
            moreView.setLayoutParams(p);
        }
        moreRow = moreView;
    }

    /**
     * 查看更多点击
     *
     * @param view 点击视图
     */
    private void onMoreClick(View view) {
        // The view only forwards the tap; what "more" shows is up to the listener.
        if (changeListener != null) {
            changeListener.onMoreClicked();
        }
    }

    /**
     * 设置加价购数据
     *
     * @param list 加价购数据
     */
    public void setData(final List<SkuDiscountEntity> list) {
        // Old rows, holders and entities are cleared first, so an empty or null list also removes
        // what was shown. The clear is skipped only when no rows exist, and then both lists are
        // already empty.
        if (listContainer.getChildCount() > 0) {
            listContainer.removeAllViews();
            holders.clear();
            discounts.clear();
        }
        if (list == null || list.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        // The caller's entity objects are stored, not copies, so toggling check in onItemClick
        // changes them in place.
        discounts.addAll(list);
        setVisibility(View.VISIBLE);
        int total = discounts.size();
        // Only the first three entities get rows. Five offers give three rows plus the show-more
        // row, while entries 3 and 4 stay in discounts and still count in getCheck and
        // getCheckInfo.
        for (int i = 0; i < Math.min(total, 3); i++) {
            final ViewHolder itemHolder = createItemHolder(discounts.get(i), i);
            // 将创建好的子View添加到ListContainer里
            listContainer.addView(itemHolder.rootView);
            holders.add(itemHolder);
        }
        // 设置查看更多按钮是否显示
        moreRow.setVisibility(total > 3 ? VISIBLE : GONE);
    }

    /**
     * 更新加价购数据状态
     *
     * @param list 加价购数据
     */
    public void updateDiscounts(List<SkuDiscountEntity> list) {
        // Only a list of the same size is accepted, because rows are matched to entities by index;
        // any other size is ignored and the rows keep their current state.
        if (list != null && list.size() == discounts.size()) {
            discounts.clear();
            discounts.addAll(list);
            refreshItemStates();
        }
    }

    /**
     * 刷新子项状态
     */
    public void refreshItemStates() {
        // Re-applies the alpha and background that createItemHolder and onItemClick set, for the
        // first three entities only; it expects holders to have one entry per shown row.
        int total = discounts.size();
        for (int i = 0; i < Math.min(total, 3); i++) {
            ViewHolder itemHolder = holders.get(i);
            SkuDiscountEntity discount = discounts.get(i);
            // 根据商品状态调整透明度，showStatus为1的商品不透明，其他半透明
            itemHolder.rootView.setAlpha(discount.showStatus == 1 ? 1.0f : 0.4f);
            // 根据商品选择状态设置背景
            itemHolder.rootView.setBackgroundResource(discount.check
                    ? R.drawable.store_common_radius8_ffffff_stroke_000000
                    : R.drawable.store_common_radius8_f9f9f9);
        }
    }

    /**
     * 创建子项的ViewHolder
     *
     * @param discount 加价购数据
     * @param index    索引
     * @return 子项视图持有者
     */
    private ViewHolder createItemHolder(final SkuDiscountEntity discount, final int index) {
        ViewHolder itemHolder = new ViewHolder();
        itemHolder.index = index;

        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_product_details_discount, this, false);
        itemHolder.rootView = itemView;
        itemHolder.rootView.setAlpha(discount.showStatus == 1 ? 1.0f : 0.4f);
        // The row click passes only the index, so onItemClick reads the current entity from
        // discounts; the cover click instead keeps the entity the row was built with.
        itemHolder.rootView.setOnClickListener(view -> onItemClick(index, view));
        itemHolder.coverView = itemView.findViewById(R.id.iv_discount_cover);
        itemHolder.coverView.setOnClickListener(view -> openProductDetail(discount, view));
        ImageManager.getInstance().loadWithSize(getContext(), discount.imageUrl, itemHolder.coverView, R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);
        itemHolder.titleView = itemView.findViewById(R.id.tv_discount_title);
        itemHolder.titleView.setText(discount.packageSkuName);
        // The reduction is originPrice minus nowPrice: 99 − 79 = 20 is shown as a reduction label,
        // and a result of 0 or less hides the label.
        float reduce = BigDecimalUtil.subtract(discount.originPrice, discount.nowPrice);
        itemHolder.discountPriceView = itemView.findViewById(R.id.tv_discount_discount_price);
        itemHolder.discountPriceView.getPaint().setFakeBoldText(true);
        itemHolder.discountPriceView.setText(String.format(getResources().getString(R.string.store_sku_reduce_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(reduce)));
        itemHolder.discountPriceView.setVisibility(reduce > 0 ? View.VISIBLE : View.GONE);
        itemHolder.nowPriceView = itemView.findViewById(R.id.tv_discount_now_price);
        itemHolder.nowPriceView.getPaint().setFakeBoldText(true);
        itemHolder.nowPriceView.setText(String.format(getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(discount.nowPrice)));
        return itemHolder;
    }

    /**
     * 子项点击事件
     *
     * @param position 子项点击的位置
     * @param view     子项视图
     */
    private void onItemClick(final int position, View view) {
        // Rows whose showStatus is not 1 are drawn at 0.4 alpha and ignore taps.
        if (discounts.get(position).showStatus != 1) {
            return;
        }
        // 切换选择状态
        final SkuDiscountEntity discount = discounts.get(position);
        // The flag is flipped on the stored entity and only this row's background is redrawn; the
        // listener is then told, and no totals are recomputed here.
        discount.check = !discount.check;
        ViewHolder itemView = holders.get(position);
        itemView.rootView.setBackgroundResource(discount.check
                ? R.drawable.store_common_radius8_ffffff_stroke_000000
                : R.drawable.store_common_radius8_f9f9f9);
        if (changeListener != null) {
            changeListener.onItemChecked();
        }
    }

    /**
     * 打开商品详情
     *
     * @param discount 加购商品
     * @param view     点击视图
     */
    private void openProductDetail(SkuDiscountEntity discount, View view) {
        // Opens the detail page for the add-on's packageProductId; the context is cast to
        // Activity.
        ProductDetailActivity.launch((Activity) getContext(), discount.packageProductId, "productDetail");
    }

    /**
     * 设置数据变化的监听器
     *
     * @param listener 监听器
     */
    public void setOnChangeListener(OnChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * 获取所有被选中的加购项
     *
     * @return 选中加購列表
     */
    public List<String> getCheck() {
        // Collects the packageNo of every checked entity in list order, including entities past
        // the first three that have no row.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < discounts.size(); i++) {
            if (discounts.get(i).check) {
                list.add(discounts.get(i).packageNo);
            }
        }
        return list;
    }

    /**
     * 获取被选中的加购项Map
     *
     * @return 选中加購项Map
     */
    public Map<String, String> getCheckSkuMap() {
        // Keyed by packageSkuId with packageNo as the value; if two checked entities share a
        // packageSkuId, only the later packageNo is kept.
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < discounts.size(); i++) {
            if (discounts.get(i).check) {
                map.put(discounts.get(i).packageSkuId, discounts.get(i).packageNo);
            }
        }
        return map;
    }

    /**
     * 更新选中加购项的总结信息显示
     */
    public void updateCheckSummary(float[] arrayValues) {
        // Expects the {count, nowPrice, saving} array from getCheckInfo; if it is null or not
        // three long, both labels are hidden.
        if (arrayValues == null || arrayValues.length != 3) {
            selectedHintView.setVisibility(GONE);
            savePriceView.setVisibility(GONE);
            return;
        }
        // A count of zero also hides both labels.
        if (arrayValues[0] == 0) {
            selectedHintView.setVisibility(GONE);
            savePriceView.setVisibility(View.GONE);
            return;
        }
        selectedHintView.setVisibility(View.VISIBLE);
        savePriceView.setVisibility(View.VISIBLE);
        int start = 0;
        // The start offset of the bold span inside the formatted count hint differs by region;
        // other regions start at 0.
        if (RegionHelper.get().isIndia()) {
            start = 7;
        } else if (RegionHelper.get().isChina()) {
            start = 3;
        } else if (RegionHelper.get().isIndonesian()) {
            start = 6;
        }
         // The float count is cast to int for the format, so 2.0 becomes 2.
         String countHint = String.format(getResources().getString(R.string.store_select_num_units_hint), (int) arrayValues[0]);
         SpannableString spannableString = new SpannableString(countHint);
         StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
         // Bolds the three characters starting at start; SPAN_INCLUSIVE_EXCLUSIVE only affects
         // text later inserted at the span's edges.
         spannableString.setSpan(styleSpan, start, (start + 3), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
         // Only the saving at index 2 goes into the price hint: {2, 25, 5} shows a count of 2 and
         // a saving of 5 in the region's currency.
         String priceHint = String.format(getResources().getString(R.string.store_save_price_hint),
                RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(arrayValues[2]));
        selectedHintView.setText(spannableString);
        savePriceView.setText(priceHint);
    }

    /**
     * 获取所有被选中加购项的长度、加购价格、节省金额
     */
    public float[] getCheckInfo() {
        // Totals go through BigDecimalUtil rather than plain float addition. Checked offers 20→15
        // and 10→10 give {2, 25, 5}, with the count stored as a float in the first slot.
        float nowPrice = 0;
        float discountPrice = 0;
        int count = 0;
        for (int i = 0; i < discounts.size(); i++) {
            if (discounts.get(i).check) {
                count++;
                nowPrice = BigDecimalUtil.sum(nowPrice, discounts.get(i).nowPrice);
                discountPrice = BigDecimalUtil.sum(discountPrice, BigDecimalUtil.subtract(discounts.get(i).originPrice, discounts.get(i).nowPrice));
            }
        }
        return new float[]{count, nowPrice, discountPrice};
    }

    /**
     * 子项持有对象，缓存子项数据
     */
    private class ViewHolder {
        /**
         * 子项的索引
         */
        int index;
        /**
         * 根视图
         */
        View rootView;
        /**
         * 图片视图
         */
        ImageView coverView;
        /**
         * 标题视图
         */
        TextView titleView;
        /**
         * 折扣价格视图
         */
        TextView discountPriceView;
        /**
         * 当前价格视图
         */
        TextView nowPriceView;
    }

    /**
     * 数据改变时的监听器接口
     */
    public interface OnChangeListener {
        /**
         * 加价购项被选中时调用
         */
        void onItemChecked();

        /**
         * 查看更多按钮被点击时调用
         */
        void onMoreClicked();
    }
}
