package com.lanmenix.iot.cleanrobot.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanmenix.aiot.manager.cleanrobot.CleanRobotManager;
import com.lanmenix.iot.cleanrobot.R;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Demo robot vacuum (/clean_robot/FictitiousCleanBot): a new demo robot reads as cleaning; the start button pauses it through the home-status manager. */
@RunWith(RobolectricTestRunner.class)
public class FictitiousCleanRobotAvtivityTest {

    @Test
    public void startButtonPausesTheRunningDemoTask() {
        Device robot = new Device(Device.VIRTUAL_MAC, "demo robot " + System.nanoTime());
        robot.setDeviceType(DeviceType.CLEAN_ROBOT);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_DEVICE", robot);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FictitiousCleanRobotAvtivity.class)
                .putExtra("bundle", bundle);
        FictitiousCleanRobotAvtivity activity =
                Robolectric.buildActivity(FictitiousCleanRobotAvtivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        TextView start = activity.findViewById(R.id.cleanbot_start_text);
        assertEquals(activity.getString(R.string.fictitious_cleanbot_suspend), start.getText().toString());

        activity.findViewById(R.id.cleanbot_start).performClick();
        assertEquals(activity.getString(R.string.fictitious_cleanbot_continue), start.getText().toString());
        assertEquals(702, CleanRobotManager.getInstance().getHomeStatusManager(robot).getHomeStatus(robot));
    }
}
