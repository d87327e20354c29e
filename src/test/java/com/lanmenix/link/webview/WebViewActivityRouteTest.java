/*
 * Drives the web container two ways under Robolectric. The first test navigates the ARouter path
 * with a page URL and a type, catches the started Intent, builds the activity from it and checks
 * which URL its WebView last loaded. The second test builds the activity directly with the same
 * extras while an account is saved, then reads back the cookies set for the page's parent domain.
 * That test swaps the account helper's kept context and login cache by reflection and puts both
 * back in its finally block.
 */
package com.lanmenix.link.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.R;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.account.internal.RealAccountHelper;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 13, the generic web container: /link/WEB_VIEW_SCREEN (as the me tab's community entry opens it) loads the page it is given. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityRouteTest {

    @Test
    public void webRouteLoadsTheGivenPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String page = "https://community.example.test/home";
        // The extra keys linkUrl and linkType are the ones the second test passes directly on an
        // Intent, so both tests reach the activity with the same pair.
        ARouter.getInstance().build("/link/WEB_VIEW_SCREEN").withString("linkUrl", page).withInt("linkType", 32)
                .navigation(app);
        Intent started = null;
        // The route passes ARouter's interceptors on its executor before the start.
        for (int i = 0; i < 100 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            // Idling the main looper runs any start that was posted, and the sleep gives ARouter's
            // background thread time: up to 100 rounds of 20 ms, about two seconds in all.
            Thread.sleep(20);
        }
        assertNotNull(started);
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so the page load has
        // already been asked for when the WebView is read.
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        WebView web = screen.findViewById(R.id.web_view);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void signedInTheWebRouteGivesThePageBothTokenCookies() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The account helper reads the current user through the data process, with the context it keeps.
        boolean logging = DataProcessTestSupport.connect(app);
        RealAccountHelper helper = (RealAccountHelper) IAccountHelperKt.getAccountHelper();
        Field context = RealAccountHelper.class.getDeclaredField("appContext");
        context.setAccessible(true);
        // The kept context is saved before it is replaced, so the finally block can restore it.
        // The cast holds only while the helper is the real implementation.
        Object keptContext = context.get(helper);
        context.set(helper, app);
        // Both tokens are saved before the activity is built, because the cookies are checked
        // right after setup with no waiting.
        helper.saveLoginInfo("o-token", "link-token");
        try {
            // The extras the route above carries.
            Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class)
                    .putExtra("linkUrl", "https://community.example.test/home").putExtra("linkType", 32)).setup();
            // Set on the page's parent domain, one cookie each.
            List<String> cookies = Arrays.asList(CookieManager.getInstance().getCookie(".example.test").split(";\\s*"));
            // Splitting on a semicolon and any following spaces leaves bare name=value entries to
            // compare. The whole list is the failure message.
            assertTrue(cookies.toString(), cookies.contains("rl.token.new=link-token"));
            assertTrue(cookies.toString(), cookies.contains("token=o-token"));
        } finally {
            helper.saveLoginInfo("", "");
            // Clearing the tokens alone is not enough: the cached login state is nulled and the
            // account info reset, so the next read starts fresh.
            Field cache = RealAccountHelper.class.getDeclaredField("loginStateCache");
            cache.setAccessible(true);
            cache.set(helper, null);
            helper.resetAccountInfo();
            context.set(helper, keptContext);
            DataProcessTestSupport.restore(logging);
        }
    }
}
