/*
 * Pairs a dpId and dpCode with a consumer; the constructor's type parameter is dropped, since the
 * callback field is raw.
 */
package com.lanmenix.aiot.vendor.tuya.camera;

import androidx.core.util.Consumer;

public class ICameraDpUpdateListener {
    public String dpId;
    public String dpCode;
    public Consumer callback;

    public <T> ICameraDpUpdateListener(String dpId, String dpCode, Consumer<T> callback) {
        this.dpId = dpId;
        this.dpCode = dpCode;
        this.callback = callback;
    }
}
