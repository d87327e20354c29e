// Stand-in for the platform account SDK's token answer (sign-in service not rebuilt).
package com.heytap.msp.account.bean;

public class AuthToken {
    public String token;
}
