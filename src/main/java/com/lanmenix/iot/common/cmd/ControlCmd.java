package com.lanmenix.iot.common.cmd;

/**
 * Maps control command ids to constants. The ids are one-byte values from 0xC9 to 0xD4; 0xCE has
 * no constant.
 */
public enum ControlCmd {
    // Unknown cmd
    UNKNOWN(0),

    /**
     * Music playback
     */
    MUSIC_PLAY(0xC9),
    /**
     * Music pause
     */
    MUSIC_PAUSE(0xCA),
    /**
     * Music next
     */
    MUSIC_NEXT(0xCB),
    /**
     * Music previous
     */
    MUSIC_PREVIOUS(0xCC),
    /**
     * Volume update
     */
    VOLUME_UPDATE(0xCD),
    /**
     * The device need to ring the phone
     */
    FIND_PHONE(0xCF),

    /**
     * Answer call
     */
    CALL_ANSWER(0xD0),
    /**
     * Hang up call
     */
    CALL_HANG_UP(0xD1),
    /**
     * Emergency alarm
     */
    EMERGENCE_ALARM(0xD2),
    /**
     * Take picture
     */
    TAKE_PICTURE(0xD3),
    /**
     * Calling mute
     */
    MUTE(0xD4);

    int mCmdId = 0;
    private ControlCmd(int cmdId) {
        mCmdId = cmdId;
    }

    public int getCmdId() {
        return mCmdId;
    }

    /**
     * Linear scan over values(). Any id with no matching constant, including 0 and 0xCE, resolves
     * to UNKNOWN rather than null.
     */
    public static ControlCmd getControlCmd(int cmdId) {
        for (ControlCmd controlCmd : ControlCmd.values()) {
            if (controlCmd.getCmdId() == cmdId) {
                return controlCmd;
            }
        }
        return UNKNOWN;
    }
}
