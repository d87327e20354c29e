/*
 * Tracks which single camera player should be audible, as a process-wide singleton. Unmuting a
 * player mutes the previously current one and the new one, records the new one as current, then
 * posts a main-thread task that unmutes it 800 ms later only if it is still current, so a quick
 * switch cancels the pending unmute. Every mute change goes through setMuteByPlayer, which hands
 * the flag to the player's view controller on a computation thread. The mute callback copies a
 * successful result into the shared camera proxy's enabled flag.
 */
package com.lanmenix.iot.camera.activity.call.logic;

import com.lanmenix.aiot.contract.camera.callback.ICameraMuteListener;
import com.lanmenix.aiot.contract.camera.contract.IMonitorCameraViewController;
import com.lanmenix.iot.camera.activity.logic.MainCameraVOHelper;
import com.lanmenix.iot.camera.player.CameraMonitorPlayer;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;

public class CameraAudioHelper implements ICameraMuteListener {

    private static volatile CameraAudioHelper instance;

    /**
     * The player last asked to be unmuted; null when none is audible. Guarded by this object's
     * monitor in changeMute and the delayed task.
     */
    private CameraMonitorPlayer currentPlayer;

    /**
     * Time of the last unmute request, read by isMuteDelayActive.
     */
    private long muteTime;


    public static CameraAudioHelper getInstance() {
        if (instance == null) {
            synchronized (CameraAudioHelper.class) {
                if (instance == null) {
                    instance = new CameraAudioHelper();
                }
            }
        }
        return instance;
    }

    public synchronized void changeMute(final CameraMonitorPlayer player, boolean mute) {
        LogUtil.debug("CameraAudioHelper", player + "-> change Mute -> " + mute + " mCurrent " + currentPlayer);
        if (!mute) {
            if (null != currentPlayer && currentPlayer != player) {
                setMuteByPlayer(currentPlayer, true);
            }
            // The new player is also muted here, so it stays silent until the delayed task unmutes
            // it.
            setMuteByPlayer(player, true);
            currentPlayer = player;
            muteTime = System.currentTimeMillis();
            ThreadUtil.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    // Locks the same monitor as changeMute, so the current-player check and the
                    // unmute cannot interleave with another change.
                    synchronized (CameraAudioHelper.this) {
                        if (currentPlayer == player) {
                            setMuteByPlayer(player, false);
                        }
                    }
                }
            }, 800);
        } else {
            // A mute request only acts when it targets the current player or nothing is current;
            // muting a background player leaves the current one audible.
            if (currentPlayer == player || currentPlayer == null) {
                setMuteByPlayer(player, true);
                currentPlayer = null;
            } else {
                LogUtil.debug("CameraAudioHelper", "The current camera does not play sound !!!");
            }
        }
    }

    public boolean isMuteDelayActive() {
        // Example: unmute requested at time t, this call at t+500 returns true; at t+800 it
        // returns false.
        if (System.currentTimeMillis() - muteTime < 800) {
            LogUtil.e("is process mute delay task return", LogPath.bugDir);
            return true;
        }
        return false;
    }

    public void stopPlayer(CameraMonitorPlayer player) {
        if (player == currentPlayer) {
            setMuteByPlayer(player, true);
            currentPlayer = null;
        }
    }

    /**
     * The next getInstance builds a fresh helper with no current player and muteTime 0.
     */
    public static void release() {
        if (null != instance) {
            if (null != instance.currentPlayer) {
                instance.currentPlayer = null;
            }
            instance = null;
        }
    }

    @Override
    public void onMuteSuccess(boolean isMuteOpFailed, boolean isMute) {
        LogUtil.debug("CameraAudioHelper", "onMuteSuccess -> [" + isMuteOpFailed + "],[" + isMute + "]");
        if (!isMuteOpFailed) {
            MainCameraVOHelper.getInstance().getProxy().setEnabled(isMute);
        }
    }

    private void setMuteByPlayer(CameraMonitorPlayer player, boolean isMute) {
        // A player without a view controller is skipped, so nothing is posted.
        if (null == player || null == player.getViewController()) {
            LogUtil.debug("CameraAudioHelper", "setMuteByPlayer -> controller is empty -> return");
            return;
        }
        ThreadUtil.runOnComputation(()-> applyMute(player, isMute));
    }

    private static void applyMute(CameraMonitorPlayer player, boolean isMute) {
        IMonitorCameraViewController controller = player.getViewController();
        if(controller != null) {
            // The controller receives the mute flag itself through setVisible.
            controller.setVisible(isMute);
        }
    }
}
