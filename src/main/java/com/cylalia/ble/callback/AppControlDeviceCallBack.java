package com.cylalia.ble.callback;

import com.cylalia.ble.protocol.model.WatchAES;

/**
 * Result of a control command that the app sends to the band, and the band's AES key reply that
 * a watch file transfer waits for.
 */
public class AppControlDeviceCallBack {

    public interface ICallBack {
        void onSuccess(AppControlType type);

        void onFailed(AppControlType type);

        void onWatchAES(WatchAES watchAES);
    }

    /** The control command a result belongs to. */
    public enum AppControlType {
    }
}
