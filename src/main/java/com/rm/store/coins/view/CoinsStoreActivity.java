/*
 * Hosts the coin store screen: a back bar under a translucent status bar, a background image, and
 * tabs that each page to a CoinStoreFragment inside a ViewPager2. start opens the screen only for
 * a logged-in user and otherwise hands off to the login flow. initListener shows the loading
 * overlay and asks the presenter for the top banner and the labels. The presenter answers through
 * showErrorMessage, which loads the given string as the background image, showData, which builds
 * the tabs and pages, or showError. The error retry button runs initListener again, repeating both
 * requests.
 */
package com.rm.store.coins.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.image.ImageManager;
import com.rm.base.util.ToastUtils;
import com.rm.base.util.qmui.QMUIStatusBarHelper;
import com.rm.base.widget.CommonBackBar;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.VpStateAdapter;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.coins.contract.CoinStoreContract;
import com.rm.store.coins.present.CoinStorePresent;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.message.MessageStateCenter;

import java.util.ArrayList;
import java.util.List;

/***
 * 币商城
 */
@RsPage(path = "coins_store")
public class CoinsStoreActivity extends StoreBaseActivity implements CoinStoreContract.View {
    private CoinStorePresent presenter;
    private CommonBackBar backBar;
    private View statusBarLine;
    private LoadBaseView loadView;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private List<CoinStoreFragment> fragments;

    public static void start(Activity context) {
        // A null activity is ignored; a logged-out user is sent to openAfterLogin instead of this
        // screen.
        if (context == null) return;
        if (RmStoreUser.getInstance().isLoggedIn()) {
            context.startActivity(new Intent(context, CoinsStoreActivity.class));
        } else {
            RmStoreActivityStartHelper.getInstance().openAfterLogin(context);
        }

    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_coin_store);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(new CoinStorePresent(this));
        // getStringExtra returns null when the activity was not opened with these extras.
        MessageStateCenter.getInstance().updatePushToken( getIntent().getStringExtra("push_id"),
                getIntent().getStringExtra("push_source_type"));
    }

    @Override
    public void initView() {
        showAppStoreBack();
        loadView = (LoadBaseView) findViewById(R.id.view_base);
        // Retry re-runs initListener, which reissues both the banner and label requests.
        loadView.getErrorTryView().setOnClickListener(this::onMustUpdateConfirm);
        tabLayout = (TabLayout) findViewById(R.id.tl_tab_parent);
        viewPager = (ViewPager2) findViewById(R.id.vp_content);
    }

    private void onMustUpdateConfirm(View v) {
        initListener();
    }

    private void showAppStoreBack() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        backBar = findViewById(R.id.view_bar);
        backBar.setOnBackListener(this::onAppStoreBackClick);
        backBar.setTitleText(R.string.store_realme_coin_store_title);
        backBar.setBackIvResource(R.drawable.store_back_black);
        backBar.setTitleTextColorId(R.color.black);

        statusBarLine = findViewById(R.id.view_status_bar_line);
        // The spacer view is given the status bar height so the content below starts beneath the
        // translucent status bar; new layout params are created only when the view has none.
        int statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBarLine.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        } else {
            layoutParams.height = statusBarHeight;
        }
        statusBarLine.setLayoutParams(layoutParams);
    }

    private void onAppStoreBackClick(View view) {
        finish();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Puts the overlay in its loading state before the two requests go out.
        finishRefresh();
        presenter.loadTopBanner();
        presenter.loadLabels();
    }

    @Override
    public void finishRefresh() {
        loadView.setVisibility(View.VISIBLE);
        // loading state
        loadView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(String msg) {
        loadView.setVisibility(View.VISIBLE);
        // error state
        loadView.showWithState(LoadBaseView.ERROR);
        ToastUtils.show(msg);
    }

    @Override
    public void showLoading() {
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.ERROR);
    }

    @Override
    public void hideLoading() {
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);

    }

    @Override
    public void setPresenter(BasePresent present) {
        this.presenter = (CoinStorePresent) present;
    }

    @Override
    public void showData(List<String> tabs) {

        // Each tab gets the custom layout, black text and the label at the same index in tabs.
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                tab.setCustomView(R.layout.store_view_coin_store_tab);
                TextView tvTitle = tab.getCustomView().findViewById(R.id.tv_title);
                tvTitle.setTextColor(Color.BLACK);
                tvTitle.setText(tabs.get(position));
            }
        });
        createFragments(tabs);
        // With an empty tab list neither the pager adapter nor the mediator is set, but the
        // overlay is still hidden. exitApp runs before attach because TabLayoutMediator requires
        // the ViewPager2 to already have an adapter.
        if (fragments != null && fragments.size() > 0) {
            exitApp();
            mediator.attach();
        }
        hideLoading();

    }


    @Override
    public void showErrorMessage(String message) {
        // A null or empty string leaves the background untouched; otherwise it is loaded as an
        // image into iv_background, with the 344x180 default drawable for both placeholder and
        // error.
        if (!TextUtils.isEmpty(message)) {
            ImageManager.getInstance().loadAutoWithSize(this, message, findViewById(R.id.iv_background),
                    R.drawable.store_common_default_img_344x180, R.drawable.store_common_default_img_344x180);
        }
    }


    private void createFragments(List<String> tabs) {
        fragments = new ArrayList<>();
        for (int index = 0; index < tabs.size(); index++) {
            // The third argument is true only for the fragment at index 0.
            CoinStoreFragment fragment = new CoinStoreFragment(tabs.get(index), index, index == 0);
            fragments.add(fragment);
        }
    }

    private void exitApp() {
        viewPager.setAdapter(new VpStateAdapter<>(this, fragments));
        if (fragments != null && fragments.size() > 1) {
            // Keeps every page alive off screen, e.g. 4 tabs give a limit of 3. A single page is
            // skipped because ViewPager2 rejects a limit of 0.
            viewPager.setOffscreenPageLimit(fragments.size() - 1);
        }
    }


}
