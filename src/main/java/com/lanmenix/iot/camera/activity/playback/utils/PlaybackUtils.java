/*
 * Turns playback time pieces into colored segments whose times are scaled by 1000. It also checks
 * the controller's playback state before playback and can show a toast explaining why playback is
 * blocked.
 */
package com.lanmenix.iot.camera.activity.playback.utils;

import com.lanmenix.aiot.contract.camera.contract.IMonitorPlaybackController;
import com.lanmenix.aiot.contract.camera.info.playback.PlaybackTimePieceInfo;
import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.playback.model.TimePieceWrapperInfo;
import com.lanmenix.iot.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PlaybackUtils {
    /**
     * Returns null for null input. Otherwise it builds one wrapper per item, in item order, with
     * start and end multiplied by 1000; the L suffix keeps the product in long arithmetic.
     */
    public static List<TimePieceWrapperInfo> toTimePieceWrappers(PlaybackTimePieceInfo timePieces) {
        if (timePieces == null) {
            return null;
        }
        List<TimePieceWrapperInfo> wrappers = new ArrayList<>();
        for (PlaybackTimePieceInfo.TimePieceInfo info : timePieces.getItems()) {
            TimePieceWrapperInfo tm = new TimePieceWrapperInfo();
            tm.setStart(info.getStartTime() * 1000L);
            tm.setEnd(info.getEndTime() * 1000L);
            // Each type picks a fill color. Types 2 and 3 share one color, and any type not listed
            // gets the final fallback color.
            if (info.getType() == 1) {
                tm.setColor(0x33FF5858);
            } else if (info.getType() == 2 || info.getType() == 3) {
                tm.setColor(0x3342FFB4);
            } else if (info.getType() == 4) {
                tm.setColor(0x33FFD42F);
            } else {
                tm.setColor(0x33CFCFCF);
            }
            wrappers.add(tm);
        }

        return wrappers;
    }

    public static boolean canPlayback(IMonitorPlaybackController controller) {
        // Runs the same check with the toast always enabled.
        return checkPlaybackAvailable(controller, true);
    }

    public static boolean checkPlaybackAvailable(IMonitorPlaybackController controller, boolean showPromptMessage) {
        // Only states 5 and 2 block playback; every other value, including unknown ones, returns
        // true.
        int playbackAvailable = controller.getPlaybackState();
        // 5: no SD card, 2: SD card error
        if (playbackAvailable == 5) {
            if (showPromptMessage) {
                ToastUtil.showInAppResource(R.string.realme_camera_no_sdcard_for_playback);
            }
            return false;
        } else if (playbackAvailable == 2) {
            if (showPromptMessage) {
                ToastUtil.showInAppResource(R.string.realme_camera_sdcard_exception);
            }
            return false;
        }
        return true;
    }
}
