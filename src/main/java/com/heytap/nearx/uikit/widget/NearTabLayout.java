package com.heytap.nearx.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/** The kit's tab strip, on top of the Material one; its tabs are {@link Tab}s. */
public class NearTabLayout extends TabLayout {

    /** Tab selection callbacks. */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** A tab with a red dot. */
    public static class Tab extends TabLayout.Tab {

        private NearHintRedDot redDot;

        /** The tab's red dot (point mode 0, hidden, until set), added to its view on first use; null without a view. */
        public NearHintRedDot getRedDot() {
            if (redDot == null && view != null) {
                redDot = new NearHintRedDot(view.getContext());
                redDot.setPointMode(0);
                view.addView(redDot);
            }
            return redDot;
        }

        public void redraw() {
            if (view != null) {
                view.requestLayout();
                view.invalidate();
            }
        }
    }

    public NearTabLayout(Context context) {
        super(context);
    }

    public NearTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected TabLayout.Tab createTabFromPool() {
        return new Tab();
    }

    @Override
    protected boolean releaseFromTabPool(TabLayout.Tab tab) {
        return false;
    }

    /** The tab at index, or null. */
    public Tab getTab(int index) {
        return (Tab) getTabAt(index);
    }

    /** Removes the tab at index when there is one. */
    public void removeTabIfPresent(int index) {
        if (index >= 0 && index < getTabCount()) {
            removeTabAt(index);
        }
    }

    /** Text colours of unselected and selected tabs. */
    public void setTabColors(int normalColor, int selectedColor) {
        setTabTextColors(normalColor, selectedColor);
        setSelectedTabIndicatorColor(selectedColor);
    }

    public void addOnTabSelectedListener(final OnTabSelectedListener listener) {
        addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                listener.onTabSelected((Tab) tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                listener.onTabUnselected((Tab) tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                listener.onTabReselected((Tab) tab);
            }
        });
    }
}
