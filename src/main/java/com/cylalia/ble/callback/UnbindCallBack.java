package com.cylalia.ble.callback;

/**
 * Result of an unbind request.
 */
public class UnbindCallBack {

    public interface ICallBack {
        void onSuccess();

        void onFailed();
    }
}
