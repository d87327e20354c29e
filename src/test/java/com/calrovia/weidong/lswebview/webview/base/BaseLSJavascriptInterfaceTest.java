/*
 * Checks that callJsMethod, called after unbindWebView, returns without throwing. There is no
 * assertion, so an exception is the only way to fail.
 */
package com.calrovia.weidong.lswebview.webview.base;

import com.calrovia.weidong.lswebview.webview.LSWebView;
import com.calrovia.weidong.lswebview.webview.delegate.BaseJsDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Native code may answer the page after the screen let go of its web view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseLSJavascriptInterfaceTest {

    @Test
    public void callJsAfterUnbind_isDropped() {
        // The anonymous subclass supplies only getName; everything else comes from the base class.
        BaseLSJavascriptInterface<BaseJsDelegate> bridge = new BaseLSJavascriptInterface<BaseJsDelegate>(
                RuntimeEnvironment.getApplication(), new LSWebView(RuntimeEnvironment.getApplication())) {
            @Override
            public String getName() {
                return "local_obj";
            }
        };
        bridge.unbindWebView();
        // The argument is null, so unbinding must also cover a call that carries no data.
        bridge.callJsMethod("onShareResult", null);
    }
}
