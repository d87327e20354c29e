package com.lanmenix.aiot.activity.wifi.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.aiot.R;
import com.lanmenix.aiot.activity.wifi.guide.DeviceGuidePageActivity;
import com.lanmenix.aiot.activity.wifi.wifiPsd.WifiPsdActivity;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.AccessPoint;
import com.lanmenix.iot.common.wifi.WifiAdmin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.util.Collections;

/**
 * Wi-Fi pairing as the device search starts it: the add route opens the Wi-Fi notice, its next
 * button the SSID and password page, which hands the chosen network on to the device guide.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiPairingRouteTest {

    /** Routes and the Wi-Fi check run on workers, then report on the main thread: wait in real time. */
    private static Intent waitForStart(Application app) throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 300 && started == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        return started;
    }

    /** Phone on "Home-net-5", which is in the scan; the search's add route, then the notice's next button. */
    private static WifiPsdActivity openPasswordPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // WifiAdmin keeps the first Wi-Fi service it saw: drop an earlier test's
        Field cached = WifiAdmin.class.getDeclaredField("wifiManager");
        cached.setAccessible(true);
        cached.set(null, null);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home-net-5");
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("Home-net-5", "aa:bb:cc:dd:05:05", "[WPA2-PSK-CCMP]", -40, 2437)));

        Device lamp = new Device("AA:BB:CC:0F:05:01", "lamp");
        lamp.setDeviceType(DeviceType.LAMP);
        // as SearchDeviceActivity.openHotspotSetup builds it, for a device found without a hotspot
        ARouter.getInstance().build("/smartHome/NeedWifiNoticeActivity")
                .withSerializable("INTENT_DATA_KEY", lamp)
                .navigation(app);
        Intent opened = waitForStart(app);
        assertEquals(NeedWifiNoticeActivity.class.getName(), opened.getComponent().getClassName());
        NeedWifiNoticeActivity notice = Robolectric.buildActivity(NeedWifiNoticeActivity.class, opened).setup().get();

        notice.findViewById(R.id.tv_next).performClick();
        Intent psdIntent = shadowOf(notice).getNextStartedActivity();
        assertEquals(WifiPsdActivity.class.getName(), psdIntent.getComponent().getClassName());
        WifiPsdActivity psd = Robolectric.buildActivity(WifiPsdActivity.class, psdIntent).setup().get();
        // the phone's network is in the scan: it is taken without opening the network list
        TextView network = psd.findViewById(R.id.tv_name);
        for (int i = 0; i < 300 && network.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Home-net-5", network.getText().toString());
        return psd;
    }

    @Test
    public void noticeThenNetworkAndPasswordReachTheDeviceGuide() throws Exception {
        WifiPsdActivity psd = openPasswordPage();

        ((EditText) psd.findViewById(R.id.etPassword)).setText("secret-pw-5");
        psd.findViewById(R.id.tv_next).performClick();
        Intent guide = shadowOf(psd).getNextStartedActivity();
        assertEquals(DeviceGuidePageActivity.class.getName(), guide.getComponent().getClassName());
        AccessPoint chosen = guide.getParcelableExtra("WIFI_ACCESS_POINT");
        assertEquals("Home-net-5", chosen.getSsid());
        assertEquals("secret-pw-5", chosen.getPwd());
    }

    @Test
    public void passwordUnderEightCharactersIsRefused() throws Exception {
        WifiPsdActivity psd = openPasswordPage();

        ((EditText) psd.findViewById(R.id.etPassword)).setText("short");
        psd.findViewById(R.id.tv_next).performClick();
        assertEquals(psd.getString(R.string.link_wifi_tip_password_illegal), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(psd).getNextStartedActivity());
    }
}
