/*
 * Pushes time, goal and device-info requests to a FakeWatchGatt logged in with a fixed token.
 * Before each test, setUp sets the system hour format to "24" and the default zone to Asia/Tokyo.
 * push sends any config through pushDeviceConfig2 and marks ack or error in volatile fields. Each
 * test answers the watch's requests in order and waits for one of those marks. tearDown restores
 * the default zone captured when the test instance was built.
 */
package com.ralvalia.watch.adapter.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.google.protobuf.ByteString;
import com.lanmenix.iot.bracelet.ralvalia.DeviceManager;
import com.lanmenix.iot.bracelet.ralvalia.RalvaliaWatchDMImpl;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.config.IConfig;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.model.SystemTimeConfig;
import com.ralvalia.ble.transfer.FakeWatchGatt;
import com.ralvalia.watch.protocol.pb.entity.PBProperty;
import com.ralvalia.watch.protocol.pb.entity.PBRbp;
import com.ralvalia.watch.protocol.pb.entity.PBTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

/**
 * Syncing time and reading device info (job 3) from the watch's device manager route, over the
 * RC4 characteristic of a logged-in watch: a SystemTimeConfig push sends the phone's 24-hour
 * setting, then the time and the zone's offset; a refused hour format stops there. A step goal
 * is set as a watch property. fetchDeviceInfo reads the remaining power and the last charge time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchDeviceSyncTimeTest {
    private static final String MAC = "3A:7C:00:00:00:05";
    private static final byte[] TOKEN = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    /**
     * Captured at construction, before setUp replaces the default zone. JUnit builds a new
     * instance for each test, so every test restores the zone it started with.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Only marker strings are stored; the tests just wait for a field to become non-null.
     */
    private volatile Object ack;
    private volatile Object error;
    private RalvaliaWatchDMImpl adapter;
    private FakeWatchGatt watch;

    @Before
    public void setUp() throws Exception {
        // This setting is the reason hourFormatRequest expects Hour24.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "24");
        // Tokyo has a fixed +9 hour offset with no daylight saving, so the expected deviation is
        // the same on any run date.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        adapter = FakeWatchGatt.adapter();
        watch = FakeWatchGatt.loggedIn(MAC, TOKEN);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        FakeWatchGatt.forget(MAC);
    }

    private void push(IConfig config) {
        adapter.pushDeviceConfig2(FakeWatchGatt.routed(MAC), config, new IPushCallback() {
            @Override
            public void onPushError(Object data) {
                error = "error";
            }

            @Override
            public void onPushAck(Object data) {
                ack = "ack";
            }
        });
    }

    /**
     * Starts a time sync and returns the first request, the hour-format property, unanswered. Each
     * caller then answers it its own way, with success or with a failure code.
     */
    private PBRbp.RbpMsg hourFormatRequest() throws Exception {
        push(new SystemTimeConfig());
        PBRbp.RbpMsg hour = watch.readRequest();
        assertEquals(PBRbp.CMD.PROP_SET, hour.getCmd());
        PBProperty.PropSetParam param = PBProperty.PropSetParam.parseFrom(hour.getReq().getVal());
        assertEquals(PBProperty.PROP_ID.DEVCIE_HOUR_SHOW_TYPE, param.getPropId());
        assertEquals(PBProperty.DevHourShowMessage.DevHourShowType.Hour24,
                PBProperty.DevHourShowMessage.parseFrom(param.getPropVal()).getType());
        return hour;
    }

    @Test
    public void syncTimeWritesHourFormatThenTimeWithTheZoneOffset() throws Exception {
        watch.answer(hourFormatRequest(), ByteString.EMPTY);
        PBRbp.RbpMsg time = watch.readRequest();
        assertEquals(PBRbp.CMD.DEV_SET_TIME_PARAM, time.getCmd());
        PBTime.TimeParam param = PBTime.TimeParam.parseFrom(time.getReq().getVal());
        // 9 * 3600 = 32400 seconds, the Tokyo offset.
        assertEquals(9 * 3600, param.getDeviation());
        // utcTime is in seconds. A 60-second window lets the time of the test run pass without
        // failing the check.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - param.getUtcTime()) < 60);
        watch.answer(time, ByteString.EMPTY);
        FakeWatchGatt.waitFor(() -> ack != null);
    }

    @Test
    public void aRefusedHourFormatFailsAndSendsNoTime() throws Exception {
        // The third argument, -1, turns the answer into a failure. This makes onPushError fire,
        // and the sync stops before the time request.
        watch.answer(hourFormatRequest(), ByteString.EMPTY, -1);
        FakeWatchGatt.waitFor(() -> error != null);
        // no session packet of a time request follows the acks
        assertTrue(watch.written() == null || watch.written().length != 8);
    }

    @Test
    public void aStepGoalIsSetAsTheTargetStepProperty() throws Exception {
        GoalDomain goal = new GoalDomain();
        // The 8000 steps should come back unchanged inside the HealthTargetStepPropVal of the
        // property set.
        goal.setNumSteps(8000);
        push(goal);
        PBRbp.RbpMsg set = watch.readRequest();
        PBProperty.PropSetParam param = PBProperty.PropSetParam.parseFrom(set.getReq().getVal());
        assertEquals(PBProperty.PROP_ID.HEALTH_TARGET_STEP, param.getPropId());
        assertEquals(8000, PBProperty.HealthTargetStepPropVal.parseFrom(param.getPropVal()).getStep());
        watch.answer(set, ByteString.EMPTY);
        FakeWatchGatt.waitFor(() -> ack != null);
    }

    @Test
    public void deviceInfoHasThePowerAndLastChargeTime() throws Exception {
        // The watch's answer carries only power and last charge time, so the firmware version in
        // the result can only come from this stored value.
        DeviceManager.getInstance().getDevice(MAC).setVersion("1.3.0.500");
        // A one-element array, so the lambda can store the result from another thread.
        DeviceInfo[] info = new DeviceInfo[1];
        adapter.fetchDeviceInfo(FakeWatchGatt.routed(MAC), true, deviceInfo -> info[0] = deviceInfo);
        PBRbp.RbpMsg get = watch.readRequest();
        assertEquals(PBRbp.CMD.PROP_GET, get.getCmd());
        assertEquals(PBProperty.PROP_ID.DEVICE_REMAINING_POWER, PBProperty.PropGetParam.parseFrom(get.getReq().getVal()).getPropId(0));
        // One property value is returned: power 80 and last time 1700000000. These are expected
        // back as battery and charge time without any conversion.
        watch.answer(get, PBProperty.PropGetResult.newBuilder().addPropVal(PBProperty.DeviceRemainingPowerPropVal.newBuilder()
                .setPower(80).setLastTime(1700000000).build().toByteString()).build().toByteString());
        FakeWatchGatt.waitFor(() -> info[0] != null);
        assertEquals(80, info[0].getBattery());
        assertEquals(1700000000L, info[0].getChargeTime());
        assertEquals("1.3.0.500", info[0].getFirmwareVersion());
    }
}
