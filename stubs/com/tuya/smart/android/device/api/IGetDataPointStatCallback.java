// Stand-in for the Tuya SDK (not served by any registry): called members only.
package com.tuya.smart.android.device.api;

public interface IGetDataPointStatCallback {
    void onError(String code, String error);
}
