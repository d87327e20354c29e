/*
 * Maps the sync operation codes 0, 1, 2, 3, 7 and 8 to states. getSyncState returns Update for any
 * code not listed, so 5 is handled exactly like 0.
 */
package com.calrovia.plugin.ble.data.tracker.iot;

public enum ATIotSyncState {
    /// 修改
    Update(0),
    /// 添加
    Add(0x01),
    /// 删除
    Remove(0x02),
    /// 删除全部
    RemoveAll(0x03),
    /// 请求物联网设备
    GetDevices(0x07),
    /// 更新名称
    UpdateName(0x08);

    private int state;
    public int getValue(){return this.state;}

    ATIotSyncState(int state) {
        this.state = state;
    }

    public static ATIotSyncState getSyncState(int state) {
        for (ATIotSyncState syncState : ATIotSyncState.values()) {
            if (syncState.getValue() == state) {
                return syncState;
            }
        }
        return Update;
    }
}
