/*
 * Calls RouterInterceptor.process directly with postcards for the device home and device init
 * routes, each carrying a device of a given type. It records either the path that continues or the
 * message of the interrupt. A redirect shows up as an interrupt whose message is "re-directed
 * into" followed by the target path. Consent is checked through a preference keyed by the device's
 * MAC.
 */
package com.lanmenix.link.arouter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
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

/** The device home and device init routes are turned into the routes of the device's type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterInterceptorTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets a fresh interceptor.
     */
    private final RouterInterceptor interceptor = new RouterInterceptor();
    /**
     * Holds the result of whichever callback fired last; open() returns it right away, so process
     * must call back before it returns.
     */
    private String result;

    @Before
    public void start() {
        // The multi-process preferences provider is set up before LibApp and the interceptor are
        // initialised.
        Robolectric.setupContentProvider(MultiProcessSharedPreferences.class, "com.lanmenix.multiprocess_sp");
        LibApp.init(RuntimeEnvironment.getApplication());
        interceptor.init(RuntimeEnvironment.getApplication());
    }

    private String openHome(DeviceType type) {
        return open("/link/DEVICE_HOME", type);
    }

    private String open(String path, DeviceType type) {
        // The MAC ends in "0" plus the type's ordinal, so each type gets its own consent key; for
        // example, ordinal 3 gives "AA:BB:CC:DD:EE:03".
        Device device = new Device("AA:BB:CC:DD:EE:0" + type.ordinal(), "device").setDeviceType(type);
        interceptor.process(ARouter.getInstance().build(path).withSerializable("KEY_DEVICE", device),
                new InterceptorCallback() {
                    @Override
                    public void onContinue(Postcard postcard) {
                        result = "continue " + postcard.getPath();
                    }

                    @Override
                    public void onInterrupt(Throwable exception) {
                        result = exception.getMessage();
                    }
                });
        return result;
    }

    @Test
    public void deviceHomeGoesToTheHomeOfItsType() {
        assertEquals("re-directed into /bracelet/HOME", openHome(DeviceType.WATCH));
        assertEquals("re-directed into /smartscale/HOME", openHome(DeviceType.SMART_SCALE));
    }

    @Test
    public void consentComesFirstAndUnknownTypesKeepTheRoute() {
        // The first headset open is sent to the consent screen. Storing FALSE under that MAC's key
        // makes the next open go to the headset home. UNKNOWN is not redirected and continues on
        // /link/DEVICE_HOME.
        assertEquals("re-directed into /link/GdprActivity", openHome(DeviceType.HEADSET));
        SPUtils.put(GdprUtils.buildDeviceInfoKey("AA:BB:CC:DD:EE:0" + DeviceType.HEADSET.ordinal()), Boolean.FALSE);
        assertEquals("re-directed into /headset/HOME", openHome(DeviceType.HEADSET));
        assertEquals("continue /link/DEVICE_HOME", openHome(DeviceType.UNKNOWN));
    }

    @Test
    public void deviceInitGoesToTheInitPageOfItsType() {
        assertEquals("re-directed into /bracelet/INIT", open("/link/DEVICE_INIT", DeviceType.WATCH));
        // The Scale Neo init route ends at the Wi-Fi notice screen instead of an INIT route of its
        // own.
        assertEquals("re-directed into /smartHome/NeedWifiNoticeActivity", open("/link/DEVICE_INIT", DeviceType.SMART_SCALE_NEO));
    }
}
