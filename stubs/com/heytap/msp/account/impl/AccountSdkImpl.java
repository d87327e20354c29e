// Stand-in for the platform account SDK's implementation (sign-in service not rebuilt): the phone's system account.
// Signed out at first. The app's sign-in request (reqToken) signs in the account that the system property
// `account.name` names, with a random token made at that sign-in; with the property unset it fails with "not login"
// as before. Token and account requests then answer for that account, with its name and that token (nothing else
// about it is known: no id, avatar or country), until the app signs out; then they fail with "not login" again.
// Every callback runs on the caller's thread.
package com.heytap.msp.account.impl;

import android.content.Context;
import android.text.TextUtils;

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

import java.util.UUID;

public class AccountSdkImpl implements AccountSdkInterface {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_NOT_LOGIN = 1001;
    public static final String MSG_NOT_LOGIN = "not login";
    /** The system property that names the phone's signed-in system account. */
    public static final String ACCOUNT_NAME_PROPERTY = "account.name";

    private Context context;
    // the signed-in account: its name and the token made at its sign-in (both null while signed out)
    private volatile String userName;
    private volatile String token;

    private static <T> void notLoggedIn(Callback<BizResponse<T>> callback) {
        callback.callback(new BizResponse<T>(CODE_NOT_LOGIN, MSG_NOT_LOGIN, null));
    }

    private static <T> void answer(Callback<BizResponse<T>> callback, T response) {
        callback.callback(new BizResponse<T>(CODE_SUCCESS, null, response));
    }

    private UserEntity userEntity() {
        return new UserEntity(CODE_SUCCESS, null, userName, token);
    }

    private SignInAccount signInAccount() {
        SignInAccount account = new SignInAccount();
        account.isLogin = true;
        account.token = token;
        account.userInfo.userName = userName;
        return account;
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
        if (isLogin()) {
            answer(callback, userEntity());
        } else {
            notLoggedIn(callback);
        }
    }

    @Override
    public void reqSignInAccount(Callback<BizResponse<SignInAccount>> callback) {
        if (isLogin()) {
            answer(callback, signInAccount());
        } else {
            notLoggedIn(callback);
        }
    }

    @Override
    public void getSignInAccount(Callback<BizResponse<SignInAccount>> callback) {
        if (isLogin()) {
            answer(callback, signInAccount());
        } else {
            callback.callback(new BizResponse<SignInAccount>(CODE_SUCCESS, MSG_NOT_LOGIN, new SignInAccount()));
        }
    }

    @Override
    public void reqToken(AccountRequest request, Callback<BizResponse<UserEntity>> callback) {
        synchronized (this) {
            String name = System.getProperty(ACCOUNT_NAME_PROPERTY);
            if (!isLogin() && !TextUtils.isEmpty(name)) {
                userName = name;
                token = UUID.randomUUID().toString();
            }
        }
        reqReSignIn(callback);
    }

    @Override
    public void getToken(Callback<BizResponse<AuthToken>> callback) {
        if (isLogin()) {
            AuthToken authToken = new AuthToken();
            authToken.token = token;
            answer(callback, authToken);
        } else {
            notLoggedIn(callback);
        }
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public void getUserName(Callback<BizResponse<UserName>> callback) {
        if (isLogin()) {
            UserName name = new UserName();
            name.userName = userName;
            answer(callback, name);
        } else {
            notLoggedIn(callback);
        }
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public void getAccountEntity(Callback<BizResponse<AccountEntity>> callback) {
        if (isLogin()) {
            answer(callback, getAccountEntity());
        } else {
            notLoggedIn(callback);
        }
    }

    @Override
    public AccountEntity getAccountEntity() {
        if (!isLogin()) {
            return null;
        }
        AccountEntity entity = new AccountEntity();
        entity.authToken = token;
        return entity;
    }

    @Override
    public void getAccountResult(Callback<BizResponse<AccountResult>> callback) {
        if (isLogin()) {
            answer(callback, getAccountResult());
        } else {
            notLoggedIn(callback);
        }
    }

    @Override
    public AccountResult getAccountResult() {
        if (!isLogin()) {
            return null;
        }
        AccountResult result = new AccountResult();
        result.accountName = userName;
        return result;
    }

    @Override
    public void reqAccountCountry(Callback<BizResponse<AccountCountry>> callback) {
        if (isLogin()) {
            // the account's country is not known: none is given
            answer(callback, new AccountCountry());
        } else {
            notLoggedIn(callback);
        }
    }

    @Override
    public String reqAccountCountry() {
        return null;
    }

    @Override
    public void logout(Callback<BizResponse<Boolean>> callback) {
        logout();
        callback.callback(new BizResponse<Boolean>(CODE_SUCCESS, null, true));
    }

    @Override
    public synchronized void logout() {
        userName = null;
        token = null;
    }

    @Override
    public void isLogin(Callback<BizResponse<Boolean>> callback) {
        callback.callback(new BizResponse<Boolean>(CODE_SUCCESS, null, isLogin()));
    }

    @Override
    public boolean isLogin() {
        return token != null;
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
