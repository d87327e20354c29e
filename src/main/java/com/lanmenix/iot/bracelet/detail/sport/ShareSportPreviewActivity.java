/*
 * Screen for previewing a sport record before it is shared, built on BaseActivity with
 * ShareSporPreActPresent supplied through the CreatePresenter annotation. getLayoutResID provides
 * the layout, initViews looks up a view pager and two tab items, and initEvents attaches one
 * shared click listener to whichever tabs were found.
 */
package com.lanmenix.iot.bracelet.detail.sport;

import android.view.View;

import com.google.android.material.tabs.TabItem;
import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.detail.sport.presenter.ShareSporPreActPresent;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.calenderWidget.CustomerViewpager;
import com.lanmenix.iot.common.mvp.BaseActivity;

/**
 * 分享运动预览界面
 */
@CreatePresenter(presenter = ShareSporPreActPresent.class)
public class ShareSportPreviewActivity extends BaseActivity<ShareSporPreActPresent> {


    CustomerViewpager viewPager;
    TabItem standardTab;
    TabItem customTab;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_share_sport_preview;
    }

    @Override
    public void initViews() {
        super.initViews();
        viewPager = findViewById(R.id.vp_share_preview);
        // Passes false to the custom pager's setScrollble before the tabs are looked up.
        viewPager.setScrollble(false);

        standardTab = findViewById(R.id.tab_share_standard);
        customTab = findViewById(R.id.tab_share_custom);


    }


    @Override
    public void initEvents() {
        // TabLayout turns declared TabItems into its own tabs, so these lookups may find nothing.
        if (customTab != null) {
            customTab.setOnClickListener(tabClickListener);
        }
        if (standardTab != null) {
            standardTab.setOnClickListener(tabClickListener);
        }
    }

    /**
     * One listener serves both tabs and tells them apart by view id. Neither branch performs any
     * action.
     */
    private View.OnClickListener tabClickListener = v -> {

        int id = v.getId();
        if (id == R.id.tab_share_standard) {

        } else if (id == R.id.tab_share_custom) {

        }


    };


    @Override
    public void initData() {


    }
}
