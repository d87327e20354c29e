/*
 * Drives DesktopShortcutsUtils through adding, updating and removing one device's shortcut, and
 * reads the outcome back from the ShortcutManager's dynamic shortcuts, which Robolectric keeps for
 * the test application. Every call works on that one manager, so each assertion sees what the call
 * before it left behind.
 */
package com.lanmenix.iot.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.lanmenix.iot.common.domain.DeviceDomain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DesktopShortcutsUtilsTest {

    /** A bound device gets a shortcut that opens its home page; renamed, it follows; unbound, it goes. */
    @Test
    public void deviceShortcutFollowsTheDevice() {
        Application app = RuntimeEnvironment.getApplication();
        ShortcutManager manager = app.getSystemService(ShortcutManager.class);
        DeviceDomain domain = new DeviceDomain();
        domain.setMacAddress("AA:BB:CC:DD:EE:01");
        domain.setName("LX Watch 3");

        // With no show name set, the label comes from the name, and the intent opens
        // DesktopInitView with the MAC passed as KEY_MAC.
        DesktopShortcutsUtils.getInstance().addShortcut(app, domain);
        List<ShortcutInfo> shortcuts = manager.getDynamicShortcuts();
        assertEquals(1, shortcuts.size());
        ShortcutInfo info = shortcuts.get(0);
        assertEquals("LX Watch 3", info.getShortLabel().toString());
        assertEquals("com.lanmenix.link.home.DesktopInitView", info.getIntent().getComponent().getClassName());
        assertEquals("AA:BB:CC:DD:EE:01", info.getIntent().getStringExtra("KEY_MAC"));

        // Once a show name is set, updateShortcut relabels the existing shortcut rather than
        // adding a second one.
        domain.setShowName("Bedroom watch");
        DesktopShortcutsUtils.getInstance().updateShortcut(app, domain);
        assertEquals("Bedroom watch", manager.getDynamicShortcuts().get(0).getShortLabel().toString());

        // Removal finds the shortcut from the device and leaves no dynamic shortcut.
        DesktopShortcutsUtils.getInstance().removeShortcut(app, domain);
        assertTrue(manager.getDynamicShortcuts().isEmpty());

        // A device flagged as a group is turned away by addShortcut, even though it has its own
        // MAC.
        DeviceDomain group = new DeviceDomain();
        group.setMacAddress("AA:BB:CC:DD:EE:02");
        group.setGroup(true);
        DesktopShortcutsUtils.getInstance().addShortcut(app, group);
        assertTrue("a group gets no shortcut", manager.getDynamicShortcuts().isEmpty());
    }
}
