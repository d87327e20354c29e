// Stand-in for the platform account SDK's account entity (sign-in service not rebuilt).
package com.heytap.usercenter.accountsdk.model;

public class AccountEntity {
    public String ssoid;
    public String authToken;
}
