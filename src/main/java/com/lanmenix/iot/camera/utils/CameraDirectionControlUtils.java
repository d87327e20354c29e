/*
 * Turns direction button events into start and stop calls on a camera direction controller,
 * debouncing them through a single static Handler. sendDirectionCommand maps the button type to a
 * message code and posts it with the controller attached. Codes 1 to 4 mean move and anything else
 * means 0, stop. The handler starts a move only when none is active, and treats repeats of the
 * active direction as a held press. It holds back a stop until 300 ms have passed since the last
 * press. The static fields are shared state: showDirectionToast reads directionInProgress so the
 * type 5 toast appears once per command sequence.
 */
package com.lanmenix.iot.camera.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanmenix.aiot.contract.camera.contract.IMonitorCameraDirectionController;
import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.ToastUtil;

/**
 * Camera direction control tool class
 * Debounces long presses and continuous clicks on the direction controls
 */
public class CameraDirectionControlUtils {
    public static int activeDirection;
    public static long lastClickTime;
    public static boolean directionInProgress;

    // what 0 stops the movement, 1 to 4 are the move directions
    private static Handler directionHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            IMonitorCameraDirectionController sender = (IMonitorCameraDirectionController) msg.obj;

            switch (msg.what) {
                case 0:
                    // A stop that arrives within 300 ms of the last start or repeat is posted
                    // again 300 ms later. For example, start at t=0 and stop at t=100 reschedules
                    // the stop to t=400, where 400 ≥ 300 lets it through.
                    if (System.currentTimeMillis() - lastClickTime < 300) {
                        LogUtil.debug("CameraDirectionControlUtils", "send delayed NONE ->");
                        directionHandler.sendMessageDelayed(Message.obtain(directionHandler, 0, sender), 300);
                        return;
                    }
                    LogUtil.debug("CameraDirectionControlUtils", "STOP ->");
                    sender.startMove(msg.what);
                    activeDirection = msg.what;
                    return;
                case 1:
                case 2:
                case 3:
                case 4:
                    // A different direction that arrives while another is active is dropped, and
                    // only a stop resets activeDirection to 0.
                    if (activeDirection == 0) {
                        activeDirection = msg.what;
                        lastClickTime = System.currentTimeMillis();
                        LogUtil.debug("CameraDirectionControlUtils", "START ->" + msg.what);
                        sender.startMove(msg.what);
                    } else if (activeDirection == msg.what) {
                        LogUtil.debug("CameraDirectionControlUtils", "Block continuous clicks ->" + msg.what);
                        lastClickTime = System.currentTimeMillis();
                        // Cancelling pending stops keeps a held press moving.
                        directionHandler.removeMessages(0);
                    }
                    return;
            }
        }
    };

    public static void sendDirectionCommand(IMonitorCameraDirectionController directionController, int type) {
        int direction = 0;
        directionInProgress = true;
        switch (type) {
            case 1:
                direction = 1;
                break;
            case 2:
                direction = 2;
                break;
            case 3:
                direction = 3;
                break;
            case 4:
                direction = 4;
                break;
            default:
                break;
        }

        directionHandler.sendMessage(Message.obtain(directionHandler, direction, directionController));
    }

    public static void showDirectionToast(Context context, int type) {
        switch (type) {
            case 6:
                ToastUtil.showResourceMessage(context, R.string.realme_camera_correcting);
                break;
            case 5:
                // Toast for only one stop command
                if (directionInProgress) {
                    ToastUtil.showResourceMessage(context, R.string.realme_camera_has_direction_to_end);
                    directionInProgress = false;
                }
                break;
            default:
                break;
        }
    }


}
