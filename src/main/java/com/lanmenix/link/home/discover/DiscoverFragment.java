/*
 * Hosts the discover page: a ViewPager2 with up to three scene tabs, plus a scene log button.
 * initData decides which tabs exist by appending a fragment and its title resource to two parallel
 * lists. setupPager then binds those lists to a stable-id adapter and a tab mediator and opens on
 * the last tab. An optional cold play tab comes first, taken from the store route or a feature
 * loader, then an optional recommended scenes tab, and the my-scenes tab always comes last. Tab
 * selections and the log button send statistics events.
 */
package com.lanmenix.link.home.discover;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.heytap.nearx.uikit.design.widget.NearTabLayoutMediator;
import com.heytap.nearx.uikit.widget.NearTabLayout;
import com.lanmenix.R;
import com.lanmenix.databinding.FragmentDiscoverBinding;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.api.store.StoreInfo;
import com.lanmenix.iot.common.dynamic.StoreManager;
import com.lanmenix.iot.common.mvp.BaseAbstractFragment;
import com.lanmenix.iot.common.mvp.BaseFragment;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.statistics.StatisticsHelper;
import com.lanmenix.link.cache.CacheHelper;
import com.lanmenix.link.devices.FeatureLoadFragment;
import com.lanmenix.link.home.discover.recommend.SceneRecommendFragment;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends BaseFragment {
    private FragmentDiscoverBinding binding;
    private MySceneFragment myScenesFragment;
    private SceneRecommendFragment recommendFragment;
    private FeatureLoadFragment featureFragment;
    private FragmentStateAdapter pagerAdapter;
    /**
     * Set only when the cold play tab comes from the store route; back presses are delegated to it
     * and are otherwise not handled here.
     */
    private BaseFragment currentFragment;
    /**
     * Page fragments in tab order; index i here must match index i in tabTitleResIds, because the
     * mediator titles tab i from that list.
     */
    private List<BaseAbstractFragment> fragments = new ArrayList<>();
    private List<Integer> tabTitleResIds = new ArrayList<>();
    private NearTabLayoutMediator tabMediator;
    /**
     * Start page index; initData overwrites it with the last index so the pager opens on the
     * my-scenes tab.
     */
    private int currentPosition = 1;
    /**
     * Stable adapter ids: page i gets id i + 1. Three ids are always added, one per possible tab,
     * even when fewer pages exist.
     */
    private final List<Integer> itemIds = new ArrayList<>();

    @Override
    protected void initContentView(LayoutInflater inflater, ViewGroup container) {
        binding = FragmentDiscoverBinding.inflate(inflater, container, false);
        mRootView = binding.getRoot();
    }

    @Override
    public void initData() {
        myScenesFragment = new MySceneFragment();
        // The cold play tab depends on stored STORE_INFO JSON; when nothing is stored this whole
        // block is skipped and no tab is removed here.
        String content = SPUtils.get("STORE_INFO", "");
        if (!TextUtils.isEmpty(content)) {
            StoreInfo storeInfo = GsonUtil.fromJson(content, StoreInfo.class);
            final String regionCode = SPUtils.get("local_region", "");
            // The tab is added when the stored info enables the community tab, or, for region cn
            // matched without regard to case, when BusImpl.silentModeEnabled or BusImpl.logEnabled
            // is set.
            if (storeInfo != null && storeInfo.isCommunityTabEnabled()) {
                // Add discover coldplay to initializations
                if (StoreManager.isStoreAvailable()) {
                    // With the store available, the page is the fragment behind this ARouter path,
                    // cast to BaseFragment; otherwise a FeatureLoadFragment is used.
                    currentFragment = (BaseFragment) ARouter.getInstance()
                            .build("/store/DISCOVER_COLD_PLAY_SCREEN")
                            .navigation();
                    // Inserted at index 0 so the cold play tab comes first; on the first initData
                    // call both lists are still empty at this point.
                    fragments.add(0, currentFragment);
                } else {
                    loadColdPlayFeature();
                    fragments.add(0, featureFragment);
                }
                tabTitleResIds.add(0, R.string.link_discover_coldplay);
            } else if (regionCode.equalsIgnoreCase("cn")) {
                if (BusImpl.silentModeEnabled || BusImpl.logEnabled) {
                    // Add discover coldplay to initializations
                    if (StoreManager.isStoreAvailable()) {
                        currentFragment = (BaseFragment) ARouter.getInstance()
                                .build("/store/DISCOVER_COLD_PLAY_SCREEN")
                                .navigation();
                        fragments.add(0, currentFragment);
                    } else {
                        loadColdPlayFeature();
                        fragments.add(0, featureFragment);
                    }
                    tabTitleResIds.add(0, R.string.link_discover_coldplay);
                } else {
                    // Without a cold play page, the layout's first tab is removed.
                    binding.tabLayout.removeTabIfPresent(0);
                }
            } else {
                binding.tabLayout.removeTabIfPresent(0);
            }
        }

        // The recommend tab appears only when the has_recommend_scene_device flag is set;
        // otherwise the layout's first tab is removed.
        if (SPUtils.get(getContext(), "has_recommend_scene_device", false)) {
            recommendFragment = new SceneRecommendFragment();
            tabTitleResIds.add(R.string.link_recommend_scene);
            fragments.add(recommendFragment);
        } else {
            binding.tabLayout.removeTabIfPresent(0);
        }

        tabTitleResIds.add(R.string.link_my_scene);
        fragments.add(myScenesFragment);
        // Example: recommend plus my scenes gives two pages, so currentPosition is 1 and the ids
        // in use are 1 and 2.
        currentPosition = fragments.size() - 1;
        itemIds.add(1);
        itemIds.add(2);
        itemIds.add(3);
        setupPager();
        setupClickListeners();
        // With a single tab the indicator height is set to 0, so no underline shows.
        if (binding.tabLayout.getTabCount() == 1) {
            binding.tabLayout.setSelectedTabIndicatorHeight(0);
        }
    }

    /**
     * The adapter reads fragments and itemIds live, so both lists must be complete before this
     * runs.
     */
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
                // Overriding getItemId and containsItem together lets FragmentStateAdapter match
                // saved fragment state to pages by these ids rather than by position.
                return itemIds.get(position);
            }

            @Override
            public boolean containsItem(long itemId) {
                return itemIds.contains((int) itemId);
            }
        };

        binding.discoverLayoutRoot.setAdapter(pagerAdapter);
        binding.discoverLayoutRoot.setCurrentItem(currentPosition, false);
        pagerAdapter.notifyDataSetChanged();

        // The mediator is created and attached only once; it builds the tabs from the adapter and
        // names each one through setTabTitle.
        if (tabMediator == null) {
            tabMediator = new NearTabLayoutMediator(binding.tabLayout, binding.discoverLayoutRoot,
                    (tab, position) -> setTabTitle(tab, position));
            tabMediator.attach();
        }
        binding.tabLayout.addOnTabSelectedListener(new NearTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(NearTabLayout.Tab tab) {
                // The tab is identified by its visible text; any title other than the two scene
                // strings is counted as cold play.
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
                } else {
                    Bundle params = new Bundle();
                    params.putString("click_location", "discover_coldplay");
                    StatisticsHelper.Companion.getApi().onEvent("home",
                            "discover_top_page", params);
                }
            }

            @Override
            public void onTabUnselected(NearTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(NearTabLayout.Tab tab) {
            }
        });
    }

    private void setTabTitle(NearTabLayout.Tab tab, int position) {
        tab.setText(getString(tabTitleResIds.get(position)));
    }

    @Override
    public boolean handleBackPressed() {
        // Only a store cold play page can consume the back press; with the feature loader, or with
        // no cold play tab, this returns false.
        return currentFragment != null && currentFragment.handleBackPressed();
    }

    private void setupClickListeners() {
        binding.ivSceneLog.setOnClickListener(view -> onSceneLogClick(view));
    }

    private void onSceneLogClick(View view) {
        // A logged-out user is sent to login, and no event is sent.
        if (!CacheHelper.isLoggedIn()) {
            IAccountHelperKt.getAccountHelper().login(getContext());
            return;
        }

        Bundle params = new Bundle();
        params.putString("click_location", "scene_log");
        StatisticsHelper.Companion.getApi().onEvent("home",
                "discover_top_page", params);

        // Opens the scene log with request code 200, so its result comes back to the host
        // activity.
        ARouter.getInstance().build("/smartHome/SceneLogActivity")
                .navigation(getActivity(), 200);
    }


    /**
     * Prepares a FeatureLoadFragment that asks for two named modules under KEY_FEATURE_NAME; its
     * install listener overrides no methods.
     */
    private void loadColdPlayFeature() {
        featureFragment = new FeatureLoadFragment();
        Bundle bundle = new Bundle();
        ArrayList<String> specifyModuleNames = new ArrayList<String>();
        specifyModuleNames.add("realmeLinkStore");
        specifyModuleNames.add("libTblPlayerImpl");
        bundle.putStringArrayList("KEY_FEATURE_NAME", specifyModuleNames);
        featureFragment.setArguments(bundle);
        featureFragment.setInstallListener(new FeatureLoadFragment.InstallListener() {
        });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_discover;
    }

}
