/*
 * Shows the coin transaction history as three swipeable pages, all, income and expenses, each a
 * CoinsDetailListFragment given its list type through the "order_type" argument 0, 1 or 2. The
 * fragments are created in initData and handed to a VpStateAdapter, which initView attaches to the
 * ViewPager2. Tapping a tab title or swiping both end in selectTab, which moves the indicator and
 * bolds the active title. The page to open first comes from the "startType" intent extra, default
 * 0. CoinsDetailPresent is registered as a lifecycle observer, initListener asks it for the coin
 * summary, and showCoinsDetailInfo fills the bottom expiry notice.
 */
package com.rm.store.coins.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.widget.VpStateAdapter;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.app.base.StoreBaseFragment;
import com.rm.store.coins.contract.CoinsDetailContract;
import com.rm.store.coins.model.entity.RmUserCoinsInfoEntity;
import com.rm.store.coins.present.CoinsDetailPresent;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.message.MessageStateCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢乐币详情页面
 *
 */
@RsPage(path = "coins_detail_list")
public class CoinsDetailListActivity extends StoreBaseActivity implements CoinsDetailContract.View {

    /**
     * 进入方式
     */
    private int startType;

    /**
     * Present
     */
    private CoinsDetailPresent presenter;

    /**
     * 标题
     */
    private TextView expensesTab;
    private TextView incomeTab;
    private TextView allTab;
    /**
     * 提示文字
     */
    private TextView bottomInfoTv;

    /**
     * 记录当前tab位置
     */
    private int currentTab;

    /**
     * ViewPager、指示器
     */
    private ViewPager2 viewPager;
    /**
     * Indicator bars in tab order all, income, expenses; each index matches the pager position.
     */
    private List<View> indicatorViews = new ArrayList<>();
    /**
     * Filled by showLoading in initData before VpStateAdapter is created over it.
     */
    private List<StoreBaseFragment> fragments = new ArrayList<>();
    private VpStateAdapter pagerAdapter;

    public static void start(final Activity fromActivity) {
        if (fromActivity == null) {
            return;
        }
        // Logged-in users in the China region go to openCustomPage instead of this activity, and
        // elsewhere this activity starts; logged-out users are sent to openAfterLogin.
        if (RmStoreUser.getInstance().isLoggedIn()) {
            if (RegionHelper.get().isChina()) {
                RmStoreActivityStartHelper.getInstance().openCustomPage(fromActivity);
            } else {
                Intent intent = new Intent(fromActivity, CoinsDetailListActivity.class);
                fromActivity.startActivity(intent);
            }

        } else {
            RmStoreActivityStartHelper.getInstance().openAfterLogin(fromActivity);
        }
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_coins_detail_list);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(new CoinsDetailPresent(this));
        // Pager index to open first; 0, 1 and 2 select all, income and expenses.
        startType = getIntent().getIntExtra("startType", 0);
        // push统计点击
        MessageStateCenter.getInstance().updatePushToken(getIntent().getStringExtra("push_id"), getIntent().getStringExtra("push_source_type"));
        showLoading();
        // The adapter is built from the list that was just filled and is attached to the pager in
        // initView.
        pagerAdapter = new VpStateAdapter(this, fragments);
    }

    // 创建全部、收入、支出三个列表页
    private void showLoading() {
        // Fragment i gets order_type i, so pager position, indicator index and list type all line
        // up.
        for (int i = 0; i < 3; i++) {
            CoinsDetailListFragment detailListFragment = new CoinsDetailListFragment();
            Bundle arguments = new Bundle();
            switch (i) {
                case 0:
                    arguments.putInt("order_type", 0);
                    break;
                case 1:
                    arguments.putInt("order_type", 1);
                    break;
                case 2:
                    arguments.putInt("order_type", 2);
                    break;
                default:
                    arguments.putInt("order_type", 0);
                    break;
            }
            detailListFragment.setArguments(arguments);
            fragments.add(detailListFragment);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);

        findViewById(R.id.ll_all).setOnClickListener(this::onMustUpdateCancel);
        findViewById(R.id.ll_income).setOnClickListener(this::onMustUpdateConfirm);
        findViewById(R.id.ll_expenses).setOnClickListener(this::onAppStoreBackClick);
        allTab = findViewById(R.id.tv_all);
        incomeTab = findViewById(R.id.tv_income);
        expensesTab = findViewById(R.id.tv_expenses);

        indicatorViews.add(findViewById(R.id.view_indicator_all));
        indicatorViews.add(findViewById(R.id.view_indicator_income));
        indicatorViews.add(findViewById(R.id.view_indicator_expenses));

        // 处理viewpager
        viewPager = findViewById(R.id.vp_content);
        // A limit of 3 keeps all three pages created and held, so switching tabs does not rebuild
        // them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        // Swipes and setCurrentItem calls from the tab clicks both reach selectTab through
        // onPageSelected.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                selectTab(position);
            }
        });

        // 设置默认显示数据
        viewPager.setCurrentItem(startType, false);
        // selectTab is also called directly; because currentTab starts at 0, a startType of 0
        // returns at once and keeps the layout's initial tab styling, while 1 or 2 restyles right
        // away.
        selectTab(startType);

        bottomInfoTv = findViewById(R.id.tv_bottom_info);
    }

    private void onMustUpdateCancel(View view) {
        viewPager.setCurrentItem(0);
    }

    private void onMustUpdateConfirm(View view) {
        viewPager.setCurrentItem(1);
    }

    private void onAppStoreBackClick(View view) {
        viewPager.setCurrentItem(2);
    }

    private void selectTab(int position) {
        // Selecting the current tab again does nothing, so the indicator is not hidden and shown
        // again.
        if (currentTab == position) {
            return;
        }
        // The old indicator is hidden through currentTab before it is overwritten; a position past
        // the list skips the indicator change but still becomes currentTab and matches no case
        // below.
        if (indicatorViews != null && indicatorViews.size() > 0 && position < indicatorViews.size()) {
            indicatorViews.get(currentTab).setVisibility(View.GONE);
            indicatorViews.get(position).setVisibility(View.VISIBLE);
        }
        currentTab = position;
        switch (currentTab) {
            case 0:
                allTab.setTextColor(getResources().getColor(R.color.store_color_333333));
                allTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                incomeTab.setTextColor(getResources().getColor(R.color.store_color_999999));
                incomeTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                expensesTab.setTextColor(getResources().getColor(R.color.store_color_999999));
                expensesTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 1:
                allTab.setTextColor(getResources().getColor(R.color.store_color_999999));
                allTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                incomeTab.setTextColor(getResources().getColor(R.color.store_color_333333));
                incomeTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                expensesTab.setTextColor(getResources().getColor(R.color.store_color_999999));
                expensesTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 2:
                allTab.setTextColor(getResources().getColor(R.color.store_color_999999));
                allTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                incomeTab.setTextColor(getResources().getColor(R.color.store_color_999999));
                incomeTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                expensesTab.setTextColor(getResources().getColor(R.color.store_color_333333));
                expensesTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            default:
                break;
        }
    }

    @Override
    public void initListener() {
        super.initListener();

        // Requests the coin summary that showCoinsDetailInfo renders.
        presenter.loadCoinsInfo();
    }

    @Override
    public void setPresenter(BasePresent present) {
        presenter = (CoinsDetailPresent) present;
    }

    @Override
    public void showCoinsDetailInfo(RmUserCoinsInfoEntity coinsInfo) {
        // Same expiry text as the coin hall header, the number of coins due to lapse and their
        // date, shown only when that number is above 0.
        bottomInfoTv.setText(String.format(getString(R.string.store_coins_timeout_text), coinsInfo.disabledIntegral, RmStoreCommonUtils.formatMonthDayYear(coinsInfo.disabledTime)));
        bottomInfoTv.setVisibility(coinsInfo.disabledIntegral > 0 ? View.VISIBLE : View.GONE);
    }

}
