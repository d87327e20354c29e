package com.lanmenix.iot.common.callback;

/** AGPS update steps; same shape as IBindDeviceCallback. */
public interface IAgpsCallBack {

    default void onStep(int step, Object... datas) {
    }

    void onSuccess(Object... datas);

    default void onFail(int code, String message, Object... datas) {
    }

    /** Transfer of the AGPS file to the device. */
    interface AgpsTransCallBack {
        default void onStart2() {
        }

        default void onProgress2(int progress) {
        }

        default void onFinish() {
        }
    }
}
