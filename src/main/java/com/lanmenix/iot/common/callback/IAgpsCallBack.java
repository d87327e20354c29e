package com.lanmenix.iot.common.callback;

/** AGPS update steps; same shape as IBindDeviceCallback. */
public interface IAgpsCallBack {

    default void onStep(int step, Object... datas) {
    }

    void onSuccess(Object... datas);

    default void onFail(int code, String message, Object... datas) {
    }

    /** Transfer of the AGPS file to the device; subclasses override the steps they handle. */
    class AgpsTransCallBack {
        public void onStart() {
        }

        public void onProgress(int progress) {
        }

        public void onFinish() {
        }

        /** The transfer failed with this message. */
        public void onMessage(String message) {
        }

        /** The transfer was stopped before it ended. */
        public void onCancel() {
        }
    }
}
