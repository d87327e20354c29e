/*
 * Runs a two-way audio talk session for one camera as a process-wide singleton, keeping the call
 * state, start time and mute flag in the CameraVOProxy it is handed. Starting a talk sets the
 * proxy state to 1, saves the current mute flag, plays the player's view controller and unmutes it
 * through CameraAudioHelper; stopping restores the saved flag, sets state 0 and destroys the
 * controller. toggleMute flips the proxy flag, applies it the same way and stores it under the
 * device's mute key. startAudioTalk or toggleMute must run first, since changeMute needs voProxy.
 */
package com.lanmenix.iot.camera.activity.call.logic;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.logic.CameraVOProxy;
import com.lanmenix.iot.camera.activity.record.logic.CameraRecordHelper;
import com.lanmenix.iot.camera.player.CameraMonitorPlayer;
import com.lanmenix.iot.camera.utils.CameraUtils;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ToastUtil;

public class CameraCallHelper {

    private static volatile CameraCallHelper instance;
    private CameraVOProxy voProxy;
    private CameraMonitorPlayer player;
    /**
     * Proxy mute flag captured when the talk starts, restored when it stops.
     */
    private boolean muted;

    public static CameraCallHelper getInstance() {
        if (instance == null) {
            synchronized (CameraCallHelper.class) {
                if (instance == null) {
                    instance = new CameraCallHelper();
                }
            }
        }
        return instance;
    }

    private CameraCallHelper() {
    }

    public void startAudioTalk(CameraVOProxy proxy, CameraMonitorPlayer player) {
        this.voProxy = proxy;
        // State 1 marks an ongoing talk; a second start is ignored, keeping the first start time
        // and saved flag.
        if (voProxy.getState() == 1) {
            LogUtil.debug("CameraCallHelper", "startAudioTalk mIsCalling is true,return");
        } else {
            voProxy.setState(1);
            voProxy.setStartTime(System.currentTimeMillis());
            this.player = player;
            muted = voProxy.isEnabled();
            this.player.getViewController().play();
            // Unmuting through CameraAudioHelper also mutes whichever other player was audible.
            changeMute(false);
        }
    }

    public void stopAudioTalk() {
        if (player != null && isCalling()) {
            // Puts back the flag saved at start, undoing the forced unmute.
            changeMute(muted);
            voProxy.setState(0);
            player.getViewController().destroy();
            ToastUtil.showInAppResource(R.string.realme_camera_stop_call);
        }
    }

    public void showStopCallDialog(Context context) {
        new CommonDialog.Builder(context)
                .setCancelable(true)
                .setMessage(R.string.realme_camera_dialog_msg_stop_call)
                .setMessageGravity(Gravity.CENTER)
                .setNegativeButton(R.string.realme_camera_cancel, null)
                .setNegativeColor(com.lanmenix.iot.common.R.color.common_theme_blue)
                .setPositiveButton(android.R.string.ok, this::onStopCallConfirmed)
                .setPositiveColor(com.lanmenix.iot.common.R.color.common_theme_blue)
                .create().show();
    }

    private void onStopCallConfirmed(DialogInterface dialog, int which) {
        stopAudioTalk();
    }

    public String getCallTime() {
        if (!isCalling()) {
            return "00:00";
        }
        // Example: a talk started 75,000 ms ago gives 75 seconds, which formatDuration turns into
        // the label text.
        long time = System.currentTimeMillis() - voProxy.getStartTime();
        long seconds = time / 1000;
        String result = CameraRecordHelper.formatDuration(seconds);
        LogUtil.debug("CameraCallHelper", "getCallTime -> " + result);
        return result;
    }

    public void toggleMute(CameraVOProxy proxy, CameraMonitorPlayer player) {
        this.voProxy = proxy;
        this.player = player;
        // The proxy's enabled flag is the mute state, so the new value is its inverse.
        boolean newMute = !voProxy.isEnabled();
        changeMute(newMute);
        LogUtil.debug("CameraCallHelper", "save sp mute -> " + newMute);
        SPUtils.put(CameraUtils.getCameraMuteKey(voProxy.getDeviceId()), newMute);
    }

    private void changeMute(boolean newMute) {
        LogUtil.debug("CameraCallHelper", "changeMute -> " + newMute);
        // The proxy is updated before the audio helper so observers see the new flag even if the
        // player has no controller.
        voProxy.setEnabled(newMute);
        CameraAudioHelper.getInstance().changeMute(player, newMute);
    }

    public boolean isCalling() {
        return voProxy != null && voProxy.getState() == 1;
    }

    public static void showCallWarning() {
        ToastUtil.showInAppResource(R.string.realme_camera_call_warning);
    }

    /**
     * Dropping the singleton also drops the stored proxy and player; a new instance starts with no
     * call.
     */
    public static void release() {
        instance = null;
    }
}
