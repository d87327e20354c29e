package com.cylalia.ble.callback;

/**
 * Course of a bind request: started, bound, refused or cancelled on the band, failed, or the band
 * asks for an authorization code.
 */
public class BindCallBack {

    public interface ICallBack {
        void onStartBind();

        void onSuccess();

        void onFailed(BindFailedError errorType);

        void onCancel();

        void onReject();

        void onNeedAuth();
    }

    public enum BindFailedError {
        ERROR_DEVICE_ALREADY_IN_BIND_STATE
    }
}
