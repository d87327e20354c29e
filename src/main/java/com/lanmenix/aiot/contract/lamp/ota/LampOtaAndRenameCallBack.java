/*
 * Adapter that gives every OtaAndRenameCallBack method an empty body, so a subclass overrides only
 * the events it cares about and ignores the rest. The class is abstract even though it declares no
 * abstract method, so it cannot be instantiated directly and must be subclassed, anonymously or by
 * name, before it is passed as a callback.
 */
package com.lanmenix.aiot.contract.lamp.ota;

import com.lanmenix.aiot.contract.lamp.bean.DeviceOtaInfo;

public abstract class LampOtaAndRenameCallBack implements OtaAndRenameCallBack {
    @Override
    public void onOtaStart() {
    }

    @Override
    public void onOtaProgress(int progress) {
    }

    @Override
    public void onOtaStatus(int status, int value) {
    }

    @Override
    public void onOtaError(int code, String message, String detail) {
    }

    @Override
    public void onOtaInfoLoaded(DeviceOtaInfo deviceOtaInfo) {
    }

    @Override
    public void onOtaSuccess(String message) {
    }

    @Override
    public void onRenameResult(String code, String msg) {
    }

    @Override
    public void onOtaFinished() {
    }

    @Override
    public void onRenameFailed(String code, String msg) {
    }

    @Override
    public void onOtaFailed(String code, String msg) {
    }
}
