/*
 * Gives the phone only an accelerometer, starts the SportSensorManager singleton, and waits until
 * it has registered listeners. It then asks whether a run counts as moving. With neither a step
 * counter nor a step detector present, isMoving must still answer true for a run.
 */
package com.lanmenix.link.location.sport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.link.location.SportType;
import com.lanmenix.link.location.entity.SportWatchEntitiy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The phone's step sensors tell a workout whether its runner is moving. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SportSensorManagerTest {

    @Test
    public void aRunnerOnAPhoneWithoutStepSensorsCountsAsMoving() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LibApp.initDefault(app);
        // The permission is granted up front, so the outcome doesn't hinge on it being missing.
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        // Only an accelerometer: no step counter and no step detector.
        ShadowSensorManager sensors = shadowOf(app.getSystemService(SensorManager.class));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        SportSensorManager steps = SportSensorManager.getInstance();
        steps.start();
        try {
            // The sensors are registered on a thread of their own.
            for (int i = 0; i < 100 && sensors.getListeners().isEmpty(); i++) {
                Thread.sleep(50);
            }
            SportWatchEntitiy run = new SportWatchEntitiy();
            // The sport type is set from RUN's key, which is the case that must count as moving.
            run.setTypeByKey(SportType.RUN);
            assertTrue(steps.isMoving(run));
        } finally {
            // destroy runs even if the assertion fails, because later tests get the same instance
            // from getInstance.
            steps.destroy();
        }
    }
}
