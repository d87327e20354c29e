/*
 * Maps the numeric IDs of device control commands, such as media, call, alarm and camera actions,
 * to enum constants and back.
 */
package com.lanmenix.iot.common.cmd;

/**
 * 设备控制传输的cmd
 */
public enum DeviceControlCmd {
    UNKNOWN(0),
    MUSIC_PLAY(201),
    MUSIC_PAUSE(202),
    MUSIC_NEXT(203),
    MUSIC_PREVIOUS(204),

    /**
     * 更新音量
     */
    VOLUME_UPDATE(205),
    FIND_PHONE(207),
    CALL_ANSWER(208),
    CALL_HANG_UP(209),
    EMERGENCE_ALARM(210),
    TAKE_PICTURE(211),
    /**
     * 静音
     */
    MUTE(212),;

    int mCmdId;

    DeviceControlCmd(int cmdId) {
        mCmdId = cmdId;
    }

    public int getCmdId() {
        return mCmdId;
    }

    /**
     * Scans every constant in turn. An ID that matches none, for example 206, yields UNKNOWN
     * rather than null.
     */
    public static DeviceControlCmd getControlCmd(int cmdId) {
        for (DeviceControlCmd controlCmd : DeviceControlCmd.values()) {
            if (controlCmd.mCmdId == cmdId) {
                return controlCmd;
            }
        }
        return UNKNOWN;
    }
}
