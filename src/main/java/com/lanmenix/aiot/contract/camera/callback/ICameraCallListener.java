package com.lanmenix.aiot.contract.camera.callback;

/**
 * Notified with the event id whenever the call state opens or closes.
 */
public interface ICameraCallListener {
    /**
     * 通话状态发生变化时调用到此接口
     *
     * @param eventId 事件id
     * @param isOpen 是否为开
     */
    void onCallStateChanged(int eventId, boolean isOpen);
}
