/*
 * Process-wide singleton that starts and stops recording one camera's stream through a view
 * controller, builds the recording's file path, and offers duration formatting, a blinking
 * indicator animation and a stop-confirmation dialog. Recording state lives in the camera object:
 * startRecord sets its stream type to 1 and stamps its end time with the start moment, isRecording
 * tests that stream type, and getElapsedTime measures from that stamp. recordPath holds directory
 * plus base name, and getVideoPath and getSnapshotPath add the extensions.
 */
package com.lanmenix.iot.camera.activity.record.logic;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import com.lanmenix.aiot.contract.camera.contract.IMonitorCameraViewController;
import com.lanmenix.iot.camera.activity.call.logic.CameraAudioHelper;
import com.lanmenix.iot.camera.activity.multi.bean.SingleCameraVO;
import com.lanmenix.iot.camera.utils.CameraPathUtils;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.iot.common.utils.ToastUtil;

import java.text.SimpleDateFormat;

public class CameraRecordHelper {

    private static final String TAG = "CameraRecordHelper";

    private ObjectAnimator blinkAnimator = null;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    private static volatile CameraRecordHelper instance = null;
    private Context appContext;
    private SingleCameraVO camera;

    private IMonitorCameraViewController cameraViewController;

    /**
     * 录像的路径
     */
    private String recordPath = "";

    /**
     * Only the application context is kept, so the singleton holds no activity.
     */
    private CameraRecordHelper(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Double-checked locking on a volatile field. The first caller's context is used, and later
     * context arguments are ignored until resetInstance.
     */
    public static CameraRecordHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (CameraRecordHelper.class) {
                if (instance == null) {
                    instance = new CameraRecordHelper(context);
                }
            }
        }
        return instance;
    }

    public String getSnapshotPath() {
        return recordPath + ".jpg";
    }

    public String getVideoPath() {
        return recordPath + ".mp4";
    }

    /**
     * Returns without effect while CameraAudioHelper reports its mute delay as active. The camera
     * is stored before the recording check, so that check runs against the camera passed in. A
     * null controller aborts after the camera is stored but before its stream type changes. The
     * base name is "VID-" followed by a 14-digit timestamp, and it is passed to the controller
     * apart from the directory.
     */
    public synchronized void startRecord(final SingleCameraVO camera,
                                         final IMonitorCameraViewController cameraViewController) {
        if (CameraAudioHelper.getInstance().isMuteDelayActive()) {
            return;
        }
        this.camera = camera;
        if (isRecording()) {
            return;
        }
        if (cameraViewController == null) {
            LogUtil.error("startRecord cameraP2P is null ");
            return;
        }
        this.cameraViewController = cameraViewController;
        this.camera.setStreamType(1);
        this.camera.setEndTime(System.currentTimeMillis());
        String path = getRecordDirectory();
        String nameTmp = generateFileName();
        recordPath = path + nameTmp;
        this.cameraViewController.startRecord(path, nameTmp, appContext);
    }


    /**
     * Delegates to the controller only while the camera reports stream type 1.
     */
    public synchronized void stopRecord() {
        if (!isRecording()) {
            LogUtil.debug(TAG, "stopRecord");
            return;
        }
        cameraViewController.stopRecord();
    }

    public boolean isRecording() {
        return camera != null && camera.getStreamType() == 1;
    }

    /**
     * Fades alpha 0.1 to 1 and back over 2000 ms, repeating until stopBlinkAnimation ends it.
     */
    public void startBlinkAnimation(View view) {
        blinkAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.1f, 1f, 0.1f);
        blinkAnimator.setDuration(2000);
        blinkAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        blinkAnimator.start();
    }

    public void stopBlinkAnimation() {
        if (blinkAnimator != null && blinkAnimator.isRunning()) {
            blinkAnimator.end();
        }
    }


    public static String getRecordDirectory() {
        String path = CameraPathUtils.getRecordPath();
        LogUtil.debug(TAG, "path -> " + path);
        return path;
    }

    public static String generateFileName() {
        return "VID-" + TimeUtil.formatTimestampWithPattern(System.currentTimeMillis(), "yyyyMMddHHmmss");
    }

    /**
     * Seconds since startRecord stamped the camera, so a camera must have been set. For example,
     * 3725 s gives "1:02:05".
     */
    public String getElapsedTime() {
        long diff = (System.currentTimeMillis() - camera.getEndTime()) / 1000;
        return formatDuration(diff);
    }

    /**
     * For 3725: minutes 62, hours 1, minutes 62 % 60 = 2, seconds 5, giving "1:02:05". Hours are
     * left out when zero. Each field is padded by prefixing "000" and keeping the last two
     * characters, so 5 becomes "05".
     */
    public static String formatDuration(long second) {
        long diff = second;
        long minutes = diff / 60;
        int hours = (int) (minutes / 60);
        minutes = minutes % 60;
        int seconds = (int) (diff % 60);
        StringBuffer sb = new StringBuffer();
        if (hours > 0) {
            sb.append(hours).append(":");
        }
        sb.append(("000" + minutes).substring(("000" + minutes)
                .length() - 2)).append(":");
        sb.append(("000" + seconds).substring((("000" + seconds))
                .length() - 2));
        return sb.toString();
    }

    /**
     * Only the positive button stops recording; cancel just dismisses the dialog.
     */
    public void showStopRecordDialog(Context context) {
        new CommonDialog.Builder(context)
                .setCancelable(true)
                .setMessage(com.lanmenix.iot.camera.R.string.realme_camera_dialog_msg_stop_record)
                .setMessageGravity(Gravity.CENTER)
                .setNegativeButton(com.lanmenix.iot.camera.R.string.realme_camera_cancel, null)
                .setNegativeColor(com.lanmenix.iot.common.R.color.common_theme_blue)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onStopConfirmed(dialog, which))
                .setPositiveColor(com.lanmenix.iot.common.R.color.common_theme_blue).create().show();
    }

    private void onStopConfirmed(DialogInterface dialog, int which) {
        stopRecord();
    }

    /**
     * Drops the singleton so the next getInstance builds a new one from a fresh context.
     */
    public static void resetInstance() {
        instance = null;
    }

    public static void showRecordWarning() {
        ToastUtil.showInAppResource(com.lanmenix.iot.camera.R.string.realme_camera_record_warning);
    }


}
