package com.lanmenix.iot.common.callback;

/** Steps of binding a device, then success or failure with extra data. */
public interface IBindDeviceCallback {

    default void onStep(int step, Object... datas) {
    }

    void onSuccess(Object... datas);

    default void onFail(int code, String message, Object... datas) {
    }
}
