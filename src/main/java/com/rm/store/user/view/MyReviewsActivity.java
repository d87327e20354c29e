/*
 * Shows the user's reviews as two fragment pages in a ViewPager, not-yet-reviewed first and
 * reviewed second, under a tab bar with custom title views. start opens on page 0, while
 * startWithType passes a "review_type" extra that initData reads into `currentTab`. initView uses
 * the adapter and `currentTab` prepared in initData, and its showLoading helper builds the tabs
 * and styles the selected title in bold. Once the tabs exist, the two count setters rewrite the
 * tab titles.
 */
package com.rm.store.user.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.bus.RxBus2;
import com.rm.base.widget.VpAdapter;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.app.base.StoreBaseFragment;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.message.MessageStateCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评价页面：未评价与已评价两个分页。
 */
@RsPage(path = "my_reviews")
public class MyReviewsActivity extends StoreBaseActivity {
    /**
     * tab
     */
    private TabLayout tabLayout;
    /**
     * vp
     */
    private ViewPager viewPager;
    /**
     * vp适配器
     */
    private VpAdapter<StoreBaseFragment> pagerAdapter;
    /**
     * 页面列表
     */
    private List<StoreBaseFragment> fragments = new ArrayList<>();
    /**
     * 0为未评论，1为已评论
     */
    private int currentTab = 0;

    /**
     * Opens on the not-yet-reviewed page (type 0).
     */
    public static void start(Activity activity) {
        startWithType(activity, 0);
    }

    public static void startWithType(Activity activity, int type) {
        if (activity == null) {
            return;
        }

        // A null activity does nothing, and a signed-out user is sent to the login helper instead
        // of this page.
        if (RmStoreUser.getInstance().isLoggedIn()) {
            Intent intent = new Intent(activity, MyReviewsActivity.class);
            intent.putExtra("review_type", type);
            activity.startActivity(intent);
        } else {
            RmStoreActivityStartHelper.getInstance().openAfterLogin(activity);
        }
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_my_reviews);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        MessageStateCenter.getInstance().updatePushToken(getIntent().getStringExtra("push_id"), getIntent().getStringExtra("push_source_type"));

        // Posts the count-update event before building the pages.
        RxBus2.getInstance().post("store_me_user_count_update", true);
        fragments.add(new MyNotCommentedFragment());
        fragments.add(new MyCommentedFragment());
        pagerAdapter = new VpAdapter<>(getSupportFragmentManager(), fragments);
        // Defaults to 0 when the extra is missing; the value picks both the starting page and the
        // bold tab.
        currentTab = getIntent().getIntExtra("review_type", 0);
    }

    private void onAppStoreBackClick(View view) {
        finish();
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this::onAppStoreBackClick);

        viewPager = findViewById(R.id.vp_content);
        // A limit of 2 keeps both fragments alive while the user switches between them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentTab);

        showLoading();
    }

    /**
     * 初始化标签栏
     */
    private void showLoading() {
        tabLayout = findViewById(R.id.tl_tab_parent);
        // setupWithViewPager recreates the tabs from the adapter, so the custom title views have
        // to be installed after this call.
        tabLayout.setupWithViewPager(viewPager);
        // Index 0 is the not-yet-reviewed tab and index 1 is the reviewed tab, in the same order
        // as the fragments list.
        setupTab(tabLayout.getTabAt(0), R.string.store_not_commented, 0);
        setupTab(tabLayout.getTabAt(1), R.string.store_commented, 1);

        // Styles follow selection changes. Reselecting the current tab changes nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TextView textStatus = tab.getCustomView().findViewById(R.id.tv_title);
                    selectTabStyle(textStatus);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TextView textStatus = tab.getCustomView().findViewById(R.id.tv_title);
                    unselectTabStyle(textStatus);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * A missing tab is skipped. Otherwise the tab gets the shared custom layout, bold dark text
     * when `index` equals `currentTab` and grey text for the other tab, and then its title.
     */
    private void setupTab(TabLayout.Tab tab, int stringId, int index) {
        if (tab == null) {
            return;
        }
        tab.setCustomView(R.layout.store_view_common_tab_item);
        TextView textStatus = tab.getCustomView().findViewById(R.id.tv_title);

        if (index == currentTab) {
            selectTabStyle(textStatus);
        } else {
            unselectTabStyle(textStatus);
        }

        textStatus.setText(stringId);
    }

    private void selectTabStyle(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.store_color_333333));
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    private void unselectTabStyle(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.store_color_999999));
        textView.setTypeface(Typeface.DEFAULT);
    }

    /**
     * 未点评数量显示
     */
    public void setNotCommentedCount(int notCommentedCount) {
        TabLayout.Tab tabAt = tabLayout.getTabAt(0);
        if (tabAt != null && tabAt.getCustomView() != null) {
            TextView textStatus = tabAt.getCustomView().findViewById(R.id.tv_title);
            // A positive count is formatted into the title; for example 3 is passed as "3". A
            // count of zero or less restores the plain title.
            if (notCommentedCount > 0) {
                textStatus.setText(String.format(getResources().getString(R.string.store_not_commented_format), String.valueOf(notCommentedCount)));
            } else {
                textStatus.setText(R.string.store_not_commented);
            }
        }
    }

    /**
     * 已点评
     *
     * @param commentedCount 数量
     */
    public void setCommentedCount(int commentedCount) {
        // Resets the reviewed tab to its plain title whatever count is passed.
        TabLayout.Tab tabAt = tabLayout.getTabAt(1);
        if (tabAt != null && tabAt.getCustomView() != null) {
            TextView textStatus = tabAt.getCustomView().findViewById(R.id.tv_title);
            textStatus.setText(R.string.store_commented);
        }
    }
}
