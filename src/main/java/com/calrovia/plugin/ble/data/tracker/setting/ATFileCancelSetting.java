/*
 * Cancels a file transfer; the 0xfffe code comes only from getCmd, since encodeCmdBytes returns an
 * empty payload.
 */
package com.calrovia.plugin.ble.data.tracker.setting;

import com.calrovia.plugin.ble.data.LSDeviceSyncSetting;

/**
 * 传文件取消
 *
 */
public class ATFileCancelSetting extends LSDeviceSyncSetting {


    @Override
    public int getCmd() {
        //用于取消传文件
        cmd = 0xfffe;
        return cmd;
    }

    @Override
    public byte[] encodeCmdBytes() {
        return new byte[0];
    }
}
