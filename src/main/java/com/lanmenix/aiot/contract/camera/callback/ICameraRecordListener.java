package com.lanmenix.aiot.contract.camera.callback;

/**
 * Local video recording: state 1 when recording starts, 2 when it stops; succeed tells whether the
 * step worked.
 */
public interface ICameraRecordListener {
    void onRecordStateChanged(int state, boolean succeed);
}
