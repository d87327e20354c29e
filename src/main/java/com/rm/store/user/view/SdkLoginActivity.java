/*
 * Signs in to the store with the account held by RmStoreManager, showing nothing but a transparent
 * loading overlay. On setup it either calls presenter.login with that account or, when there is
 * none, hands the activity to the start helper's listener or finishes. Each later onStart tries
 * again or finishes. The presenter's callbacks show the overlay, toast success or failure, and
 * close the page through goToLogin.
 */
package com.rm.store.user.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rm.base.app.mvp.BasePresent;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.LoadBaseView;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreManager;
import com.rm.store.user.contract.SdkLoginContract;
import com.rm.store.user.present.SdkLoginPresent;

/**
 * description ：SDK登录页面
 */

public class SdkLoginActivity extends StoreBaseActivity implements SdkLoginContract.View {

    private SdkLoginPresent presenter;
    private LoadBaseView loadBaseView;
    /**
     * Tells the first onStart apart from later returns to this page.
     */
    private boolean hasStarted = false;

    /**
     * 开启Activity
     */

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, SdkLoginActivity.class));
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_sdk_login);
    }

    @Override
    public void setPresenter(BasePresent present) {
        this.presenter = (SdkLoginPresent) present;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(new SdkLoginPresent(this));

    }

    @Override
    public void initView() {
        loadBaseView = findViewById(R.id.view_base);
        // A transparent loading background lets the screen behind show through.
        loadBaseView.getLoadingView().setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    public void initListener() {
        super.initListener();
        // With no account, a registered listener gets this activity through onActivityResumed and
        // the page stays open; with no listener, the page finishes.
        if (TextUtils.isEmpty(RmStoreManager.getInstance().getAccount())) {
            if (RmStoreActivityStartHelper.getInstance().getListener() != null) {
                RmStoreActivityStartHelper.getInstance().getListener().onActivityResumed(this);
            } else {
                goToLogin();
            }
        } else {
            presenter.login(RmStoreManager.getInstance().getAccount());
        }
    }

    @Override
    public void showData(Void o) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The first onStart only sets the flag, so the retry below runs only when the page comes
        // back to the foreground.
        if (!hasStarted) {
            hasStarted = true;
            return;
        }
        // Login is retried only when the user is not logged in and an account now exists; in every
        // other case, including already logged in, the page finishes.
        if (!RmStoreUser.getInstance().isLoggedIn() && !TextUtils.isEmpty(RmStoreManager.getInstance().getAccount())) {
            presenter.login(RmStoreManager.getInstance().getAccount());
        } else {
            goToLogin();
        }
    }

    @Override
    public void setLoginEnabled(boolean enabled) {

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void finishRefresh() {
        // This is the presenter's loading signal: it shows the LOADING overlay.
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(String s) {
        // The passed message is not used; a fixed failure toast is shown and the overlay is
        // hidden.
        ToastUtils.show(R.string.store_login_fail);
        loadBaseView.setVisibility(View.GONE);
        loadBaseView.showWithState(LoadBaseView.ERROR);
    }

    @Override
    public void hideLoading() {
        // Reports a finished login with a fixed success toast and hides the overlay.
        ToastUtils.show(R.string.store_login_success);
        loadBaseView.setVisibility(View.GONE);
        loadBaseView.showWithState(LoadBaseView.SUCCESS);
    }

    @Override
    public void goToLogin() {
        // Only finishes the page.
        finish();
    }

}
