/*
 * A horizontal row of small dots marks the current banner page. Each dot uses a selector
 * background, so setSelected switches its look. The constructor adds one dot; setDotCount rebuilds
 * the row when the count changes, and setCurrentDot moves the selected state from the dot recorded
 * in selectedIndex to the new one.
 */
package com.rm.store.home.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.rm.store.R;

/**
 * 功能：轮播图圆点
 */

public class HomeCycleDotView extends LinearLayout {

    /**
     * -1 until setDotCount rebuilds the dots or setCurrentDot selects one.
     */
    private int selectedIndex = -1;

    public HomeCycleDotView(Context context) {
        this(context, null);
    }

    public HomeCycleDotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeCycleDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initLayout();
        addDots();
    }

    private void initLayout() {
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Adds one dot, which createDot marks selected, while selectedIndex stays -1 until setDotCount
     * or setCurrentDot runs.
     */
    private void addDots() {
        int realCount = 1;
        for (int i = 0; i < realCount; i++) {
            addView(createDot(i));
        }
    }

    /**
     * Each dot is a 6dp square with 1dp side margins and its index as the tag; only index 0 starts
     * selected.
     */
    private View createDot(int index) {
        View dotView = new View(getContext());
        LayoutParams layoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_6), getResources().getDimensionPixelSize(R.dimen.dp_6));
        layoutParams.setMargins( getResources().getDimensionPixelSize(R.dimen.dp_1), 0,  getResources().getDimensionPixelSize(R.dimen.dp_1), 0);
        dotView.setLayoutParams(layoutParams);
        dotView.setBackgroundResource(R.drawable.store_selector_home_banner_indicator);
        dotView.setSelected(index == 0);
        dotView.setTag(index);
        return dotView;
    }

    /**
     * A count of 0 or less removes every dot but leaves selectedIndex unchanged. The same count as
     * now keeps the existing dots and selection. Any other count rebuilds the row with dot 0
     * selected, for example going from 3 to 5 dots.
     */
    public void setDotCount(int count) {
        if (count <= 0) {
            removeAllViews();
            return;
        }

        if (count != getChildCount()) {
            removeAllViews();
            for (int i = 0; i < count; i++) {
                addView(createDot(i));
            }
            selectedIndex = 0;
        }
    }

    public void setCurrentDot(int index) {
        // An out-of-range index falls back to 0. For example, index 5 with 3 dots selects dot 0.
        if (index < 0 || index >= getChildCount()) {
            index = 0;
        }

        // The previous dot is cleared only if its index is still in range, since the row may have
        // been rebuilt smaller.
        if (selectedIndex >= 0 && selectedIndex < getChildCount()) {
            View prevView = getChildAt(selectedIndex);
            prevView.setSelected(false);
        }

        selectedIndex = index;
        View curView = getChildAt(index);
        curView.setSelected(true);
    }

}
