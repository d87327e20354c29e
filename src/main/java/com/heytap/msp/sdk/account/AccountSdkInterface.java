// The platform account SDK's delegate contract, as AccountSdk forwards to it (its one implementation is the stand-in AccountSdkImpl).
package com.heytap.msp.sdk.account;

import android.content.Context;

import com.heytap.msp.account.bean.AccountCountry;
import com.heytap.msp.account.bean.AccountRequest;
import com.heytap.msp.account.bean.AuthToken;
import com.heytap.msp.account.bean.UserName;
import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.sdk.base.callback.Callback;
import com.heytap.usercenter.accountsdk.AccountResult;
import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.heytap.usercenter.accountsdk.model.SignInAccount;
import com.nearme.aidl.UserEntity;

/**
 * Each account query has a Callback form, which hands back a BizResponse wrapping the result.
 * Eight of them also have a direct form. The two forms of one query may differ in type: the direct
 * ones give plain values where the Callback ones give beans.
 */
public interface AccountSdkInterface {
    void init(Context context, AccountConfig config);

    Context getContext();

    /**
     * reqReSignIn and reqToken both answer with a UserEntity. The two sign-in account lookups
     * answer with a SignInAccount, and like these they have no direct form.
     */
    void reqReSignIn(Callback<BizResponse<UserEntity>> callback);

    void reqSignInAccount(Callback<BizResponse<SignInAccount>> callback);

    void getSignInAccount(Callback<BizResponse<SignInAccount>> callback);

    void reqToken(AccountRequest request, Callback<BizResponse<UserEntity>> callback);

    /**
     * The Callback form wraps an AuthToken bean, while the direct form below gives only a String.
     */
    void getToken(Callback<BizResponse<AuthToken>> callback);

    String getToken();

    void getUserName(Callback<BizResponse<UserName>> callback);

    String getUserName();

    void getAccountEntity(Callback<BizResponse<AccountEntity>> callback);

    AccountEntity getAccountEntity();

    void getAccountResult(Callback<BizResponse<AccountResult>> callback);

    AccountResult getAccountResult();

    /**
     * The Callback form gives an AccountCountry bean, while the direct form gives only a String.
     */
    void reqAccountCountry(Callback<BizResponse<AccountCountry>> callback);

    String reqAccountCountry();

    /**
     * The Callback form reports a Boolean outcome, while the direct form returns nothing.
     */
    void logout(Callback<BizResponse<Boolean>> callback);

    void logout();

    void isLogin(Callback<BizResponse<Boolean>> callback);

    boolean isLogin();

    void isSupportAccountCountry(Callback<BizResponse<Boolean>> callback);

    boolean isSupportAccountCountry();

    /**
     * Takes no Callback and returns nothing, so a caller gets no result from it.
     */
    void startAccountSettingsActivity();
}
