/*
 * Runs a one-tap re-login bottom sheet. Once the activity-scoped view model publishes a token
 * query response, the button requests an SMS code. On success the screen tries to read the code
 * automatically, and if none arrives within the delay it navigates to manual code entry. A
 * received code is validated through the view model. The login observer then either reports
 * success, starts a captcha, or opens a web verification page, and the captcha and web results
 * retry the login. Back presses, outside touches and dragging do not dismiss the sheet.
 */
package com.platform.usercenter.ui.refreshtoken;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.heytap.nearx.uikit.widget.NearButton;
import com.heytap.nearx.uikit.widget.panel.NearBottomSheetDialog;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.callback.Callback;
import com.platform.usercenter.data.ProgressBean;
import com.platform.usercenter.data.SendVerifyCodeBean;
import com.platform.usercenter.data.UserInfo;
import com.platform.usercenter.dialog.AccountBottomSheetDialog;
import com.platform.usercenter.diff.com.NavRefreshTokenDirections;
import com.platform.usercenter.diff.com.R;
import com.platform.usercenter.diff.com.SelfLoginWindowTrace;
import com.platform.usercenter.observer.ReceiveSmsObserver;
import com.platform.usercenter.observer.VerifyCaptchaObserver;
import com.platform.usercenter.observer.VerifyWebObserver;
import com.platform.usercenter.support.eventbus.UserLoginVerityEvent;
import com.platform.usercenter.tools.ui.NoDoubleClickListener;
import com.platform.usercenter.ui.base.BaseDiffInjectDialogFragment;
import com.platform.usercenter.utils.WeakHandler;
import com.platform.usercenter.viewmodel.DiffViewModel;
import com.platform.usercenter.viewmodel.RefreshTokenViewModel;

import javax.inject.Inject;

/**
 * desc:一键登录界面
 */
public class RefreshTokenOneKeyFragment extends BaseDiffInjectDialogFragment {

    /**
     * Milliseconds to wait for the SMS code to be read automatically before falling back to the
     * manual verify-code screen.
     */
    private static final long DELAY_TIME = 3000L;

    /**
     * Filled in by RefreshTokenOneKeyFragment_MembersInjector; onCreate needs it to obtain both
     * activity-scoped view models.
     */
    @Inject
    ViewModelProvider.Factory mFactory;

    private RefreshTokenViewModel mViewModel;

    private ReceiveSmsObserver mReceiveSmsObserver;
    private VerifyCaptchaObserver mVerifyCaptchaObserver;
    private VerifyWebObserver mVerifyWebObserver;
    private NearButton btnOneKeyLogin;
    private DiffViewModel mDiffViewModel;
    private ConstraintLayout constraintLayout;
    /**
     * Last code delivered through the "result" fragment result, and null until one arrives.
     * Captcha and web verification retries send this same code again.
     */
    private String verifyCode;

    /**
     * Schedules the 3-second fallback; its pending callbacks are cancelled and the handler
     * released in onDestroyView.
     */
    private WeakHandler mGetSmsWeakHandler;

    private final Observer<Resource<UserInfo>> mVerifyCodeLoginObserver = new Observer<Resource<UserInfo>>() {
        // Set on the loading state and read on the next terminal state, so each report covers one
        // request; for example, loading at 1000 ms and a result at 1850 ms reports "850".
        private long startTime;

        @Override
        public void onChanged(Resource<UserInfo> resource) {
            // While loading, the form is hidden but keeps its layout space (INVISIBLE), and the
            // shared progress indicator is shown.
            if (Resource.isLoading(resource.status)) {
                startTime = System.currentTimeMillis();
                constraintLayout.setVisibility(View.INVISIBLE);
                mDiffViewModel.mProgressLiveData.setValue(ProgressBean.create(R.string.ac_ui_onekey_login_dialog_ing, true));
                return;
            }

            // Every non-loading state reaches this line, so the duration is reported for both
            // success and error.
            uploadStatistics(SelfLoginWindowTrace.autoLogin(String.valueOf(System.currentTimeMillis() - startTime)));

            constraintLayout.setVisibility(View.VISIBLE);
            mDiffViewModel.mProgressLiveData.setValue(ProgressBean.create(R.string.ac_ui_onekey_login_dialog_ing, false));
            if (Resource.isSuccessed(resource.status) && resource.data != null) {
                // 统计埋点
                uploadStatistics(SelfLoginWindowTrace.selfLoginBtn("success"));

                // Only signals the shared view model; whatever observes mSuccess decides what
                // follows.
                mViewModel.mSuccess.setValue(true);
            } else if (Resource.isError(resource.status)) {
                // 处理二次验证
                if (resource.code == 11205) {
                    // Captcha HTML comes from the error data, so with null data nothing is shown
                    // and the login stops here.
                    if (resource.data != null) {
                        mVerifyCaptchaObserver.startCaptcha(resource.data.mSecondRedirectUrlErrorData.captchaHtml);
                        // Bound to this fragment's lifecycle and replacing any earlier listener
                        // for the key. A "captcha_fail" result is ignored; any other result
                        // retries with the saved code and the token stored on the button tag.
                        getParentFragmentManager().setFragmentResultListener("captcha_result", RefreshTokenOneKeyFragment.this, (key, bundle) -> {
                            String captchaResult = bundle.getString("captcha_result");
                            if ("captcha_fail".equals(captchaResult)) {
                                return;
                            }
                            String nextProcessToken = (String) btnOneKeyLogin.getTag();
                            validateVerifyCodeAndLogin(nextProcessToken, verifyCode, captchaResult, "");
                        });
                    }
                } else if (resource.code == 1116001) {
                    // The web page's outcome comes back through mVerifyWeb, not through this
                    // observer.
                    if (resource.data != null) {
                        // 展示网页
                        mVerifyWebObserver.launch(
                                requireActivity(), resource.data.mSecondRedirectUrlErrorData.redirectUrl);
                    }
                } else {
                    // 统计埋点
                    toast(resource.message);
                    // Code and message are joined as one label, e.g. code 500 with message "x"
                    // gives "500x".
                    uploadStatistics(SelfLoginWindowTrace.selfLoginBtn(resource.code + resource.message));
                }
            }
        }
    };

    /**
     * Retries the login with the saved code and the returned ticket number and an empty captcha
     * result; a null event or ticket is ignored.
     */
    private final Callback<UserLoginVerityEvent> mVerifyWeb = event -> {
        if (event != null && event.ticketNo != null) {
            String nextProcessToken = (String) btnOneKeyLogin.getTag();
            validateVerifyCodeAndLogin(nextProcessToken, verifyCode, "", event.ticketNo);
        }
    };

    private final Observer<Resource<SendVerifyCodeBean.Response>> mSendVerifyCodeObserver = resource -> {
        // 成功接收验证码短信操作
        if (Resource.isSuccessed(resource.status) && resource.data != null) {
            uploadStatistics(SelfLoginWindowTrace.toast());
            toast(getString(R.string.half_screen_receive_sms_auto_login));
            btnOneKeyLogin.setText(getString(R.string.ac_ui_onekey_login_dialog_ing));
            // Kept on the activity-scoped view model, where other screens sharing it can read
            // them.
            mViewModel.codeLength = resource.data.codeLength;
            mViewModel.nextProcessToken = resource.data.nextProcessToken;

            // Loading states match neither branch, so they are ignored.
            handleVerifyCode(resource.data.codeLength, resource.data.nextProcessToken);
        } else if (Resource.isError(resource.status)) {
            toast(resource.message);
        }

    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        uploadStatistics(SelfLoginWindowTrace.page());

        // Both view models are scoped to the activity, so they outlive this fragment and are
        // shared with any fragment obtaining them the same way.
        mDiffViewModel = ViewModelProviders.of(requireActivity(), mFactory).get(DiffViewModel.class);
        mViewModel = ViewModelProviders.of(requireActivity(), mFactory).get(RefreshTokenViewModel.class);
        mReceiveSmsObserver = new ReceiveSmsObserver(this);
        mVerifyCaptchaObserver = new VerifyCaptchaObserver(this, 0);
        mVerifyWebObserver = new VerifyWebObserver(mVerifyWeb);
        // Registering with the lifecycle lets each observer follow this fragment's lifecycle
        // events itself.
        getLifecycle().addObserver(mReceiveSmsObserver);
        getLifecycle().addObserver(mVerifyCaptchaObserver);
        getLifecycle().addObserver(mVerifyWebObserver);

        mGetSmsWeakHandler = new WeakHandler();

        // Together with the dialog settings below, back presses and outside touches cannot close
        // the sheet.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View refreshTokenView = LayoutInflater.from(requireActivity()).inflate(R.layout.fragment_refresh_token_one_key, null);
        NearBottomSheetDialog refreshTokenBottomDialog = new AccountBottomSheetDialog(requireActivity(), R.style.NXDefaultBottomSheetDialog);
        refreshTokenBottomDialog.setContentView(refreshTokenView);
        // Dragging is turned off and the drag handle hidden, so the sheet cannot be swiped away.
        refreshTokenBottomDialog.getBehavior().setDraggable(false);
        refreshTokenBottomDialog.setCanceledOnTouchOutside(false);
        refreshTokenBottomDialog.getDragableLinearLayout().getDragView().setVisibility(View.GONE);
        // Views are bound here because this dialog fragment builds its content in onCreateDialog.
        init(refreshTokenView);
        return refreshTokenBottomDialog;
    }

    private void init(View view) {
        constraintLayout = view.findViewById(R.id.constraintLayout);
        TextView tvLoginTitle = view.findViewById(R.id.tvLoginTitle);
        btnOneKeyLogin = view.findViewById(R.id.btnOneKeyLogin);
        // Pops this screen, then opens password login, tagged with this screen as the entry
        // source.
        view.findViewById(R.id.btnLoginWithPassword).setOnClickListener(v -> {
            uploadStatistics(SelfLoginWindowTrace.passwordLoginBtn());
            findNavController().popBackStack();
            findNavController().navigate(NavRefreshTokenDirections.actionFragmentLoginWithPassword("self_login_window"));
        });
        view.findViewById(R.id.iBtnClose).setOnClickListener(v -> mViewModel.mExistLiveData.setValue(true));
        // The button does nothing until a response arrives; each response re-tags the button and
        // rebinds its click listener.
        mViewModel.mQueryTokenResponse.observe(this, response -> {
            btnOneKeyLogin.setTag(response.nextProcessToken);
            // 显示标题
            String title = !TextUtils.isEmpty(response.expiredCause) ? response.expiredCause : getString(R.string.ac_com_refresh_token_title, response.accountName);
            tvLoginTitle.setText(title);
            btnOneKeyLogin.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Each accepted tap starts a new request and observation.
                    mViewModel.sendVerifyCode(response.nextProcessToken, "MOBILE").observe(RefreshTokenOneKeyFragment.this, mSendVerifyCodeObserver);
                }
            });
        });
    }

    /**
     * 处理验证码相关流程
     */
    private void handleVerifyCode(int codeLength, String nextProcessToken) {

        // When the auto-read code arrives, the pending fallback is cancelled first so validation
        // is not interrupted by navigation to manual entry.
        getParentFragmentManager().setFragmentResultListener("result", this, (key, bundle) -> {
            mGetSmsWeakHandler.removeCallbacksAndMessages(null);
            verifyCode = bundle.getString("code", "");
            validateVerifyCodeAndLogin(nextProcessToken, verifyCode, "", "");
        });

        // 获取验证码，进行自动登录操作
        mReceiveSmsObserver.launch(codeLength);

        // 如果3S 还未收到验证码，跳转到验证码输入页面
        mGetSmsWeakHandler.postDelayed(() -> {
            // On timeout, SMS reading is stopped, then this screen is popped and manual code entry
            // opened.
            mReceiveSmsObserver.onDestroy(RefreshTokenOneKeyFragment.this);
            findNavController().popBackStack();
            findNavController().navigate(NavRefreshTokenDirections.actionFragmentLoginWithVerifyCode(true, "MOBILE"));
        }, DELAY_TIME);
    }

    /**
     * 到一键登录验证码接口
     */
    private void validateVerifyCodeAndLogin(String nextProcessToken, String code, String captchaResult, String ticketNo) {
        // Each call returns a new LiveData, observed by the shared login observer for this
        // fragment's lifecycle.
        mViewModel.validateVerifyCodeAndLogin(nextProcessToken, code, captchaResult, ticketNo).observe(this, mVerifyCodeLoginObserver);
    }

    @Override
    public void onDestroyView() {
        // Cancelling pending callbacks keeps the fallback navigation from running after the view
        // is gone.
        if (mGetSmsWeakHandler != null) {
            mGetSmsWeakHandler.removeCallbacksAndMessages(null);
            mGetSmsWeakHandler = null;
        }
        super.onDestroyView();
        uploadStatistics(SelfLoginWindowTrace.disappear());
    }
}
