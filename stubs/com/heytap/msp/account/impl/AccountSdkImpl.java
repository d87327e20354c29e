// Stand-in for the platform account SDK's implementation (sign-in service not rebuilt): always a signed-out user,
// no token, sign-in requests end in failure, and every callback runs on the caller's thread.
package com.heytap.msp.account.impl;

import android.content.Context;

import com.heytap.msp.account.bean.AccountCountry;
import com.heytap.msp.account.bean.AccountRequest;
import com.heytap.msp.account.bean.AuthToken;
import com.heytap.msp.account.bean.UserName;
import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.sdk.account.AccountConfig;
import com.heytap.msp.sdk.account.AccountSdkInterface;
import com.heytap.msp.sdk.base.callback.Callback;
import com.heytap.usercenter.accountsdk.AccountResult;
import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.heytap.usercenter.accountsdk.model.SignInAccount;
import com.nearme.aidl.UserEntity;

public class AccountSdkImpl implements AccountSdkInterface {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_NOT_LOGIN = 1001;
    public static final String MSG_NOT_LOGIN = "not login";

    private Context context;

    private static <T> void notLoggedIn(Callback<BizResponse<T>> callback) {
        callback.callback(new BizResponse<T>(CODE_NOT_LOGIN, MSG_NOT_LOGIN, null));
    }

    @Override
    public void init(Context context, AccountConfig config) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void reqReSignIn(Callback<BizResponse<UserEntity>> callback) {
        notLoggedIn(callback);
    }

    @Override
    public void reqSignInAccount(Callback<BizResponse<SignInAccount>> callback) {
        notLoggedIn(callback);
    }

    @Override
    public void getSignInAccount(Callback<BizResponse<SignInAccount>> callback) {
        callback.callback(new BizResponse<SignInAccount>(CODE_SUCCESS, MSG_NOT_LOGIN, new SignInAccount()));
    }

    @Override
    public void reqToken(AccountRequest request, Callback<BizResponse<UserEntity>> callback) {
        notLoggedIn(callback);
    }

    @Override
    public void getToken(Callback<BizResponse<AuthToken>> callback) {
        notLoggedIn(callback);
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public void getUserName(Callback<BizResponse<UserName>> callback) {
        notLoggedIn(callback);
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public void getAccountEntity(Callback<BizResponse<AccountEntity>> callback) {
        notLoggedIn(callback);
    }

    @Override
    public AccountEntity getAccountEntity() {
        return null;
    }

    @Override
    public void getAccountResult(Callback<BizResponse<AccountResult>> callback) {
        notLoggedIn(callback);
    }

    @Override
    public AccountResult getAccountResult() {
        return null;
    }

    @Override
    public void reqAccountCountry(Callback<BizResponse<AccountCountry>> callback) {
        notLoggedIn(callback);
    }

    @Override
    public String reqAccountCountry() {
        return null;
    }

    @Override
    public void logout(Callback<BizResponse<Boolean>> callback) {
        callback.callback(new BizResponse<Boolean>(CODE_SUCCESS, null, true));
    }

    @Override
    public void logout() {
    }

    @Override
    public void isLogin(Callback<BizResponse<Boolean>> callback) {
        callback.callback(new BizResponse<Boolean>(CODE_SUCCESS, null, false));
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void isSupportAccountCountry(Callback<BizResponse<Boolean>> callback) {
        callback.callback(new BizResponse<Boolean>(CODE_SUCCESS, null, false));
    }

    @Override
    public boolean isSupportAccountCountry() {
        return false;
    }

    @Override
    public void startAccountSettingsActivity() {
    }
}
