/*
 * Starts a URL through WebExtRouter from the Robolectric application, takes the intent it recorded
 * and builds WebExtActivity from it. The top fragment's WebView shadow gives the loaded URL and
 * the object registered under WebExtFragment.JS_OBJECT. The test then calls the object's invoke
 * method by reflection and idles the main looper before reading the toolbar and the evaluated
 * reply.
 */
package com.heytap.webview.extension.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.heytap.nearx.uikit.widget.NearToolbar;
import com.heytap.webview.extension.R;
import com.heytap.webview.extension.fragment.WebExtFragment;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * A web address started through WebExtRouter opens WebExtActivity with the default style page,
 * which loads it; the page's "title" JS API call sets the toolbar title and is answered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebExtRouterTest {

    @Test
    public void urlOpensInTheDefaultStylePageAndItsJsApiIsAnswered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // FLAG_ACTIVITY_NEW_TASK is added because Android requires it when an activity is started
        // from a non-activity context.
        new WebExtRouter().setUrl("https://page.example/help").addFlag(Intent.FLAG_ACTIVITY_NEW_TASK).start(app);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(WebExtActivity.class.getName(), started.getComponent().getClassName());

        // setup drives the activity through create, start and resume and makes it visible, so the
        // fragment and its WebView exist before top is read.
        WebExtActivity activity = Robolectric.buildActivity(WebExtActivity.class, started).setup().get();
        WebExtFragment page = activity.top();
        assertTrue(page instanceof DefaultStyleFragment);
        WebView webView = page.getWebView(WebView.class);
        ShadowWebView shadow = Shadows.shadowOf(webView);
        assertEquals("https://page.example/help", shadow.getLastLoadedUrl());

        Object bridge = shadow.getJavascriptInterface(WebExtFragment.JS_OBJECT);
        // getMethod finds only public methods; setAccessible also covers a bridge class that is
        // not itself public.
        Method invoke = bridge.getClass().getMethod("invoke", String.class, String.class, String.class);
        invoke.setAccessible(true);
        // The arguments are the API name, its JSON arguments and a callback id; the reply is
        // checked to contain that id in quotes.
        invoke.invoke(bridge, "title", "{\"title\":\"Help\"}", "cb-1");
        // Idling runs whatever the call posted to the main looper before the toolbar title and the
        // evaluated script are read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        NearToolbar toolbar = activity.findViewById(R.id.default_style_toolbar);
        assertEquals("Help", toolbar.getTitle().toString());
        assertTrue(shadow.getLastEvaluatedJavascript().contains("\"cb-1\""));
    }
}
