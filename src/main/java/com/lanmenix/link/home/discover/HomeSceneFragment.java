/*
 * Hosts the home screen's scene section: a ViewPager2 with an optional recommended scenes tab and
 * the my-scenes tab, a scene log button, and tinting taken from a shared color. MySceneFragment
 * receives backCallback only in initData, so a callback set later reaches dispatchBackPressed but
 * not that child. setSceneChangeListener may be called before or after initData, because it also
 * pushes the listener to children that already exist. The selected tab is drawn through a custom
 * TextView that the unselected handler removes again, and applyTheme restyles the tabs and icon
 * whenever refresh is called.
 */
package com.lanmenix.link.home.discover;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.heytap.nearx.uikit.design.widget.NearTabLayoutMediator;
import com.heytap.nearx.uikit.widget.NearTabLayout;
import com.lanmenix.R;
import com.lanmenix.databinding.FragmentHomeSceneBinding;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.common.mvp.BaseAbstractFragment;
import com.lanmenix.iot.common.mvp.BaseFragment;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;
import com.lanmenix.iot.statistics.StatisticsHelper;
import com.lanmenix.link.cache.CacheHelper;
import com.lanmenix.link.home.discover.recommend.SceneRecommendFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeSceneFragment extends BaseFragment {
    private FragmentHomeSceneBinding binding;
    private MySceneFragment myScenesFragment;
    private SceneRecommendFragment recommendFragment;
    private FragmentStateAdapter pagerAdapter;
    private List<BaseAbstractFragment> fragments = new ArrayList<>();
    private List<Integer> tabTitleResIds = new ArrayList<>();
    private NearTabLayoutMediator tabMediator;
    private int currentPosition = 1;
    private final List<Integer> itemIds = new ArrayList<>();
    /**
     * Passed to the scroll setters of both child fragments.
     */
    private Consumer<Integer> sceneChangeListener;
    /**
     * Text color for the selected tab's custom view, set by applyTheme.
     */
    private int tabSelectedColor;
    /**
     * Package-visible; handed to MySceneFragment as its refresh callback, and called with false by
     * dispatchBackPressed.
     */
    Consumer<Boolean> backCallback;

    @Override
    protected void initContentView(LayoutInflater inflater, ViewGroup container) {
        binding = FragmentHomeSceneBinding.inflate(inflater, container, false);
        mRootView = binding.getRoot();
    }

    @Override
    public void initData() {
        myScenesFragment = new MySceneFragment();
        myScenesFragment.setRefreshCallback(backCallback);
        myScenesFragment.setScrollCallback(sceneChangeListener);
        // Without the recommend flag, the layout's first tab is removed and only my scenes
        // remains.
        if (SPUtils.get(getContext(), "has_recommend_scene_device", false)) {
            recommendFragment = new SceneRecommendFragment();
            recommendFragment.setScrollListener(sceneChangeListener);
            tabTitleResIds.add(R.string.link_recommend_scene);
            fragments.add(recommendFragment);
        } else {
            binding.tabLayout.removeTabIfPresent(0);
        }

        tabTitleResIds.add(R.string.link_my_scene);
        fragments.add(myScenesFragment);
        // Opens on the last page, my scenes: index 1 when the recommend tab exists, 0 without it.
        currentPosition = fragments.size() - 1;
        // Page i gets stable id i + 1; two ids cover both possible pages.
        itemIds.add(1);
        itemIds.add(2);
        setupPager();
        setupClickListeners();
        if (binding.tabLayout.getTabCount() == 1) {
            binding.tabLayout.setSelectedTabIndicatorHeight(0);
        }
        // The theme is applied after the pager and mediator exist, so the tab loop in applyTheme
        // sees the built tabs.
        applyTheme();
    }

    private void setupPager() {
        pagerAdapter = new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                return fragments.size();
            }

            @Override
            public Fragment createFragment(int position) {
                return (Fragment) fragments.get(position);
            }

            @Override
            public long getItemId(int position) {
                return itemIds.get(position);
            }

            @Override
            public boolean containsItem(long itemId) {
                // Together with getItemId, this lets the adapter keep fragment state by id rather
                // than by position.
                return itemIds.contains((int) itemId);
            }
        };

        binding.viewpager.setAdapter(pagerAdapter);
        binding.viewpager.setCurrentItem(currentPosition, false);
        pagerAdapter.notifyDataSetChanged();

        // The mediator is attached only once and names each tab from tabTitleResIds.
        if (tabMediator == null) {
            tabMediator = new NearTabLayoutMediator(binding.tabLayout, binding.viewpager,
                    (tab, position) -> setTabTitle(tab, position));
            tabMediator.attach();
        }
        binding.tabLayout.addOnTabSelectedListener(new NearTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(NearTabLayout.Tab tab) {
                // The tab is restyled first, then logged by its visible text; a tab matching
                // neither title sends no event.
                styleSelectedTab(tab);
                if (tab.getText().toString().equals(getString(R.string.link_recommend_scene))) {
                    Bundle params = new Bundle();
                    params.putString("click_location", "scenario_recommendation");
                    StatisticsHelper.Companion.getApi().onEvent("home",
                            "discover_top_page", params);
                } else if (tab.getText().toString().equals(getString(R.string.link_my_scene))) {
                    Bundle params = new Bundle();
                    params.putString("click_location", "my_scene");
                    StatisticsHelper.Companion.getApi().onEvent("home",
                            "discover_top_page", params);
                }
            }

            @Override
            public void onTabUnselected(NearTabLayout.Tab tab) {
                // Dropping the custom view returns the tab to the layout's own text colors, which
                // applyTheme sets.
                tab.setCustomView(null);
                tab.redraw();

            }

            @Override
            public void onTabReselected(NearTabLayout.Tab tab) {
            }
        });
    }

    private void setTabTitle(NearTabLayout.Tab tab, int position) {
        tab.setText(getString(tabTitleResIds.get(position)));
    }

    /**
     * Casts the tab's existing custom view, which must therefore be a TextView, or creates a new
     * one. It then sets 18sp text in tabSelectedColor with the tab's own text.
     */
    private void styleSelectedTab(NearTabLayout.Tab tab) {
        TextView textView;
        if (tab.getCustomView() == null) {
            textView = new TextView(getActivity());
        } else {
            textView = (TextView) tab.getCustomView();
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTextColor(tabSelectedColor);
        textView.setText(tab.getText());
        tab.setCustomView(textView);
        tab.redraw();
    }

    private void setupClickListeners() {
        binding.ivSceneLog.setOnClickListener(view -> onSceneLogClick(view));
    }

    private void onSceneLogClick(View view) {
        if (!CacheHelper.isLoggedIn()) {
            IAccountHelperKt.getAccountHelper().login(getContext());
            return;
        }

        Bundle params = new Bundle();
        params.putString("click_location", "scene_log");
        StatisticsHelper.Companion.getApi().onEvent("home",
                "discover_top_page", params);

        ARouter.getInstance().build("/smartHome/SceneLogActivity")
                .navigation(getActivity(), 200);
    }

    /**
     * While my scenes is visible, a back press reloads its scenes; otherwise the callback is told
     * false, and nothing happens when it is null.
     */
    public void dispatchBackPressed() {
        if (myScenesFragment != null && myScenesFragment.isVisible()) {
            myScenesFragment.refreshScenes();
        } else if (backCallback != null) {
            backCallback.accept(false);
        }
    }

    public void setBackCallback(Consumer backCallback) {
        this.backCallback = backCallback;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_home_scene;
    }

    public void refresh() {
        applyTheme();
    }

    /** The home screen's pull-down on this tab reloads my scenes. */
    public void refreshScenes() {
        if (myScenesFragment != null) {
            myScenesFragment.refreshScenes();
        }
    }

    private void applyTheme() {
        // The color is read from multi-process preferences so that writes from other processes are
        // seen; it is opaque white when unset.
        int titleColor = MultiProcessSharedPreferences.getSharedPreferences(getContext(), null).getInt("home_background_tint_color", 0xffffffff);
        tabSelectedColor = titleColor;
        ColorStateList colorStateList = ColorStateList.valueOf(titleColor);
        binding.ivSceneLog.setImageTintList(colorStateList);
        // Unselected tabs get the same color at alpha 128. Example: 0xFF336699 gives 0x80336699.
        int tabColor = Color.argb(128, Color.red(titleColor), Color.green(titleColor), Color.blue(titleColor));
        binding.tabLayout.setTabColors(tabColor, titleColor);
        if (myScenesFragment != null) {
            myScenesFragment.refreshTint();
        }

        // Tabs are restyled to match: the selected index gets the custom view, and every other tab
        // drops it.
        int currentTabPosition = binding.tabLayout.getSelectedTabPosition();
        for (int currentTabIndex = 0; currentTabIndex < binding.tabLayout.getTabCount(); currentTabIndex++) {
            NearTabLayout.Tab tab = binding.tabLayout.getTab(currentTabIndex);
            if (currentTabIndex == currentTabPosition) {
                styleSelectedTab(tab);
            } else {
                tab.setCustomView(null);
                tab.redraw();
            }
        }
    }

    /**
     * Returns the scroll offset of whichever child is visible, checking my scenes first, or 0 when
     * neither is visible.
     */
    public int getCurrentSceneCount() {
        if (myScenesFragment != null && myScenesFragment.isVisible()) {
            return myScenesFragment.getScrollOffset();
        }
        if (recommendFragment != null && recommendFragment.isVisible()) {
            return recommendFragment.getScrollOffset();
        }
        return 0;
    }

    /**
     * Stores the listener for initData and also forwards it to any child already created, so it
     * works whether called before or after initData.
     */
    public void setSceneChangeListener(Consumer<Integer> sceneChangeListener) {
        this.sceneChangeListener = sceneChangeListener;
        if (recommendFragment != null) {
            recommendFragment.setScrollListener(sceneChangeListener);
        }

        if (myScenesFragment != null) {
            myScenesFragment.setScrollCallback(this.sceneChangeListener);
        }

    }
}
