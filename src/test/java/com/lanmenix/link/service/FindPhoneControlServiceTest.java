package com.lanmenix.link.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Vibrator;

import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.link.findphone.FindPhoneHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job 11, find my phone: the find-phone action (as a headset's link starts it, by action and
 * package) reaches the manifest's service; with the app in the background the phone vibrates and
 * shows the ongoing find-phone notification, and the device's cancel takes both away.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPhoneControlServiceTest {
    private static final String ACTION = "com.lanmenix.link.service.action.FIND_PHONE";
    private static final String CMD = "com.lanmenix.link.service.extra.REMOTE_CONTROL_CMD";

    @After
    public void tearDown() {
        FindPhoneHelper.getInstance().stop();
    }

    private static void send(Application app, int cmd, BleDevice device) {
        Intent intent = new Intent(ACTION).setPackage(app.getPackageName()).putExtra(CMD, cmd).putExtra("KEY_DEVICE", device);
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        assertNotNull(info);
        assertEquals(FindPhoneControlService.class.getName(), info.serviceInfo.name);
        Robolectric.buildService(FindPhoneControlService.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void findRingsWithItsNotificationAndCancelEndsIt() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        // the app's notifications allowed, as on a phone (Robolectric starts with them blocked)
        notifications.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
        BleDevice headset = new BleDevice("AA:08:11:00:00:03", "find-phone-buds");

        send(app, 2000, headset);
        assertNotNull(notifications.getNotification(4660));
        assertTrue(shadowOf(vibrator).isVibrating());

        send(app, 2001, headset);
        assertNull(notifications.getNotification(4660));
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    /** A find whose ringtone cannot be played (here: no media known), then the device's cancel. */
    @Test
    public void cancelAfterAFindWhoseRingtoneFailedReleasesThePlayer() {
        Application app = RuntimeEnvironment.getApplication();
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        BleDevice headset = new BleDevice("AA:08:11:00:00:04", "find-phone-buds");

        send(app, 2000, headset);
        send(app, 2001, headset);

        assertFalse(players.isEmpty());
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }
}
