// Stand-in for the platform account SDK's sign-in state (sign-in service not rebuilt): signed out until set.
package com.heytap.usercenter.accountsdk.model;

public class SignInAccount {
    public boolean isLogin;
    public String token;
    public UserInfo userInfo = new UserInfo();

    public static class UserInfo {
        public String ssoid;
        public String userName;
        public String avatarUrl;
    }
}
