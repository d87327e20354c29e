/*
 * Hosts the free-lottery screen: a collapsing header image above a two-tab pager, with a title bar
 * that fades in as the header collapses. initData builds two LotteryFragment pages and the pager
 * adapter over them. initView then styles the bar and wires the tabs to that adapter, so initData
 * has to run first. Scrolling the AppBarLayout drives onOffsetChanged, which turns the bar and
 * status-bar strip from transparent white to opaque white. It also switches the status bar icon
 * mode. A header text view opens the rules page in H5Activity.
 */
package com.rm.store.lottery.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.util.qmui.QMUIStatusBarHelper;
import com.rm.base.widget.CommonBackBar;
import com.rm.base.widget.VpAdapter;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.app.base.StoreBaseFragment;
import com.rm.store.common.other.RmStoreEnvHelper;
import com.rm.store.message.MessageStateCenter;
import com.rm.store.web.H5Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * page: lottery
 */
@RsPage(path = "lottery")
public class LotteryActivity extends StoreBaseActivity {
    private CommonBackBar titleBar;
    private View          statusBarLine;

    private ViewPager         viewPager;
    private VpAdapter         pagerAdapter;
    /**
     * Pager pages in tab order; initFragments fills this list once, and the same list is handed to
     * VpAdapter.
     */
    private List<StoreBaseFragment> fragments = new ArrayList<>();

    /**
     * A null activity is ignored, so the page is simply not opened.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, LotteryActivity.class));
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_lottery);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The fragments must exist before the adapter is built over the list on the next line.
        initFragments();
        // The rest of initData passes the optional push_id and push_source_type extras to
        // MessageStateCenter, so a launch from a push can update the push token.
        pagerAdapter = new VpAdapter<>(getSupportFragmentManager(), fragments);
        // 更新 push id
        MessageStateCenter.getInstance().updatePushToken(getIntent()
                                                                 .getStringExtra("push_id"),
                                                         getIntent()
                                                                 .getStringExtra("push_source_type"));
    }

    @Override
    public void initView() {
        initTitleBar();
        initTabs();
        // Clicking this header view opens the free-lottery rules URL from RmStoreEnvHelper in an
        // in-app web page.
        findViewById(R.id.tv_head_t_c).setOnClickListener(this::onMustUpdateConfirm);
    }

    private void onMustUpdateConfirm(View v) {
        H5Activity.start(this, RmStoreEnvHelper.getInstance().getFreeLotteryRulesUrl());
    }

    private void initTitleBar() {
        // Making the status bar translucent lets the layout draw underneath it; the
        // status-bar-line view sized below fills that strip so the bar colour can cover it.
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        titleBar = findViewById(R.id.view_bar);
        titleBar.setOnBackListener(this::onAppStoreBackClick);
        titleBar.setTitleText(R.string.store_lottery_free_title);
        titleBar.setBackIvResource(R.drawable.store_back_black);
        titleBar.setTitleTextColor(Color.BLACK);

        ImageView backIv = findViewById(R.id.iv_head_background_img);
        // Indonesian regions get their own header background image; every other region shares the
        // default image.
        if (RegionHelper.get().isIndonesian()) {
            backIv.setImageResource(R.drawable.store_lottery_bg_id);
        } else {
            backIv.setImageResource(R.drawable.store_lottery_bg);
        }

        // status bar line
        statusBarLine = findViewById(R.id.view_status_bar_line);
        int statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(this);
        // The cast assumes the strip sits in a RelativeLayout; if it has no params yet, new ones
        // are made at full width and status-bar height.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusBarLine.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        } else {
            params.height = statusBarHeight;
        }
        statusBarLine.setLayoutParams(params);
        // The collapsed header keeps 48dp plus the status bar height visible, so the title bar and
        // strip are never scrolled away.
        int statusBarTitleBarHeight = getResources().getDimensionPixelOffset(R.dimen.dp_48)
                                      + QMUIStatusBarHelper.getStatusbarHeight(this);
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_layout_product_details);
        collapsingToolbarLayout.setMinimumHeight(statusBarTitleBarHeight);
        AppBarLayout appBarLayout = findViewById(R.id.abl_content);
        // Each change in AppBarLayout offset recomputes the bar colours with the fixed collapsed
        // height captured here.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, verticalOffset) -> LotteryActivity.this.onOffsetChanged(statusBarTitleBarHeight, appBarLayout1, verticalOffset));
    }

    private void onAppStoreBackClick(View v) {
        finish();
    }


    /**
     * The offset is negative as the header collapses. The scroll range is the header image height
     * minus the collapsed height. For example, an 800px image and 200px collapsed height give a
     * range of 600. An offset of -150 then gives scale 0.25.
     */
    private void onOffsetChanged(int statusBarTitleBarHeight, AppBarLayout appBarLayout, int verticalOffset) {
        int scrollRange = findViewById(R.id.iv_head_background_img).getHeight()
                          - statusBarTitleBarHeight;
        // Clamping to the range keeps scale within 0 to 1 once the header is fully collapsed.
        float scale = Math.min(Math.abs(verticalOffset), scrollRange) * 1.0f / scrollRange;
        // icon color
        if (scale > 0.5) {
            // Both branches set the same black icon and title, so the only difference across the
            // midpoint is the status bar mode: light past half-collapsed, dark before.
            titleBar.setBackIvResource(R.drawable.store_back_black);
            titleBar.setTitleTextColor(Color.BLACK);
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            titleBar.setBackIvResource(R.drawable.store_back_black);
            titleBar.setTitleTextColor(Color.BLACK);
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        // icon alpha
        titleBar.setTitleTextAlpha(scale);
        // bar background color
        int        alpha = (int) (scale * 255);
        // The alpha goes in the top byte over white. For example, scale 0.25 gives alpha 63, which
        // is 0x3FFFFFFF, so the bar and strip go from fully transparent white to opaque white.
        @ColorInt
        int barColorInt = (alpha << 24) | 0xFFFFFF;
        titleBar.setBackgroundColor(barColorInt);
        // status bar line color
        statusBarLine.setBackgroundColor(barColorInt);
    }

    private void initTabs() {
        viewPager = findViewById(R.id.vp_content);

        // A limit of 2 keeps both pages alive when switching tabs, so a loaded page is not
        // rebuilt.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0, false);
        TabLayout tabLayout = findViewById(R.id.tl_tab_parent);
        // setupWithViewPager creates one tab per adapter page, which is why tabs 0 and 1 can be
        // fetched right after.
        tabLayout.setupWithViewPager(viewPager);

        // 自定义Tab View
        TabLayout.Tab tab1 = tabLayout.getTabAt(0);
        // Page 0 starts selected (setCurrentItem(0) above), so its tab is styled bold here and the
        // second tab plain.
        setupTab(tab1, R.string.store_lottery_free_tab1_title, 0);
        TabLayout.Tab tab2 = tabLayout.getTabAt(1);
        setupTab(tab2, R.string.store_lottery_free_tab2_title, 1);

        // Selection changes restyle only tabs that have the custom view from setupTab; a null tab
        // or one without a custom view is left as is.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TextView tvTabTitle = tab.getCustomView().findViewById(R.id.tv_title);
                    setTabSelected(tvTabTitle);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TextView tvTabTitle = tab.getCustomView().findViewById(R.id.tv_title);
                    setTabUnselected(tvTabTitle);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Inflates the shared tab layout and styles its title. Position 0 is drawn selected because it
     * is the current page when tabs are first built. A null tab, which getTabAt returns for a
     * missing index, is skipped.
     */
    private void setupTab(TabLayout.Tab tab, int titleId, int position) {
        if (tab == null) {
            return;
        }
        tab.setCustomView(R.layout.store_view_common_tab_item);
        TextView tvTabTitle = tab.getCustomView().findViewById(R.id.tv_title);
        if (position == 0) {
            setTabSelected(tvTabTitle);
        } else {
            setTabUnselected(tvTabTitle);
        }
        tvTabTitle.setText(titleId);
    }

    /**
     * Selected tabs use black bold text; setTabUnselected restores grey regular text, and the
     * listener above keeps the two in step.
     */
    private void setTabSelected(TextView tabTextView) {
        tabTextView.setTextColor(getResources().getColor(R.color.black));
        tabTextView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    private void setTabUnselected(TextView tabTextView) {
        tabTextView.setTextColor(getResources().getColor(R.color.store_color_666666));
        tabTextView.setTypeface(Typeface.DEFAULT);
    }

    // 初始化页面
    private void initFragments() {
        // Two pages are built: index 0 gets pageType 0 and index 1 gets pageType 1, which
        // LotteryFragment uses for what it loads and whether login is needed.
        for (int index = 0; index < 2; index++) {
            StoreBaseFragment fragment;
            Bundle bundle = new Bundle();
            switch (index) {
                case 0:
                    fragment = new LotteryFragment();
                    bundle.putInt("pageType", 0);
                    break;
                case 1:
                    fragment = new LotteryFragment();
                    bundle.putInt("pageType", 1);
                    break;
                default:
                    fragment = new LotteryFragment();
                    bundle.putInt("pageType", 0);
                    break;
            }
            // Only the first page loads as soon as its listeners are set; the other waits until it
            // becomes visible.
            bundle.putBoolean("isDefault", index == 0);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
    }
}
