/*
 * Hosts the store screen: on creation it either restores the store's child fragments from saved
 * state or adds new ones through StoreProxyHelper, then sets the content's top padding. It saves
 * the child state when the fragment is saved, lets the store handle back presses while visible,
 * and releases the helper on destroy.
 */
package com.lanmenix.link.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.lanmenix.iot.common.mvp.BaseFragment;
import com.lanmenix.iot.common.statusbar.StatusBarHelper;
import com.lanmenix.iot.store.R;
import com.lanmenix.link.store.shop.utils.StoreProxyHelper;

public class StoreScreenFragment extends BaseFragment {
    /**
     * Set in onCreate; it is non-null only after recreation, which selects the restore path in
     * initContentView.
     */
    Bundle savedState;

    @Override
    protected void initContentView(LayoutInflater inflater, ViewGroup container) {
        super.initContentView(inflater, container);
        if(savedState != null) {
            StoreProxyHelper.Companion.restoreStoreFragment(getActivity(),getChildFragmentManager(),savedState);
        }else {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            StoreProxyHelper.Companion.addStoreFragment(getActivity(),getChildFragmentManager(),ft);
        }

        View proxyStoreFragment = mRootView.findViewById(R.id.shop_flContent);
        // The top padding is the status bar height only after initShop has enabled the shop SDK,
        // and 0 otherwise; the other sides keep their padding.
        proxyStoreFragment.setPadding(proxyStoreFragment.getPaddingLeft(),
                StoreProxyHelper.useShopSdk ?
                        StatusBarHelper.Companion.getStatusBarHeight(requireContext()) : 0,
                proxyStoreFragment.getPaddingRight(),proxyStoreFragment.getPaddingBottom());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedState = savedInstanceState;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The store's child fragment state goes into outState so the restore path can read it on
        // recreation.
        StoreProxyHelper.Companion.saveStoreFragmentState(getChildFragmentManager(),outState);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.shop_item_fragment;
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    public boolean handleBackPressed() {
        // A hidden fragment returns false, so the store does not consume the back press.
        if(!isHidden) {
            return StoreProxyHelper.Companion.onBackPressed();
        }
        return false;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StoreProxyHelper.Companion.release();
    }
}
