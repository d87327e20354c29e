/*
 * Starts a firmware check through OtaHelper, then resolves the started service intent against the
 * package manager. The test passes only if the manifest maps that intent to BleOtaService and the
 * event type extra is 500. The Config uses a plain Application, so the app's own startup code does
 * not run.
 */
package com.lanmenix.link.devices.ota;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.ota.OtaHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** A firmware check started by OtaHelper reaches the OTA service by its action. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleOtaServiceTest {

    @Test
    public void otaCheckIsServedByTheOtaService() {
        Application app = RuntimeEnvironment.getApplication();
        OtaHelper.startOtaCheck(app, new Device("AA:BB:CC:DD:0A:01", "band"), new DeviceDomain());
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        ResolveInfo info = app.getPackageManager().resolveService(started, 0);
        assertEquals(BleOtaService.class.getName(), info.serviceInfo.name);
        // 0 is the default returned when the extra is absent, so a missing extra fails this check.
        assertEquals(500, started.getIntExtra(OtaHelper.keyEventType, 0));
    }
}
