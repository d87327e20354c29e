package com.rm.store.common.other;

import com.rm.base.rule.common.CommonSingleListener;

/**
 * Which host runs the store (the store app, this link app or the community app) and the account
 * token that the host hands in for store login. In this program the host is the link app.
 */
public class RmStoreManager {
    private static volatile RmStoreManager instance;
    private String account = "";
    private CommonSingleListener loginListener;

    private RmStoreManager() {
    }

    public static RmStoreManager getInstance() {
        if (instance == null) {
            synchronized (RmStoreManager.class) {
                if (instance == null) {
                    instance = new RmStoreManager();
                }
            }
        }
        return instance;
    }

    public boolean isStore() {
        return false;
    }

    public boolean isLink() {
        return true;
    }

    public boolean isCommunity() {
        return false;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account == null ? "" : account;
    }

    public void setLoginListener(CommonSingleListener loginListener) {
        this.loginListener = loginListener;
    }
}
