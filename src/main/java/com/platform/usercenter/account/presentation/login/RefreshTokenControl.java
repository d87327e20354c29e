/*
 * Re-authenticates an account whose token was rejected. checkAndShowRefreshDialog first asks the
 * server for the current user and display names, then shows a password dialog; submitting sends
 * the password with the stored token. On success it reports to an optional outer Messenger and
 * finishes the activity, while cancel reports a cancel code and finishes. The names, the title and
 * the lazily created dialog are shared by all callbacks and are updated by the name refresh before
 * the dialog first appears. A failed request reopens the dialog for another try.
 */
package com.platform.usercenter.account.presentation.login;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.nearx.uikit.widget.dialog.a;
import com.nearme.aidl.UserEntity;
import com.platform.usercenter.account.R;
import com.platform.usercenter.account.domain.interactor.login.RefreshTokenProtocolV5;
import com.platform.usercenter.account.domain.interactor.login.TokenIllegalRefreshAccountProtocol;
import com.platform.usercenter.support.AppInfo;
import com.platform.usercenter.support.CreditsNetErrorUtils;
import com.platform.usercenter.support.GlobalReqPackageManager;
import com.platform.usercenter.support.db.NewDBHandlerHelper;
import com.platform.usercenter.support.db.model.DBAccountEntity;
import com.platform.usercenter.support.db.model.LoginResult;
import com.platform.usercenter.support.dialog.CustomAlertDialog;
import com.platform.usercenter.support.dialog.DialogCreator;
import com.platform.usercenter.support.net.CommonResponse;
import com.platform.usercenter.support.network.INetResult;
import com.platform.usercenter.support.security.SecurityJumpHelper;
import com.platform.usercenter.support.ui.BaseCommonActivity;
import com.platform.usercenter.support.widget.PasswordInputViewV3;
import com.platform.usercenter.support.widget.TextWatcherAdapter;
import com.platform.usercenter.tools.ui.CustomToast;
import com.platform.usercenter.tools.ui.KeyboardUtils;
import com.platform.usercenter.tools.ui.Views;
import com.platform.usercenter.ultro.proxy.ProxyFactoryManager;

public class RefreshTokenControl {

    private BaseCommonActivity mActivity;

    /**
     * Key for looking up the stored token. It is replaced by the server's userName after the name
     * refresh.
     */
    private String mReqUserName;
    /**
     * Display name in the title. It is also replaced after the name refresh.
     */
    private String mShowName;
    private final Messenger mOuterMessenger;
    private final AppInfo mReqAppInfo;

    /**
     * Created on the first showResignInDialog and then reused, so the same view and its typed text
     * persist across reopenings.
     */
    private a mRefreshTokenDialog;
    private RefreshTokenView mRefreshTokenView;
    /**
     * Applied on every show. The server's expiredMessage takes precedence over the formatted
     * default.
     */
    private String mDialogTitle;

    /**
     * 因token过期的重新登录view
     *
     */
    private final class RefreshTokenView extends LinearLayout {

        private PasswordInputViewV3 mPasswordText;

        public RefreshTokenView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context);
        }

        public RefreshTokenView(Context context) {
            super(context);
            init(context);
        }

        private void init(Context context) {
            // Inflating with this as the root attaches the layout's children to this LinearLayout,
            // so findViewById on this finds them.
            inflate(context, R.layout.dialog_resignin, this);
            mPasswordText = Views.findViewById(this, R.id.dialog_resignin_et_pwd);
        }

        /**
         *
         * 方法描述: 设置密码提示文字
         */
        public void setPswHint(int pwdHint) {
            mPasswordText.setInputHint(pwdHint);
        }

        public void setTopPswHint(int pswHint) {
            // Clears the inline hint so only the top hint is shown.
            mPasswordText.setInputHint("");
            mPasswordText.setTopHint(pswHint);
        }

        public String getPassword() {
            return mPasswordText.getInputContent();
        }

        public a createReSignInDialog(RefreshTokenView resignInView,
                DialogInterface.OnClickListener submitClickLsn,
                DialogInterface.OnClickListener cancelClickListener) {
            resignInView.setTopPswHint(R.string.dialog_check_password_hint_validate);
            // This title uses mShowName at creation time, but showResignInDialog overwrites it
            // with mDialogTitle on every show.
            String dialogTitle = getResources().getString(R.string.dialog_resignin_tips, mShowName);
            a dialog = DialogCreator.createSupportMessageDialog(mActivity,
                    false, true, resignInView, dialogTitle, "",
                    mActivity.getString(R.string.dialog_login_tab_title), submitClickLsn,
                    mActivity.getString(R.string.dialog_tips_cancel),
                    cancelClickListener, null);

            dialog.setCanceledOnTouchOutside(false);

            return dialog;
        }

        public boolean checkPasswordAvalable() {
            // Returns true only when the field is non-empty and showNetErrorToast returns false,
            // and only then is the keyboard hidden. An empty field shows a toast and takes focus
            // back.
            String psw = getPassword();
            if (TextUtils.isEmpty(psw)) {
                CustomToast.showToast(getContext(), R.string.dialog_check_password_hint_validate);
                mPasswordText.requestFocus();
                return false;
            } else {
                if (mActivity.showNetErrorToast()) {
                    return false;
                }
                KeyboardUtils.hideSoftKeyboard(mPasswordText);
                return true;
            }
        }

        public void setInputTextChangeLsnAfterDialogShow(TextWatcher watcher) {
            // Adds rather than replaces, so each showResignInDialog call that reaches its
            // visible-button branch adds one more watcher.
            mPasswordText.addTextChangedListener(watcher);
        }

        public void setFgtPswClickLsn(View.OnClickListener fgtPswClickLsn) {
            // Makes the forgot-password link visible and routes its taps to the given listener.
            TextView tvFgtPsw = Views.findViewById(this, R.id.tv_login_tv_forget_pwd);
            tvFgtPsw.setVisibility(VISIBLE);
            tvFgtPsw.setOnClickListener(fgtPswClickLsn);
        }
    }

    public RefreshTokenControl(BaseCommonActivity activity, String showName, String reqUserName,
            Messenger messenger) {
        mActivity = activity;
        mReqUserName = reqUserName;
        mShowName = showName;
        // Captured once and passed with the password request in clickResignin.
        mReqAppInfo = GlobalReqPackageManager.getInstance().getReqAppInfo();
        // Must be built before setFgtPswClickLsn below, which goes through mRefreshTokenView.
        mRefreshTokenView = new RefreshTokenView(mActivity);
        mOuterMessenger = messenger;
        mDialogTitle = mActivity.getResources().getString(R.string.dialog_resignin_tips, mShowName);
        // The forgot-password link is wired only when a display name was passed in.
        if (!TextUtils.isEmpty(showName)) {
            setFgtPswClickLsn(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Requests a security URL for the "unLoginFindPassword" scene. The callbacks
                    // toggle the loading dialog and use client fail status 6 when the server gives
                    // an error without a message.
                    SecurityJumpHelper
                            .requestSecurityUrl(mActivity, new SecurityJumpHelper.SecurityJumpCallback() {
                                @Override
                                public void onStartReq() {
                                    mActivity.showLoadingDialog(false);
                                }

                                @Override
                                public void onFinishReq() {
                                    mActivity.hideLoadingDialog();
                                }

                                @Override
                                public void onNetFail(int errorType) {
                                    mActivity.clientFailStatus(errorType);
                                }

                                @Override
                                public void onDealOthers(String code, String msg) {
                                    if (!TextUtils.isEmpty(msg)) {
                                        CreditsNetErrorUtils.showErrorToast(mActivity, code, msg);
                                    } else {
                                        mActivity.clientFailStatus(6);
                                    }
                                }
                            }, null, "unLoginFindPassword");
                    mActivity.showLoadingDialog(false);
                }
            });
        }
    }

    private final DialogInterface.OnClickListener mSubmitClickLsn = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // On a failed check it returns without hiding, so the user can correct the password in
            // the same dialog.
            if (!mRefreshTokenView.checkPasswordAvalable()) {
                return;
            }
            hideResignInDialog();
            clickResignin();
        }
    };


    private void clickResignin() {
        // Without a user name there is no token to look up, so it returns silently.
        if (TextUtils.isEmpty(mReqUserName)) {
            return;
        }
        mActivity.hideLoadingDialog();
        // Read before the dialog is hidden. The view keeps its text, so a reopened dialog still
        // shows it.
        final String password = mRefreshTokenView.getPassword();
        hideResignInDialog();
        mActivity.showLoadingDialog(false, R.string.progress_title_login);

        // Pairs the token stored under mReqUserName with the typed password.
        RefreshTokenProtocolV5.RefreshTokenProtocolParamV5 refreshTokenProtocolReq = new RefreshTokenProtocolV5.RefreshTokenProtocolParamV5(NewDBHandlerHelper.getTokenByName(mReqUserName),
                password);
        RefreshTokenProtocolV5 refreshTokenProtocolV5 = new RefreshTokenProtocolV5(true);
        refreshTokenProtocolV5.sendRequestByJson(hashCode(), refreshTokenProtocolReq, mReqAppInfo,
                new INetResult<CommonResponse<LoginResult>>() {

                    @Override
                    public void onSuccess(CommonResponse<LoginResult> commonResponse) {
                        mActivity.hideLoadingDialog();
                        if (commonResponse != null) {
                            verifyResult(commonResponse);
                        } else {
                            // A null response is treated as a network error and reopens the
                            // dialog.
                            CustomToast.showToast(mActivity, R.string.dialog_net_error_title);
                            showResignInDialog();
                        }
                    }


                    @Override
                    public void onFail(int responseCode) {
                        // The activity turns responseCode into its failure feedback, then the
                        // dialog comes back for a retry.
                        mActivity.hideLoadingDialog();
                        mActivity.clientFailStatus(responseCode);
                        showResignInDialog();
                    }
                });
    }

    /**
     * 方法描述：检查核验帐号有效性
     */
    public void checkAndShowRefreshDialog() {
        // The dialog appears only after the name refresh answers, whether that refresh succeeds or
        // fails.
        prepareRefreshAccount();
    }

    private void showResignInDialog() {
        if (null == mRefreshTokenDialog) {
            mRefreshTokenDialog = mRefreshTokenView.createReSignInDialog(mRefreshTokenView,
                    mSubmitClickLsn, mLogoutClickLsn);
        }
        // Set on every show, so a refreshed mDialogTitle also reaches a reused dialog.
        mRefreshTokenDialog.setTitle(mDialogTitle);
        // Skipped when the activity is finishing or the dialog is already up. For example, after
        // verifyResult gets 3005 and calls finish, its later showResignInDialog does nothing.
        if (!mActivity.isFinishing() && !mRefreshTokenDialog.isShowing()) {
            mRefreshTokenDialog.show();
            // 重置确定按钮的点击逻辑
            CustomAlertDialog.resetPositiveBtnClickLsn(mRefreshTokenDialog, mSubmitClickLsn);
            final Button btn = mRefreshTokenDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (btn != null && btn.getVisibility() == View.VISIBLE) {
                // For example, the button starts disabled on a first show with an empty field, and
                // starts enabled if text remains from an earlier attempt.
                if (TextUtils.isEmpty(mRefreshTokenView.getPassword())) {
                    btn.setEnabled(false);
                } else {
                    btn.setEnabled(true);
                }
            }
            Button negative = mRefreshTokenDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (btn != null && btn.getVisibility() == View.VISIBLE) {
                // The negative button is relabelled as logout, but its listener is still
                // mLogoutClickLsn, which reports cancel and finishes.
                negative.setText(R.string.dialog_logout_title);
                mRefreshTokenView.setInputTextChangeLsnAfterDialogShow(new TextWatcherAdapter() {

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Re-evaluates the enabled state through hasEditable on every text change.
                        btn.setEnabled(hasEditable(s));
                    }
                });
            }
        }
    }

    void hideResignInDialog() {
        // Dismisses only when the dialog exists and is showing, so calling this twice in a row is
        // harmless.
        if (mRefreshTokenDialog != null && mRefreshTokenDialog.isShowing()) {
            mRefreshTokenDialog.dismiss();
        }
    }

    public void verifyResult(CommonResponse<LoginResult> commonResponse) {
        // Success requires both isSuccess and non-null data. It then reports 30001001, shows a
        // toast and finishes the activity.
        if (commonResponse == null) {
            return;
        }
        LoginResult loginResult = commonResponse.data;
        if (commonResponse.isSuccess() && loginResult != null) {
            sendValidateResultIfNeed(30001001);
            CustomToast.showToast(mActivity, R.string.dialog_check_validate_success);
            mActivity.finish();
        } else {
            if (commonResponse.error != null) {
                String errorCode = commonResponse.getCode();
                String errorMsg = commonResponse.getMessage();
                // Compared ignoring case. Code 3005 shows the account-not-exist toast and finishes
                // the activity; other server errors show their own message.
                if (("3005").equalsIgnoreCase(errorCode)) {
                    CustomToast.showToast(mActivity, R.string.activity_login_account_not_exist);
                    mActivity.finish();
                } else {
                    CreditsNetErrorUtils.showErrorToast(mActivity, errorCode, errorMsg);
                }
            } else {
                // A failure with no error body maps to client fail status 6.
                mActivity.clientFailStatus(6);
            }
            // Every failure path ends here. After a 3005 finish, the isFinishing check keeps the
            // dialog closed.
            showResignInDialog();
        }
    }

    /**
     * 方法描述：如有外部 Messenger，向其反馈验证帐号结果
     */
    private void sendValidateResultIfNeed(int resultCode) {
        // Sends nothing without an outer Messenger.
        if (mOuterMessenger != null) {
            // Every result goes out as message 20001000.
            Message msg = Message.obtain(null, 20001000);
            if (resultCode == 30001001) {
                // For 30001001, obj carries the default account's name and token. If no default
                // account exists, it carries a cancel entity instead.
                DBAccountEntity account = NewDBHandlerHelper.getDefaultAccount();
                if (account != null) {
                    UserEntity entity = new UserEntity(resultCode, "success",
                            account.accountName, account.authToken);
                    msg.obj = entity;
                } else {
                    msg.obj = new UserEntity(resultCode, "cancel", "", "");
                }
            } else if (resultCode == 30001004) {
                // Code 30001004 carries a cancel entity. Any other code is sent with a null obj.
                msg.obj = new UserEntity(resultCode, "cancel", "", "");
            }
            try {
                mOuterMessenger.send(msg);
            } catch (RemoteException e) {
                // A RemoteException from a remote side that is gone is only logged.
                e.printStackTrace();
            }
        }
    }

    private final DialogInterface.OnClickListener mLogoutClickLsn = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Negative button: it hides the dialog, reports cancel and finishes the activity.
            clickCancel();
        }
    };

    public void clickCancel() {
        hideResignInDialog();
        callbackAndExit(true);
    }

    private void callbackAndExit(boolean cleanAccount) {
        // Reports 30001004 before finishing the activity.
        sendValidateResultIfNeed(30001004);
        mActivity.finish();
    }

    private void cleanLoginAccount(boolean isCloudForceLogout) {
        // Delegates logout and local clearing to the proxy from ProxyFactoryManager, passing the
        // force-logout flag through.
        ProxyFactoryManager.getInstance().provideLogoutAndClearProxy().logoutAndClear(mActivity, isCloudForceLogout);
    }

    public void setFgtPswClickLsn(View.OnClickListener fgtPswClickLsn) {
        mRefreshTokenView.setFgtPswClickLsn(fgtPswClickLsn);
    }


    /**
     * 刷新被挤下线的帐号的名称
     */
    private void prepareRefreshAccount() {
        TokenIllegalRefreshAccountProtocol tokenIllegalRefreshAccountProtocol = new TokenIllegalRefreshAccountProtocol();
        // Sends the token stored under the current mReqUserName.
        TokenIllegalRefreshAccountProtocol.TokenIllegalRefreshParam param = new TokenIllegalRefreshAccountProtocol.TokenIllegalRefreshParam(NewDBHandlerHelper.getTokenByName(mReqUserName));

        INetResult<CommonResponse<TokenIllegalRefreshAccountProtocol.TokenIllegalRefreshResult>> callback = new INetResult<CommonResponse<TokenIllegalRefreshAccountProtocol.TokenIllegalRefreshResult>>() {


            @Override
            public void onSuccess(CommonResponse<TokenIllegalRefreshAccountProtocol.TokenIllegalRefreshResult> commonResponse) {
                if (mActivity != null) {
                    // The loading dialog is shown right after sending and hidden in both
                    // callbacks.
                    mActivity.hideLoadingDialog();
                }
                if (commonResponse != null && commonResponse.isSuccess()) {
                    TokenIllegalRefreshAccountProtocol.TokenIllegalRefreshResult refreshResult = commonResponse.data;
                    if (refreshResult != null) {
                        // The server's names replace the local ones, so the later password request
                        // looks up the token under the new userName.
                        mReqUserName = refreshResult.userName;
                        mShowName = refreshResult.showName;
                        // For example, an empty expiredMessage with showName "A" gives the tips
                        // string formatted with "A". If both are empty, the previous title is
                        // kept.
                        if (!TextUtils.isEmpty(refreshResult.expiredMessage)) {
                            mDialogTitle = refreshResult.expiredMessage;
                        } else if (!TextUtils.isEmpty(mShowName)) {
                            mDialogTitle = mActivity.getResources().getString(R.string.dialog_resignin_tips, mShowName);
                        }
                        // Every outcome of the refresh shows the dialog; only the names and title
                        // differ.
                        showResignInDialog();
                    } else {
                        showResignInDialog();
                    }
                } else {
                    showResignInDialog();
                }
            }

            @Override
            public void onFail(int responseCode) {
                if (mActivity != null) {
                    mActivity.hideLoadingDialog();
                }
                // A failed refresh still opens the dialog with the names given to the constructor.
                showResignInDialog();
            }
        };
        tokenIllegalRefreshAccountProtocol.sendRequestByJson(hashCode(), param, callback);
        if (mActivity != null) {
            // Shown after sending; it is hidden again in both callbacks of the refresh.
            mActivity.showLoadingDialog(false);
        }
    }

}
