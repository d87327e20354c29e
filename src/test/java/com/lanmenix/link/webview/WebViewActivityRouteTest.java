package com.lanmenix.link.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.R;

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
        ARouter.getInstance().build("/link/WEB_VIEW_SCREEN").withString("linkUrl", page).withInt("linkType", 32)
                .navigation(app);
        Intent started = null;
        // The route passes ARouter's interceptors on its executor before the start.
        for (int i = 0; i < 100 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(started);
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        WebView web = screen.findViewById(R.id.web_view);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }
}
