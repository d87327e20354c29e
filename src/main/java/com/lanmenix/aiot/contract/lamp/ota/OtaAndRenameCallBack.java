/*
 * Listener for firmware update and rename events: start, progress, status, info loaded, success
 * and finish, plus two failure paths, one with an int code and one with a string code.
 */
package com.lanmenix.aiot.contract.lamp.ota;

import com.lanmenix.aiot.contract.lamp.bean.DeviceOtaInfo;

public interface OtaAndRenameCallBack {
    void onOtaStart();

    void onOtaProgress(int progress);

    void onOtaStatus(int status, int value);

    void onOtaError(int code, String message, String detail);

    void onOtaInfoLoaded(DeviceOtaInfo deviceOtaInfo);

    void onOtaSuccess(String message);

    void onRenameResult(String code, String msg);

    void onOtaFinished();

    void onRenameFailed(String code, String msg);

    void onOtaFailed(String code, String msg);
}
