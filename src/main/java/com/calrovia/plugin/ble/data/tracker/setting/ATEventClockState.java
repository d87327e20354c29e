/*
 * Maps reminder states to the codes 0, 1 and 128, and turns a raw device state back into Enable or
 * Disable.
 */
package com.calrovia.plugin.ble.data.tracker.setting;

/**
 * 日程提醒状态
 *
 */
public enum ATEventClockState {

    /**
     * 禁用
     */
    Disable(0),

    /**
     * 启用
     */
    Enable(1),
    /**
     * 删除
     */
    Remove(128);


    private int state;

    /**
     * 1启用; 0禁用; 128删除;
     *
     * @return
     */
    public int getState() {
        return state;
    }

    ATEventClockState(int state) {
        this.state = state;
    }

    /**
     * 启用 0001 ;
     * 禁用0000;
     *
     * @param state
     * @return
     */
    public static ATEventClockState getClockState(int state) {
        // Only bit 0 is tested, so 129 gives Enable and 128 gives Disable; Remove is never
        // returned here.
        if ((state & 0x01) == 1) {
            return ATEventClockState.Enable;
        } else {
            return ATEventClockState.Disable;
        }
    }
}
