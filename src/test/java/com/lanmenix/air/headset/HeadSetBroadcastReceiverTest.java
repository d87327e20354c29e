/*
 * Checks that once HeadSetBroadcastReceiver has handled an "ACTION_INIT" intent, a MessageBus
 * message with code 101 carrying a DeviceDomain removes that device's MAC from the MACs saved by
 * HeadsetUtils. The other saved MACs are kept.
 */
package com.lanmenix.air.headset;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lanmenix.air.headset.util.HeadsetUtils;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.prinono.app.comm.lib.MessageBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeadSetBroadcastReceiverTest {

    @Test
    public void afterInitAnUnbindMessageForgetsTheBoundHeadset() {
        Application app = RuntimeEnvironment.getApplication();
        LibApp.init(app);
        HeadsetUtils.saveBlueMacString("AA:BB:CC:DD:EE:01");
        HeadsetUtils.saveBlueMacString("AA:BB:CC:DD:EE:02");

        new HeadSetBroadcastReceiver().onReceive(app, new Intent("ACTION_INIT"));
        DeviceDomain domain = new DeviceDomain();
        domain.setMacAddress("AA:BB:CC:DD:EE:01");
        MessageBus.getDefault().send(101, domain);
        // Runs pending main-looper work, so any delivery posted there finishes before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(HeadsetUtils.hasMacString("AA:BB:CC:DD:EE:01"));
        // The second MAC stays, so only the MAC carried in the message is removed.
        assertTrue(HeadsetUtils.hasMacString("AA:BB:CC:DD:EE:02"));
    }
}
