// Stand-in for the platform account SDK's token request (sign-in service not rebuilt); members as its callers name them.
package com.heytap.msp.account.bean;

public class AccountRequest {
    public boolean showLoginPage;

    public static class Builder {
        private boolean showLoginPage;

        public Builder a(boolean showLoginPage) {
            this.showLoginPage = showLoginPage;
            return this;
        }

        public AccountRequest a() {
            AccountRequest request = new AccountRequest();
            request.showLoginPage = showLoginPage;
            return request;
        }
    }
}
