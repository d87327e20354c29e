// Stand-in for the Tuya SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.bean.User;

/** The signed-in cloud account: a uid login makes the account and keeps it until logout. */
public class UserInstance {
    private User user;

    public synchronized boolean isLogin() {
        return user != null;
    }

    public synchronized User getUser() {
        return user;
    }

    public void loginOrRegisterWithUid(String countryCode, String uid, String password, ILoginCallback callback) {
        if (uid == null || uid.isEmpty() || password == null || password.isEmpty()) {
            callback.onError("USER_PASSWD_WRONG", "uid and password are required");
            return;
        }
        User u = new User();
        u.setUid(uid);
        u.setUsername(uid);
        u.setPhoneCode(countryCode);
        synchronized (this) {
            user = u;
        }
        callback.onSuccess(u);
    }

    public void updateNickName(String name, IReNickNameCallback callback) {
        User u = getUser();
        if (u == null) {
            callback.onError("USER_SESSION_LOSS", "not logged in");
            return;
        }
        u.setNickName(name);
        callback.onSuccess();
    }

    public void logout(ILogoutCallback callback) {
        removeUser();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized void removeUser() {
        user = null;
    }
}
