/*
 * Starts the app's init as if it ran in the background monitor process while the main process is
 * gone. The account cache is set to signed in and ActivityManager is made to list only the monitor
 * process. The process name is switched and the firmware check is turned off before
 * LinkApplicationInitHelper.init() runs. The test then looks for a bound connection declared
 * inside DeviceManagerService. It stores region "th", posts a remote message, and waits for
 * NetworkConstants.region to follow. tearDown unregisters the event centres init registered,
 * restores the process list, process name, flag and login cache, and resets the region to "sg".
 */
package com.lanmenix.link.init;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ServiceConnection;
import android.os.Process;

import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.account.internal.RealAccountHelper;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.bgprocess.BgProcessServiceApiHelper;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.backgroundprocess.BackgroundProcessEventCenter;
import com.lanmenix.link.devices.DeviceManagerService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Job 12, the ":link.monitor" background process: signed in, with the main process gone, its start
 * binds the device service (in the China build), and a region change reaches its hosts.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorProcessStartTest {
    /**
     * Read when the test instance is built, so tearDown can put the flag back.
     */
    private final boolean firmwareCheck = BusImpl.firmwareCheckEnabled;
    /**
     * The real process list, saved before it is replaced; it stays null if the test failed
     * earlier, and tearDown then leaves the list alone.
     */
    private List<ActivityManager.RunningAppProcessInfo> processes;

    /**
     * Writes the helper's private login cache; null clears it again.
     */
    private static void signedIn(Boolean state) throws ReflectiveOperationException {
        Field cache = RealAccountHelper.class.getDeclaredField("loginStateCache");
        cache.setAccessible(true);
        cache.set(IAccountHelperKt.getAccountHelper(), state);
    }

    @After
    public void tearDown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        // The key set is copied first because unregistering removes entries from that same map
        // during the loop.
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            if (subscriber instanceof BackgroundProcessEventCenter) {
                EventBusHelper.unregister(subscriber);
            }
        }
        ShadowApplication.setProcessName(app.getPackageName());
        if (processes != null) {
            shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(processes);
        }
        // Ends the monitor start so a later test's init does not meet this one's state.
        LinkApplicationInitHelper.onTerminate();
        BusImpl.firmwareCheckEnabled = firmwareCheck;
        signedIn(null);
        SPUtils.removeKey("local_region", false);
        NetworkConstants.configure("sg", 3);
        NetworkHelper.refreshConfig();
    }

    @Test
    public void signedInStartBindsTheDeviceServiceAndFollowsTheRegion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the account helper is the main process's, as the app's first start made it
        signedIn(Boolean.TRUE);
        ActivityManager activityManager = app.getSystemService(ActivityManager.class);
        processes = new ArrayList<>(activityManager.getRunningAppProcesses());
        String monitor = BgProcessServiceApiHelper.INSTANCE.getProcessName();
        shadowOf(activityManager).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(monitor, Process.myPid(), null)));
        ShadowApplication.setProcessName(monitor);
        // Ends any earlier start in this JVM before the monitor start below.
        LinkApplicationInitHelper.onTerminate();
        // the device service is the China build's (IS_CN); elsewhere the panel's process leaves it
        BusImpl.firmwareCheckEnabled = false;

        LinkApplicationInitHelper.init();

        boolean bound = false;
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            // A name starting with the class name plus "$" means a nested or anonymous class
            // declared inside DeviceManagerService.
            bound |= connection.getClass().getName().startsWith(DeviceManagerService.class.getName() + "$");
        }
        assertTrue(bound);

        // the main process stored the new region, then told the other processes
        SPUtils.put("local_region", "th");
        EventBusHelper.post(new RemoteMessage(10010));
        // Polls for up to 10000 ms, since the region may change only after post() has returned.
        assertTrue(DataProcessTestSupport.waitFor(() -> "th".equals(NetworkConstants.region), 10000));
    }
}
