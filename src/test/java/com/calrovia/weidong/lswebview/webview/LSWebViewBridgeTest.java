/*
 * Handlers register on an LSWebView when they are constructed with it, and the page reaches them
 * by name through the bridge. pageCalls invokes the bridge by reflection, runs the main looper,
 * and returns the last JavaScript evaluated as the reply. Replies go to _handleReplyFromNative
 * with the callback id and a JSON string whose code is 1 on success and 0 when the data cannot be
 * parsed.
 */
package com.calrovia.weidong.lswebview.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calrovia.weidong.lswebview.webview.delegate.ICommonLogicDelegate;
import com.calrovia.weidong.lswebview.webview.handler.CommonLogicJsHandler;
import com.calrovia.weidong.lswebview.webview.handler.ShareJsHandler;
import com.calrovia.weidong.lswebview.webview.handler.WeightJavaScript;
import com.calrovia.weidong.lswebview.webview.handler.entity.JsRefreshDataForSilentAuto;
import com.calrovia.weidong.lswebview.webview.handler.entity.JsWebViewPullToRefreshData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

/** Calls of the page reach the handler registered under their name and are answered with code and message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LSWebViewBridgeTest {
    /**
     * The delegate stub fills this in, so null means the handler never reached the delegate.
     */
    private JsWebViewPullToRefreshData pullToRefresh;

    private String pageCalls(LSWebView webView, String name, String data, String callbackId) throws Exception {
        Object bridge = shadowOf(webView.getWebViewEngine().getWebView()).getJavascriptInterface(LSWebView.NATIVE_BRIDGE_NAME);
        Method call = bridge.getClass().getMethod("callHandler", String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, name, data, callbackId);
        shadowOf(Looper.getMainLooper()).idle();
        // This returns whatever script ran last, so a call that sends no reply returns the
        // previous reply.
        return shadowOf(webView.getWebViewEngine().getWebView()).getLastEvaluatedJavascript();
    }

    @Test
    public void pageCallIsHandledAndAnswered_badDataGetsParseError() throws Exception {
        LSWebView webView = new LSWebView(RuntimeEnvironment.getApplication());
        // Constructing the handler registers it on the web view, so the object need not be kept.
        new CommonLogicJsHandler(webView, new ICommonLogicDelegate() {
            @Override
            public void handleSetRefreshDataForSilentAuto(JsRefreshDataForSilentAuto data) {
            }

            @Override
            public void handleSetWebViewPullToRefresh(JsWebViewPullToRefreshData data) {
                pullToRefresh = data;
            }
        });

        String reply = pageCalls(webView, "setWebViewPullToRefresh", "{\"enabled\":true,\"reload\":1}", "cb1");
        assertTrue(pullToRefresh.isEnabled());
        assertEquals(1, pullToRefresh.getReload());
        // The reply's JSON is passed as a string literal, so its quotes appear escaped.
        assertTrue(reply, reply.contains("_handleReplyFromNative(\"cb1\"") && reply.contains("\\\"code\\\":1"));

        pullToRefresh = null;
        reply = pageCalls(webView, "setWebViewPullToRefresh", "not json", "cb2");
        assertNull(pullToRefresh);
        // With bad data the delegate is not called, and the reply has code 0 and a message ending
        // in the raw data.
        assertTrue(reply, reply.contains("\"cb2\"") && reply.contains("\\\"code\\\":0") && reply.contains("data:not json"));

        // An unknown name evaluates no new script, so the last script is still the cb2 reply.
        assertEquals(reply, pageCalls(webView, "noSuchCall", "{}", "cb3"));
    }

    @Test
    public void shareOrWeightCallWithDataThatIsNotJsonGetsParseErrorInsteadOfThrowing() throws Exception {
        LSWebView webView = new LSWebView(RuntimeEnvironment.getApplication());
        // Both delegates are null. With data that is not JSON, the calls only have to end without
        // throwing.
        new ShareJsHandler(webView, null);
        new WeightJavaScript(webView, null);

        String reply = pageCalls(webView, "shareUrl", "not json", "cb1");
        assertTrue(reply, reply.contains("\"cb1\"") && reply.contains("\\\"code\\\":0"));
        // The callback id is null and nothing is asserted; the test fails only if the call throws.
        pageCalls(webView, "removeUnknownWeight", "not json", null);
    }
}
