package com.rm.store.home.view.widget;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Page-change callback that keeps the tab strip in step with the pager.
 */
class HomeTabView$1 extends ViewPager2.OnPageChangeCallback {
    HomeTabView tabView;

    HomeTabView$1() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // tabView must be assigned before the first page is selected. Each selection, including
        // swipes, moves the highlight and the nested-scroll child list.
        tabView.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
    }
}
