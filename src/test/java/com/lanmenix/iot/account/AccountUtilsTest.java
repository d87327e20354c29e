/*
 * Checks three AccountUtils rules on Robolectric: turning a server profile bean into a
 * UserInfoDomain, reading the H5 session id from the login page's cookies, and deciding whether
 * the stored local region is supported. setUp initialises the shared library with the test
 * application before any test runs.
 */
package com.lanmenix.iot.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.webkit.CookieManager;

import com.lanmenix.iot.account.internal.bean.AccountServerBean;
import com.lanmenix.iot.account.internal.utils.AccountUtils;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The account helper's rules: the server profile as the app stores it, the H5 session id, the region check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountUtilsTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        LibApp.initDefault((Application) context);
    }

    @Test
    public void serverProfileBecomesTheLocalUserInfo() {
        // The profile has an empty nickName, so the shown name must come from the nested userInfo.
        // Its birthday string is later split into year, month and day.
        AccountServerBean bean = GsonUtil.fromJson("{\"userId\":\"u1\",\"nickName\":\"\",\"sex\":2,"
                + "\"height\":170,\"weight\":70,\"birthday\":\"1990-05-06\",\"region\":\"us\"}", AccountServerBean.class);
        // userInfo is attached after parsing, and its userName "name" becomes the shown name.
        bean.setUserInfo(GsonUtil.fromJson("{\"userName\":\"name\",\"country\":\"US\"}", AccountServerBean.UserInfo.class));

        UserInfoDomain domain = AccountUtils.Companion.toUserInfoDomain(bean);
        // A server sex of 2 is stored as gender 1.
        assertEquals(1, domain.getGender());
        assertEquals("name", domain.getShowName());
        assertEquals("US", domain.getCountry());
        assertEquals(1990, domain.getYear());
        assertEquals(5, domain.getMonth());
        assertEquals(6, domain.getDay());
        // A delta of 0 means each converted value is a whole number: height 170 becomes 67, and
        // weight 70 becomes 154 lb and then 11 st.
        assertEquals(67f, domain.getHeightLb(), 0f);
        assertEquals(154f, domain.getWeightLb(), 0f);
        assertEquals(11f, domain.getWeightSt(), 0f);
    }

    @Test
    public void sessionIdComesFromTheCookiesOfTheLoginPage() {
        String url = "https://id.login.example/index.html";
        // With no cookie set for the URL, the result is null rather than an empty string.
        assertNull(AccountUtils.Companion.getSessionId(url));
        CookieManager.getInstance().setCookie(url, "lang=en");
        CookieManager.getInstance().setCookie(url, "sessionId=abc=1");
        // The lang cookie is passed over, and only the first '=' separates name from value, so
        // "sessionId=abc=1" yields "abc=1".
        assertEquals("abc=1", AccountUtils.Companion.getSessionId(url));
    }

    @Test
    public void onlyListedRegionsCountAsSupported() {
        // With no local_region stored, the check is false.
        assertFalse(AccountUtils.Companion.isInSupportedRegion(context));
        SPUtils.put(context, "local_region", "US");
        // Upper-case "US" passes, while "in" below fails.
        assertTrue(AccountUtils.Companion.isInSupportedRegion(context));
        SPUtils.put(context, "local_region", "in");
        assertFalse(AccountUtils.Companion.isInSupportedRegion(context));
    }
}
