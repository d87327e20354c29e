/*
 * Static entry points that wrap AccountAgent calls and report each outcome to a Callback as a
 * BizResponse, where code 0 means success. Queries such as login state, token, user name, country,
 * account result and entity take a value straight from AccountAgent, build the response and call
 * back before returning. Login, token refresh and sign-in requests hand AccountAgent a Handler or
 * an onReqAccountCallback and convert the result when it arrives, turning the SDK result 30001001
 * into 0. checkSignInAccount chains a token request into reqSignInAccount when nobody is signed
 * in. Logout results arrive through receivers that registerBroadcast keeps in static fields, so
 * each new registration replaces the previous one.
 */
package com.heytap.msp.account.common;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.heytap.msp.account.bean.AccountCountry;
import com.heytap.msp.account.bean.AccountRequest;
import com.heytap.msp.account.bean.AuthToken;
import com.heytap.msp.account.bean.UserName;
import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.sdk.base.callback.Callback;
import com.heytap.msp.sdk.base.common.util.DeviceUtils;
import com.heytap.msp.sdk.base.common.util.SensitiveInfoUtils;
import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.AccountResult;
import com.heytap.usercenter.accountsdk.http.AccountNameTask;
import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.heytap.usercenter.accountsdk.model.SignInAccount;
import com.heytap.usercenter.accountsdk.utils.StatusCodeUtil;
import com.nearme.aidl.UserEntity;
import com.platform.usercenter.ac.heytap.UCHeyTapConstantProvider;
import com.platform.usercenter.tools.handler.WeakHandlerHelper;

/**
 * 账号操作接口
 */
public class AccountApi {
    private static final String TAG = "a";
    /**
     * Receiver waiting for a logout broadcast, shared by all callers; each registerBroadcast call
     * with "logout_broadcast" replaces it.
     */
    private static AccountReceiver logoutReceiver;
    /**
     * Receiver for the login action, registered under "cancel_login_broadcast"; unlike
     * logoutReceiver it also keeps the LocalBroadcastManager it was registered with.
     */
    private static AccountReceiver cancelLoginReceiver;

    /**
     * Always reports code 0, so the login state is carried only in the Boolean payload and callers
     * must read the payload, not the code.
     */
    public static void queryLoginState(Context context, Callback callback) {
        boolean isLogin = AccountAgent.isLogin(context, "");
        BizResponse<Boolean> res = new BizResponse<>();
        res.setCode(0);
        res.setMessage("account isLogin success");
        res.setResponse(isLogin);
        callback.callback(res);
    }

    /**
     * AccountInitializer.onRefreshCallback runs first with the same callback, then the re-sign-in
     * request starts; the BizResponse<UserEntity> is delivered only when the handler receives the
     * result message.
     */
    public static void refreshToken(Context context, final Callback<BizResponse<UserEntity>> callback) {
        AccountInitializer.onRefreshCallback(context, callback);

        // The handler passed to reqReSignin receives the result; its obj is expected to be a
        // UserEntity, and handleMessage just forwards to handleResult.
        Handler handler = WeakHandlerHelper.getWeakHandler(context, new WeakHandlerHelper.IHandler<Context>() {

            @Override
            public void handleMessage(Message msg, Context context) {
                handleResult(msg, context);
            }

            public void handleResult(Message msg, Context context) {
                BizResponse<UserEntity> result = new BizResponse<>();
                if (msg.obj != null && (msg.obj instanceof UserEntity)) {
                    UserEntity userEntity = (UserEntity) msg.obj;
                    int retCode = userEntity.getResult();
                    // 30001001 is the success result: it becomes code 0 with the entity attached;
                    // any other result code is passed through unchanged with the entity's own
                    // message and no payload.
                    if (retCode == 30001001) {
                        LogUtils.d(TAG, "refresh token success");
                        result.setCode(0);
                        result.setMessage("account token refresh success");
                        result.setResponse(userEntity);
                    } else {
                        LogUtils.d(TAG, "refresh token failure");
                        result.setCode(retCode);
                        result.setMessage(userEntity.getResultMsg());
                    }
                } else {
                    // An obj that is null or not a UserEntity gives 21001.
                    result.setCode(21001);
                    result.setMessage("account response incorrect");
                }
                callback.callback(result);
            }

        });
        AccountAgent.reqReSignin(context, handler, "");
    }

    /**
     * Used by loginWithRequest, with the same mapping as refreshToken's handler (30001001 to 0
     * with the entity, other codes kept, bad obj gives 21001); this version also accepts a null
     * msg and treats it as 21001.
     */
    private static void handleLoginResult(Message msg, Callback callback) {
        BizResponse<UserEntity> result = new BizResponse<>();
        if (msg != null && msg.obj != null && (msg.obj instanceof UserEntity)) {
            UserEntity userEntity = (UserEntity) msg.obj;
            int retCode = userEntity.getResult();
            if (retCode == 30001001) {
                LogUtils.d(TAG, "login success");
                result.setCode(0);
                result.setMessage("account login success");
                result.setResponse(userEntity);
            } else {
                LogUtils.d(TAG, "login failure");
                result.setCode(retCode);
                result.setMessage(userEntity.getResultMsg());
            }
        } else {
            result.setCode(21001);
            result.setMessage("account response incorrect");
        }
        callback.callback(result);
    }

    /**
     * Either way the callback gets one response: a signed-in account goes straight to
     * reqSignInAccount, otherwise loginByToken requests a token first and calls reqSignInAccount
     * only if that succeeds.
     */
    public static void checkSignInAccount(Context context, final Callback<BizResponse<SignInAccount>> callback) {
        if (AccountAgent.isLogin(context, "")) {
            reqSignInAccount(context, callback);
        } else {
            loginByToken(context, callback);
        }
    }

    public static void getToken(Context context, Callback callback) {
        String token = AccountAgent.getToken(context, "");
        LogUtils.d(TAG, "token:" + SensitiveInfoUtils.a(token));
        BizResponse<AuthToken> res = new BizResponse<>();
        // Code is 0 whatever the token is, including null or empty, so callers must check the
        // token value themselves.
        res.setCode(0);
        res.setMessage("account get token success");
        AuthToken authToken = new AuthToken();
        authToken.setToken(token);
        res.setResponse(authToken);

        callback.callback(res);
    }

    public static void getUserName(Context context, Callback callback) {
        String userName = AccountAgent.getUserName(context, "");
        BizResponse<UserName> res = new BizResponse<>();
        // Only a null name counts as failure (21007); an empty string is still returned as a
        // success.
        if (userName != null) {
            res.setCode(0);
            res.setMessage("get userName success");
            UserName userNameInfo = new UserName();
            userNameInfo.setUserName(userName);
            res.setResponse(userNameInfo);
        } else {
            res.setCode(21007);
            res.setMessage("account response is NULL");
        }
        callback.callback(res);
    }

    public static void getAccountResult(Context context, Callback callback) {
        AccountResult accountResult = AccountAgent.getAccountResult(context, "");
        BizResponse<AccountResult> res = new BizResponse<>();
        if (accountResult != null) {
            // 30001001 is normalized to 0 and any other result code passes through; the
            // AccountResult is attached as payload in both cases, so its own fields stay available
            // on failure.
            if (accountResult.resultCode == 30001001) {
                res.setCode(0);
            } else {
                res.setCode(accountResult.resultCode);
            }
            res.setMessage(accountResult.resultMsg);
            res.setResponse(accountResult);
        } else {
            res.setCode(21007);
            res.setMessage("account response is NULL");
        }
        callback.callback(res);
    }

    public static void isSupportAccountCountry(Context context, Callback callback) {
        // There is no failure path; the support flag is the payload and the code is always 0.
        boolean isSupport = AccountAgent.isSupportAccountCountry(context);
        LogUtils.d(TAG, "isSupportAccountCountry:" + isSupport);
        BizResponse<Boolean> res = new BizResponse<>();
        res.setCode(0);
        res.setMessage("account isSupportAccountCountry success");
        res.setResponse(isSupport);
        callback.callback(res);
    }

    public static void getAccountCountry(Context context, Callback callback) {
        String country = AccountAgent.reqAccountCountry(context);
        LogUtils.d(TAG, "reqAccountCountry");
        BizResponse<AccountCountry> res = new BizResponse<>();
        // Unlike getUserName, an empty country string is treated like null and reported as 21007.
        if (!TextUtils.isEmpty(country)) {
            res.setCode(0);
            res.setMessage("request accountCountry success");
            AccountCountry userName = new AccountCountry();
            userName.setAccountCountry(country);
            res.setResponse(userName);
        } else {
            res.setCode(21007);
            res.setMessage("account response is NULL");
        }
        callback.callback(res);
    }

    public static void getSignInAccount(final Context context, final Callback callback) {
        // The response is built inside onReqFinish, when AccountAgent calls back, not before
        // getSignInAccount returns.
        AccountAgent.getSignInAccount(context, "", new AccountNameTask.onReqAccountCallback() {
            @Override
            public void onReqFinish(Object signInAccount) {
                handleAccount((SignInAccount) signInAccount);
            }

            private void handleAccount(SignInAccount signInAccount) {
                BizResponse<SignInAccount> res = new BizResponse<>();
                // Success needs both isLogin and a result code of "1000" or "2000"; for example
                // isLogin true with "1000" gives code 0 and the account as payload, while isLogin
                // false with "1000" is reported as code 1000 with no payload.
                if (!(signInAccount.isLogin && (TextUtils.equals(signInAccount.resultCode, "1000")
                        || TextUtils.equals(signInAccount.resultCode, "2000")))) {
                    int statusCode;
                    // A null or non-numeric resultCode makes Integer.valueOf throw, and 21005 is
                    // used instead.
                    try {
                        statusCode = Integer.valueOf(signInAccount.resultCode);
                    } catch (Exception e) {
                        statusCode = 21005;
                    }
                    res.setCode(statusCode);
                    res.setMessage(signInAccount.resultMsg);
                } else {
                    res.setCode(0);
                    res.setMessage(signInAccount.resultMsg);
                    res.setResponse(signInAccount);
                }
                callback.callback(res);
            }

            @Override
            public void onReqLoading() {
                LogUtils.d(TAG, "getSignInAccount onReqLoading");
            }

            @Override
            public void onReqStart() {
                LogUtils.d(TAG, "getSignInAccount onReqStart");
            }
        });
    }

    /**
     * When signed in, the callback is answered later by the logout receiver rather than here; when
     * not signed in, success is reported at once. A null callback is allowed on both paths and
     * simply means nobody is told.
     */
    public static void logout(Context context, Callback callback) {
        if (AccountAgent.isLogin(context, "")) {
            if (null != callback) {
                // Registering before reqLogout means a logout broadcast sent while the request
                // runs can still reach the callback.
                registerBroadcast(context, "logout_broadcast", callback);
            }
            reqLogout(context);
        } else {
            BizResponse<Boolean> res = new BizResponse<>();
            res.setCode(0);
            res.setMessage("account logout success");
            res.setResponse(true);
            if (null != callback) {
                callback.callback(res);
            }
        }
    }

    /**
     * Same success rule as getSignInAccount, but the code starts at 21005 and only
     * NumberFormatException is caught and logged; it is used by checkSignInAccount and after a
     * successful token request in loginByToken.
     */
    private static void reqSignInAccount(final Context context, final Callback<BizResponse<SignInAccount>> callback) {
        AccountAgent.reqSignInAccount(context, "", new AccountNameTask.onReqAccountCallback() {
            @Override
            public void onReqFinish(Object signInAccount) {
                handleAccount((SignInAccount) signInAccount);
            }

            private void handleAccount(SignInAccount signInAccount) {
                BizResponse<SignInAccount> res = new BizResponse<>();
                if (!(signInAccount.isLogin && (TextUtils.equals(signInAccount.resultCode, "1000")
                        || TextUtils.equals(signInAccount.resultCode, "2000")))) {
                    // 21005 stays the code when resultCode cannot be parsed, for example null or
                    // "abc".
                    int statusCode = 21005;
                    try {
                        statusCode = Integer.parseInt(signInAccount.resultCode);
                    } catch (NumberFormatException e) {
                        LogUtils.e(TAG, "reqSignInAccount found NumberFormatException");
                    }
                    res.setCode(statusCode);
                    res.setMessage(signInAccount.resultMsg);
                } else {
                    res.setCode(0);
                    res.setMessage(signInAccount.resultMsg);
                    res.setResponse(signInAccount);
                }
                callback.callback(res);
            }

            @Override
            public void onReqLoading() {
                LogUtils.d(TAG, "reqSignInAccountInternal onReqLoading");
            }

            @Override
            public void onReqStart() {
                LogUtils.d(TAG, "reqSignInAccountInternal onReqStart");
            }
        });
    }

    /**
     * On a successful token result this chains into reqSignInAccount, which answers the callback,
     * so this handler calls back itself only on failure.
     */
    private static void loginByToken(final Context context, final Callback<BizResponse<SignInAccount>> callback) {
        Handler handler = WeakHandlerHelper.getWeakHandler(context, new WeakHandlerHelper.IHandler<Context>() {

            @Override
            public void handleMessage(Message msg, Context context) {
                handleResult(msg, context);
            }

            public void handleResult(Message msg, Context context) {
                BizResponse<SignInAccount> result = new BizResponse<>();
                if (msg != null && msg.obj != null && (msg.obj instanceof UserEntity)) {

                    UserEntity userEntity = (UserEntity) msg.obj;
                    int retCode = userEntity.getResult();
                    if (retCode == 30001001) {
                        reqSignInAccount(context, callback);
                    } else {
                        LogUtils.d(TAG, "login failure");
                        // Every failed token result is reported as code 1002 with the message
                        // StatusCodeUtil matches to "1002"; the real result code and message are
                        // only written to the log.
                        result.setCode(Integer.parseInt("1002"));
                        result.setMessage(StatusCodeUtil.matchResultMsg("1002"));
                        LogUtils.d(TAG, "reqLogin response code = " + retCode + " message = " + userEntity.getResultMsg());
                        callback.callback(result);
                    }
                } else {
                    result.setCode(21001);
                    result.setMessage("account response incorrect");
                    callback.callback(result);
                }
            }

        });
        AccountAgent.reqToken(context, handler, "");
    }

    /**
     * Gives no feedback: with needsLogin true a token request is sent with a new Handler,
     * otherwise the account settings screen is opened.
     */
    public static void login(Context context) {
        if (needsLogin(context)) {
            AccountAgent.reqToken(context, new Handler(), "");
        } else {
            AccountAgent.startAccountSettingActivity(context, "");
        }
    }

    /**
     * AccountInitializer.onAccountRequest receives the request and callback before the token
     * request starts; the result message is converted by handleLoginResult.
     */
    public static void loginWithRequest(final Context context, AccountRequest request, final Callback callback) {
        AccountInitializer.onAccountRequest(context, request, callback);
        Handler handler = WeakHandlerHelper.getWeakHandler(context, new WeakHandlerHelper.IHandler<Context>() {

            @Override
            public void handleMessage(Message msg, Context context) {
                handleResult(msg, context);
            }

            public void handleResult(Message msg, Context context) {
                handleLoginResult(msg, callback);
            }

        });
        AccountAgent.reqToken(context, handler, "");
    }

    /**
     * Returns false whenever either DeviceUtils.a check is true, whatever the login state;
     * otherwise true only when no account is signed in.
     */
    private static boolean needsLogin(Context context) {
        if (DeviceUtils.a("67843bc0e7e7b09cc369beabf05e9d30")
                || DeviceUtils.a("60c89617499cd5202c71062b5f22087d")) {
            return false;
        } else {
            return !AccountAgent.isLogin(context, "");
        }
    }

    /**
     * Keeps at most one receiver per type in the static fields: a new registration first undoes
     * the previous receiver's registrations if it still has a callback, then drops it and creates
     * a new one. Unknown types do nothing.
     */
    public static void registerBroadcast(Context context, String type, Callback callback) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        switch (type) {
            case "logout_broadcast":
                if (logoutReceiver != null) {
                    if (logoutReceiver.getCallback() != null) {
                        localBroadcastManager.unregisterReceiver(logoutReceiver);
                        // The logout receiver is registered both with LocalBroadcastManager and
                        // with the context, so both registrations are undone.
                        context.unregisterReceiver(logoutReceiver);
                        logoutReceiver.setCallback(null);
                        logoutReceiver.setLocalBroadcastManager(null);
                    }
                    logoutReceiver = null;
                }
                logoutReceiver = new AccountReceiver();
                logoutReceiver.setCallback(callback);

                IntentFilter filter = new IntentFilter();
                // The logout receiver listens for two actions, on both the local manager and the
                // context.
                filter.addAction(AccountReceiver.LOGOUT);
                filter.addAction("com.heytap.usercenter.account_logout");
                localBroadcastManager.registerReceiver(logoutReceiver, filter);
                context.registerReceiver(logoutReceiver, filter);
                break;

            case "cancel_login_broadcast":
                if (cancelLoginReceiver != null) {
                    if (cancelLoginReceiver.getCallback() != null) {
                        localBroadcastManager.unregisterReceiver(cancelLoginReceiver);
                        cancelLoginReceiver.setCallback(null);
                        cancelLoginReceiver.setLocalBroadcastManager(null);
                    }
                    cancelLoginReceiver = null;
                }
                cancelLoginReceiver = new AccountReceiver();
                cancelLoginReceiver.setCallback(callback);
                // Only the cancel-login receiver is given its LocalBroadcastManager, and it is
                // registered locally only.
                cancelLoginReceiver.setLocalBroadcastManager(localBroadcastManager);

                IntentFilter filter1 = new IntentFilter();
                filter1.addAction(UCHeyTapConstantProvider.getAccountLogin());
                localBroadcastManager.registerReceiver(cancelLoginReceiver, filter1);
                break;

            default:
                break;
        }
    }

    private static void reqLogout(Context context) {
        AccountAgent.reqLogout(context, "");
    }


    /**
     * A null entity gives 21007; otherwise code 0 with the entity as payload.
     */
    public static void getAccountEntity(Context context, Callback callback) {
        AccountEntity accountEntity = AccountAgent.getAccountEntity(context, "");
        BizResponse<AccountEntity> res = new BizResponse<>();
        if (accountEntity != null) {
            res.setCode(0);
            res.setMessage("get accountEntity success");
            res.setResponse(accountEntity);
        } else {
            res.setCode(21007);
            res.setMessage("account response is NULL");
        }
        callback.callback(res);
    }

    /**
     * Like logout without a callback: no receiver is registered and no response is sent.
     */
    public static void logoutIfLogin(Context context) {
        if (AccountAgent.isLogin(context, "")) {
            reqLogout(context);
        }
    }

}
