/*
 * Watches the phone's gyroscope during two hour windows, 21:00 to 01:59 and 05:00 to 08:59, and
 * turns movement into a per-minute sleep or wake series. enableSensor registers this object as the
 * sensor listener and stores the upload listener. For each sample, onSensorChanged integrates the
 * angular rate into angles and counts every step of 0.5 degrees or more into mShakeTimes. The
 * first gyroscope sample inside a window starts a ten-minute CountDownTimer. Each minute its
 * onTick marks the minute as sleep or wake, resets the count and reports a wake-up after a sleep
 * minute; onFinish packs the points with the start time and timezone for upload. The upload
 * callbacks release the timer so a later sample can start a new round, and disableSensor tears
 * everything down.
 */
package com.ralvalia.ble.common.sensor;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.CountDownTimer;

import com.ralvalia.ble.common.device.OnSleepAssistDataUploadListener;
import com.ralvalia.ble.common.model.entity.SleepAssistData;
import com.ralvalia.ble.connector.BleEngine;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.ble.connector.utils.ExceptionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class GSensorManager implements SensorEventListener {
    public static final String TAG = "ralvalia-sensor";

    private KeyguardManager mKeyguardManager;

    private CountDownTimer mCountDownTimer;
    private SensorManager mSensorManager;
    private Sensor sensor;
    /**
     * Cached hour of day (0 to 23), refreshed at most once per INTERVAL rather than on every
     * sample.
     */
    private int hour;
    /**
     * Starts at 0, so the first sample always refreshes hour.
     */
    private long lastTime;
    /**
     * Round start in epoch seconds; it is placed in the uploaded data.
     */
    private int startTime;
    /**
     * Whether the previous tick was a sleep minute; it starts false, so a first minute classified
     * as wake reports nothing.
     */
    private boolean isLastSleep;

    public final int STATE_SLEEP = 0;
    public final int STATE_WAKEUP = 1;

    /**
     * A minute with fewer than 300 counted angle steps can count as sleep.
     */
    private final int SHAKE_TIME = 300;

    private long timestamp = 0;
    /**
     * Per-axis cumulative rotation in radians; disableSensor does not reset it.
     */
    private float[] mAngle = new float[3];
    private float angleDelta;

    /**
     * Per-axis reference angle in degrees; 0 means "not yet seeded", so an axis sitting exactly at
     * 0 is re-seeded instead of compared.
     */
    private float mRotationRateX = 0;
    private float mRotationRateY = 0;
    private float mRotationRateZ = 0;

    private int mShakeTimes = 0;
    /**
     * Converts SensorEvent timestamps, which are in nanoseconds, to seconds.
     */
    private static final float NS2S = 1F / 1000000000.0F;

    /**
     * One STATE_SLEEP or STATE_WAKEUP value per tick of the current round.
     */
    private List<Integer> mPointList = new ArrayList<>();

    private final long INTERVAL = 60000L;

    private Context mContext;

    private OnSleepAssistDataUploadListener onUploadSleepAssistDataListener;

    /**
     * The context comes from BleEngine at construction; enableSensor uses it to reach system
     * services.
     */
    public GSensorManager() {
        mContext = BleEngine.getAppContext();
    }

    /**
     * Clearing the listener and the timer means a late upload callback finds mCountDownTimer no
     * longer equal to its own timer and leaves state alone.
     */
    public void disableSensor() {
        BleLogger.i(TAG, "disableSensor");
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            mSensorManager = null;
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        mPointList.clear();
        onUploadSleepAssistDataListener = null;
    }

    public void enableSensor(OnSleepAssistDataUploadListener onUploadSleepAssistDataListener) {
        BleLogger.i(TAG, "enableSensor");

        this.onUploadSleepAssistDataListener = onUploadSleepAssistDataListener;

        // Without a sensor service the method returns early, with the upload listener already
        // stored but no sensor registered.
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager == null) {
            return;
        }
        sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

        if (sensor == null) {
            BleLogger.e(TAG, "sensor\u00a0not\u00a0supported");
        } else {
            // Unregistering first keeps repeated enableSensor calls from registering this listener
            // twice.
            mSensorManager.unregisterListener(this);

            //注册listener,第三个参数是采样频率
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);

            // Fetched only when a gyroscope exists; when it is null, onTick judges by motion
            // alone.
            mKeyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);

            BleLogger.i(TAG, "sensor supported");
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null) {
            return;
        }

        // 1分钟判断一次时间
        if (System.currentTimeMillis() - lastTime > INTERVAL) {
            hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            lastTime = System.currentTimeMillis();
        }

        // Samples outside both windows are dropped before any timer start or angle update.
        if (!isGoSleepSection(hour) && !isWakeupSection(hour)) {
            return;
        }

        if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            // Only one round runs at a time, because the timer is nulled only by the upload
            // callbacks or disableSensor.
            if (mCountDownTimer == null) {
                // Runs for 600000 ms and ticks about once per INTERVAL, giving roughly ten points
                // per round.
                mCountDownTimer = new CountDownTimer(600000, INTERVAL) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // 屏幕是否关闭
                        if (mKeyguardManager == null) {
                            if (mShakeTimes < SHAKE_TIME) {
                                mPointList.add(STATE_SLEEP);
                                isLastSleep = true;
                            } else {
                                mPointList.add(STATE_WAKEUP);
                                if (isLastSleep && onUploadSleepAssistDataListener != null) {
                                    // 屏幕唤醒了判断上次是否是睡眠,如果是睡眠,上传唤醒时间
                                    onUploadSleepAssistDataListener.onWakeupChange(System.currentTimeMillis() / 1000);
                                }
                                isLastSleep = false;
                            }
                        } else {
                            // With a keyguard present, a minute is sleep only if motion is low and
                            // the screen is locked; an unlocked keyguard always means wake.
                            if (mShakeTimes < SHAKE_TIME && mKeyguardManager.isKeyguardLocked()) {
                                mPointList.add(STATE_SLEEP);
                                isLastSleep = true;
                            } else {
                                mPointList.add(STATE_WAKEUP);
                                if (isLastSleep && onUploadSleepAssistDataListener != null) {
                                    // 屏幕唤醒了判断上次是否是睡眠,如果是睡眠,上传唤醒时间
                                    onUploadSleepAssistDataListener.onWakeupChange(System.currentTimeMillis() / 1000);
                                }
                                isLastSleep = false;
                            }
                        }

                        // Resets the count so each tick judges only the motion since the previous
                        // tick.
                        mShakeTimes = 0;
                    }

                    @Override
                    public void onFinish() {
                        try {
                            TimeZone timeZone = Calendar.getInstance().getTimeZone();
                            String timezone = timeZone.getID();

                            SleepAssistData sleepAssistData = new SleepAssistData();
                            sleepAssistData.setTimezone(timezone);

                            SleepAssistData.Data data = new SleepAssistData.Data();
                            data.setStartTime(startTime);
                            // Copies the list so clearing mPointList afterwards does not change
                            // the data handed to the listener.
                            data.setPoints(new ArrayList<>(mPointList));
                            sleepAssistData.setData(data);

                            BleLogger.i(TAG, "SleepAssist sleepDataJsonObject: " + sleepAssistData.toString());
                            if (onUploadSleepAssistDataListener != null) {
                                // Kept so each callback can check that it still belongs to the
                                // current round and will not cancel a newer timer started after a
                                // disable and enable.
                                final CountDownTimer finishedTimer = this;
                                // 上传SleepData
                                onUploadSleepAssistDataListener.onUpload(sleepAssistData, new AsyncBleCallback<Boolean, BleError>() {
                                    @Override
                                    public void onSuccess(Boolean object) {
                                        BleLogger.i(TAG, "uploadAppSleepData onSuccess:" + object);

                                        // 释放资源
                                        if (mCountDownTimer == finishedTimer) {
                                            mCountDownTimer.cancel();
                                            mCountDownTimer = null;
                                            mPointList.clear();
                                        }
                                    }

                                    @Override
                                    public void onFailure(BleError error) {
                                        BleLogger.e(TAG, "uploadAppSleepData onFailure: " + error);

                                        // 释放资源
                                        if (mCountDownTimer == finishedTimer) {
                                            mCountDownTimer.cancel();
                                            mCountDownTimer = null;
                                            mPointList.clear();
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            BleLogger.e(TAG, "uploadAppSleepData Exception: " + ExceptionUtils.getStackMessage(e));
                        }
                    }
                }.start();

                // Recorded in epoch seconds just after the timer starts.
                startTime = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
            }

            // The first sample only seeds timestamp, because no time difference exists yet.
            if (timestamp != 0) {
                final float dT = (event.timestamp - timestamp) * NS2S; // 纳秒到秒 //时间差
                // Rate in rad/s times dT in seconds adds radians to each axis.
                mAngle[0] += event.values[0] * dT;
                mAngle[1] += event.values[1] * dT;
                mAngle[2] += event.values[2] * dT;

                float angleX = (float) Math.toDegrees(mAngle[0]);
                float angleY = (float) Math.toDegrees(mAngle[1]);
                float angleZ = (float) Math.toDegrees(mAngle[2]);

                // Example: with a reference of 10.0 degrees, an angle of 10.6 gives a delta of
                // -0.6, so the reference moves to 10.6 and the count rises by one; 10.3 changes
                // nothing. Each axis can add one per sample.
                if (mRotationRateX != 0) {
                    angleDelta = mRotationRateX - angleX;
                    if (Math.abs(angleDelta) >= 0.5) {
                        mRotationRateX = angleX;
                        mShakeTimes++;
                    }
                } else {
                    mRotationRateX = angleX;
                }
                if (mRotationRateY != 0) {
                    angleDelta = mRotationRateY - angleY;
                    if (Math.abs(angleDelta) >= 0.5) {
                        mRotationRateY = angleY;
                        mShakeTimes++;
                    }
                } else {
                    mRotationRateY = angleY;
                }
                if (mRotationRateZ != 0) {
                    angleDelta = mRotationRateZ - angleZ;
                    if (Math.abs(angleDelta) >= 0.5) {
                        mRotationRateZ = angleZ;
                        mShakeTimes++;
                    }
                } else {
                    mRotationRateZ = angleZ;
                }
            }
            timestamp = event.timestamp;
        }
    }

    /**
     * Covers 21:00 through 01:59 across midnight.
     */
    public boolean isGoSleepSection(int hour) {
        return hour >= 21 || hour < 2;
    }

    /**
     * Covers 05:00 through 08:59.
     */
    public boolean isWakeupSection(int hour) {
        return hour >= 5 && hour < 9;
    }
}
