/*
 * Switches the BLE link between fast and slow transfer mode by sending connection parameters and
 * reacting to the replies. setFastMode records the target, registers the reply callback and sends
 * mode 1 or 2. Each reply enters handleConnParamReply, which resends on failure, finishes once
 * currMode matches, and otherwise posts a FastModeCheckTask that sends mode 0 a second later.
 * Counters cap every loop: the fast path then starts config sync anyway, and the slow path gives
 * up through release.
 */
package com.cylalia.ble.common;

import android.os.Handler;
import android.os.Looper;

import com.cylalia.ble.bluetooth.BleState;
import com.cylalia.ble.command.ConnParamSender;
import com.cylalia.ble.sync.task.SyncLauncher;
import com.cylalia.ble.file.transfer.FileTransferManager;
import com.cylalia.ble.gps.callback.GpsCallBack;
import com.cylalia.ble.gps.callback.GpsCallbackManager;
import com.cylalia.ble.gps.model.ConnParam;
import com.cylalia.ble.gps.model.ConnParamReply;
import com.cylalia.ble.logs.LogTool;

public class FastModeManager {

    private static final String TAG = "SetFastModeManager";

    private static volatile FastModeManager instance = null;
    /**
     * Fast requests pass while the count is 0 to 5, so six are sent and the seventh attempt starts
     * sync instead.
     */
    private final int maxRetries = 5;
    private int fastModeSetCount = 0;
    private int slowModeSetCount = 0;
    private int fastModeCheckCount = 0;
    private int slowModeCheckCount = 0;
    /**
     * Target mode; FastModeCheckTask reads it to choose the check, and release clears it.
     */
    boolean fastMode = false;
    private final Handler handler;
    private final GpsCallBack.IDeviceReplySetGpsCallBack replyCallback;

    private FastModeManager() {
        handler = new Handler(Looper.getMainLooper());
        replyCallback = new FastModeReplyCallback(this);
    }

    public static FastModeManager getInstance() {
        if (instance == null) {
            synchronized (FastModeManager.class) {
                if (instance == null) {
                    instance = new FastModeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Receives every connection-parameter reply while registered; a null reply or nonzero
     * errorCode resends the target mode and uses up one retry.
     */
    void handleConnParamReply(ConnParamReply reply) {
        if (reply == null) {
            if (fastMode) {
                requestFastMode();
            } else {
                requestSlowMode();
            }
            return;
        }
        LogTool.d(TAG, reply.toString());
        if (reply.errorCode != 0) {
            LogTool.i(TAG, "set fast transfer mode return invalid code = " + reply.errorCode + ",try to set again");
            if (fastMode) {
                requestFastMode();
            } else {
                requestSlowMode();
            }
            return;
        }

        // currMode 1 confirms fast and 2 confirms slow; any other value schedules a recheck after
        // 1000 ms.
        if (fastMode && reply.currMode == 1) {
            startSync();
        } else if (!fastMode && reply.currMode == 2) {
            release();
        } else {
            // 延时重新检查
            handler.postDelayed(new FastModeCheckTask(this), 1000);
        }
    }

    /**
     * Sends mode 0, whose reply returns to handleConnParamReply; counts 0 to 10 pass, so eleven
     * checks run before sync is forced.
     */
    final void checkFastMode() {
        if (fastModeCheckCount > 10) {
            LogTool.i(TAG, "check fast speed mode times out of max times!");
            LogTool.i(TAG, "force start sync config...");
            startSync();
            return;
        }
        fastModeCheckCount++;
        LogTool.d(TAG, "check fast speed state. checkFastModeTimes = " + fastModeCheckCount);
        ConnParam param = new ConnParam();
        param.mode = 0;
        ConnParamSender.setConnParam(param);
    }

    /**
     * Slow counterpart: releases when the link is down or after four checks (counts 0 to 3).
     */
    final void checkSlowMode() {
        if (!BleState.isConnected()) {
            LogTool.i(TAG, "check slow transfer mode failed. ble is disconnect");
            release();
            return;
        }

        if (slowModeCheckCount > 3) {
            LogTool.i(TAG, "check slow transfer mode out of max times.");
            release();
            return;
        }
        slowModeCheckCount++;
        LogTool.d(TAG, "check slow transfer mode. checkSlowModeTimes = " + slowModeCheckCount);
        ConnParam param = new ConnParam();
        param.mode = 0;
        ConnParamSender.setConnParam(param);
    }

    /**
     * Reached only from the slow path; unregisters the callback, cancels pending checks and zeroes
     * every counter for the next setFastMode.
     */
    private void release() {
        LogTool.d(TAG, "release.");
        GpsCallbackManager.getInstance().unregister(replyCallback);
        handler.removeCallbacksAndMessages(null);
        fastMode = false;
        slowModeCheckCount = 0;
        fastModeCheckCount = 0;
        fastModeSetCount = 0;
        slowModeSetCount = 0;
    }

    private void requestFastMode() {
        if (fastModeSetCount > maxRetries) {
            LogTool.i(TAG, "set fast speed mode times out of max times!");
            LogTool.i(TAG, "force start sync...");
            startSync();
            return;
        }
        fastModeSetCount++;
        LogTool.d(TAG, "set fast transfer mode. setFastModeTimes = " + fastModeSetCount);
        ConnParam param = new ConnParam();
        param.mode = 1;
        ConnParamSender.setConnParam(param);
    }

    /**
     * Never changes mode during a file transfer or without a connection, releasing instead;
     * otherwise sends mode 2 up to six times.
     */
    private void requestSlowMode() {
        if (FileTransferManager.getInstance().isTransferring()) {
            LogTool.i(TAG, "FileTransferManager isTranslating = true,don't change transfer mode!!");
            release();
            return;
        }

        if (!BleState.isConnected()) {
            LogTool.i(TAG, "set slow transfer mode failed. ble is disconnect");
            release();
            return;
        }

        if (slowModeSetCount > 5) {
            LogTool.i(TAG, "set slow transfer mode out of max times.");
            release();
            return;
        }

        slowModeSetCount++;
        LogTool.d(TAG, "set slow transfer mode. setSlowModeTimes = " + slowModeSetCount);
        ConnParam param = new ConnParam();
        param.mode = 2;
        ConnParamSender.setConnParam(param);
    }

    private void startSync() {
        SyncLauncher.startSyncConfig();
    }

    /**
     * Registers the callback before sending, so the reply to the first request reaches
     * handleConnParamReply.
     */
    public void setFastMode(boolean fastMode) {
        this.fastMode = fastMode;
        GpsCallbackManager.getInstance().register(replyCallback);
        if (fastMode) {
            requestFastMode();
        } else {
            requestSlowMode();
        }
    }

}
