/*
 * Checks the bracelet route interceptor as ARouter registers it for the bracelet group. The
 * interceptor class is taken from the generated table at priority 3, instantiated, initialised and
 * then given postcards. A callback records whether each route continued or was interrupted, and
 * with which message. The home route stops first for the GDPR grant, then for permissions, and
 * then continues. Other routes pass straight through.
 */
package com.lanmenix.iot.bracelet.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Interceptors$$realmeBracelet;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.utils.GdprUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** Job 2: the watch home route waits behind the GDPR notice, then behind the permission page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WatchRouterInterceptorTest {

    private static final String MAC = "AA:BB:CC:DD:EE:10";
    /**
     * Created in setUp and shared by every postcard sent in a test.
     */
    private IInterceptor interceptor;
    /**
     * Last callback result: either "continue" or the interrupt message.
     */
    private String outcome;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LibApp.initDefault(app);
        Robolectric.setupContentProvider(MultiProcessSharedPreferences.class, "com.lanmenix.multiprocess_sp");
        ARouter.init(app);
        // As ARouter loads it: the bracelet interceptor group's class, created and initialised.
        Map<Integer, Class<? extends IInterceptor>> table = new HashMap<>();
        // loadInto fills the map from priority to interceptor class. The test creates the one
        // registered at priority 3 itself instead of going through navigation.
        new ARouter$$Interceptors$$realmeBracelet().loadInto(table);
        interceptor = table.get(3).newInstance();
        interceptor.init(app);
    }

    /**
     * Sends a /bracelet/HOME postcard carrying the device and the checkPermission flag through the
     * interceptor. It returns the postcard so the caller can check flags the interceptor set on
     * it.
     */
    private Postcard home(boolean checkPermission) {
        Bundle extras = new Bundle();
        extras.putSerializable("KEY_DEVICE", new BleDevice(MAC, "Watch"));
        extras.putBoolean("checkPermission", checkPermission);
        Postcard postcard = new Postcard("/bracelet/HOME", "bracelet");
        postcard.with(extras);
        interceptor.process(postcard, new InterceptorCallback() {
            @Override
            public void onContinue(Postcard p) {
                outcome = "continue";
            }

            @Override
            public void onInterrupt(Throwable exception) {
                outcome = exception.getMessage();
            }
        });
        return postcard;
    }

    @Test
    public void homeWaitsForTheNoticeThenThePermissionsThenGoesOn() {
        // With nothing stored under this MAC's consent key, the route is interrupted with the GDPR
        // message.
        home(false);
        assertEquals("need gdpr grant", outcome);

        // Once a value (false) is stored under the device's GDPR key, that step passes. With
        // checkPermission true, the route now stops for permissions instead.
        SPUtils.put(GdprUtils.buildDeviceInfoKey(MAC), false);
        home(true);
        assertEquals("need permission grant", outcome);

        // With checkPermission false the route continues and the postcard is marked green channel,
        // which in ARouter skips the remaining interceptors.
        Postcard postcard = home(false);
        assertEquals("continue", outcome);
        assertTrue(postcard.isGreenChannel());
    }

    @Test
    public void otherRoutesPassUntouched() {
        // Cleared first so that a value left from another call cannot satisfy the assertion.
        outcome = null;
        Postcard other = new Postcard("/bracelet/GDPR", "bracelet");
        interceptor.process(other, new InterceptorCallback() {
            @Override
            public void onContinue(Postcard p) {
                outcome = "continue";
            }

            @Override
            public void onInterrupt(Throwable exception) {
                outcome = exception.getMessage();
            }
        });
        assertEquals("continue", outcome);
    }
}
