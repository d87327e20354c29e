/*
 * Home page that shows a single fragment. The constructor builds an AppShellPresenter from the
 * config and adds the presenter's first fragment into the fl_main container. getFragments and
 * getCurrentFragment then report only that fragment.
 */
package com.tuya.smart.appshell.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.config.AppShellConfig;
import com.tuya.smart.appshell.presenter.AppShellPresenter;
import com.tuya.smart.appshell.view.IAppShellView;

import java.util.ArrayList;
import java.util.List;

/**
 * APP home page showing a single fragment
 *
 */

public class AppShellSinglePage extends AppShellPage implements IAppShellView {

    private AppShellPresenter mPresenter;
    private Fragment baseFragment;

    /**
     * initView runs right after super, so the inherited activity field must already be set by
     * AppShellPage.
     */
    public AppShellSinglePage(FragmentActivity instance, AppShellConfig appShellConfig, int i) {
        super(instance, appShellConfig, i);
        initView(appShellConfig);
    }

    private void initView(AppShellConfig appShellConfig) {

        mPresenter = new AppShellPresenter(this, appShellConfig);
        // Only index 0 is used; an empty list from the presenter throws IndexOutOfBoundsException
        // here.
        baseFragment = mPresenter.getFragments().get(0);

        // The fragment's toString is used as its tag; commitAllowingStateLoss lets the commit run
        // even after state is saved, at the risk of losing it on restore.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_main, baseFragment, baseFragment.toString())
                .commitAllowingStateLoss();

    }


    @Override
    public void onItem(int i, boolean isLongClick) {
        // don't need
    }

    /**
     * Builds a new one-element list on each call, so changes to it do not touch this page.
     */
    @Override
    public List<Fragment> getFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(baseFragment);

        return fragmentList;
    }

    @Override
    public Fragment getCurrentFragment() {
        return baseFragment;
    }
}
