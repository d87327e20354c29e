package com.lanmenix.gs.basic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lanmenix.gs.colombiaheadset.RT003DeviceMainActivity;
import com.lanmenix.iot.common.domain.DeviceDomain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import headset.sdk.app.core.ui.item.DeviceInfoItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitActivityTest {

    private static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return controller.setup().get();
    }

    private static Intent launch(String name, String mac) {
        DeviceDomain domain = new DeviceDomain();
        domain.setName(name);
        domain.setMacAddress(mac);
        return new Intent().putExtra("KEY_DEVICE", domain);
    }

    @Test
    public void acceptedEarbudOpensItsMainScreenWithTheAddress() {
        InitActivity gate = start(InitActivity.class, launch("RT003 V1.0.1.0", "00:11:22:AA:BB:CC"));
        Intent next = shadowOf(gate).getNextStartedActivity();
        assertEquals(RT003DeviceMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("00:11:22:AA:BB:CC", next.getStringExtra("DEVICE_UUID"));
        assertTrue(gate.isFinishing());

        // Built from the forwarded intent, so the main screen sees exactly what the gate sent.
        RT003DeviceMainActivity main = start(RT003DeviceMainActivity.class, next);
        assertEquals(12, main.buildItems().size());
        // A fresh buildItems list: its first item is a DeviceInfoItem whose connected flag is
        // false.
        assertFalse(((DeviceInfoItem) main.buildItems().get(0)).connected);
    }

    @Test
    public void lowercaseAddressOrUnknownNameOpensNothing() {
        // Same address in lower case: the gate compares case-sensitively and starts nothing.
        InitActivity badMac = start(InitActivity.class, launch("RT003 V1.0.1.0", "00:11:22:aa:bb:cc"));
        assertNull(shadowOf(badMac).getNextStartedActivity());
        InitActivity otherName = start(InitActivity.class, launch("Other earbuds", "00:11:22:AA:BB:CC"));
        assertNull(shadowOf(otherName).getNextStartedActivity());
        // A rejected name still finishes the gate.
        assertTrue(otherName.isFinishing());
    }
}
