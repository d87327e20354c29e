package com.lanmenix.aiot.contract.camera.callback;

/**
 * Result of a live-view mute change.
 */
public interface ICameraMuteListener {
    /**
     * @param isMuteOpFailed true when the camera refused the change
     * @param isMute         the mute state now in effect
     */
    void onMuteSuccess(boolean isMuteOpFailed, boolean isMute);
}
