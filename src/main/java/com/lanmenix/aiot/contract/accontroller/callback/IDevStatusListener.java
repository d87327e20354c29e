/*
 * Callback contract for a device: loading progress and then readiness, errors with a code and a
 * description, and changes to power, key lock and switch state.
 */
package com.lanmenix.aiot.contract.accontroller.callback;

public interface IDevStatusListener {

    /** loading进度完成，准备接受命令 */
    void onReady();

    /** Loading的进度 0-100 */
    void onProgress(float progress);

    /** 错误回调 */
    void onError(String errorCode, String errorDesc);

    /** 风扇、空调电源状态 */
    void onPowerChanged(boolean isPowerOpen);

    /** 按键锁定 */
    void onLockChanged(boolean isLocked);

    /** 主板状态与UI交互*/
    void onSwitchChanged(boolean isOpen);
}
