/*
 * Drives WebViewActivity under Robolectric. The activity is built from an intent holding a URL
 * and, optionally, a title. The test then gets its web view's JavaScript bridge and calls handlers
 * by reflection, the way the page would. Handling is posted to the main looper, so each test idles
 * it before searching the window or the latest popup for the expected text.
 */
package com.calrovia.weidong.lswebview.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrovia.weidong.lswebview.jump.JumpActionManage;
import com.calrovia.weidong.lswebview.webview.LSWebView;
import com.lanmenix.iot.common.LibApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

/** The scale's web screen: opened with a page and title; the page retitles it through the bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebViewActivityTest {

    @Test
    public void opensPage_andPageSetsTitle() throws Exception {
        LibApp.initDefault(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(JumpActionManage.URL, "http://127.0.0.1/weight/home.html")
                .putExtra(JumpActionManage.TITLE, "Weight");
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent);
        // The theme is set on the activity before setup runs onCreate, so its views inflate under
        // an AppCompat theme without an action bar.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        WebViewActivity activity = controller.setup().get();
        LSWebView webView = activity.getLSWebView();
        // Robolectric's shadow records the last URL passed to loadUrl, so this shows the intent's
        // URL was loaded unchanged.
        assertEquals("http://127.0.0.1/weight/home.html",
                shadowOf(webView.getWebViewEngine().getWebView()).getLastLoadedUrl());

        // The bridge is the object that LSWebView registered under NATIVE_BRIDGE_NAME, so calling
        // it matches a call from the page.
        Object bridge = shadowOf(webView.getWebViewEngine().getWebView()).getJavascriptInterface(LSWebView.NATIVE_BRIDGE_NAME);
        Method call = bridge.getClass().getMethod("callHandler", String.class, String.class, String.class);
        // setAccessible lets the call go through even when the bridge's own class is not public.
        call.setAccessible(true);
        // The arguments are the handler name, the JSON data and the callback id.
        call.invoke(bridge, "setTitle", "{\"title\":\"Body data\",\"subTitle\":\"today\"}", "cb");
        // Running the queued main-looper work applies the new title before the views are searched.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, findText(activity.getWindow().getDecorView(), "Body data"));
    }

    @Test
    public void pageMenuWithItemWithoutImage_isShown() throws Exception {
        LibApp.initDefault(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(JumpActionManage.URL, "http://127.0.0.1/weight/home.html");
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        LSWebView webView = controller.setup().get().getLSWebView();
        Object bridge = shadowOf(webView.getWebViewEngine().getWebView()).getJavascriptInterface(LSWebView.NATIVE_BRIDGE_NAME);
        Method call = bridge.getClass().getMethod("callHandler", String.class, String.class, String.class);
        call.setAccessible(true);
        // No item has an image.
        call.invoke(bridge, "showNavigationBarMenu", "{\"menuItems\":[{\"title\":\"Share\"},{\"title\":\"Edit\"},"
                + "{\"title\":\"Goal\"},{\"title\":\"Unit\"},{\"title\":\"Help\"}]}", "cb");
        shadowOf(Looper.getMainLooper()).idle();
        // The menu shows as a popup window, and Robolectric's application shadow returns the one
        // shown most recently.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(findText(popup.getContentView(), "Share"));
    }

    /**
     * Searches depth-first for a TextView whose text equals the given string. A match that is
     * neither shown nor visible returns false for that view, and the search goes on with its
     * siblings.
     */
    private static boolean findText(android.view.View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // isShown also needs every ancestor to be visible and attached, so a view that is only
            // VISIBLE itself counts as well.
            return view.isShown() || view.getVisibility() == android.view.View.VISIBLE;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
