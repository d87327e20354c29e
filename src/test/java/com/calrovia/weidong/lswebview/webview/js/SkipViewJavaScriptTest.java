/*
 * Checks that pushViewController returns without throwing when its data is not JSON. There is no
 * assertion, so an exception is the only way to fail.
 */
package com.calrovia.weidong.lswebview.webview.js;

import com.calrovia.weidong.lswebview.webview.LSWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The page asks the app to open another screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SkipViewJavaScriptTest {

    @Test
    public void pushDataThatIsNotJsonIsIgnoredWithoutThrowing() {
        new SkipViewJavaScript(RuntimeEnvironment.getApplication(), new LSWebView(RuntimeEnvironment.getApplication()))
                .pushViewController("not json");
    }
}
