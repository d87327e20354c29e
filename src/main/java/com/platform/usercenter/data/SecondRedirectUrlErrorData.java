package com.platform.usercenter.data;

import com.platform.usercenter.basic.annotation.Keep;

/** What a refused sign-in asks for next: a captcha page, or a page to continue on. */
@Keep
public class SecondRedirectUrlErrorData {
    public String captchaHtml;
    public String redirectUrl;
}
