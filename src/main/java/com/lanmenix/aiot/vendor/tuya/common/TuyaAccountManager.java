/*
 * Logs the app user into the Tuya home SDK and keeps the resulting Tuya user and a device manager
 * for the rest of the module, as one shared singleton. A login fetches the account mapping from
 * the backend, logs into Tuya with the mapped credentials, syncs the Tuya uid back to the backend
 * if it differs, then enables push and reports the user. Each start cancels any earlier task, and
 * only the newest task's result updates the shared state. Logout clears the cached user and device
 * manager whether the SDK call succeeds or fails.
 */
package com.lanmenix.aiot.vendor.tuya.common;

import android.text.TextUtils;
import android.util.Log;

import androidx.core.util.Consumer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.aiot.common.api.AIotApiHelper;
import com.lanmenix.aiot.vendor.tuya.common.push.TuyaPushManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.LibSDK;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.TuyaMappingBean;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.wrapper.api.TuyaWrapper;

import java.util.HashMap;
import java.util.Map;

class TuyaAccountManager {
    private static final String TAG = "TuyaAccountManager";

    private TuyaDeviceManager deviceManager;
    private User user;
    private LoginTask loginTask;
    private boolean forceLogin;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance to another thread.
     */
    private static volatile TuyaAccountManager instance;

    static TuyaAccountManager getInstance() {
        if (instance == null) {
            synchronized (TuyaAccountManager.class) {
                if (instance == null) {
                    instance = new TuyaAccountManager();
                }
            }
        }
        return instance;
    }

    private TuyaAccountManager() {
    }

    /**
     * When true, login skips the already-logged-in shortcut and always runs a fresh login task.
     */
    public void setForceLogin(boolean forceLogin) {
        this.forceLogin = forceLogin;
    }

    private boolean getForceLogin() {
        return forceLogin;
    }

    /**
     * Restores state only when nothing is cached yet, the SDK is initialized and reports a login,
     * and no user is held. It then also loads the current home. If the SDK has no stored user, the
     * result stays null.
     */
    TuyaDeviceManager getDeviceManager() {
        if (deviceManager == null && CommSdkInit.isSdkInitialized() && TuyaHomeSdk.getUserInstance().isLogin() && user == null) {
            user = TuyaHomeSdk.getUserInstance().getUser();
            if (user != null) {
                deviceManager = new TuyaDeviceManager();
                deviceManager.loadCurrentHome(null);
            }
            LogUtil.saveLog(" getDeviceManager from cache " + GsonUtil.toJson(user), LogPath.tuyaDir);
        }

        return deviceManager;
    }

    User getUser2() {
        return user;
    }

    /**
     * Reports true only when the SDK says logged in and a Tuya user is cached, restoring that user
     * from the SDK first if needed. Any Throwable from the SDK check counts as logged out.
     */
    boolean isLoggedIn() {
        boolean tuyaLogin = false;
        try {
            tuyaLogin = TuyaHomeSdk.getUserInstance().isLogin();
        } catch (Throwable e) {
            LogUtil.e(" TuyaAccountManager isLogin exception : " + e.getMessage());
        }

        LogUtil.saveLog(" tuya is login ? " + tuyaLogin + ":process " + AppUtil.getCurrentProcessName() + " , tuya user is null ? " + GsonUtil.toJson(user), LogPath.tuyaDir);

        if (tuyaLogin && user == null) {
            user = TuyaHomeSdk.getUserInstance().getUser();
            if (user != null) {
                deviceManager = new TuyaDeviceManager();
            }

            LogUtil.saveLog(" tuya is login, tuya user from sdk " + GsonUtil.toJson(user), LogPath.tuyaDir);
        }
        return tuyaLogin && user != null;
    }

    /**
     * Example: with forceLogin false and isLoggedIn true, the callback gets true at once and no
     * network request is made.
     */
    void login(Consumer<Boolean> callback) {
        if (!getForceLogin() && isLoggedIn()) {
            notifyConsumer(callback, true);
            return;
        }

        startLogin(callback);
    }

    /**
     * Tasks cannot be interrupted, so a superseded task still finishes. Its result is ignored
     * because the identity check below no longer matches.
     */
    void startLogin(final Consumer<Boolean> callback) {
        if (loginTask != null) {
            loginTask.cancel();
            Log.w(TAG, "start login but has login task!");
        }
        final LoginTask task = new LoginTask();
        loginTask = task;
        task.loginWithMapping(userFromTuya -> {
            // A task replaced by a newer login, or cancelled by canLogout (which nulls loginTask),
            // reports false and leaves user and deviceManager untouched.
            if (loginTask != task) {
                notifyConsumer(callback, false);
                return;
            }
            loginTask = null;
            user = userFromTuya;
            if (user != null) {
                deviceManager = new TuyaDeviceManager();
            }

            boolean result = user != null;
            notifyConsumer(callback, result);
        });
    }

    /**
     * When canLogout returns false, this returns without calling the callback, so callers must not
     * wait on it in that case.
     */
    void logout2(final Consumer<Boolean> callback) {
        if (!canLogout()) {
            LogUtil.d(" unneed logout ", LogPath.tuyaDir);
            return;
        }
        LogUtil.saveLog("logout tuya start", LogPath.tuyaDir);
        TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                if (deviceManager != null) {
                    deviceManager.logout();
                    deviceManager = null;
                }
                user = null;
                TuyaHomeSdk.getUserInstance().removeUser();
                LogUtil.saveLog(" logout tuya success " + AppUtil.getCurrentProcessName(), LogPath.tuyaDir);
                notifyConsumer(callback, true);
            }

            @Override
            public void onError(String errorCode, String error) {
                LogUtil.saveLog(" logout tuya error , errorCode = " + errorCode + " , errorMsg = " + error + " " + AppUtil.getCurrentProcessName(), LogPath.tuyaDir);
                // The error path clears the same local and SDK user state as success; only the
                // value passed to the callback differs.
                if (deviceManager != null) {
                    deviceManager.logout();
                    deviceManager = null;
                }
                user = null;
                TuyaHomeSdk.getUserInstance().removeUser();
                notifyConsumer(callback, false);
            }
        });

    }

    /**
     * Has a side effect: a pending login is cancelled here and no logout is performed, so the
     * caller gets false.
     */
    private boolean canLogout() {
        if (CommSdkInit.getAppContext() == null) {
            LogUtil.saveLog("context is null", LogPath.tuyaDir);
            return false;
        }
        // A login still in progress is cancelled instead of logging out
        if (loginTask != null) {
            loginTask.cancel();
            loginTask = null;
            return false;
        }


        return isLoggedIn();
    }

    /**
     * Null-safe so every callback parameter in this class may be null.
     */
    private static <T> void notifyConsumer(Consumer<T> consumer, T t) {
        if (consumer != null) {
            consumer.accept(t);
        }
    }

    /**
     * Runs one login chain: mapping fetch, Tuya login, optional uid sync, then finishLogin. Each
     * failure along the chain passes a null user to the callback.
     */
    private static class LoginTask {
        /**
         * Volatile because cancel is called from the manager while the SDK and network callbacks
         * read the flag.
         */
        private volatile boolean cancelled = false;

        void loginWithMapping(final Consumer<User> callback) {
            fetchMappingBean(tuyaMappingBean -> onMappingFetched(callback, tuyaMappingBean));
        }

        private void onMappingFetched(Consumer callback, TuyaMappingBean tuyaMappingBean) {
            // A failed mapping request also arrives here as null, so a network error and a cancel
            // both end the chain with a null user.
            if (tuyaMappingBean == null || cancelled) {
                notifyConsumer(callback, null);
                return;
            }
            loginTuya(tuyaMappingBean, user -> deliverUser(callback, user));
        }

        private static void deliverUser(Consumer callback, User user) {
            notifyConsumer(callback, user);
        }

        void cancel() {
            cancelled = true;
        }

        private void fetchMappingBean(final Consumer<TuyaMappingBean> callback) {
            // The region comes from shared preferences; when none is saved, an empty string is
            // sent.
            AIotApiHelper.getAccountMapping(SPUtils.getString("local_region", "")).subscribe(new BaseObserver<TuyaMappingBean>() {
                @Override
                public void onSuccess(TuyaMappingBean tuyaMappingBean) {
                    LogUtil.d(" -----getTuyaMappingBean success, has result = " + (tuyaMappingBean != null), LogPath.tuyaDir);
                    callback.accept(tuyaMappingBean);
                }

                @Override
                public void onFailed(int code, String msg) {
                    LogUtil.d(" -----getTuyaMappingBean failed -> " + msg, LogPath.tuyaDir);
                    callback.accept(null);
                }
            });

        }

        // Uses the area code from the mapping, defaulting to 91, without a leading '+'
        private String normalizeAreaCode(TuyaMappingBean bean) {
            String areaCode = bean.getAreaCode();

            if (TextUtils.isEmpty(areaCode)) {
                LogUtil.saveLog(" getAreaCode return null , default 91 !!!!!", LogPath.tuyaDir);
                areaCode = "91";
            }
            // Examples: "+86" becomes "86", an empty code becomes "91", and a lone "+" is kept
            // unchanged because of the length check.
            if (areaCode.startsWith("+") && areaCode.length() > 1) {
                areaCode = areaCode.substring(1, areaCode.length());
            }
            return areaCode;
        }

        private void loginTuya(final TuyaMappingBean bean, final Consumer<User> callback) {
            // The SDK is initialized before its user instance is used, and the normalized code is
            // saved before the login call.
            CommSdkInit.initTuyaSdk();
            String areaCode = normalizeAreaCode(bean);
            SPUtils.put(LibApp.getContext(), "tuya_user_country_code", areaCode);
            LogUtil.d("start login tuya", LogPath.tuyaDir);
            TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid(areaCode, bean.getUserName(), bean.getPassword(), new ILoginCallback() {
                @Override
                public void onSuccess(User user) {
                    LogUtil.d("loginAndRegisterTuya succ " + user.getUsername() + " " + cancelled, LogPath.tuyaDir);
                    // A cancel that arrives while the SDK login is running still lets that login
                    // complete on the SDK side, but no user is reported.
                    if (cancelled) {
                        notifyConsumer(callback, null);
                    } else {
                        verifyTuyaUid(bean, user, callback);
                    }
                }

                @Override
                public void onError(String errorCode, String error) {
                    LogUtil.d("loginAndRegisterTuya failed , code = " + errorCode + ", errMsg = " + error, LogPath.tuyaDir);
                    notifyConsumer(callback, null);
                }
            });

            LogUtil.d("start login tuya---2", LogPath.tuyaDir);
        }

        private void verifyTuyaUid(TuyaMappingBean bean, User user, Consumer<User> callback) {
            LogUtil.d("loginAndRegisterTuya succ , user = " + GsonUtil.toJson(user), LogPath.tuyaDir);

            // Example: a backend uid of "" or "abc" against a Tuya uid "xyz" triggers a sync;
            // matching uids go straight to finishLogin.
            if (TextUtils.isEmpty(bean.getUid()) || !TextUtils.equals(bean.getUid(), user.getUid())) {
                syncTuyaUid(user, bean1 -> onUidUpdated(callback, user, bean1));
            } else {
                finishLogin(user, callback);
            }
        }

        private void onUidUpdated(Consumer callback, User user, TuyaMappingBean bean) {
            // A failed uid sync turns the whole login into a failure even though the SDK login
            // succeeded.
            if (bean == null) {
                notifyConsumer(callback, null);
            } else {
                finishLogin(user, callback);
            }
        }

        private void finishLogin(User user, Consumer<User> callback) {
            // This is the last cancel check; past this point push is registered and the user is
            // reported.
            if (cancelled) {
                notifyConsumer(callback, null);
                return;
            }

            TuyaPushManager.enablePushStatus();

            TuyaPushManager.registerPush();

            TuyaWrapper.onLogin();
            // The delegate is looked up by route and cast; when the route resolves to null, the
            // bind reset is skipped.
            TuyaBaseManager manager = (TuyaBaseManager) ARouter.getInstance().build("/tuya_SMART_SCALE_NEO/DEVICE_DELEGATE").navigation();
            if (null != manager) {
                manager.onBindReset();
            }

            // The callback fires before the nickname update, and that update's outcome is only
            // logged, so it never affects the login result.
            notifyConsumer(callback, user);

            if (TextUtils.isEmpty(user.getNickName())) {
                String nickName = LibSDK.getUserInfo().getShowName();
                TuyaHomeSdk.getUserInstance().updateNickName(nickName, new IReNickNameCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtil.d("tuya user updateNickName succ " + nickName, LogPath.tuyaDir);
                    }

                    @Override
                    public void onError(String code, String error) {
                        LogUtil.d("tuya user updateNickName fail " + code + " error " + error, LogPath.tuyaDir);
                    }
                });
            }
        }

        private void syncTuyaUid(User user, final Consumer<TuyaMappingBean> callback) {
            LogUtil.d("---- updateTuyaUid , tuyaUid = " + user.getUid(), LogPath.tuyaDir);
            // An empty Tuya uid is reported as a failed sync without calling the backend.
            if (TextUtils.isEmpty(user.getUid())) {
                notifyConsumer(callback, null);
            } else {
                String tuyaUid = user.getUid();
                Map<String, String> params = new HashMap();
                params.put("uid", tuyaUid);

                AIotApiHelper.updateTuyaUid(params).subscribe(new BaseObserver<TuyaMappingBean>() {
                    @Override
                    public void onSuccess(TuyaMappingBean tuyaMappingBean) {
                        LogUtil.d("---- updateTuyaUid success, result = " + tuyaMappingBean, LogPath.tuyaDir);
                        notifyConsumer(callback, tuyaMappingBean);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        LogUtil.saveLog("updateTuyaUid error , e = " + code + " " + msg, LogPath.tuyaDir);
                        notifyConsumer(callback, null);
                    }
                });
            }
        }
    }
}
