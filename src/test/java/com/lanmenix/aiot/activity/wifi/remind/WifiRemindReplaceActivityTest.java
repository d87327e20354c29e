/*
 * Checks the hotspot step of Wi-Fi pairing: with the phone reported as connected to the device's
 * hotspot, ticking the confirm box starts DeviceWifiConfigActivity with an AccessPoint for that
 * hotspot. Robolectric shadows supply the connection info, an empty scan list and a connected
 * Wi-Fi NetworkInfo, and all of these are set before the activity is built.
 */
package com.lanmenix.aiot.activity.wifi.remind;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.CheckBox;

import com.lanmenix.aiot.activity.wifi.config.DeviceWifiConfigActivity;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.AccessPoint;
import com.lanmenix.iot.common.wifi.WifiAdmin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;

/** Hotspot step of Wi-Fi pairing: once the phone is on the device's hotspot, the confirm box records it and hands on to the config page. */
@RunWith(RobolectricTestRunner.class)
public class WifiRemindReplaceActivityTest {

    @Test
    public void phoneOnTheDeviceHotspotHandsTheHotspotToTheConfigPage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // WifiAdmin keeps the first Wi-Fi service it saw: drop an earlier test's
        Field cached = WifiAdmin.class.getDeclaredField("wifiManager");
        cached.setAccessible(true);
        cached.set(null, null);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID is set with surrounding quotes, in the form Android reports it; the assertion
        // at the end expects the name without them.
        shadowOf(info).setSSID("\"RM-light-A1B3\"");
        shadowOf(info).setBSSID("aa:bb:cc:dd:a1:b4");
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        // With an empty scan list, the hotspot can be known only from the current connection.
        shadowOf(wifi).setScanResults(new ArrayList<>());
        // Reports Wi-Fi as a connected network type, so connectivity checks in the activity see
        // the phone online.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        Device lamp = new Device("AA:BB:CC:0F:00:04", "lamp");
        // The device's ssid "RM-light" is a prefix of the connected network's name
        // "RM-light-A1B3".
        lamp.ssid = "RM-light";
        Intent intent = new Intent(app, WifiRemindReplaceActivity.class).putExtra("INTENT_DATA_KEY", lamp);
        WifiRemindReplaceActivity activity =
                Robolectric.buildActivity(WifiRemindReplaceActivity.class, intent).setup().get();

        ((CheckBox) activity.findViewById(com.lanmenix.R.id.device_statue_confirm_cb)).setChecked(true);

        // Ticking the box is enough to start the next screen; no button is clicked.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceWifiConfigActivity.class.getName(), next.getComponent().getClassName());
        // The hotspot travels as a Parcelable extra under "DEVICE_HOT_SPOT": its SSID has the
        // quotes removed and its BSSID is as set.
        AccessPoint hotspot = next.getParcelableExtra("DEVICE_HOT_SPOT");
        assertEquals("RM-light-A1B3", hotspot.getSsid());
        assertEquals("aa:bb:cc:dd:a1:b4", hotspot.getBssid());
    }
}
