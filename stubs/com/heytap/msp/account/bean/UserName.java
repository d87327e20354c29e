// Stand-in for the platform account SDK's user-name answer (sign-in service not rebuilt).
package com.heytap.msp.account.bean;

public class UserName {
    public String userName;
}
