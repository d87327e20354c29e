/*
 * Fallback bridge handler that ignores the incoming data and answers any non-null callback with a
 * fixed string.
 */
package com.rm.base.jsbridge;

public class DefaultHandler implements BridgeHandler {
    String TAG = "DefaultHandler";

    @Override
    public void handler(String data, CallBackFunction callBackFunction) {
        if (callBackFunction != null) {
            callBackFunction.onCallBack("DefaultHandler response data");
        }
    }
}
