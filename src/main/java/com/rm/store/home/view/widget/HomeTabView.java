/*
 * Builds a horizontally scrolling tab strip for a home page module and keeps it in step with a
 * pager and a nested scroll layout. init computes a top offset and creates the strip. selectTab
 * moves the bold title and underline to the chosen tab, scrolls the strip to it, and hands that
 * tab fragment's list to NestedScrollLayout2 as its inner list. setParentView listens to the outer
 * RecyclerView and switches the strip between a transparent look and a white look as the parent
 * view's top crosses stickyThreshold. setNestedScrollLayout makes every tab fragment scroll back
 * to its top when the layout reports the root list has returned.
 */
package com.rm.store.home.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.rm.base.util.ScreenUtils;
import com.rm.base.util.qmui.QMUIStatusBarHelper;
import com.rm.store.R;
import com.rm.store.common.other.RmStoreManager;
import com.rm.store.home.model.entity.HomeItemEntity;
import com.rm.store.home.view.HomeTabFragment;

import java.util.List;

public class HomeTabView extends LinearLayout {

    /**
     * Compared against the parent's top in the scroll listener added by setParentView. It keeps
     * its default of 0, since no method of this class writes it.
     */
    private int stickyThreshold;

    private LinearLayout tabContainer;

    private HorizontalScrollView tabScrollView;

    /**
     * Pages are indexed in the same order as the tab views in tabContainer. selectTab reads the
     * entry at the selected position, and notifyTabsScrollToRoot walks all of them. While this is
     * null, selectTab only updates the tab visuals.
     */
    private List<HomeTabFragment> tabFragments;

    private HomeItemEntity homeItem;

    private RecyclerView parentView;

    private Fragment parentFragment;

    /**
     * -1 means no tab is selected yet, so the first selectTab call never returns early and finds
     * no old tab to restyle.
     */
    private int selectedPosition = -1;

    /**
     * 48dp, plus the status bar height when isLink() is false.
     */
    private int topOffset;
    private NestedScrollLayout2 nestedScrollLayout;

    public HomeTabView(Context context) {
        super(context);
        init();
    }

    public HomeTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (RmStoreManager.getInstance().isLink()) {
            topOffset = getResources().getDimensionPixelOffset(R.dimen.dp_48);
        }else {
            topOffset = getResources().getDimensionPixelOffset(R.dimen.dp_48) + QMUIStatusBarHelper.getStatusbarHeight(getContext());
        }
        // 设置布局参数和初始设置
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        // The strip is built during construction, so tabContainer and tabScrollView are non-null
        // for every later method.
        createTabBar();
    }

    private void createTabBar() {
        tabScrollView = new HorizontalScrollView(getContext());
        LayoutParams tabScrollViewLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp_44));
        tabScrollView.setLayoutParams(tabScrollViewLayoutParams);
        tabScrollView.setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(getContext());
        // The container is fixed at the screen width and 44dp tall, with 4dp padding on each side,
        // inside a scroll view of the same height.
        LinearLayout.LayoutParams tabContainerLayoutParams = new LayoutParams(ScreenUtils.getScreenWidth(),
                getResources().getDimensionPixelOffset(R.dimen.dp_44));
        tabContainer.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_4), 0,
                getResources().getDimensionPixelOffset(R.dimen.dp_4), 0);
        tabContainer.setLayoutParams(tabContainerLayoutParams);
        tabContainer.setOrientation(HORIZONTAL);
        tabScrollView.addView(tabContainer);
        addView(tabScrollView);
    }

    final void selectTab(int position) {
        // Reselecting the current tab does nothing, which also skips handing the same list to the
        // nested layout again.
        if (selectedPosition == position) {
            return;
        }
        // The bounds checks let positions outside the current child count, including the initial
        // -1, skip restyling without throwing.
        if (selectedPosition >= 0 && selectedPosition < tabContainer.getChildCount()) {
            View oldTabView = tabContainer.getChildAt(selectedPosition);
            TextView tvTitle = oldTabView.findViewById(R.id.tv_title);
            tvTitle.getPaint().setFakeBoldText(false);
            // Changing the fake-bold flag on the Paint does not redraw the view by itself, so a
            // redraw is posted.
            tvTitle.postInvalidate();
            oldTabView.findViewById(R.id.view_line).setVisibility(View.GONE);
        }
        if (position >= 0 && position < tabContainer.getChildCount()) {
            View newTabView = tabContainer.getChildAt(position);
            TextView tvTitle = newTabView.findViewById(R.id.tv_title);
            tvTitle.getPaint().setFakeBoldText(true);
            tvTitle.postInvalidate();
            newTabView.findViewById(R.id.view_line).setVisibility(View.VISIBLE);
            // Scrolls the strip so the new tab's left edge lines up with the strip's left edge, as
            // far as the scroll range allows.
            tabScrollView.smoothScrollTo((int) newTabView.getX(), (int) newTabView.getY());
        }
        selectedPosition = position;
        if (tabFragments == null) {
            return;
        }
        // The selected page's list becomes NestedScrollLayout2's child list, so nested scrolling
        // moves the list of the visible tab.
        HomeTabFragment fragment = tabFragments.get(position);
        RecyclerView currentList = fragment.getRecyclerView();
        if (currentList != null && nestedScrollLayout != null) {
            nestedScrollLayout.setChildList(currentList);
        }
    }

    /**
     * Applies one color to every tab's title text and underline background. Items lacking either
     * view are skipped.
     */
    private void setTabTextColor(int color) {
        if (tabContainer != null && tabContainer.getChildCount() > 0) {
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                View tabItemView = tabContainer.getChildAt(i);
                if (tabItemView != null) {
                    TextView tvTitle = tabItemView.findViewById(R.id.tv_title);
                    View viewLine = tabItemView.findViewById(R.id.view_line);
                    if (tvTitle != null && viewLine != null) {
                        tvTitle.setTextColor(color);
                        viewLine.setBackgroundColor(color);
                    }

                }
            }
        }
    }

    public void setParentFragment(Fragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    public void setParentView(RecyclerView recyclerView) {
        this.parentView = recyclerView;
        if (parentView != null) {
            parentView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                // Each flag records which branch ran last, so the styling below runs once per
                // threshold crossing instead of on every scroll callback.
                private boolean isStick = false;
                private boolean isReset = false;

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int tabonX, int tabonY) {
                    super.onScrolled(recyclerView, tabonX, tabonY);
                    if (getParent() == null) {
                        return;
                    }
                    // A parent top greater than stickyThreshold gives a transparent background and
                    // the configured title color, or black when there is no config. Otherwise the
                    // background is white and the text is black. For example, repeated callbacks
                    // while the top stays above the threshold return at once after the first.
                    if (((View) getParent()).getTop() > stickyThreshold) {
                        if (isStick) {
                            return;
                        }
                        isStick = true;
                        isReset = false;
                        //设置默认背景
                        tabScrollView.setBackgroundColor(getResources().getColor(R.color.transparent));
                        if (homeItem != null && homeItem.common != null) {
                            setTabTextColor(Color.parseColor(homeItem.common.getTitleColor()));
                        } else {
                            setTabTextColor(getResources().getColor(R.color.black));
                        }
                    } else {
                        if (isReset) {
                            return;
                        }
                        isStick = false;
                        isReset = true;
                        tabScrollView.setBackgroundColor(getResources().getColor(R.color.white));
                        setTabTextColor(getResources().getColor(R.color.black));
                    }
                }
            });
        }
    }

    public void setNestedScrollLayout(NestedScrollLayout2 nestedScrollLayout) {
        this.nestedScrollLayout = nestedScrollLayout;
        // The layout calls back when the root list returns above its limit height. Every tab list
        // is then reset to its top, so re-entering the child area starts from the first item.
        nestedScrollLayout.setOnScrollToRootViewListener(new NestedScrollLayout2.OnScrollToRootViewListener() {
            @Override
            public void onScrollToRoot() {
                notifyTabsScrollToRoot();
            }
        });
    }

    /**
     * 通知所有Fragment的Recyclerview到顶部
     */
    private void notifyTabsScrollToRoot() {
        // A null or empty page list leaves nothing to reset.
        if (tabFragments == null || tabFragments.size() == 0) {
            return;
        }
        for (HomeTabFragment fragment : tabFragments) {
            fragment.scrollToTop();
        }
    }

    /**
     * Forwards ViewPager2 page selections to selectTab so the highlighted tab follows swipes.
     * tabView must be assigned before a page is selected. The other overrides only call super.
     */
    private static class TabPageChangeCallback extends ViewPager2.OnPageChangeCallback {
        HomeTabView tabView;

        TabPageChangeCallback() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            tabView.selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }
    }
}
