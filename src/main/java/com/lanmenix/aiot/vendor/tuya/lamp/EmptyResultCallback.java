/*
 * Accepts an SDK result and discards both the success and the error outcome.
 */
package com.lanmenix.aiot.vendor.tuya.lamp;

import com.tuya.smart.sdk.api.IResultCallback;

class EmptyResultCallback implements IResultCallback {
    @Override
    public void onError(String code, String error) {
    }

    @Override
    public void onSuccess() {
    }
}
