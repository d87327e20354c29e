// Stand-in for the Tuya device SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.sdk.api;

public interface WifiSignalListener {
    void onSignalValueFind(String signal);

    void onError(String errorCode, String errorMsg);
}
