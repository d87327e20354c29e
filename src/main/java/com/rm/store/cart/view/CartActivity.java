/*
 * Shows the shopping cart screen by hosting one cart fragment, and launch only starts it for a
 * logged-in store user.
 */
package com.rm.store.cart.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.util.qmui.QMUIStatusBarHelper;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.common.other.RmStoreActivityStartHelper;

/**
 * 购物车
 */
@RsPage(path = "cart", persistent = true)
public class CartActivity extends StoreBaseActivity {

    /**
     * 启动购物车，未登录时跳转登录
     */
    public static void launch(Activity activity) {
        // A null activity makes launch a no-op.
        if (activity == null) {
            return;
        }
        if (RmStoreUser.getInstance().isLoggedIn()) {
            activity.startActivity(new Intent(activity, CartActivity.class));
        } else {
            // Without a login the cart intent is never started, and the activity is passed to the
            // start helper instead.
            RmStoreActivityStartHelper.getInstance().openAfterLogin(activity);
        }
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_cart);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the status bar translucent with light-mode icons once the base activity is
        // created.
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        CartFragment cartFragment = new CartFragment();
        Bundle bundle = new Bundle();
        // Gives the fragment a "status" flag set to true.
        bundle.putBoolean("status", true);
        cartFragment.setArguments(bundle);
        // The fl_content container must be in the store_activity_cart layout that initWindow sets.
        addFragment(R.id.fl_content, cartFragment);
    }
}
