/*
 * Runs the password step of a login or registration flow and reports the result through the
 * session view model, which is shared with the host activity. onCreate routes back presses and a
 * true HOME_RESULT from the parent fragment manager to close(), and finishes the activity when the
 * session has no user info. onViewCreated binds the views and enables submit only for non-blank
 * input. Submit sends the trimmed password through the register view model, and mSetPwdObserver
 * turns its result into progress and completion signals. close() asks that model to skip instead,
 * and mSkipObserver ends the flow. Screenshots are blocked while the fragment is resumed.
 */
package com.platform.usercenter.ui.register;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.heytap.nearx.uikit.widget.NearButton;
import com.platform.usercenter.ac.support.widget.CircleNetworkImageView;
import com.platform.usercenter.account.LoginFullTrace;
import com.platform.usercenter.account.LoginHalfTrace;
import com.platform.usercenter.account.R;
import com.platform.usercenter.account.TechnologyTrace;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.data.ProgressBean;
import com.platform.usercenter.observer.HomeDispatchObserver;
import com.platform.usercenter.support.TranslucentBarUtil;
import com.platform.usercenter.support.glide.GlideManager;
import com.platform.usercenter.support.widget.PasswordInputViewV3;
import com.platform.usercenter.support.widget.TextWatcherAdapter;
import com.platform.usercenter.tech_support.visit.annotation.VisitPage;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.ui.KeyboardUtils;
import com.platform.usercenter.tools.ui.ScreenUtils;
import com.platform.usercenter.trace.rumtime.AutoTrace;
import com.platform.usercenter.ui.AccountLoginActivity;
import com.platform.usercenter.ui.BaseInjectFragment;
import com.platform.usercenter.viewmodel.RegisterViewModel;
import com.platform.usercenter.viewmodel.SessionViewModel;
import com.platform.usercenter.widget.AccountLoginHeadView;

import javax.inject.Inject;

@VisitPage(pageType = "native_dialog", pid = "AccountLoginSetPwdFragment")
public class AccountLoginSetPwdFragment extends BaseInjectFragment {
    private static final String TAG = AccountLoginSetPwdFragment.class.getSimpleName();
    /**
     * Public, so other screens can pass it as the "from" argument; getScene maps it to the "bind"
     * scene.
     */
    public static final String HALF_LOGIN_THIRD_BIND = "half_login_third_bind";
    private static final String HOME_RESULT = "home_result";
    private static final String HALF_LOGIN_GOOGLE_EMAIL_BIND = "half_login_google_email_bind";
    /**
     * Obtained with requireActivity() as owner, so its login bean, show type and live data are the
     * same instance the host activity and its other fragments see.
     */
    private SessionViewModel mSessionViewModel;
    private String mFrom;
    private AccountLoginHeadView mAccountLoginHeadView;
    private PasswordInputViewV3 vPassword;
    private NearButton vSubmit;
    /**
     * Scoped to this fragment, so each instance of the screen gets its own register view model.
     */
    private RegisterViewModel mRegisterViewModel;
    /**
     * Filled in by AccountLoginSetPwdFragment_MembersInjector, and must be set before onCreate
     * builds both view models from it.
     */
    @Inject
    ViewModelProvider.Factory mFactory;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Passing this as lifecycle owner keeps the callback active only while the fragment is
        // started, and removes it when the fragment is destroyed. Back is taken over here and
        // treated as a skip through close(), not as a plain pop.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                close();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        UCLogUtil.i(TAG, "onCreate");
        // Status bar tint and keyboard mode are applied only when another activity hosts the
        // fragment, and before super.onCreate runs.
        if (!(requireActivity() instanceof AccountLoginActivity)) {
            TranslucentBarUtil.generateTintBar(requireActivity(), R.color.white);
            requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        super.onCreate(savedInstanceState);
        mSessionViewModel = ViewModelProviders.of(requireActivity(), mFactory).get(SessionViewModel.class);
        mRegisterViewModel = ViewModelProviders.of(this, mFactory).get(RegisterViewModel.class);
        Lifecycle lifecycle = getLifecycle();
        lifecycle.addObserver(new HomeDispatchObserver(this, true));

        // Only a true boolean under HOME_RESULT closes the screen; a bundle without that key reads
        // as false and is ignored.
        getParentFragmentManager().setFragmentResultListener(HOME_RESULT, this, (requestKey, result) -> {
            if (result.getBoolean(HOME_RESULT)) {
                close();
            }
        });

        // The navigation argument decides both the bind header in onViewCreated and the trace
        // scene chosen by getScene.
        mFrom = AccountLoginSetPwdFragmentArgs.fromBundle(requireArguments()).getFrom();
        // Without user info the host activity is finished. The Google email bind branch in
        // onViewCreated reads mUserInfo only when it is present.
        if (mSessionViewModel.mLoginRegisterBean == null || mSessionViewModel.mLoginRegisterBean.mUserInfo == null) {
            AutoTrace.Companion.get().upload(TechnologyTrace.openNoticeExp("mUserInfo is null, but user data is not null" + " = " + HALF_LOGIN_GOOGLE_EMAIL_BIND, TAG));
            requireActivity().finish();
        } else {
            // Every trace in this class picks the half-screen builder when mShowType equals
            // "HALF_SCREEN" and the full-screen builder otherwise.
            AutoTrace.Companion.get().upload(TextUtils.equals(mSessionViewModel.mShowType, "HALF_SCREEN") ? LoginHalfTrace.setPassword(getScene()) : LoginFullTrace.setPassword(getScene()));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_login_set_pwd, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Controls whether the head view's right text acts as a skip button that calls close().
        boolean isShowSkip = AccountLoginSetPwdFragmentArgs.fromBundle(requireArguments()).getShowSkip();
        TextView backView = view.findViewById(R.id.iBtnClose);
        ConstraintLayout bindParent = view.findViewById(R.id.v_head_parent);
        CircleNetworkImageView headIcon = view.findViewById(R.id.user_avatar_img);
        TextView tvEmail = view.findViewById(R.id.tv_email);
        vSubmit = view.findViewById(R.id.fu_btn_bind);
        mAccountLoginHeadView = view.findViewById(R.id.account_login_head_view);
        vPassword = view.findViewById(R.id.input_password_layout_1);
        //密码输入框不参与自动填充
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The SDK check is needed because setImportantForAutofill only exists from API 26.
            vPassword.getInputText().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }
        // The email and avatar header is shown only for the Google email bind source, and only
        // when user info exists.
        if (HALF_LOGIN_GOOGLE_EMAIL_BIND.equals(mFrom) && mSessionViewModel.mLoginRegisterBean != null
                && mSessionViewModel.mLoginRegisterBean.mUserInfo != null) {
            bindParent.setVisibility(View.VISIBLE);
            tvEmail.setText(mSessionViewModel.mLoginRegisterBean.mUserInfo.accountName);
            GlideManager.getInstance().loadView(requireActivity(), mSessionViewModel.mLoginRegisterBean.mUserInfo.avatarUrl,
                    R.drawable.bg_user_avatar, headIcon);
        } else {
            bindParent.setVisibility(View.GONE);
        }

        if (isShowSkip) {
            mAccountLoginHeadView.getRightTextView().setVisibility(View.VISIBLE);
            mAccountLoginHeadView.getRightTextView().setOnClickListener(v -> close());
        } else {
            mAccountLoginHeadView.getRightTextView().setVisibility(View.GONE);
        }

        vPassword.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Trimming first means whitespace-only input leaves submit disabled, for example "
                // " becomes "" and gives setEnabled(false).
                String inputPassword = vPassword.getInputContent().trim();
                vSubmit.setEnabled(!TextUtils.isEmpty(inputPassword));
            }
        });

        // Focus and the keyboard are requested 400 ms after the view is created, through
        // showSoftInput.
        vPassword.postDelayed(this::showSoftInput, 400);

        vSubmit.setOnClickListener(v -> {
            // The button tag works as a latch. A null tag on the first tap counts as open, and it
            // is set to false before the request. Only the error branch of mSetPwdObserver sets it
            // back to true, so taps during a request do nothing.
            boolean isPass = vSubmit.getTag() == null || (boolean) vSubmit.getTag();
            if (isPass) {
                vSubmit.setTag(false);

                String password = vPassword.getInputContent().trim();
                if (TextUtils.isEmpty(password)) {
                    return;
                }

                // Each accepted tap starts a new request. The view lifecycle owner detaches the
                // observer when the view is destroyed.
                mRegisterViewModel.setPwd(password).observe(getViewLifecycleOwner(), mSetPwdObserver);
            }
        });

    }

    /**
     * Branches on the resource status: success, error, or anything else, which is treated as
     * loading. Each branch updates the shared progress live data and uploads a next-button trace.
     */
    private final Observer<Resource<Boolean>> mSetPwdObserver = resource -> {
        if (Resource.isSuccessed(resource.status)) {
            // Success ends the login or registration process for the shared session and posts a
            // progress bean with false, where loading posts true.
            mSessionViewModel.mLoginRegisterProcessComplete.setValue(true);
            mSessionViewModel.mProgressLiveData.setValue(ProgressBean.create(R.string.loading, false, true));
            AutoTrace.Companion.get().upload(TextUtils.equals(mSessionViewModel.mShowType, "HALF_SCREEN") ? LoginHalfTrace.setPasswordNextBtn("success", getScene()) : LoginFullTrace.setPasswordNextBtn("success", getScene()));

        } else if (Resource.isError(resource.status)) {
            // Reopens the submit latch so the user can retry after the message is shown.
            vSubmit.setTag(true);
            toast(resource.message);
            mSessionViewModel.mProgressLiveData.setValue(ProgressBean.create(R.string.loading, false, true));
            // The trace outcome is the error code joined with the message, in place of "success"
            // or "loading".
            AutoTrace.Companion.get().upload(TextUtils.equals(mSessionViewModel.mShowType, "HALF_SCREEN") ? LoginHalfTrace.setPasswordNextBtn(resource.code + resource.message, getScene()) : LoginFullTrace.setPasswordNextBtn(resource.code + resource.message, getScene()));
        } else {
            // Any status that is neither success nor error shows progress (true) and is traced as
            // "loading".
            mSessionViewModel.mProgressLiveData.setValue(ProgressBean.create(R.string.loading, true, true));
            AutoTrace.Companion.get().upload(TextUtils.equals(mSessionViewModel.mShowType, "HALF_SCREEN") ? LoginHalfTrace.setPasswordNextBtn("loading", getScene()) : LoginFullTrace.setPasswordNextBtn("loading", getScene()));
        }
    };

    /**
     * Ignores loading. Success and error both mark the process complete, so a failed skip still
     * ends the flow.
     */
    private final Observer<Resource<Boolean>> mSkipObserver = resource -> {
        if (Resource.isLoading(resource.status)) {
            return;
        }

        if (Resource.isSuccessed(resource.status)) {
            mSessionViewModel.mLoginRegisterProcessComplete.setValue(true);
        } else if (Resource.isError(resource.status)) {
            mSessionViewModel.mLoginRegisterProcessComplete.setValue(true);
        }
    };

    /**
     * 显示软键盘
     */
    private void showSoftInput() {
        vPassword.getInputText().requestFocus();
        KeyboardUtils.showSoftInput(vPassword.getInputText());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Screenshots are disabled in onResume and allowed again in onPause, so the block only
        // lasts while this screen is in front.
        ScreenUtils.setDisableScreenShot(requireActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        ScreenUtils.setAllowScreenShot(requireActivity());
    }

    private void close() {
        // Each call starts a new skip request observed by mSkipObserver, then uploads a skip
        // trace.
        mRegisterViewModel.skipSetPwd().observe(getViewLifecycleOwner(), mSkipObserver);
        AutoTrace.Companion.get().upload(TextUtils.equals(mSessionViewModel.mShowType, "HALF_SCREEN") ? LoginHalfTrace.setPasswordSkipBtn(getScene()) : LoginFullTrace.setPasswordSkipBtn(getScene()));
    }

    private String getScene() {
        // Both bind sources give "bind", and every other value gives "register". For example,
        // "half_login_google_email_bind" gives "bind", while any other value gives "register".
        return mFrom.equals(HALF_LOGIN_THIRD_BIND)
                || mFrom.equals(HALF_LOGIN_GOOGLE_EMAIL_BIND) ? "bind" : "register";
    }

}
