package com.heytap.nearx.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

/** The kit's tab strip, on top of the Material one; its tabs are {@link Tab}s. */
public class NearTabLayout extends TabLayout {

    /** Tab selection callbacks: a selected, b unselected, c reselected. */
    public interface OnTabSelectedListener {
        void a(Tab tab);

        void b(Tab tab);

        void c(Tab tab);
    }

    /** A tab: a sets text or custom view, c its red dot, d gets the custom view, g the text, h redraws it. */
    public static class Tab extends TabLayout.Tab {

        private NearHintRedDot redDot;

        public Tab a(CharSequence text) {
            setText(text);
            return this;
        }

        public Tab a(View view) {
            setCustomView(view);
            return this;
        }

        /** The tab's red dot (point mode 0, hidden, until set), added to its view on first use; null without a view. */
        public NearHintRedDot c() {
            if (redDot == null && view != null) {
                redDot = new NearHintRedDot(view.getContext());
                redDot.setPointMode(0);
                view.addView(redDot);
            }
            return redDot;
        }

        public View d() {
            return getCustomView();
        }

        public CharSequence g() {
            return getText();
        }

        public void h() {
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
    public Tab a(int index) {
        return (Tab) getTabAt(index);
    }

    /** Removes the tab at index when there is one. */
    public void b(int index) {
        if (index >= 0 && index < getTabCount()) {
            removeTabAt(index);
        }
    }

    /** Text colours of unselected and selected tabs. */
    public void a(int normalColor, int selectedColor) {
        setTabTextColors(normalColor, selectedColor);
        setSelectedTabIndicatorColor(selectedColor);
    }

    public void addOnTabSelectedListener(final OnTabSelectedListener listener) {
        addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                listener.a((Tab) tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                listener.b((Tab) tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                listener.c((Tab) tab);
            }
        });
    }
}
