/*
 * Maps a numeric camera view state to a StateMsgInfo holding surface visibility, icon, text and
 * button settings, and passes it to the SmartCameraView. Callers set states through setState,
 * which refreshes the view only when the state changes; state 15 takes its text from a resource id
 * set beforehand with setMessageResId.
 */
package com.lanmenix.iot.camera.player;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.widget.SmartCameraView;
import com.lanmenix.iot.common.log.LogUtil;

class SmartCameraViewStateController {
    private final SmartCameraView view;
    /**
     * Starts at 0 without refreshing the view, so a first setState(0) changes nothing on screen.
     */
    private int state = 0;
    /**
     * Text for state 15, read only when refreshView runs.
     */
    private int messageResId;

    SmartCameraViewStateController(SmartCameraView view) {
        this.view = view;
    }

    /**
     * Repeated states are ignored, so a new messageResId while already in state 15 shows only
     * after the state changes and comes back.
     */
    void setState(int state) {
        if (state == this.state) {
            return;
        }
        this.state = state;
        refreshView();
    }

    int getState() {
        return state;
    }

    void setMessageResId(int resId) {
        this.messageResId = resId;
    }

    /**
     * Builds a fresh info each time; fields a case does not set keep the StateMsgInfo defaults.
     */
    private void refreshView() {
        SmartCameraView.StateMsgInfo info = new SmartCameraView.StateMsgInfo();
        LogUtil.debug("SmartCameraViewStateController",
                "refreshSmartCameraView -> " + state);
        switch (state) {
            case 0:
                info.surfaceVisibility = 1;
                info.iconRes = R.drawable.realme_camera_state_none;
                break;
            // 1, 3 and 99 share the loading look without a button.
            case 1:
            case 3:
            case 99:
                info.textRes = R.string.realme_camera_conn_state_d;
                info.iconRes = R.drawable.realme_camera_loading;
                info.showButton = false;
                break;
            // 2 and 5 share the connection-failure look with a button.
            case 2:
            case 5:
                info.textRes = R.string.realme_camera_conn_state_a;
                info.iconRes = R.mipmap.realme_camera_connect_failed;
                info.showButton = true;
                break;
            case 4:
                info.surfaceVisibility = 1;
                info.textRes = R.string.realme_camera_conn_state_c;
                info.iconRes = R.drawable.realme_camera_state_close;
                info.showButton = false;
                break;
            case 6:
            case 7:
                info.textRes = R.string.realme_camera_conn_state_e;
                info.iconRes = R.drawable.realme_camera_conn_anim;
                info.showButton = false;
                break;
            // Stream failure, with a button.
            case 8:
                info.textRes = R.string.realme_camera_conn_state_b;
                info.iconRes = R.mipmap.realme_camera_get_video_stream_failed;
                info.showButton = true;
                break;
            // Only surface visibility changes; text and icon keep their defaults.
            case 9:
                info.surfaceVisibility = 0;
                break;
            case 10:
                info.textRes = com.lanmenix.iot.common.R.string.realme_common_offline;
                info.iconRes = R.drawable.realme_camera_state_device_offline;
                info.showButton = true;
                break;
            case 11:
                info.textRes = 0;
                info.iconRes = R.drawable.realme_camera_state_none;
                info.showButton = false;
                break;
            case 12:
                info.textRes = R.string.realme_camera_conn_state_f;
                info.iconRes = R.drawable.realme_camera_state_has_no_video;
                info.showButton = false;
                break;
            case 14:
                info.surfaceVisibility = 1;
                info.overlayVisible = true;
                break;
            // Text comes from setMessageResId, which must be called before switching to 15.
            case 15:
                info.surfaceVisibility = 1;
                info.overlayVisible = false;
                info.textRes = messageResId;
                break;
            // The only state with its own button text, icon and tint.
            case 16:
                info.surfaceVisibility = 1;
                info.overlayVisible = false;
                info.textRes = com.lanmenix.iot.common.R.string.ios_realme_camera_use_non_wifi;
                info.showButton = true;
                info.buttonTintColor = 0x33FFFFFF;
                info.buttonTextRes = com.lanmenix.iot.common.R.string.ios_realme_camera_continue_play;
                info.buttonIconRes = R.drawable.realme_camera_icon_play;
                break;
            // Any unlisted state, 13 included, passes null to the view.
            default:
                info = null;
                break;
        }

        view.setState(info);
    }

    // Marks the state codes handled by refreshView
    private @interface CameraState {
    }
}
