// Stand-in for the platform account SDK's token request (sign-in service not rebuilt); members as its callers name them.
package com.heytap.msp.account.bean;

public class AccountRequest {
    private boolean showOPLogin;

    public void setShowOPLogin(boolean showOPLogin) {
        this.showOPLogin = showOPLogin;
    }

    public boolean isShowOPLogin() {
        return showOPLogin;
    }
}
