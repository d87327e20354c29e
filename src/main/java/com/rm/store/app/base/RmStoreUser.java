/*
 * Holds the signed-in user's session in one lazily created, process-wide instance, and every
 * accessor works on that instance's fields. Login state comes only from the token being non-empty.
 * getUserType, getMobile and getAvatarUrl return placeholders (-1 or "") while logged out. logout
 * resets token, userId and type but leaves coins, mobile and avatar stored; mobile and avatar are
 * hidden by the login check, while getCoins still returns the old coins.
 */
package com.rm.store.app.base;

import android.text.TextUtils;

import com.rm.store.common.widget.webview.RmStoreWebView;

/**
 * describe:用户信息
 */
public class RmStoreUser {

    private String token;
    private String userId;
    private int userType;
    private int coins;
    private String mobile;
    private String avatarUrl;
    /**
     * volatile so a thread that skips the lock in getInstance sees a fully constructed object.
     */
    private volatile static RmStoreUser instance;

    private RmStoreUser() {
    }

    public static RmStoreUser getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // racing threads from each creating one.
        if (instance == null) {
            synchronized (RmStoreUser.class) {
                if (instance == null) {
                    instance = new RmStoreUser();
                }
            }
        }
        return instance;
    }

    public boolean isLoggedIn() {
        if (token == null) {
            token = instance.getToken();
        }
        // Both null (nothing saved yet) and "" (after logout) count as logged out.
        return !TextUtils.isEmpty(token);
    }

    /**
     * 保存用户信息
     *
     * @param token
     * @param userId
     * @param userType
     * @param mobile
     * @param avatar
     */
    public void saveUser(String token, String userId, int userType, String mobile, String avatar) {
        instance.token = token;
        instance.userId = userId;
        instance.userType = userType;
        instance.mobile = mobile;
        instance.avatarUrl = avatar;
    }

    /**
     * 修改角色
     *
     * @param userType 用户角色
     */
    public void setUserType(int userType) {
        instance.userType = userType;
    }

    /** The user's available coins (availableIntegral), read by the product page's coins exchange. */
    public void setCoins(int coins) {
        instance.coins = coins;
    }

    public int getCoins() {
        return instance.coins;
    }

    public String getToken() {
        return instance.token;
    }

    public String getUserId() {
        return instance.userId;
    }

    public int getUserType() {
        // Returns -1 while logged out, the same value logout stores.
        return instance.isLoggedIn() ? instance.userType : -1;
    }

    @Deprecated
    public String getMobile() {
        return isLoggedIn() ? mobile : "";
    }

    public String getAvatarUrl() {
        return isLoggedIn() ? avatarUrl : "";
    }

    /**
     * Called from StoreDataDealUtil whenever a response flags the token as invalid.
     */
    public void logout() {
        instance.token = "";
        instance.userId = "";
        instance.userType = -1;
        RmStoreWebView.removeWebAllCookies();
    }

}
