// Stand-in for the platform account SDK's account result (sign-in service not rebuilt).
package com.heytap.usercenter.accountsdk;

public class AccountResult {
    public String accountName;
}
