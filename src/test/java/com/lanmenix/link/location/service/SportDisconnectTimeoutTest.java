/*
 * Starts a real SportLocationService under Robolectric after setting up the providers and
 * singletons that its onCreate reads. Connection states are fed in through the static
 * dispatchDeviceStatus, and the main looper's clock is then advanced. dispatch pairs each state
 * with an advance, so each test reads as a timeline. The service built in setUp is kept in a field
 * for each test, and its stopSelf is observed through the shadow's isStoppedBySelf.
 */
package com.lanmenix.link.location.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.bgprocess.BgProcessServiceApiHelper;
import com.lanmenix.iot.common.bgprocess.contentprovider.BgProcessContentProvider;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Job 15: the watch's connection state, as the device manager dispatches it, ends the phone's sport service two minutes after a disconnect unless the watch comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SportDisconnectTimeoutTest {
    private SportLocationService service;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // LibApp and DongHaDao are initialised before the service is built, because create() runs
        // onCreate at once.
        LibApp.initDefault(app);
        // The service reads the user's units from the database process on create.
        Robolectric.setupContentProvider(MultiProcessSharedPreferences.class, "com.lanmenix.multiprocess_sp");
        DongHaDao.getInstance().init(app);
        BgProcessServiceApiHelper.INSTANCE.setContext(app);
        Robolectric.setupContentProvider(BgProcessContentProvider.class, "com.lanmenix.bg_process");
        // Only create() is called, so onCreate runs and no start command is delivered.
        service = Robolectric.buildService(SportLocationService.class).create().get();
    }

    private void dispatch(Device device, int state, Duration then) {
        // In these tests 0 is used as disconnected and 1 as connected.
        SportLocationService.dispatchDeviceStatus(device, state);
        // idleFor moves the paused main looper's clock forward, running every delayed post that
        // comes due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(then);
    }

    @Test
    public void aDisconnectEndsTheSportAfterTwoMinutes() {
        Device watch = new Device("AA:BB:CC:DD:EE:10", WearGlobal.idoWatchSecondary);
        // 119 s is one second short of two minutes; the next 1 s idle reaches exactly 120 s, when
        // the stop must have fired.
        dispatch(watch, 0, Duration.ofSeconds(119));
        assertFalse(shadowOf(service).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aReconnectInTimeOrAnotherWatchKeepsItRunning() {
        Device watch = new Device("AA:BB:CC:DD:EE:11", WearGlobal.idoWatchSecondary);
        dispatch(watch, 0, Duration.ofSeconds(60));
        // The reconnect comes at 60 s and then 3 more minutes pass, reaching 240 s, well beyond
        // the 120 s deadline, so the pending stop must have been dropped, not merely delayed.
        dispatch(watch, 1, Duration.ofMinutes(3));
        // A disconnect from a different address of the primary watch type, followed by 3 minutes,
        // must not stop the service either.
        dispatch(new Device("AA:BB:CC:DD:EE:12", WearGlobal.idoWatchPrimary), 0, Duration.ofMinutes(3));
        assertFalse(shadowOf(service).isStoppedBySelf());
    }
}
