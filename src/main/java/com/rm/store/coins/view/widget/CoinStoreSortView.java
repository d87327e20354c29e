/*
 * Provides two sort buttons, price and coins, that share one sortType state. A click on either
 * button maps to its descending type through setSortType. If that descending type is already
 * active, setSortType switches to the ascending type, then redraws both buttons in updateArrows
 * and notifies the listener. Only one criterion is highlighted at a time, and the other button
 * falls back to the default arrow and text color.
 */
package com.rm.store.coins.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rm.store.R;
import com.rm.store.coins.model.entity.SortType;

/**
 * 积分商店排序View
 */
public class CoinStoreSortView extends FrameLayout {

    private SortListener sortListener;
    /**
     * Starts as DEFAULT. updateArrows is not run at construction, so the initial arrows and colors
     * come from the inflated layout.
     */
    private SortType sortType = SortType.DEFAULT;

    private Drawable defaultArrow;
    private Drawable ascArrow;
    private Drawable descArrow;
    private int selectedTextColor;
    private int defaultTextColor;

    private TextView priceSortView;
    private TextView coinsSortView;

    public CoinStoreSortView(Context context) {
        this(context, null);
    }

    public CoinStoreSortView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoinStoreSortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come first: initResources looks up the two TextViews inside the inflated
        // layout, and bindClickListeners then uses them.
        inflateLayout();
        initResources();
        bindClickListeners();
    }

    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.store_view_coin_store_sort, this, true);
    }

    private void initResources() {
        priceSortView = findViewById(R.id.tv_coin_sort_price);
        coinsSortView = findViewById(R.id.tv_coin_sort_coins);

        defaultTextColor = getResources().getColor(R.color.black);
        selectedTextColor = getResources().getColor(R.color.store_color_ffc915);

        defaultArrow = getResources().getDrawable(R.drawable.store_search_sort_arrow_default);
        descArrow = getResources().getDrawable(R.drawable.store_search_sort_arrow_desc);
        ascArrow = getResources().getDrawable(R.drawable.store_search_sort_arrow_asc);
    }

    private void bindClickListeners() {
        priceSortView.setOnClickListener(this::onPriceClick);
        coinsSortView.setOnClickListener(this::onCoinsClick);
    }

    /**
     * 价格排序
     */
    private void onPriceClick(View view) {
        setSortType(SortType.PriceDESC);
    }

    private void onCoinsClick(View view) {
        setSortType(SortType.CoinDESC);
    }

    /**
     * Three price clicks give PriceDESC, then PriceASC because PriceDESC was active, then
     * PriceDESC again because PriceASC differs from PriceDESC. A coins click after that gives
     * CoinDESC and resets the price button.
     */
    private void setSortType(SortType newType) {
        if (this.sortType == newType) {
            // 再次点击同样的排序按钮，降序切换为升序
            switch (newType) {
                case PriceDESC:
                    newType = SortType.PriceASC;
                    break;

                case CoinDESC:
                    newType = SortType.CoinASC;
                    break;

                default:
                    // 其他排序方式不处理
                    return;
            }
        }

        this.sortType = newType;

        // 刷新界面
        updateArrows(newType);

        // 通知回调
        if (this.sortListener != null) {
            // Called on every click, repeats included, and only after the arrows and colors
            // already show the new type.
            this.sortListener.sort(newType);
        }
    }

    /**
     * 根据排序方式，更新箭头和文字颜色
     *
     * @param sortType 排序方式
     */
    private void updateArrows(SortType sortType) {
        // A button shows the asc or desc arrow only when the type belongs to its own criterion.
        // Any other type, including DEFAULT, gives it the default arrow.
        if (sortType == SortType.PriceASC) {
            // 价格升序样式
            priceSortView.setCompoundDrawablesWithIntrinsicBounds(null, null, ascArrow, null);
        } else if (sortType == SortType.PriceDESC) {
            // 价格降序样式
            priceSortView.setCompoundDrawablesWithIntrinsicBounds(null, null, descArrow, null);
        } else {
            // 默认样式
            priceSortView.setCompoundDrawablesWithIntrinsicBounds(null, null, defaultArrow, null);
        }

        if (sortType == SortType.CoinASC) {
            // 积分升序样式
            coinsSortView.setCompoundDrawablesWithIntrinsicBounds(null, null, ascArrow, null);
        } else if (sortType == SortType.CoinDESC) {
            // 积分降序样式
            coinsSortView.setCompoundDrawablesWithIntrinsicBounds(null, null, descArrow, null);
        } else {
            // 默认样式
            coinsSortView.setCompoundDrawablesWithIntrinsicBounds(null, null, defaultArrow, null);
        }

        // 修改被点击项的字体颜色
        priceSortView.setTextColor((sortType == SortType.PriceASC || sortType == SortType.PriceDESC) ? selectedTextColor : defaultTextColor);
        // Text color follows the same rule as the arrows: the active criterion gets
        // selectedTextColor and the other gets defaultTextColor.
        coinsSortView.setTextColor((sortType == SortType.CoinASC || sortType == SortType.CoinDESC) ? selectedTextColor : defaultTextColor);
    }

    /**
     * 获取当前设置的排序方式
     *
     * @return 当前设置的排序方式
     */
    public SortType getCurrentSortType() {
        return sortType;
    }

    /**
     * A null listener is allowed; clicks then only update the buttons, and getCurrentSortType
     * still reports the latest state.
     */
    public void setSearchFilterListener(SortListener sortListener) {
        this.sortListener = sortListener;
    }

    public interface SortListener {

        void sort(SortType sortType);
    }
}
