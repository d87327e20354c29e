/*
 * Opens my orders as a ViewPager of four MyOrderFragment tabs, one per order_type, titled through
 * TabLayout. startWithTab checks login and puts the wanted tab in the intent. initData builds one
 * fragment per type with its arguments, and initView gives them to the pager, titles the tabs and
 * selects the start tab.
 */
package com.rm.store.user.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.widget.VpAdapter;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.common.other.RmStoreActivityStartHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * My orders: one {@link MyOrderFragment} a tab, each with its order_type.
 */
@RsPage(path = "my_order")
public class MyOrderActivity extends StoreBaseActivity {

    /** The order_type of each tab: all, placed, shipped, delivered. */
    private static final int[] ORDER_TYPES = {0, 11, 12, 13};
    /**
     * Index-aligned with ORDER_TYPES: tab i gets title i.
     */
    private static final int[] TAB_TITLES = {R.string.store_all, R.string.store_order_placed,
            R.string.store_order_shipped, R.string.store_order_delivered};

    private final List<MyOrderFragment> fragments = new ArrayList<>();
    /**
     * Read from the intent; initView falls back to tab 0 when it is out of range.
     */
    private int startTab;

    public static void start(Activity activity) {
        // Opens on the all tab.
        startWithTab(activity, 0);
    }

    /**
     * A guest is sent to the login flow instead of opening this page.
     */
    public static void startWithTab(Activity activity, int tab) {
        if (activity == null) {
            return;
        }
        if (!RmStoreUser.getInstance().isLoggedIn()) {
            RmStoreActivityStartHelper.getInstance().openAfterLogin(activity);
            return;
        }
        Intent intent = new Intent(activity, MyOrderActivity.class);
        // Read back in initData under the same key.
        intent.putExtra("start_tab", tab);
        activity.startActivity(intent);
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_my_order);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Defaults to 0 when the extra is missing.
        startTab = getIntent().getIntExtra("start_tab", 0);
        for (int i = 0; i < ORDER_TYPES.length; i++) {
            MyOrderFragment fragment = new MyOrderFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("order_type", ORDER_TYPES[i]);
            // The tab shown first loads at once; the others load when they are shown.
            bundle.putBoolean("isDefault", i == startTab);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ViewPager viewPager = findViewById(R.id.vp_content);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // A limit equal to the tab count keeps every fragment attached once created, so switching
        // tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(ORDER_TYPES.length);
        viewPager.setAdapter(new VpAdapter<>(getSupportFragmentManager(), fragments));
        tabLayout.setupWithViewPager(viewPager);
        // Titles are set after setupWithViewPager, which creates the tabs from the adapter; a null
        // tab is skipped.
        for (int i = 0; i < TAB_TITLES.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setText(TAB_TITLES[i]);
            }
        }
        // Any index outside 0 to 3 falls back to the first tab.
        viewPager.setCurrentItem(startTab >= 0 && startTab < ORDER_TYPES.length ? startTab : 0);
    }
}
