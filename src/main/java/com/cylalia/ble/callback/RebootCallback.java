/*
 * Turns the pass or fail of a reboot command into listener calls.
 */
package com.cylalia.ble.callback;

/**
 * Result of a reboot command sent to the band.
 */
public class RebootCallback {

    public interface ICallBack {
        void onSuccess();

        void onFailed();
    }

    /**
     * Each listener gets one call, onSuccess if isOK, else onFailed, through
     * ListenerList.dispatch.
     */
    public static void onRebootResult(final boolean isOK) {
        CallBackManager.getInstance().getRebootCallBacks().dispatch(callBack -> {
            if (isOK) {
                callBack.onSuccess();
            } else {
                callBack.onFailed();
            }
        });
    }
}
