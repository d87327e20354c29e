/*
 * Runs the power-on account login screen and returns its outcome to the caller. onCreate injects
 * dependencies, rejects the JP region, records the requesting package and observes the session
 * view model's login/register process. A success, or a skip while a user is held, goes to
 * dispatchSuccessData. That method builds account data from the token stored for the requesting
 * package and may route to a cloud guide page first; the guide page's answer arrives in
 * onActivityResult. Every exit goes through notifyResult, which sets RESULT_OK with the outcome as
 * a string extra and finishes the activity.
 */
package com.platform.usercenter.boot.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.platform.usercenter.AccountInject;
import com.platform.usercenter.ac.components.HtClient;
import com.platform.usercenter.ac.components.provider.ComponentException;
import com.platform.usercenter.ac.ui.api.ICloudServiceProvider;
import com.platform.usercenter.account.R;
import com.platform.usercenter.boot.beans.BootLoginRegisterProcessBean;
import com.platform.usercenter.boot.beans.BootNotifyResult;
import com.platform.usercenter.boot.viewmodel.BootAccountSessionViewModel;
import com.platform.usercenter.common.business.AppInfo;
import com.platform.usercenter.common.business.GlobalReqPackageManager;
import com.platform.usercenter.components.provider.IAccountProvider;
import com.platform.usercenter.core.di.component.AccountUiInject;
import com.platform.usercenter.data.UserInfo;
import com.platform.usercenter.tools.ApkInfoHelper;
import com.platform.usercenter.tools.device.UCDeviceInfoUtil;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.ui.BaseAccountActivity;

import javax.inject.Inject;
import javax.inject.Named;

public class BootAccountLoginActivity extends BaseAccountActivity {

    public static final String TAG = "BootAccountLoginActivity";
    /**
     * Ties the cloud guide navigation in intentCloud to the matching branch in onActivityResult,
     * so the two must stay equal.
     */
    private static final int REQUEST_CODE_CLOUD = 0x300;
    private BootAccountSessionViewModel mSessionViewModel;
    /**
     * Set only in dispatchSuccessData and read later by the cloud callbacks. While it is null,
     * those callbacks report failure instead of success.
     */
    private BootNotifyResult.AccountData mAccountData;

    @Inject
    ARouter mRouter;

    @Inject
    @Named
    boolean mIsExp;

    @Inject
    ViewModelProvider.Factory mFactory;

    private static final String REGION_MARK_JP = "JP";


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Injection must run before super.onCreate and before mFactory builds the view model, or
        // the injected fields are still null. The core component is injected into AccountUiInject
        // first, and only then can AccountUiInject inject this activity.
        AccountInject.getInstance().getClientComponent().provideAccountCoreComponentFactory().create().injectComponent(AccountUiInject.getInstance());
        AccountUiInject.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        String mark = UCDeviceInfoUtil.getRegionMark();
        UCLogUtil.i(TAG, "current region mark = " + mark);
        // The constant comes first, so a null mark gives false instead of an exception, and the
        // case-insensitive match also catches "jp". Returning here skips the layout because
        // notifyResult has already called finish.
        if (REGION_MARK_JP.equalsIgnoreCase(mark)) {
            notifyResult(BootNotifyResult.fail("JP not support"));
            return;
        }
        setContentView(R.layout.activity_boot_account_login);
        mSessionViewModel = ViewModelProviders.of(this, mFactory).get(BootAccountSessionViewModel.class);
        String packageName = null;
        // Any failure reading the extra leaves packageName null, and the flow continues with that
        // value.
        try {
            packageName = getIntent().getStringExtra("extra_package_name");
        } catch (Exception e) {
            // ignore
        }
        AppInfo appInfo = getAppInfo(this, packageName);
        // Stored globally because dispatchSuccessData later reads the package name back to pick
        // the token.
        GlobalReqPackageManager.getInstance().setReqAppinfo(appInfo);
        // The activity is the lifecycle owner, so updates arrive only while it is active; each
        // emitted bean is handled by the observer below.
        mSessionViewModel.mLoginRegisterProcessLiveData.observe(this, loginRegisterProcessObserver());
        this.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.ac_color_global_bg));
        if (mIsExp) {
            UCLogUtil.i(TAG, "mIsExp initAfterCTA ");
            // The two calls use separate try blocks, so a failed account provider lookup is logged
            // and does not stop the cloud config query.
            try {
                HtClient.get().getComponentService().getProvider(IAccountProvider.class).initAfterCTA();
            } catch (ComponentException e) {
                UCLogUtil.e(TAG, e);
            }
            try {
                HtClient.get().getComponentService().getProvider(ICloudServiceProvider.class).queryCloudConfig();
            } catch (ComponentException e) {
                UCLogUtil.e(TAG, e);
            }
        }
        disableAutoFill();
    }


    private void disableAutoFill() {
        // setImportantForAutofill exists only from API 26, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }
    }

    /**
     * Checks the flags in the order skip, success, logged, so a bean that is both skip and success
     * takes the skip branch. A bean with none of them set leaves the activity open until the next
     * value.
     */
    private Observer<BootLoginRegisterProcessBean> loginRegisterProcessObserver() {
        return bean -> {
            if (bean.isSkip()) {
                //登陆，跳过unStatus
                if (mSessionViewModel.mUserInfo != null) {
                    UCLogUtil.i(TAG, "loginRegisterProcessObserver call logged skip ");
                    dispatchSuccessData(bean.mUserInfo);
                } else {
                    UCLogUtil.i(TAG, "loginRegisterProcessObserver call skip");
                    notifyResult(BootNotifyResult.skip());
                }
            } else if (bean.isSuccess()) {
                //成功
                UCLogUtil.i(TAG, "loginRegisterProcessObserver call success");
                dispatchSuccessData(bean.mUserInfo);
            } else if (bean.isLogged()) {
                //登陆，跳过unStatus
                UCLogUtil.i(TAG, "loginRegisterProcessObserver call logged ");
                notifyResult(BootNotifyResult.logged());
            }
        };

    }

    /**
     * Fills an AppInfo with the given package name and the version code that ApkInfoHelper reads
     * for it.
     */
    public static AppInfo getAppInfo(Context context, String packageName) {
        AppInfo AppInfo = new AppInfo();
        AppInfo.packageName = packageName;
        AppInfo.appVersion = ApkInfoHelper.getVersionCode(context, AppInfo.packageName);
        return AppInfo;
    }


    private void dispatchSuccessData(UserInfo userInfo) {
        UCLogUtil.i(TAG, "dispatch start");
        // A null user, a null token map or an empty one all end the flow with a "token null"
        // failure.
        if (userInfo == null || userInfo.secondaryTokenMap == null || userInfo.secondaryTokenMap.size() == 0) {
            UCLogUtil.i(TAG, "dispatch token null");
            notifyResult(BootNotifyResult.fail("token null"));
            return;
        }
        String packageName = GlobalReqPackageManager.getInstance().getPackageName();
        // The token is chosen by the package recorded in onCreate. The resulting account data is
        // kept in a field so the later cloud callbacks can still report it.
        String token = userInfo.secondaryTokenMap.get(packageName);
        mAccountData = new BootNotifyResult.AccountData(userInfo.accountName, token);
        boolean isNeedShowBootGuide = false;
        // If the provider lookup throws, the flag stays false and the result is sent without the
        // cloud guide.
        try {
            isNeedShowBootGuide = HtClient.get().getComponentService().getProvider(ICloudServiceProvider.class).isNeedShowBootGuide();
        } catch (ComponentException e) {
            UCLogUtil.e(TAG, e);
        }
        if (isNeedShowBootGuide) {
            //需要显示引导弹窗，先跳转弹窗
            UCLogUtil.i(TAG, "notifyResult success go cloud");
            intentCloud();
        } else {
            UCLogUtil.i(TAG, "notifyResult success not cloud");
            notifyResult(BootNotifyResult.successSkipCloud(mAccountData));
        }
    }

    private void intentCloud() {
        UCLogUtil.i(TAG, "intentCloud start");
        // Started with a request code, so the page's answer comes back through onActivityResult.
        // The callback here only handles a route that cannot be found or has just arrived.
        mRouter.build("/cloud/boot_guide_page")
                .navigation(BootAccountLoginActivity.this, REQUEST_CODE_CLOUD, new NavCallback() {
                    @Override
                    public void onLost(Postcard postcard) {
                        UCLogUtil.i(TAG, "intent cloud fail");
                        if (mAccountData != null) {
                            UCLogUtil.i(TAG, "intent cloud fail notify");
                            notifyResult(BootNotifyResult.successSkipCloud(mAccountData));
                        } else {
                            UCLogUtil.i(TAG, "intent cloud fail account null ");
                            notifyResult(BootNotifyResult.fail("intent cloud fail"));
                        }
                    }

                    @Override
                    public void onArrival(Postcard postcard) {
                        UCLogUtil.i(TAG, "intent cloud success");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes get only the superclass handling.
        if (requestCode == REQUEST_CODE_CLOUD) {
            if (resultCode == RESULT_OK) {
                // A null data intent throws on the first read. The catch below then sends the
                // success without cloud data, or a failure if no account data exists.
                try {
                    UCLogUtil.i(TAG, "intent cloud onActivityResult ok");
                    String backupData = data.getStringExtra("cloud_extra_backup_data");
                    String cardData = data.getStringExtra("cloud_extra_card_data");
                    // Missing extras fall back to false and -1, and missing string extras come
                    // back null.
                    boolean openCloud = data.getBooleanExtra("cloud_extra_open_cloud", false);
                    String openData = data.getStringExtra("cloud_extra_open_data");
                    int jumpType = data.getIntExtra("cloud_extra_jump_type", -1);
                    if (mAccountData != null) {
                        UCLogUtil.i(TAG, "intent cloud onActivityResult ok notify");
                        // For example, backup and card strings, openCloud true and jumpType 2 from
                        // the guide page are packed into one CloudData next to the account data.
                        notifyResult(BootNotifyResult.success(mAccountData, new BootNotifyResult.CloudData(backupData, cardData, openCloud, openData, jumpType)));
                    } else {
                        UCLogUtil.i(TAG, "intent cloud onActivityResult ok account null ");
                        notifyResult(BootNotifyResult.fail("account data null"));
                    }
                } catch (Exception e) {
                    UCLogUtil.e(TAG, e);
                    if (mAccountData != null) {
                        notifyResult(BootNotifyResult.successSkipCloud(mAccountData));
                    } else {
                        notifyResult(BootNotifyResult.fail("account data null"));
                    }
                }
            } else {
                // Any other result code, such as RESULT_CANCELED when the user backs out, still
                // reports the login as a success, only without cloud data.
                UCLogUtil.i(TAG, "intent cloud onActivityResult cancel");
                if (mAccountData != null) {
                    UCLogUtil.i(TAG, "intent cloud onActivityResult cancel notify");
                    notifyResult(BootNotifyResult.successSkipCloud(mAccountData));
                } else {
                    UCLogUtil.i(TAG, "intent cloud onActivityResult cancel account null ");
                    notifyResult(BootNotifyResult.fail("account data null"));
                }
            }
        }
    }

    /**
     * RESULT_OK is used for every outcome, including failures, so the caller must read the
     * "notifyResult" extra, built from the result's toString, to tell them apart. The activity is
     * finished after each call.
     */
    private void notifyResult(BootNotifyResult result) {
        Intent intent = new Intent();
        intent.putExtra("notifyResult", result.toString());
        setResult(RESULT_OK, intent);
        finish();
    }
}
