/*
 * Entry activity for the account login flow. onCreate injects dependencies, then waits for the cta
 * LiveData from the diff provider; this wait is skipped when saved state shows the check already
 * passed. On a true value it parses the launch intent into an AccountExtra and calls
 * prepareRefreshAccount; on false it broadcasts a login failure and finishes.
 * prepareRefreshAccount either forwards a signed-in user to the user-info home or the VIP page and
 * finishes, or builds the session and component-config view models, shows the login layout and
 * wires LiveData observers in start and initProgress. mStatus links the cta result to saved state,
 * so a recreated activity does not ask again.
 */
package com.platform.usercenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.platform.usercenter.AccountInject;
import com.platform.usercenter.BaseApp;
import com.platform.usercenter.ac.components.HtClient;
import com.platform.usercenter.ac.components.provider.ComponentException;
import com.platform.usercenter.ac.constant.CommonConstants;
import com.platform.usercenter.ac.diff.api.IDiffProvider;
import com.platform.usercenter.ac.heytap.UCHeyTapConstantProvider;
import com.platform.usercenter.ac.ui.api.ICloudServiceProvider;
import com.platform.usercenter.ac.utils.SendBroadCastHelper;
import com.platform.usercenter.account.LoginRegisterOldTrace;
import com.platform.usercenter.account.R;
import com.platform.usercenter.accountbase.api.provider.IAccountCoreProvider;
import com.platform.usercenter.basic.provider.UCCommonXor8Provider;
import com.platform.usercenter.common.business.GlobalReqPackageManager;
import com.platform.usercenter.components.provider.IAccountProvider;
import com.platform.usercenter.core.di.component.AccountUiInject;
import com.platform.usercenter.core.manager.AccountSpHelper;
import com.platform.usercenter.data.AccountExtra;
import com.platform.usercenter.dialog.AccountDialogFragment;
import com.platform.usercenter.observer.HandleLoginStatusInvalidObserver;
import com.platform.usercenter.observer.ProcessStatisticMonitorObserver;
import com.platform.usercenter.tech_support.visit.annotation.VisitPage;
import com.platform.usercenter.tools.ApkInfoHelper;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.trace.rumtime.AutoTrace;
import com.platform.usercenter.ui.empty.OpenNoticeFragment;
import com.platform.usercenter.utils.AccountUtil;
import com.platform.usercenter.utils.EUConfigurations;
import com.platform.usercenter.viewmodel.ComponentConfigViewModel;
import com.platform.usercenter.viewmodel.SessionViewModel;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

/**
 * Pure Account 的主页面
 */
@VisitPage(ignore = true)
public class AccountLoginActivity extends BaseAccountActivity {

    private static final String TAG = "AccountLoginActivity";
    /**
     * Saved-state key recording that the cta check passed, which lets onCreate skip it after
     * recreation.
     */
    private static final String KEY_CTA_STATUS = "account_cta_status";
    /**
     * Injected as a Provider, so each get() goes back to Dagger; prepareRefreshAccount calls it
     * several times.
     */
    @Inject
    Provider<ViewModelProvider.Factory> mFactoryProvider;

    @Inject
    Provider<IDiffProvider> mDiffProvider;
    @Inject
    ARouter mRouter;
    @Inject
    IAccountProvider mAccountProvider;
    @Inject
    @Named("mIsExp")
    boolean mIsExp;
    /**
     * Both view models are created only when no account exists; they stay null on the
     * forward-and-finish path.
     */
    private SessionViewModel mSessionViewModel;
    private ComponentConfigViewModel mComponentConfigViewModel;

    /**
     * 通过该 intent 打开的页面
     */
    private final static String VIP_MAIN_ACTIVITY = "com.usercenter.action.activity.vip_main";
    /**
     * Used both as a boolean extra name and as an intent action; either one marks a launch from
     * push.
     */
    private final static String ACTION_FROM_PUSH = "com.usercenter.action.activity.FROM_PUSH";

    /**
     * Extra holding a Parcelable ArrayList of component config, applied only when it is non-empty.
     */
    public static final String FULL_COMPONENT_CONFIG = "fullComponentConfig";
    /**
     * The HALF_ keys carry the error message, phone and country code into the session view model.
     */
    private static final String HALF_ERROR_MSG = "error_msg";
    private static final String HALF_INPUT_COUNTRY_CODE = "input_country_code";
    private static final String HALF_INPUT_PHONE = "input_phone";
    /**
     * Set once the cta check passes or is restored, and persisted in onSaveInstanceState.
     */
    private boolean mStatus;

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // setIntent makes later getIntent() calls see the new intent; initIntent then re-parses
        // it, but prepareRefreshAccount does not run again.
        setIntent(newIntent);
        initIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection happens before super.onCreate, as every later step here reads injected fields
        // such as mDiffProvider and mIsExp.
        AccountInject.getInstance().getClientComponent().provideAccountCoreComponentFactory().create().injectComponent(AccountUiInject.getInstance());
        AccountUiInject.getInstance().inject(this);
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.ac_color_global_bg));
        super.onCreate(savedInstanceState);
        registerProcessStatisticMonitor();

        // A restored state carrying the cta flag skips the asynchronous check and goes straight to
        // parsing and routing.
        if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_CTA_STATUS, false)) {
            mStatus = true;
            initIntent();
            prepareRefreshAccount(savedInstanceState);
        } else {
            // Routing waits for the cta LiveData; the same steps as the restored branch run only
            // after a true value.
            mDiffProvider.get().cta(this).observe(this, aBoolean -> {
                if (aBoolean) {

                    // In a disabled area with mIsExp set, the user is sent to the account_disable
                    // route and mStatus stays false, so a recreation checks again.
                    if (AccountUtil.isDisableArea()&&mIsExp){
                        ARouter.getInstance().build("/apk/account_disable").navigation();
                        finish();
                        return;
                    }
                    mStatus = true;
                    initIntent();
                    prepareRefreshAccount(savedInstanceState);
                } else {
                    // On false, the requesting package gets a login-failure broadcast with code
                    // 30001004 and reason cancel, and its record is cleared before finishing.
                    SendBroadCastHelper.sendLoginFailBroadcast(AccountLoginActivity.this, GlobalReqPackageManager.getInstance().getPackageName(), 30001004, "cancel");
                    GlobalReqPackageManager.getInstance().clearReqPackage();
                    finish();
                }
            });
        }
    }

    @Override
    public void finish() {
        // Every finish path, including the early exits in onCreate, plays this exit animation
        // pair.
        super.finish();
        overridePendingTransition(R.anim.nx_push_up_enter_activitydialog, R.anim.nx_bottom_dialog_exit);
    }

    private void registerProcessStatisticMonitor() {
        getLifecycle().addObserver(new ProcessStatisticMonitorObserver());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mStatus) {
            // Only written when true; a missing key reads as false in onCreate.
            outState.putBoolean(KEY_CTA_STATUS, true);
        }
    }

    /**
     * 查询是否显示云服务引导
     */
    private void initCloudGuide() {
        try {
            // A ComponentException from resolving the cloud provider is logged, and the login flow
            // goes on without the guide.
            ICloudServiceProvider cloudProvider = HtClient.get().getComponentService().getProvider(ICloudServiceProvider.class);
            cloudProvider.queryShowCloudGuide();
        } catch (ComponentException e) {
            UCLogUtil.e(e);
        }
    }

    private void prepareRefreshAccount(Bundle savedInstanceState) {
        // checkHasAccount decides between forwarding a signed-in user and showing the login UI.
        IAccountCoreProvider mAccountCoreProvider = mRouter.navigation(IAccountCoreProvider.class);
        if (mAccountCoreProvider.checkHasAccount()) {
            Intent intent = getIntent();
            boolean fromPush = false;
            try {
                // Any exception while reading the intent leaves fromPush false.
                fromPush = intent.getBooleanExtra(ACTION_FROM_PUSH, false)
                        || ACTION_FROM_PUSH.equals(intent.getAction());
            } catch (Exception ignore) {
            }

            Intent activity = new Intent();
            // Example: a push launch with version code 250 still goes to /user_info/home. Only a
            // push launch with version code 300 or more opens the VIP main action, with CLEAR_TOP
            // and the push extra reset to false.
            if (!fromPush || ApkInfoHelper.getVersionCode(this) < 300) {
                overridePendingTransition(R.anim.nx_open_slide_enter, R.anim.nx_open_slide_exit);
                mRouter.build("/user_info/home").navigation(this);
            } else {
                activity.setAction(VIP_MAIN_ACTIVITY);
                activity.putExtra(ACTION_FROM_PUSH, false);
                activity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(activity);
            }
            // The activity finishes on both branches once the user is forwarded.
            finish();

        } else {
            mSessionViewModel = ViewModelProviders.of(this, mFactoryProvider.get()).get(SessionViewModel.class);
            mComponentConfigViewModel = ViewModelProviders.of(this, mFactoryProvider.get()).get(ComponentConfigViewModel.class);
            // Phone and country code are copied only when both extras are present.
            if (getIntent() != null && getIntent().getStringExtra(HALF_INPUT_PHONE) != null && getIntent().getStringExtra(HALF_INPUT_COUNTRY_CODE) != null) {
                mSessionViewModel.mInputPhone = getIntent().getStringExtra(HALF_INPUT_PHONE);
                mSessionViewModel.mInputCountryCode = getIntent().getStringExtra(HALF_INPUT_COUNTRY_CODE);
            }

            List componentConfig = null;
            try {
                // Read errors are ignored, and an empty list leaves the view model's config
                // untouched.
                componentConfig = getIntent().getParcelableArrayListExtra(FULL_COMPONENT_CONFIG);
            } catch (Exception ignore) {
            }
            if (componentConfig != null && componentConfig.size() > 0) {
                mComponentConfigViewModel.initComponentConfig(componentConfig);
            }
            final HandleLoginStatusInvalidObserver handleLoginStatusInvalidObserver = new HandleLoginStatusInvalidObserver(this, mFactoryProvider.get());
            handleLoginStatusInvalidObserver.launch();
            // Null when the extra is absent.
            mSessionViewModel.mErrorMsg = getIntent().getStringExtra(HALF_ERROR_MSG);
            // The layout is set only on this no-account path, after the view models are ready;
            // start then wires the observers.
            setContentView(R.layout.activity_account_login);
            start(savedInstanceState);
        }
    }

    private void start(Bundle savedInstanceState) {
        initCloudGuide();

        initProgress(savedInstanceState);

        // Runs on each emission whatever its Boolean value. It saves the login type as the last
        // config, adds the headless OpenNoticeFragment once (looked up by its class-name tag), and
        // clears the privacy preference.
        mSessionViewModel.mLoginRegisterProcessComplete.observe(this, aBoolean -> {
            // 登录成功
            mComponentConfigViewModel.saveLastLoginConfigName(mSessionViewModel.mLoginRegisterBean.mType, false);
            OpenNoticeFragment openNoticeFragment = (OpenNoticeFragment) supportFragment(OpenNoticeFragment.class.getSimpleName());
            if (openNoticeFragment == null) {
                openNoticeFragment = OpenNoticeFragment.newInstance();
                // commitAllowingStateLoss lets the add go through even if completion arrives after
                // state was saved.
                getSupportFragmentManager().beginTransaction().add(openNoticeFragment, OpenNoticeFragment.class.getSimpleName()).commitAllowingStateLoss();
            }

            /*
             * 登录成功，重置隐私状态
             */
            AccountSpHelper.setString(BaseApp.mContext, "privacy", "");
        });

        // mGrant is set only after both observers are registered.
        mSessionViewModel.mGrant.setValue(true);

        // Minor restriction selects the full_register show type; otherwise FULL_SCREEN is used.
        if (EUConfigurations.isMinorRestriction()) {
            mSessionViewModel.mShowType = "full_register";
        } else {
            mSessionViewModel.mShowType = "FULL_SCREEN";
        }
    }

    private void initProgress(Bundle savedInstanceState) {
        mSessionViewModel.mProgressLiveData.observe(this, accountProgressBean -> {
            // After recreation, LiveData hands its latest value to the new observer; a replayed
            // automatic phone-number tip is dropped, so its dialog does not reappear.
            if (savedInstanceState != null && R.string.ac_ui_common_str_get_phone_number_auto == accountProgressBean.getTip()) {
                UCLogUtil.i(TAG, "get_phone_number_auto return ");
                return;
            }
            // A dialog already attached under the tag is reused, so it keeps the tip and cancel
            // flag it was created with; a new one is built only when none is found.
            AccountDialogFragment fragment = (AccountDialogFragment) supportFragment(AccountDialogFragment.TAG);
            if (fragment == null) {
                fragment = AccountDialogFragment.newInstance(accountProgressBean.getTip(), accountProgressBean.isCancel());
            }
            if (accountProgressBean.isShow()) {
                // Dismissing before show avoids adding the same fragment twice; a hide event with
                // no dialog added does nothing.
                if (fragment.isAdded()) {
                    fragment.dismissAllowingStateLoss();
                }
                fragment.show(getSupportFragmentManager(), AccountDialogFragment.TAG);
            } else {
                if (fragment.isAdded()) {
                    fragment.dismissAllowingStateLoss();
                }
            }
        });
    }

    private void initIntent() {
        try {
            Intent intent = getIntent();
            // Parsing is skipped only when the caller sets EXTRA_KEY_PARSE_PARAMS to false; by
            // default it runs.
            if (intent.getBooleanExtra("EXTRA_KEY_PARSE_PARAMS", true)) {
                String xor8Request = UCCommonXor8Provider.getNormalStrByDecryptXOR8("");
                final String oldBootGuideAction = intent.getStringExtra("extra_action_bootguide_next_page_key");
                final boolean fromBootGuide = intent.getBooleanExtra("extra_activity_from_guide_key", false);
                final boolean bootRegRunAccountFinish = intent.getBooleanExtra("BootregRunAccountFinish", false);
                final boolean fromOutApp = intent.getBooleanExtra("extra_activity_from_outapp_key", false);
                // The action is checked by isActionFlavor against both the constant and the
                // literal VIP login action.
                final boolean fromVip = UCHeyTapConstantProvider.isActionFlavor(intent.getAction(), CommonConstants.ACTION_USERCENTER_VIP_LOGIN_ACTIVITY, "com.usercenter.action.activity.vip.login");

                // True only when the int extra under the decrypted key equals 170; a missing extra
                // reads as 0.
                boolean needForResult = intent.getIntExtra(xor8Request, 0) == 170;

                // Starts from the provider's current extra, sets the six launch fields, and stores
                // the result back.
                AccountExtra extra = mAccountProvider.extra().newBuilder()
                        .oldBootGuildAction(oldBootGuideAction)
                        .fromBootGuild(fromBootGuide)
                        .bootRegRunAccountFinish(bootRegRunAccountFinish)
                        .needForResult(needForResult)
                        .fromOutApp(fromOutApp)
                        .fromVip(fromVip)
                        .build();
                mAccountProvider.putExtra(extra);

                String reqAppInfo = intent.getStringExtra("extra_action_appinfo_key");
                // Stores the caller's app info, possibly null, before the package name is read for
                // tracing.
                GlobalReqPackageManager.getInstance().setReqAppInfo(reqAppInfo);
                //埋点聚合切分标记
                String logInWay = "none";
                // The trace label is "none" unless app info was passed, in which case it is the
                // requesting package name.
                if (!TextUtils.isEmpty(reqAppInfo)) {
                    logInWay = GlobalReqPackageManager.getInstance().getPackageName();
                }
                AutoTrace.Companion.get().upload(LoginRegisterOldTrace.mulChooseInit(logInWay));
            }
        } catch (Exception e) {
            // Failures are only logged; whichever steps ran before the exception stay in effect.
            UCLogUtil.e(TAG, e);
        }
    }
}
