package com.cylalia.ble.callback;

/**
 * The band's answer to the enter-DFU-mode command (EnterDfuModeHandler: status 0 = entered).
 */
public class EnterDfuModeCallback {

    /** Why the band refused to enter DFU mode (its status 1, 2, 3, other). */
    public enum DfuError {
        LOW_BATTERY, DEVICE_NOT_SUPPORT, PARA_ERROR, PARA_OTHER
    }

    public interface ICallBack {
        void onSuccess();

        void onError(DfuError dfuError);
    }

    public static void onSuccess() {
        CallBackManager.getInstance().getEnterDfuModeCallBacks().dispatch(ICallBack::onSuccess);
    }

    public static void onFailed(final DfuError error) {
        CallBackManager.getInstance().getEnterDfuModeCallBacks().dispatch(callBack -> callBack.onError(error));
    }
}
