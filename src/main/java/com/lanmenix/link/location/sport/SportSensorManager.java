/*
 * Counts steps for a sport session from the device's step sensors through a single lazily created
 * instance. start checks the activity-recognition permission and registers on a background thread,
 * preferring the step counter (type 19), then the step detector (18), then the accelerometer.
 * Sensor events update stepCount and notify the one registered listener. isMoving compares
 * stepCount and the current time with values stored in the entity by its previous call. destroy
 * unregisters and resets counts, baseline and listener, so start must run again before counting
 * resumes.
 */
package com.lanmenix.link.location.sport;

import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.SystemClock;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.location.SportType;
import com.lanmenix.link.location.entity.SportWatchEntitiy;

public class SportSensorManager {
    /**
     * volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile SportSensorManager instance;
    private SensorManager sensorManager;
    int initialStepCount = 0;
    int stepCount = 0;
    /**
     * Static and set only when a step sensor registers; destroy doesn't reset it, so it keeps the
     * last kind registered.
     */
    private static int sensorType = -1;
    private IStepChangeLister stepChangeListener;
    /**
     * Set only by checkActivityPermission and never cleared, so after one successful check
     * isMoving treats the permission as granted.
     */
    private boolean permissionGranted;

    boolean hasStepBaseline = false;
    private final SensorEventListener stepSensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            // The counter sends a running total in values[0], while the detector sends 1.0 for
            // each step.
            int eventStepCount = (int)sensorEvent.values[0];
            LogUtil.debugAndSave("sport generate step" + eventStepCount + "hasStepCount" + SportSensorManager.this.initialStepCount, LogPath.sportDir);
            if (SportSensorManager.sensorType == 19) {
                // the step counter reports a running total; the first value is taken as the baseline
                if (!SportSensorManager.this.hasStepBaseline) {
                    SportSensorManager.this.initialStepCount = eventStepCount;
                    SportSensorManager.this.hasStepBaseline = true;
                } else {
                    // For example, a baseline of 1200 and an event of 1215 give stepCount 15. The
                    // baseline event itself notifies nobody.
                    SportSensorManager.this.stepCount = eventStepCount - SportSensorManager.this.initialStepCount;
                    SportSensorManager.this.notifyStepChanged();
                }
            } else if (SportSensorManager.sensorType == 18 && eventStepCount == 1.0D) {
                ++SportSensorManager.this.stepCount;
                SportSensorManager.this.notifyStepChanged();
            }

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
            LogUtil.debugAndSave("onSensorChanged" + sensor + ",accuracy" + i, LogPath.sportDir);
        }
    };

    private SportSensorManager() {
    }

    public static SportSensorManager getInstance() {
        if (instance == null) {
            synchronized(SportSensorManager.class) {
                if (instance == null) {
                    instance = new SportSensorManager();
                }
            }
        }

        return instance;
    }

    public void setStepChangeListener(IStepChangeLister listener) {
        this.stepChangeListener = listener;
    }

    public void start() {
        if (this.checkActivityPermission()) {
            LogUtil.debugAndSave("SportSensorManager init()", LogPath.sportDir);
            (new Thread(() -> {
                this.registerSensors();
            })).start();
        } else {
            LogUtil.debugAndSave("SportSensorManager no Permission", LogPath.sportDir);
        }

    }

    private boolean checkActivityPermission() {
        // Below API 29 there is no runtime check. 0 is PackageManager.PERMISSION_GRANTED.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || LibApp.getContext().checkSelfPermission("android.permission.ACTIVITY_RECOGNITION") == PackageManager.PERMISSION_GRANTED) {
            this.permissionGranted = true;
            return true;
        } else {
            return false;
        }
    }

    private void registerSensors() {
        if (this.sensorManager != null) {
            this.sensorManager = null;
        }

        this.sensorManager = (SensorManager)LibApp.getContext().getSystemService("sensor");
        // Step sensors need API 19 (KitKat), so older devices go straight to the accelerometer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.registerStepDetector();
        } else {
            this.registerAccelerometer();
        }

    }

    private void registerStepDetector() {
        Sensor stepCountSensor = this.sensorManager.getDefaultSensor(19);
        Sensor stepDetectorSensor = this.sensorManager.getDefaultSensor(18);
        if (stepCountSensor != null) {
            sensorType = 19;
            // Rate 3 is SensorManager.SENSOR_DELAY_NORMAL.
            this.sensorManager.registerListener(this.stepSensorListener, stepCountSensor, 3);
        } else if (stepDetectorSensor != null) {
            sensorType = 18;
            this.sensorManager.registerListener(this.stepSensorListener, stepDetectorSensor, 3);
        } else {
            this.registerAccelerometer();
        }

        LogUtil.debugAndSave("sport add sensorListener" + sensorType, LogPath.sportDir);
    }

    /**
     * Returns true when the permission is missing or no step sensor is registered (the
     * accelerometer fallback counts no steps), and also for any sport other than RUN,
     * TRAILRUNNING, ONFOOT or WALKTHONS (which also destroys the sensors). Otherwise the entity's
     * lapCount and sportDuration hold the step count and elapsedRealtime of the last call, and
     * both are updated. For example, 4 s and 3 steps is moving, while 4 s and 1 step is not.
     */
    public boolean isMoving(SportWatchEntitiy sportWatchEntitiy) {
        if (!this.permissionGranted || sensorType == -1) {
            return true;
        } else {
            SportType sportType = sportWatchEntitiy.getTypeByKey();
            if (sportType != SportType.RUN && sportType != SportType.TRAILRUNNING && sportType != SportType.ONFOOT && sportType != SportType.WALKTHONS) {
                LogUtil.debugAndSave("isMove not support sport!!! sportType：" + sportType, LogPath.sportDir);
                this.destroy();
                return true;
            } else {
                // On a first call, with a stored duration of 0, diffTime is the whole
                // elapsedRealtime, so the result is false unless the device booted less than 10 s
                // ago.
                long diffTime = SystemClock.elapsedRealtime() - sportWatchEntitiy.getSportDuration();
                int preStep = sportWatchEntitiy.getLapCount();
                int diffStep = 0;
                // A stepCount below preStep, as after destroy resets it, gives a negative diffStep
                // and so reads as not moving.
                if (this.stepCount != preStep) {
                    diffStep = this.stepCount - preStep;
                }

                sportWatchEntitiy.setLapCount(this.stepCount);
                sportWatchEntitiy.setSportDuration(SystemClock.elapsedRealtime());
                LogUtil.debugAndSave("sport isMoving " + sportType + ",diffTime=" + diffTime + ",diffStep=" + diffStep + ",currStep" + this.stepCount, LogPath.sportDir);
                return diffTime < 10000L && diffStep > 1;
            }
        }
    }

    public int getStepCount() {
        return this.stepCount;
    }

    private void registerAccelerometer() {
        Sensor accelerometerSensor = this.sensorManager.getDefaultSensor(1);
        // Registered at rate 2 (SENSOR_DELAY_UI); the result is only logged.
        boolean registered = this.sensorManager.registerListener(this.stepSensorListener, accelerometerSensor, 2);
        LogUtil.debugAndSave("sport acc sensor" + registered, LogPath.sportDir);
    }

    /**
     * sensorManager and sensorType are kept, so after destroy isMoving still passes its first
     * check and goes on to compare steps.
     */
    public void destroy() {
        LogUtil.debugAndSave("sport sportSensor destroy", LogPath.sportDir);
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this.stepSensorListener);
        }

        this.initialStepCount = 0;
        this.stepCount = 0;
        this.hasStepBaseline = false;
        this.stepChangeListener = null;
    }

    private void notifyStepChanged() {
        if (this.stepChangeListener != null) {
            this.stepChangeListener.onStepChanged(this.stepCount);
        }

    }

    /**
     * Receives the session step total after each change.
     */
    public interface IStepChangeLister {
        void onStepChanged(int stepCount);
    }
}
