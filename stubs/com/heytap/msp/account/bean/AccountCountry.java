// Stand-in for the platform account SDK's account-country answer (sign-in service not rebuilt).
package com.heytap.msp.account.bean;

public class AccountCountry {
    public String country;
}
