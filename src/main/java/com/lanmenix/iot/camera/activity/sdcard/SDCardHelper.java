/*
 * Reacts to SD card status reports by showing toasts or a delayed dialog that offers to format the
 * card, and runs that format behind a loading indicator with a three-minute timeout.
 * onSdCardStatusChanged is the entry point. Insertion and removal dismiss any pending or open
 * dialog. Full and unusable states schedule a dialog through one Timer guarded by the class lock.
 * Only one dialog lives in the static dialog field at a time, and the formatting flag blocks new
 * dialogs while a format runs. The format outcome comes from the storage callback or from a
 * main-looper timeout message, and whichever arrives first clears formatting so the other is
 * ignored.
 */
package com.lanmenix.iot.camera.activity.sdcard;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;

import androidx.core.util.Consumer;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.CameraBaseActivity;
import com.lanmenix.iot.camera.activity.logic.MainCameraVOHelper;
import com.lanmenix.iot.camera.activity.manager.CameraActivityManager;
import com.lanmenix.iot.camera.global.CameraSettingManager;
import com.lanmenix.iot.camera.player.ICameraPlaybackPlayer;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SDCardHelper {
    /**
     * Set to true after a successful format; nothing in this class resets it.
     */
    public static boolean sdCardFormatted = false;
    private static final String TAG = "SDCardHelper";
    /**
     * Non-null only while a delayed dialog is pending; runAfterDelay treats it as the "already
     * scheduled" marker.
     */
    private static Timer timer;
    /**
     * The single dialog this class shows; each show method returns early while it is non-null, and
     * each dismiss listener sets it back to null.
     */
    private static CommonDialog dialog;
    /**
     * Identity of the currently scheduled task; a task that no longer finds itself stored here was
     * cancelled by cleanDialog and does nothing.
     */
    private static TimerTask timeoutTask;
    /**
     * True from the moment a format is confirmed until success, failure or timeout, and suppresses
     * every dialog in the meantime.
     */
    private static boolean formatting = false;

    /**
     * On sdcard status changed.
     *
     * @param oldStatus the old status
     * @param newStatus the new status
     */
    public static void onSdCardStatusChanged(int oldStatus, int newStatus) {
        LogUtil.debug(TAG, "sdCardStatusChanged -> [" + oldStatus + "],[" + newStatus + "]");
        // Repeated reports of the same status are ignored, so a card that stays full does not
        // reschedule the dialog.
        if (oldStatus == newStatus) return;
        switch (newStatus) {
            case 1:
                cleanDialog();
                // The inserted toast only follows a no-card state (5); for example, 2 -> 1
                // dismisses the dialog silently.
                if (oldStatus == 5) {
                    ToastUtil.showInAppResource(R.string.realme_camera_sdcard_inserted);
                }
                break;
            case 5:
                // 无SDcard
                cleanDialog();
                // Removal is announced only when leaving status 1, 2 or 3; reaching 5 from any
                // other value just clears dialogs.
                if (oldStatus == 1 || oldStatus == 3 || oldStatus == 2) {
                    ToastUtil.showInAppResource(R.string.realme_camera_sdcard_removed);
                }
                break;
            case 3:
                // 空间已满
                runAfterDelay(SDCardHelper::handleNoSpace);
                break;
            case 2:
                // 无法使用
                runAfterDelay(SDCardHelper::handleSdCardException);
                break;
            default:
                break;
        }
    }

    private static void handleNoSpace() {
        LogUtil.debug(TAG, "start showNoSpaceDialog ->");
        showNoSpaceDialog();
    }

    private static void handleSdCardException() {
        LogUtil.debug(TAG, "start showSdCardExceptionDialog ->");
        showSdCardExceptionDialog();
    }

    /**
     * Runs the runnable through ThreadUtil after 5000 ms, but only if nothing is already pending.
     * For example, status 2 followed by 3 within five seconds shows only the exception dialog,
     * because the second call finds timer set and returns. The task clears timer and timeoutTask
     * under the same lock, so a later status change can schedule again.
     */
    private static synchronized void runAfterDelay(final Runnable runnable) {
        if (runnable == null) return;
        if (timer == null) {
            timer = new Timer();
            timeoutTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (SDCardHelper.class) {
                        // cleanDialog nulls timeoutTask under this lock, so a task that started
                        // just before being cancelled still bails out here.
                        if (timeoutTask != this) return;
                        ThreadUtil.execute(runnable);
                        timer.cancel();
                        timeoutTask = null;
                        timer = null;
                    }
                }
            };
            LogUtil.debug(TAG, "showSdCardExceptionDialog -> Open dialog after 5s");
            timer.schedule(timeoutTask, 5000);
        }
    }

    /**
     * The card counts as usable only when the setting contract reports storage capacity 1; any
     * other value means disabled.
     */
    public static boolean isSdCardEnabled(Device device) {
        return CameraSettingManager.getCameraSettingContract(device).getStorageCapacity() == 1;
    }

    private static void cleanDialog() {
        LogUtil.debug(TAG, "cleanDialog ->");
        // Cancelling under the class lock pairs with the check inside the timer task, so a
        // cancelled task cannot show a dialog afterwards.
        synchronized (SDCardHelper.class) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timeoutTask = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private static void showNoSpaceDialog() {
        // Skipped when another dialog is open, a format is running, or the activity manager holds
        // no activity to host the dialog.
        if (dialog != null || formatting || CameraActivityManager.getInstance().isEmpty()) {
            LogUtil.debug(TAG, "showNoSpaceDialog showing -> return" + dialog);
            return;
        }
        dialog = SDCardHelper.createDialog(R.string.realme_camera_sdcard_space_full,
                R.string.realme_camera_sdcard_space_full_desc);
        dialog.setOnDismissListener(di -> onNoSpaceDialogDismiss(di));
        dialog.show();
        LogUtil.debug(TAG, "showSdCardExceptionDialog ->");
    }

    private static void onNoSpaceDialogDismiss(DialogInterface dialogInterface) {
        dialog = null;
    }

    /**
     * Shows a dialog reporting an SD card error and offering to format the card.
     */
    public static void showSdCardExceptionDialog() {
        if (dialog != null || formatting || CameraActivityManager.getInstance().isEmpty()) {
            LogUtil.debug(TAG, "showSdCardExceptionDialog showing -> return -> " + dialog);
            return;
        }
        dialog = createDialog(R.string.realme_camera_sdcard_exception,
                R.string.realme_camera_sdcard_exception_desc);

        dialog.setOnDismissListener(di -> onExceptionDialogDismiss(di));
        dialog.show();
        LogUtil.debug(TAG, "showSdCardExceptionDialog ->");
    }

    private static void onExceptionDialogDismiss(DialogInterface dialogInterface) {
        dialog = null;
    }

    /**
     * 格式化对话框.
     *
     * @param activity the activity
     * @param callable 结果回调
     */
    public static void showFormatDialog(CameraBaseActivity activity, Consumer<Boolean> callable) {
        // Unlike the status-driven dialogs, this one is hosted by the caller's activity, so it
        // skips the activity-manager check.
        if (dialog != null || formatting) {
            LogUtil.debug(TAG, "showFormatDialog showing -> return -> " + dialog);
            return;
        }
        dialog = buildDialog(R.string.realme_camera_format_record,
                R.string.realme_camera_storage_format_desc,
                activity, callable);
        dialog.setOnDismissListener(di -> onFormatDialogDismiss(di));
        dialog.show();
        LogUtil.debug(TAG, "showSdCardExceptionDialog ->");
    }

    private static void onFormatDialogDismiss(DialogInterface dialogInterface) {
        dialog = null;
    }

    private static CommonDialog createDialog(int title, int message) {
        // The dialog is hosted by whatever activity is on top of the manager when it is built;
        // both callers first check that the manager is not empty.
        CameraBaseActivity topActivity = CameraActivityManager.getInstance().peek();
        return buildDialog(title, message, topActivity, null);
    }

    private static CommonDialog buildDialog(int title, int message, CameraBaseActivity
            topActivity, Consumer<Boolean> callable) {
        // The device is read once here and captured, so confirming formats the device that was
        // current when the dialog was built.
        final Device device = MainCameraVOHelper.getInstance().getProxy().getDevice();
        return new CommonDialog.Builder(topActivity)
                .setTitle(title)
                .setMessage(message)
                .setMessageGravity(Gravity.CENTER)
                .setNegativeButton(R.string.realme_camera_cancel, null)
                .setNegativeColor(com.lanmenix.iot.common.R.color.common_theme_blue)
                .setPositiveButton(R.string.realme_camera_format_record,
                        (d, w) -> onFormatConfirmed(topActivity, device, callable, d, w))
                .setPositiveColor(com.lanmenix.iot.common.R.color.common_theme_blue)
                .create();
    }

    private static void onFormatConfirmed(CameraBaseActivity activity, Device device,
            Consumer<Boolean> callable, DialogInterface d, int w) {
        d.dismiss();
        startFormat(activity, device, callable);
    }

    private static void startFormat(CameraBaseActivity activity, Device device,
            Consumer<Boolean> callable) {
        // The timeout is armed before the storage request is sent, so a callback always has a
        // message to cancel.
        formatting = true;
        activity.showLoadingDialog(activity.getString(R.string.realme_camera_format_sdcard_process));
        scheduleFormatTimeout(v -> onFormatTimeoutResult(activity, callable, v));
        // The Boolean from checkStorageStatus is taken as the format result: true reports success,
        // false reports failure.
        CameraSettingManager.getCameraSettingContract(device).checkStorageStatus(r -> onFormatResult(activity,
                callable, r));
    }

    private static void onFormatTimeoutResult(CameraBaseActivity activity, Consumer callable
            , Void v) {
        onFormatFailed(activity, callable);
    }

    private static void onFormatResult(CameraBaseActivity activity, Consumer callable, Boolean r) {
        // Removing the timeout first stops it firing later; if it already fired, formatting is
        // false by then and both result paths return early.
        cancelFormatTimeout();
        if (r) {
            onFormatSuccess(activity, callable);
        } else {
            onFormatFailed(activity, callable);
        }
    }

    private static void scheduleFormatTimeout(Consumer<Void> callable) {
        // The message carries a callback and what = 1, and cancelFormatTimeout removes messages by
        // that code. The delay of 180000 ms is three minutes.
        Message msg = Message.obtain(InnerHolder.handler, () -> {
            handleFormatTimeout(callable);
        });
        msg.what = 1;
        InnerHolder.handler.sendMessageDelayed(msg, 180000);
    }


    private static void handleFormatTimeout(Consumer callable) {
        Log.w(TAG, "sdcard format time out!");
        // The Void consumer receives null; its only use here turns that into a failure report.
        callable.accept(null);
    }

    private static void cancelFormatTimeout() {
        InnerHolder.handler.removeMessages(1);
    }

    private static void onFormatSuccess(CameraBaseActivity activity, Consumer<Boolean> callable) {
        // Guards against reporting twice: whichever of result or timeout arrives second finds
        // formatting already false.
        if (!formatting) return;
        ToastUtil.showInAppContext(activity.getString(R.string.realme_camera_format_sdcard_success));
        formatting = false;
        activity.dismissLoadingDialog();
        // Cached playback data is cleared after the format, but only when a player exists.
        ICameraPlaybackPlayer player = MainCameraVOHelper.getInstance().getPlayer();
        if (player != null) {
            player.getPlaybackDataManager().clearCache();
        }
        SDCardHelper.sdCardFormatted = true;
        if (callable != null) {
            callable.accept(true);
        }
    }

    private static void onFormatFailed(CameraBaseActivity activity, Consumer<Boolean> callable) {
        if (!formatting) return;
        ToastUtil.showInAppContext(activity.getString(R.string.realme_camera_format_sdcard_failed));
        formatting = false;
        activity.dismissLoadingDialog();
        if (callable != null) {
            callable.accept(false);
        }
    }

    /**
     * Holder class, so the main-looper Handler is created on first use rather than when
     * SDCardHelper loads.
     */
    private static class InnerHolder {
        private static final Handler handler = new Handler(Looper.getMainLooper());
    }
}
