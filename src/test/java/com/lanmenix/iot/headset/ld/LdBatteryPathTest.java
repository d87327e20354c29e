package com.lanmenix.iot.headset.ld;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.headset.manager.HeadsetManagerDelegate;
import com.lanmenix.iot.headset.manager.HeadsetManagerFactory;
import com.lanmenix.iot.headset.manager.HeadsetManagerRoute;
import com.lanmenix.iot.headset.ld.helper.LDHeadSetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LdBatteryPathTest {
    private static final String MAC = "11:22:33:44:55:77";

    private List<String> connectAndListen() throws InterruptedException {
        HeadsetManagerDelegate manager = HeadsetManagerRoute.forBuds("Test Buds L", "VENDOR_LD");
        Device device = new Device(MAC, "Test Buds L");
        List<String> levels = new ArrayList<>();
        manager.registerBatteryCallback(device, (d, role, level, charging) -> levels.add(d.getMac() + " " + role + " " + level));
        // The manager itself connects buds only once the phone's audio link to them is up; it hands the
        // connect to the vendor that its dispatch picks for the name.
        HeadsetManagerFactory.getContract(device).connect(device);
        // The link connects on its own thread; the SDK then reports for the address it holds.
        for (int i = 0; i < 100 && !MAC.equals(LDHeadSetManager.getInstance().getMacAddress()); i++) {
            Thread.sleep(10);
        }
        return levels;
    }

    @Test
    public void batteryReportReachesTheCallbackRoundedDownToFive() throws Exception {
        List<String> levels = connectAndListen();
        // Agent ear (role 0) on the right, no partner: the only ear.
        LDHeadSetManager.getInstance().notifyPartnerIsExisting(false);
        LDHeadSetManager.getInstance().notifyAgentIsRight(true);
        LDHeadSetManager.getInstance().OnBattery((byte) 0, (byte) 87);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(MAC + " ONLY_RIGHT_EAR 85"), levels);
    }

    @Test
    public void withAPartnerTheAgentSideDecidesWhichEarEachReportIs() throws Exception {
        List<String> levels = connectAndListen();
        LDHeadSetManager.getInstance().notifyPartnerIsExisting(true);
        LDHeadSetManager.getInstance().notifyAgentIsRight(false);
        LDHeadSetManager.getInstance().OnBattery((byte) 0, (byte) 64);
        LDHeadSetManager.getInstance().OnBattery((byte) 1, (byte) 0xC8);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(MAC + " LEFT_EAR 60", MAC + " RIGHT_EAR 200"), levels);
    }
}
