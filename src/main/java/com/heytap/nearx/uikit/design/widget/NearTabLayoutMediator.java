package com.heytap.nearx.uikit.design.widget;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayoutMediator;
import com.heytap.nearx.uikit.widget.NearTabLayout;

/** Keeps a {@link NearTabLayout} in step with a ViewPager2; {@link #attach()} attaches it. */
public class NearTabLayoutMediator {

    /** Sets up the tab at a position, e.g. its text. */
    public interface TabConfigurationStrategy {
        void onConfigureTab(NearTabLayout.Tab tab, int position);
    }

    private final TabLayoutMediator mediator;

    public NearTabLayoutMediator(NearTabLayout tabLayout, ViewPager2 viewPager, TabConfigurationStrategy strategy) {
        mediator = new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> strategy.onConfigureTab((NearTabLayout.Tab) tab, position));
    }

    public void attach() {
        mediator.attach();
    }

    public void detach() {
        mediator.detach();
    }
}
