/*
 * Static entry point for the account SDK. Every account operation here, except getAppPackageName,
 * getDelegate and the two callback-removal methods, forwards to one shared AccountSdkInterface
 * instance created when the class loads. Most operations come in pairs: one delivers a BizResponse
 * through a Callback, and the other returns the value directly. Because the delegate is static,
 * every caller in the process talks to the same implementation object.
 */
package com.heytap.msp.sdk;

import android.content.Context;

import com.heytap.msp.account.bean.AccountCountry;
import com.heytap.msp.account.bean.AccountRequest;
import com.heytap.msp.account.bean.AuthToken;
import com.heytap.msp.account.bean.UserName;
import com.heytap.msp.account.common.AccountInitializer;
import com.heytap.msp.account.common.LogUtils;
import com.heytap.msp.account.impl.AccountSdkImpl;
import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.sdk.account.AccountConfig;
import com.heytap.msp.sdk.account.AccountSdkInterface;
import com.heytap.msp.sdk.base.callback.Callback;
import com.heytap.usercenter.accountsdk.AccountResult;
import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.heytap.usercenter.accountsdk.model.SignInAccount;
import com.nearme.aidl.UserEntity;

public class AccountSdk {
    private static final String TAG = "AccountSdk";

    /**
     * Single implementation behind every forwarding method. It is assigned once in the static
     * block and never reassigned by this class, so getDelegate always returns the same object.
     */
    private static AccountSdkInterface mDelegate;


    static {
        // Created during class initialization, so the implementation exists before any static
        // method here runs, even before init.
        mDelegate = new AccountSdkImpl();
    }


    /**
     * 初始化SDK
     *
     * @param config {@link AccountConfig}
     */
    public static void init(final Context context, final AccountConfig config) {
        // Nothing is checked here, so a null context or config goes straight to the delegate.
        mDelegate.init(context, config);
    }

    /**
     * 登录
     */
    public static void reqReSignIn(final Callback<BizResponse<UserEntity>> callback) {
        mDelegate.reqReSignIn(callback);
    }

    /**
     * 请求SignIn Account，结果回调
     */
    public static void reqSignInAccount(final Callback<BizResponse<SignInAccount>> callback) {
        mDelegate.reqSignInAccount(callback);
    }

    /**
     * 获取SignIn Account，结果回调
     */
    public static void getSignInAccount(final Callback<BizResponse<SignInAccount>> callback) {
        mDelegate.getSignInAccount(callback);
    }

    public static Context getContext() {
        return mDelegate.getContext();
    }

    /**
     * Unlike the other methods, this one skips the delegate and asks AccountInitializer, so it
     * works from the context and config given here rather than those passed to init.
     */
    public static String getAppPackageName(Context context, AccountConfig config) {
        return AccountInitializer.getAppPackage(context, config);
    }


    public static void reqToken(final AccountRequest request, final Callback<BizResponse<UserEntity>> callback) {
        mDelegate.reqToken(request, callback);
    }

    public static void getToken(final Callback<BizResponse<AuthToken>> callback) {
        mDelegate.getToken(callback);
    }

    /**
     * Synchronous counterpart of the callback overload above; the token string comes straight from
     * the delegate on the calling thread.
     */
    public static String getToken() {
        return mDelegate.getToken();
    }

    @Deprecated
    public static void getUserName(final Callback<BizResponse<UserName>> callback) {
        mDelegate.getUserName(callback);
    }

    @Deprecated
    public static String getUserName() {
        return mDelegate.getUserName();
    }


    public static void getAccountEntity(final Callback<BizResponse<AccountEntity>> callback) {
        mDelegate.getAccountEntity(callback);
    }

    public static AccountEntity getAccountEntity() {
        return mDelegate.getAccountEntity();
    }

    public static void getAccountResult(final Callback<BizResponse<AccountResult>> callback) {
        mDelegate.getAccountResult(callback);
    }

    public static AccountResult getAccountResult() {
        return mDelegate.getAccountResult();
    }


    public static void reqAccountCountry(final Callback<BizResponse<AccountCountry>> callback) {
        mDelegate.reqAccountCountry(callback);
    }

    public static String reqAccountCountry() {
        return mDelegate.reqAccountCountry();
    }

    public static void logout(final Callback<BizResponse<Boolean>> callback) {
        mDelegate.logout(callback);
    }

    /**
     * 退出登录
     */
    public static void logout() {
        mDelegate.logout();
    }

    public static void isLogin(final Callback<BizResponse<Boolean>> callback) {
        mDelegate.isLogin(callback);
    }

    public static boolean isLogin() {
        return mDelegate.isLogin();
    }

    public static void isSupportAccountCountry(final Callback<BizResponse<Boolean>> callback) {
        mDelegate.isSupportAccountCountry(callback);
    }

    public static boolean isSupportAccountCountry() {
        return mDelegate.isSupportAccountCountry();
    }

    public static void startAccountSettingsActivity() {
        mDelegate.startAccountSettingsActivity();
    }

    /**
     * 获取当前实现SDK
     */
    public static AccountSdkInterface getDelegate() {
        // Exposes the shared instance, so calls made through it and calls made through the static
        // methods reach one object.
        return mDelegate;
    }

    public static void removeCallback(Callback callback) {
        LogUtils.d(TAG, "removeAllCallbacks()");
    }

    public static void removeAllCallbacks() {
        LogUtils.d(TAG, "removeAllCallbacks()");
    }

}
