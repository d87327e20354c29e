package com.platform.usercenter.data;

import com.platform.usercenter.basic.annotation.Keep;

/**
 * A signed-in user as a sign-in reply gives it, with the name and country it was signed in
 * under; a refused sign-in carries what it needs next in mSecondRedirectUrlErrorData.
 */
@Keep
public class UserInfo {
    public String loginUsername;
    public String accountName;
    public String avatarUrl;
    public String countryCode;
    public SecondRedirectUrlErrorData mSecondRedirectUrlErrorData;
}
