/*
 * Checks that data reported on the vendor side of the watch delegate reaches only the listeners
 * registered through the proxy for the same device and command. The test reads the delegate's
 * private callback by reflection and registers two listeners that want different commands. It then
 * feeds reports straight into that callback and checks what each listener collected. Listeners
 * must be registered before the reports are sent. The finally block unregisters both, so the
 * shared proxy instance does not carry them into other tests.
 */
package com.lanmenix.iot.bracelet.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.callback.IDataResultCallback;
import com.lanmenix.iot.common.cmd.HealthDataSyncCmd;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.link.devices.BluetoothDMFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Job 10: a reminder screen listens through the proxy (startDataSync, as CoolDrinkRemindActivity
 * and the other reminder screens do); what the watch's vendor reports to the delegate reaches the
 * screens that asked for that command, and no longer once they stop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReminderDataListenerTest {

    /**
     * Minimal listener that records every payload it receives and declares one command of
     * interest. It does no filtering itself, so any wrong payload in its list was routed to it
     * from outside.
     */
    private static class Screen implements IDataResultCallback {
        final HealthDataSyncCmd wanted;
        final List<Object> received = new ArrayList<>();

        Screen(HealthDataSyncCmd wanted) {
            this.wanted = wanted;
        }

        @Override
        public <T> void onData(Device device, HealthDataSyncCmd cmd, T data) {
            received.add(data);
        }

        @Override
        public List<HealthDataSyncCmd> getSyncCmds() {
            return Collections.singletonList(wanted);
        }
    }

    @Test
    public void watchReportsReachOnlyListeningScreensOfThatCommand() throws Exception {
        // The application, library and router are initialised before the watch manager and proxy
        // are looked up below.
        Application app = RuntimeEnvironment.getApplication();
        LibApp.initDefault(app);
        ARouter.init(app);
        // Casting through Object first lets the factory result be cast to BraceLetDeviceDelegate
        // even if the compiler sees the declared type as unrelated.
        BraceLetDeviceDelegate delegate = (BraceLetDeviceDelegate) (Object) BluetoothDMFactory.getManager(DeviceType.WATCH);
        // Reading the private dataResultCallback field lets the test inject vendor reports
        // directly, with no Bluetooth connection.
        Field field = BraceLetDeviceDelegate.class.getDeclaredField("dataResultCallback");
        field.setAccessible(true);
        IDataResultCallback vendorSide = (IDataResultCallback) field.get(delegate);

        BleDevice watch = new BleDevice("AA:BB:CC:DD:10:01", "Some Watch");
        BraceLetDeviceManagerProxy proxy = BraceLetDeviceManagerProxy.getInstance(app);
        Screen events = new Screen(HealthDataSyncCmd.EVENT_REMIND);
        Screen alarms = new Screen(HealthDataSyncCmd.ALARM);
        proxy.startDataSync(watch, events);
        proxy.startDataSync(watch, alarms);
        try {
            // An EVENT_REMIND report for the registered watch should land only with the events
            // listener: one entry there and none for the listener that asked for ALARM.
            vendorSide.onData(watch, HealthDataSyncCmd.EVENT_REMIND, "event list");
            assertEquals(Collections.singletonList("event list"), events.received);
            assertEquals(0, alarms.received.size());

            // Another watch's report does not reach screens of this one.
            vendorSide.onData(new BleDevice("AA:BB:CC:DD:10:02", "Some Watch"), HealthDataSyncCmd.EVENT_REMIND, "other");
            // The count stays at 1 because the second report came from a device with a different
            // MAC.
            assertEquals(1, events.received.size());

            // Once the events listener is unregistered, the same watch and command must no longer
            // reach it, so its count stays 1.
            proxy.stopDataSync(watch, events);
            vendorSide.onData(watch, HealthDataSyncCmd.EVENT_REMIND, "later");
            assertEquals(1, events.received.size());
        } finally {
            // The events listener may already be unregistered at this point, so this second stop
            // must be harmless. The alarms listener is only unregistered here.
            proxy.stopDataSync(watch, events);
            proxy.stopDataSync(watch, alarms);
        }
    }
}
