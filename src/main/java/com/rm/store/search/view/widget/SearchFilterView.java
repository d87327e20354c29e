/*
 * Draws a search sort bar with four sort buttons, a filter entry made of an icon and a text, and a
 * list/grid toggle, and reports taps to a single listener. Sort and filter taps all pass through
 * selectSortType. It reports filter taps at once; for sort taps it updates currentSortType,
 * repaints the buttons with updateSortColors and calls onSortChanged. The style toggle keeps its
 * own byte and reports each flip. Callers set the filter highlight with setFilterActive and reset
 * sorting with resetSortType, and neither of these notifies the listener.
 */
package com.rm.store.search.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rm.store.R;
import com.rm.store.search.model.entity.SearchSortType;

public class SearchFilterView extends FrameLayout {

    // --- 主要视图 ---
    private TextView sortAllView;
    /**
     * This must be set before the filter icon or text is tapped, because that path calls it
     * without a null check; sort and style changes skip it when it is null.
     */
    private SearchFilterView.SearchFilterListener listener;
    private TextView sortLatestView;
    private TextView sortPriceView;
    private TextView sortSalesView;
    private ImageView filterIconView;
    private TextView filterTextView;
    private ImageView listStyleView;

    // --- 资源 ---
    private int colorNormal;
    private int colorSelected;
    private Drawable arrowDefault;
    private Drawable arrowDesc;
    private Drawable arrowAsc;

    // --- 状态 ---
    private SearchSortType currentSortType = SearchSortType.ALL;
    /**
     * Taps switch only between 0 and 1; any other value leaves the icon unchanged but is still
     * reported.
     */
    private byte listStyle = 0; // 0: 列表, 1: 宫格

    public interface SearchFilterListener {
        /**
         * 排序方式发生变化的回调。
         *
         * @param sortType 新的排序方式。
         */
        void onSortChanged(SearchSortType sortType);

        /**
         * 筛选按钮被点击的回调。
         */
        void onFilterClick();

        /**
         * 列表样式发生变化的回调。
         *
         * @param style 列表样式 (0: 列表样式, 1: 宫格样式)。
         */
        void onListStyleChanged(byte style);
    }

    public SearchFilterView(Context context) {
        this(context, null);
    }

    public SearchFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * The shorter constructors chain here, so inflating and binding run once per instance and in
     * this order: bindViews needs the inflated children, and bindClicks needs the bound views.
     */
    public SearchFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
        bindViews();
        bindClicks();
    }

    private void inflateLayout() {
        // Attached directly to this FrameLayout, so the bar's views become its children.
        LayoutInflater.from(getContext()).inflate(R.layout.store_view_search_sort, this, true);
    }

    private void bindViews() {
        sortAllView = findViewById(R.id.tv_search_sort_all);
        sortLatestView = findViewById(R.id.tv_search_sort_latest);
        sortPriceView = findViewById(R.id.tv_search_sort_price);
        sortSalesView = findViewById(R.id.tv_search_sort_sales);
        filterIconView = findViewById(R.id.iv_search_filter);
        filterTextView = findViewById(R.id.tv_search_filter);
        listStyleView = findViewById(R.id.iv_list_style);

        // Colors and arrow drawables are loaded once and reused on every repaint.
        colorNormal = getResources().getColor(R.color.black);
        colorSelected = getResources().getColor(R.color.store_color_ffc915);

        arrowDefault = getResources().getDrawable(R.drawable.store_search_sort_arrow_default);
        arrowDesc = getResources().getDrawable(R.drawable.store_search_sort_arrow_desc);
        arrowAsc = getResources().getDrawable(R.drawable.store_search_sort_arrow_asc);
    }

    private void bindClicks() {
        sortAllView.setOnClickListener(this::onSortAllClick);
        sortLatestView.setOnClickListener(this::onSortLatestClick);
        sortPriceView.setOnClickListener(this::onSortPriceClick);
        sortSalesView.setOnClickListener(this::onSortSalesClick);
        filterIconView.setOnClickListener(this::onFilterIconClick);
        filterTextView.setOnClickListener(this::onFilterTextClick);
        listStyleView.setOnClickListener(this::onListStyleClick);
    }


    private void onSortAllClick(View v) {
        selectSortType(SearchSortType.ALL);
    }

    private void onSortLatestClick(View v) {
        selectSortType(SearchSortType.Latest);
    }

    private void onSortPriceClick(View v) {
        selectSortType(SearchSortType.PriceDESC);
    }

    private void onSortSalesClick(View v) {
        selectSortType(SearchSortType.Sale);
    }

    /**
     * The icon and the text both open the filter; neither changes the current sort.
     */
    private void onFilterIconClick(View v) {
        selectSortType(SearchSortType.Filter);
    }

    private void onFilterTextClick(View v) {
        selectSortType(SearchSortType.Filter);
    }

    private void onListStyleClick(View v) {
        // Flips between list (0) and grid (1) and swaps the icon to the style now in effect; the
        // listener hears about every tap.
        if (listStyle == 0) {
            listStyle = 1;
            listStyleView.setImageResource(R.drawable.store_list_style_grid);
        } else if (listStyle == 1) {
            listStyle = 0;
            listStyleView.setImageResource(R.drawable.store_list_style_list);
        }
        if (listener != null) {
            listener.onListStyleChanged(listStyle);
        }
    }

    /**
     * 选择排序类型，处理价格的升序/降序切换逻辑。
     *
     * @param sortType 用户选择的排序类型。
     */
    private void selectSortType(SearchSortType sortType) {
        // Filter taps are reported and return at once, so currentSortType and the button colors
        // stay as they were.
        if (sortType == SearchSortType.Filter) {
            listener.onFilterClick();
            return;
        }
        // A repeat tap does nothing unless the current sort is descending price, which turns into
        // ascending. Trace: from ALL, a price tap gives PriceDESC; a second tap gives PriceASC; a
        // third tap passes PriceDESC, which differs from PriceASC, so the sort goes back to
        // descending.
        if (this.currentSortType == sortType) {
            // 仅对价格排序进行切换，其他排序重复点击无效果
            switch (sortType) {
                case PriceDESC:
                    sortType = SearchSortType.PriceASC;
                    break;
                default:
                    return;
            }
        }
        // Stored before repainting, so getCurrentSortType matches the highlighted button by the
        // time the listener runs.
        this.currentSortType = sortType;
        updateSortColors(sortType);

        if (listener != null) {
            listener.onSortChanged(sortType);
        }
    }

    /**
     * 更新所有排序按钮的颜色和图标状态。
     *
     * @param selectedType 当前选中的排序类型。
     */
    private void updateSortColors(SearchSortType selectedType) {
        // The button matching the type is highlighted and the rest get the normal color; the
        // filter text is left alone, because setFilterActive sets its color.
        sortAllView.setTextColor(selectedType == SearchSortType.ALL ? colorSelected : colorNormal);
        sortLatestView.setTextColor(selectedType == SearchSortType.Latest ? colorSelected : colorNormal);

        // 价格按钮特殊处理：根据选中类型设置右侧箭头图标
        if (selectedType == SearchSortType.PriceASC) {
            sortPriceView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowAsc, null);
        } else if (selectedType == SearchSortType.PriceDESC) {
            sortPriceView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDesc, null);
        } else {
            sortPriceView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDefault, null);
        }
        sortPriceView.setTextColor(
                (selectedType == SearchSortType.PriceASC || selectedType == SearchSortType.PriceDESC)
                        ? colorSelected
                        : colorNormal);

        sortSalesView.setTextColor(selectedType == SearchSortType.Sale ? colorSelected : colorNormal);
    }

    /**
     * 重置排序状态为默认状态。
     */
    public void resetSortType() {
        // Resets only the stored type and the colors; the listener is not called.
        this.currentSortType = SearchSortType.ALL;
        updateSortColors(this.currentSortType);
    }

    /**
     * 设置筛选区域的选中状态。
     *
     * @param selected true 表示已选中一个或多个筛选项，false 表示未选中。
     */
    public void setFilterActive(boolean selected) {
        // Swaps the filter icon and recolors the filter text, without touching the sort state.
        filterIconView.setImageResource(selected ? R.drawable.store_search_sort_filter_selected : R.drawable.store_search_sort_filter);
        filterTextView.setTextColor(selected ? colorSelected : colorNormal);
    }

    /**
     * 获取当前的排序类型。
     *
     * @return 当前的 SearchSortType。
     */
    public SearchSortType getCurrentSortType() {
        return currentSortType;
    }

    /**
     * 设置用于接收回调的监听器。
     *
     * @param listener 监听器实例。
     */
    public void setSearchFilterListener(SearchFilterListener listener) {
        this.listener = listener;
    }

}
