package com.lanmenix.link.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;

import com.lanmenix.iot.bracelet.remotecontrol.BraceletRCContrlManager;
import com.lanmenix.iot.bracelet.remotecontrol.PhoneControlService;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.iot.common.remotecontroller.AbstractRemoteController;
import com.lanmenix.iot.common.remotecontroller.RemoteControllerHelper;
import com.lanmenix.iot.common.utils.PhoneUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.remotecontroller.IotControllerManager;
import com.lanmenix.link.remotecontroller.RemoteControllerManager;
import com.ralvalia.ble.transfer.FakeWatchGatt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Job 11, call control from the watch: a connected watch's remote controller (registered with the
 * app's remote-controller service as the bracelet manager does on connection) turns the watch's
 * "mute the ringing call" command into the phone-control service's call command, which silences
 * the ringer.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchCallControlTest {
    private static final String MAC = "AA:08:11:00:00:02";
    private boolean logging;
    private BleDevice watch;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logging = DataProcessTestSupport.connect(app);
        Intent intent = EventBusHelper.getRemoteEventbusServiceIntent(app);
        IBinder binder = Robolectric.buildService(RemoteEventService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RemoteEventService.class), binder);
        resetManager();
        SPUtils.put("USER_ID", "link8-call-control");
        watch = new BleDevice(MAC, "call-control-watch");
        watch.setDeviceType(DeviceType.WATCH);
    }

    @After
    public void tearDown() throws Exception {
        // as the bracelet manager does when the watch disconnects; the saved entry goes too
        RemoteControllerManager.getInstance().unregisterController(watch, BraceletRCContrlManager.class.getName());
        resetManager();
        Field saved = PhoneUtil.class.getDeclaredField("savedRingerMode");
        saved.setAccessible(true);
        saved.setInt(null, -1);
        DataProcessTestSupport.restore(logging);
    }

    /**
     * Drops the host's remote controller manager, and with it the IoT controller manager: that one
     * gets its devices' functions back only through the remote controller manager (803), so left
     * alone on the bus it would re-register a disconnected device for ever.
     */
    private static void resetManager() throws ReflectiveOperationException {
        for (Class<?> owner : new Class<?>[]{RemoteControllerManager.class, IotControllerManager.class}) {
            Field instance = owner.getDeclaredField("instance");
            instance.setAccessible(true);
            Object old = instance.get(null);
            if (old != null) {
                EventBusHelper.unregister(old);
            }
            instance.set(null, null);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<Object, AbstractRemoteController> controllers() throws ReflectiveOperationException {
        Field field = RemoteControllerManager.class.getDeclaredField("controllers");
        field.setAccessible(true);
        return (Map<Object, AbstractRemoteController>) field.get(null);
    }

    @Test
    public void watchMutesTheRingingCall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        Robolectric.buildService(RemoteControllerService.class).create();

        RemoteControllerHelper.sendRegister(app, watch, BraceletRCContrlManager.class.getName());
        assertTrue(DataProcessTestSupport.waitFor(() -> {
            try {
                return controllers().get(watch) != null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }, 10000));
        BraceletRCContrlManager controller = (BraceletRCContrlManager) controllers().get(watch);
        FakeWatchGatt.awaitControllerStart(watch);

        while (shadowOf(app).getNextStartedService() != null) {
            // drops what the controller's start itself started
        }
        controller.onRemoteCmd(1098, null);
        Intent call = shadowOf(app).getNextStartedService();
        assertNotNull(call);
        assertEquals(PhoneControlService.class.getName(), call.getComponent().getClassName());
        Robolectric.buildService(PhoneControlService.class, call).create().startCommand(0, 1);

        assertTrue(DataProcessTestSupport.waitFor(
                () -> audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT, 5000));
    }

    /**
     * The watch's mute command comes twice for one ringing call (the phone-control service mutes
     * each time); when the call ends, the ring volume the user had comes back.
     */
    @Test
    public void ringVolumeComesBackAfterARepeatedMute() {
        Application app = RuntimeEnvironment.getApplication();
        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);

        PhoneUtil.muteRinger(app);
        PhoneUtil.muteRinger(app);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        // as the bracelet's call notification does when the call is answered or hung up
        PhoneUtil.restoreRinger(app);

        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
    }
}
