/*
 * Builds a FeatureRouteInterceptor, initialises it with the application, and passes it a postcard
 * for "/camera/HOME", recording calls to onContinue. The first test also expects the postcard to
 * come back in the green channel, and installFeatureForRoute to return false for "/bracelet/HOME".
 * The second test expects exactly one onContinue.
 */
package com.lanmenix.dynamic.base.arouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.LibApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A route into a feature module goes on when the split-install service has the module. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeatureRouteInterceptorTest {

    @Test
    public void routeOfAnInstalledModuleGoesOn() {
        LibApp.init(RuntimeEnvironment.getApplication());
        FeatureRouteInterceptor interceptor = new FeatureRouteInterceptor();
        interceptor.init(RuntimeEnvironment.getApplication());
        Postcard card = ARouter.getInstance().build("/camera/HOME");
        // A one-element array lets the anonymous callback set a flag that the test method can read
        // afterwards.
        boolean[] continued = new boolean[1];
        interceptor.process(card, new InterceptorCallback() {
            @Override
            public void onContinue(Postcard postcard) {
                continued[0] = true;
            }

            @Override
            public void onInterrupt(Throwable exception) {
            }
        });
        assertTrue(continued[0]);
        // In ARouter, a green-channel postcard skips the interceptor chain when it navigates.
        assertTrue(card.isGreenChannel());
        assertFalse(interceptor.installFeatureForRoute(ARouter.getInstance().build("/bracelet/HOME")));
    }

    @Test
    public void routeOfAnInstalledModuleGoesOnOnce() {
        LibApp.init(RuntimeEnvironment.getApplication());
        FeatureRouteInterceptor interceptor = new FeatureRouteInterceptor();
        interceptor.init(RuntimeEnvironment.getApplication());
        int[] continued = new int[1];
        interceptor.process(ARouter.getInstance().build("/camera/HOME"), new InterceptorCallback() {
            @Override
            public void onContinue(Postcard postcard) {
                continued[0]++;
            }

            @Override
            public void onInterrupt(Throwable exception) {
            }
        });
        // A count above one would mean process continued the same postcard more than once.
        assertEquals(1, continued[0]);
    }
}
